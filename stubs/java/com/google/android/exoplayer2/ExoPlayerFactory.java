// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.ExoPlayerFactory (the served ExoPlayer
// versions have another API). Its players play nothing; they keep their state.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory
{
    public static SimpleExoPlayer newSimpleInstance(DefaultRenderersFactory renderersFactory,
            DefaultTrackSelector trackSelector, DefaultLoadControl loadControl)
    {
        // Ignores all three arguments.
        return new SimpleExoPlayer();
    }
}
