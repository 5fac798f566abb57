// Stand-in for the InterstitialAd of the Google Mobile Ads SDK. A load ends in onAdFailedToLoad on
// the main thread; with MobileAds.setTestFill(true) it ends in onAdLoaded, and show() then opens
// and closes the ad (onAdOpened, onAdClosed), as nothing is displayed. isLoaded() tells the truth.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd
{
    private String adUnitId;
    private AdListener adListener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context)
    {
    }

    /**
     * Can be called again here, whereas the SDK throws IllegalStateException once the ad unit id
     * is set.
     */
    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void loadAd(AdRequest adRequest)
    {
        if (adUnitId == null)
        {
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        }
        if (loading)
        {
            return;
        }
        loading = true;
        final boolean filled = MobileAds.isTestFill();
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                loading = false;
                loaded = filled;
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

    /**
     * Shows a loaded ad once; without one it does nothing.
     */
    public void show()
    {
        if (!loaded)
        {
            return;
        }
        loaded = false;
        // Nothing is drawn: opened and closed follow in one posted task, while the SDK calls
        // onAdClosed only when the viewer dismisses the full-screen ad.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (adListener != null)
                {
                    adListener.onAdOpened();
                }
                if (adListener != null)
                {
                    adListener.onAdClosed();
                }
            }
        });
    }
}
