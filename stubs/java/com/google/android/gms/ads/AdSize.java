// Stand-in for AdSize of the Google Mobile Ads SDK: only the smart banner, full width and a height
// that depends on the screen height.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize
{
    /**
     * The only size here; the SDK also has BANNER and fixed-size constructors.
     */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize()
    {
    }

    /**
     * Height of a smart banner: 32dp on screens up to 400dp high, 50dp up to 720dp, else 90dp.
     */
    int heightInPixels(Context context)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float screenDp = metrics.heightPixels / metrics.density;
        int heightDp = screenDp <= 400 ? 32 : (screenDp <= 720 ? 50 : 90);
        return Math.round(heightDp * metrics.density);
    }
}
