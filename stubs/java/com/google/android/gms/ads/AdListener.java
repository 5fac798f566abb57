// Stand-in for AdListener of the Google Mobile Ads SDK: the callbacks of banner, interstitial and
// native ad loads. All do nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void onAdClosed()
    {
    }

    public void onAdFailedToLoad(int errorCode)
    {
    }

    public void onAdLeftApplication()
    {
    }

    public void onAdOpened()
    {
    }

    public void onAdLoaded()
    {
    }

    public void onAdClicked()
    {
    }
}
