// Stand-in for UnifiedNativeAd of the Google Mobile Ads SDK: the assets of one native ad, made by
// the stand-in AdLoader when a test lets loads fill.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

/**
 * Concrete, with a public constructor, here; the SDK's class is abstract, and its ads come only
 * from its loader.
 */
public class UnifiedNativeAd
{
    private final String headline;
    private final String body;
    private final String callToAction;
    private final NativeAd.Image icon;
    private final String advertiser;
    private final VideoController videoController = new VideoController();

    public UnifiedNativeAd(String headline, String body, String callToAction, NativeAd.Image icon,
            String advertiser)
    {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
        this.advertiser = advertiser;
    }

    public String getHeadline()
    {
        return headline;
    }

    public String getBody()
    {
        return body;
    }

    public String getCallToAction()
    {
        return callToAction;
    }

    public NativeAd.Image getIcon()
    {
        return icon;
    }

    public String getAdvertiser()
    {
        return advertiser;
    }

    public VideoController getVideoController()
    {
        return videoController;
    }

    /**
     * Releases the ad; the stand-in holds nothing to release.
     */
    public void destroy()
    {
    }

    public interface OnUnifiedNativeAdLoadedListener
    {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
