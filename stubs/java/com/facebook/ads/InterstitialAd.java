// Stand-in for InterstitialAd of the Facebook Audience Network SDK. loadAd() ends in onError (no
// fill) on the main thread; with AudienceNetworkAds.setTestFill(true) it ends in onAdLoaded, and
// show() then displays and dismisses the ad (onInterstitialDisplayed, onLoggingImpression,
// onInterstitialDismissed), as nothing is drawn. isAdLoaded() tells the truth; a loaded ad is
// invalidated an hour after it loaded.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class InterstitialAd implements Ad
{
    private AbstractAdListener adListener;
    private boolean loading;
    private boolean loaded;
    private long loadedAt = -1;

    /**
     * Ignores the context and placement id; no ad server is asked, unlike Audience Network's
     * InterstitialAd.
     */
    public InterstitialAd(Context context, String placementId)
    {
    }

    public void setAdListener(AbstractAdListener adListener)
    {
        this.adListener = adListener;
    }

    public boolean isAdLoaded()
    {
        return loaded;
    }

    public boolean isAdInvalidated()
    {
        return loaded && SystemClock.elapsedRealtime() - loadedAt > AdView.VALID_MS;
    }

    public void loadAd()
    {
        if (loading)
        {
            return;
        }
        loading = true;
        final boolean filled = AudienceNetworkAds.isTestFill();
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                loading = false;
                loaded = filled;
                if (filled)
                {
                    loadedAt = SystemClock.elapsedRealtime();
                }
                AbstractAdListener listener = adListener;
                if (listener == null)
                {
                    return;
                }
                if (filled)
                {
                    listener.onAdLoaded(InterstitialAd.this);
                }
                else
                {
                    listener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    /**
     * Shows a loaded, valid ad once and returns true; otherwise returns false.
     */
    public boolean show()
    {
        if (!loaded || isAdInvalidated())
        {
            return false;
        }
        loaded = false;
        // Nothing is drawn and no user action is needed: the displayed, impression and dismissed
        // callbacks run back to back in one main-thread task, whereas the SDK's interstitial stays
        // on screen until the user closes it.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (adListener != null)
                {
                    adListener.onInterstitialDisplayed(InterstitialAd.this);
                }
                if (adListener != null)
                {
                    adListener.onLoggingImpression(InterstitialAd.this);
                }
                if (adListener != null)
                {
                    adListener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        return true;
    }
}
