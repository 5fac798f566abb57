// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.upstream.DataSource (only its Factory
// type is used; nothing is read).
package com.google.android.exoplayer2.upstream;

public interface DataSource
{
    /**
     * Unlike ExoPlayer's, this Factory declares no createDataSource method.
     */
    interface Factory
    {
    }
}
