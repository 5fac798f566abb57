// Stand-in for MobileAds of the Google Mobile Ads SDK: no network, no ads. Every load of the
// stand-in ads ends in its failure callback unless a test calls setTestFill(true).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds
{
    private static volatile boolean fill;

    /**
     * Test switch: true makes every later load succeed, false (the default) makes it fail.
     */
    public static void setTestFill(boolean fill)
    {
        MobileAds.fill = fill;
    }

    /**
     * Tells the stand-in ads whether a load fills.
     */
    public static boolean isTestFill()
    {
        return fill;
    }

    /**
     * Nothing to set up: the stand-in talks to no ad server.
     */
    public static void initialize(Context context)
    {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context)
    {
        // A new object on each call, whereas the SDK hands out one shared instance.
        return new RewardedVideoAd();
    }
}
