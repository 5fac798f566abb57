// Stand-in for NativeAd of the Google Mobile Ads SDK: only its Image, a drawable of an ad asset.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd
{
    /**
     * Concrete here, and lacks the SDK's getUri and getScale.
     */
    public static class Image
    {
        private final Drawable drawable;

        public Image(Drawable drawable)
        {
            this.drawable = drawable;
        }

        public Drawable getDrawable()
        {
            return drawable;
        }
    }
}
