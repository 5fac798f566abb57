// Stand-in for AudienceNetworkAds of the Facebook Audience Network SDK: no network, no ads. Every
// load of the stand-in ads ends in onError unless a test calls setTestFill(true).
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds
{
    private static volatile boolean fill;

    /**
     * Test switch: true makes every later load succeed, false (the default) makes it fail.
     */
    public static void setTestFill(boolean fill)
    {
        AudienceNetworkAds.fill = fill;
    }

    static boolean isTestFill()
    {
        return fill;
    }

    /**
     * Nothing to set up: the stand-in talks to no ad server.
     */
    public static void initialize(Context context)
    {
    }

    /**
     * The stand-in runs no separate ads process, so no process is one.
     */
    public static boolean isInAdsProcess(Context context)
    {
        // Always false here, whereas the SDK checks whether the calling process is its own ads
        // process.
        return false;
    }
}
