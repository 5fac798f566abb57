// Stand-in for the banner AdView of the Google Mobile Ads SDK: a FrameLayout that can be added to
// layouts. A load ends in onAdFailedToLoad on the main thread; with MobileAds.setTestFill(true) it
// ends in onAdLoaded and the view shows a solid banner of the size's height, as wide as the screen.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout
{
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context)
    {
        super(context);
    }

    /**
     * Can be called again here, whereas the SDK's AdView throws IllegalStateException once the
     * size is already set.
     */
    public void setAdSize(AdSize adSize)
    {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest)
    {
        if (adSize == null || adUnitId == null)
        {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        // Only the test switch decides the outcome; the request is ignored, where the SDK fetches
        // an ad for it.
        final boolean filled = MobileAds.isTestFill();
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (filled)
                {
                    setBackgroundColor(Color.rgb(66, 133, 244));
                    setMinimumHeight(adSize.heightInPixels(getContext()));
                    setMinimumWidth(getResources().getDisplayMetrics().widthPixels);
                    requestLayout();
                }
                // The listener is read when the result arrives, so one set after loadAd gets it.
                AdListener listener = adListener;
                if (listener == null)
                {
                    return;
                }
                if (filled)
                {
                    listener.onAdLoaded();
                }
                else
                {
                    listener.onAdFailedToLoad(AdRequest.NO_FILL);
                }
            }
        });
    }
}
