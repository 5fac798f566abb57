// Stand-in for MediaView of the Google Mobile Ads SDK: a FrameLayout (inflatable from XML) where a
// native ad's media would show; the stand-in's ads have none.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class MediaView extends FrameLayout
{
    public MediaView(Context context)
    {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
