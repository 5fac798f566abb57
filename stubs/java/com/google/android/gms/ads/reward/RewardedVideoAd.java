// Stand-in for RewardedVideoAd of the Google Mobile Ads SDK. A load ends in
// onRewardedVideoAdFailedToLoad on the main thread; with MobileAds.setTestFill(true) it ends in
// onRewardedVideoAdLoaded, and show() then runs the whole watch: opened, started, completed,
// rewarded (amount 1), closed; after setTestWatchedToEnd(false) the viewer closes it before the
// end: opened, started, closed, no reward. isLoaded() tells the truth; destroy() drops the listener
// and the ad.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

/**
 * A final class here; in the SDK, RewardedVideoAd is an interface obtained from MobileAds.
 */
public final class RewardedVideoAd
{
    /** The error code of a load that got no ad (ERROR_CODE_NO_FILL). */
    private static final int NO_FILL = 3;

    private static volatile boolean watchedToEnd = true;

    private RewardedVideoAdListener listener;
    private boolean loading;
    private boolean loaded;

    /**
     * Test switch: false makes every later show end before the reward; true (the default) plays
     * it to the end.
     */
    public static void setTestWatchedToEnd(boolean watched)
    {
        watchedToEnd = watched;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener)
    {
        this.listener = listener;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void loadAd(String adUnitId, AdRequest adRequest)
    {
        if (loading || loaded)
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
                if (!loading)
                {
                    // destroyed meanwhile
                    return;
                }
                loading = false;
                loaded = filled;
                if (listener == null)
                {
                    return;
                }
                if (filled)
                {
                    listener.onRewardedVideoAdLoaded();
                }
                else
                {
                    listener.onRewardedVideoAdFailedToLoad(NO_FILL);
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
        final boolean toEnd = watchedToEnd;
        // The whole sequence runs in one posted task with no video, where the SDK spreads these
        // callbacks over real playback.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                // Each step reads the listener again, as a callback may replace or drop it.
                if (listener != null)
                {
                    listener.onRewardedVideoAdOpened();
                }
                if (listener != null)
                {
                    listener.onRewardedVideoStarted();
                }
                if (toEnd && listener != null)
                {
                    listener.onRewardedVideoCompleted();
                }
                if (toEnd && listener != null)
                {
                    listener.onRewarded(new RewardItem(1));
                }
                if (listener != null)
                {
                    listener.onRewardedVideoAdClosed();
                }
            }
        });
    }

    /**
     * Nothing plays in the stand-in, so there is nothing to resume.
     */
    public void resume(Context context)
    {
    }

    /**
     * Nothing plays in the stand-in, so there is nothing to pause.
     */
    public void pause(Context context)
    {
    }

    public void destroy(Context context)
    {
        listener = null;
        loading = false;
        loaded = false;
    }
}
