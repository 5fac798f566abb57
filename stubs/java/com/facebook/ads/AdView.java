// Stand-in for the banner AdView of the Facebook Audience Network SDK: a FrameLayout that can be
// added to layouts. loadAd() ends in onError (no fill) on the main thread; with
// AudienceNetworkAds.setTestFill(true) it ends in onAdLoaded and the view shows a solid banner of
// the size's height, as wide as the screen. A loaded ad is invalidated an hour after it loaded.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad
{
    /** How long a loaded ad stays valid. */
    static final long VALID_MS = 60L * 60L * 1000L;

    private final AdSize adSize;
    private AdListener adListener;
    private long loadedAt = -1;

    /**
     * Ignores the placement id and asks no ad server, unlike Audience Network's AdView; loadAd()
     * fills only after AudienceNetworkAds.setTestFill(true).
     */
    public AdView(Context context, String placementId, AdSize adSize)
    {
        super(context);
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }

    public boolean isAdInvalidated()
    {
        return loadedAt >= 0 && SystemClock.elapsedRealtime() - loadedAt > VALID_MS;
    }

    public void loadAd()
    {
        final boolean filled = AudienceNetworkAds.isTestFill();
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (filled)
                {
                    loadedAt = SystemClock.elapsedRealtime();
                    setBackgroundColor(Color.rgb(59, 89, 152));
                    setMinimumHeight(Math.round(adSize.height * getResources().getDisplayMetrics().density));
                    setMinimumWidth(getResources().getDisplayMetrics().widthPixels);
                    requestLayout();
                }
                AdListener listener = adListener;
                if (listener == null)
                {
                    return;
                }
                if (filled)
                {
                    listener.onAdLoaded(AdView.this);
                }
                else
                {
                    listener.onError(AdView.this, AdError.NO_FILL);
                }
            }
        });
    }
}
