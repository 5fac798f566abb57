// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.SimpleExoPlayer: plays nothing, keeps
// its state (source uri, repeat mode, play-when-ready, prepared, released); tests read it with the
// getters.
package com.google.android.exoplayer2;

import android.net.Uri;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

public class SimpleExoPlayer
{
    private Uri sourceUri;
    private int repeatMode;
    private boolean playWhenReady;
    private boolean prepared;
    private boolean released;

    SimpleExoPlayer()
    {
    }

    /**
     * Sets the repeat mode (0 = off).
     */
    public void a(int repeatMode)
    {
        this.repeatMode = repeatMode;
    }

    /**
     * Play when ready: true plays the prepared source, false pauses.
     */
    public void a(boolean playWhenReady)
    {
        this.playWhenReady = playWhenReady;
    }

    /**
     * Ignores resetPosition and resetState and loads nothing; the player only records the source's
     * uri and counts as prepared at once.
     */
    public void prepare(ExtractorMediaSource source, boolean resetPosition, boolean resetState)
    {
        if (released)
        {
            return;
        }
        sourceUri = source.getUri();
        prepared = true;
    }

    /**
     * Stops; reset also forgets the source.
     */
    public void c(boolean reset)
    {
        prepared = false;
        if (reset)
        {
            sourceUri = null;
        }
    }

    /**
     * Releases the player; it does nothing after this.
     */
    public void w()
    {
        released = true;
        prepared = false;
    }

    public Uri getSourceUri()
    {
        return sourceUri;
    }

    /**
     * True while a prepared, unreleased player is set to play.
     */
    public boolean isPlaying()
    {
        return playWhenReady && prepared && !released;
    }

    public boolean isReleased()
    {
        return released;
    }
}
