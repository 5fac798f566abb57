// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.source.ExtractorMediaSource: a media
// source that keeps its uri; nothing is loaded.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource
{
    public static final class Factory
    {
        /**
         * The data source factory is ignored; no data is ever read from the uri.
         */
        public Factory(DataSource.Factory dataSourceFactory)
        {
        }

        public ExtractorMediaSource createMediaSource(Uri uri)
        {
            return new ExtractorMediaSource(uri);
        }
    }

    private final Uri uri;

    ExtractorMediaSource(Uri uri)
    {
        this.uri = uri;
    }

    public Uri getUri()
    {
        return uri;
    }
}
