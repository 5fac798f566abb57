// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.DefaultRenderersFactory.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory
{
    /**
     * Ignores the context.
     */
    public DefaultRenderersFactory(Context context)
    {
    }
}
