// Stand-in for AbstractAdListener of the Facebook Audience Network SDK: the ad and interstitial
// callbacks, all doing nothing unless overridden.
package com.facebook.ads;

public abstract class AbstractAdListener implements AdListener
{
    @Override
    public void onError(Ad ad, AdError adError)
    {
    }

    @Override
    public void onAdLoaded(Ad ad)
    {
    }

    @Override
    public void onAdClicked(Ad ad)
    {
    }

    @Override
    public void onLoggingImpression(Ad ad)
    {
    }

    public void onInterstitialDisplayed(Ad ad)
    {
    }

    public void onInterstitialDismissed(Ad ad)
    {
    }
}
