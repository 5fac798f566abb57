// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.ui.PlayerView: a FrameLayout (from
// XML) that holds its player; it shows no video and has no controls to show.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerView extends FrameLayout
{
    private SimpleExoPlayer player;

    public PlayerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setPlayer(SimpleExoPlayer player)
    {
        // Only keeps the player; no video surface is attached, unlike ExoPlayer's PlayerView.
        this.player = player;
    }

    /**
     * Hides the playback controls; the stand-in has none, so nothing changes.
     */
    public void a()
    {
    }
}
