// Stand-in for AdLoader (+Builder) of the Google Mobile Ads SDK, for unified native ads. A load
// ends in onAdFailedToLoad on the main thread; with MobileAds.setTestFill(true) it delivers the
// asked number of native ads to the native listener. isLoading() is true until the result, and
// already false when the last ad is delivered.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdLoader
{
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(Builder builder)
    {
        nativeListener = builder.nativeListener;
        adListener = builder.adListener;
    }

    public boolean isLoading()
    {
        return loading;
    }

    public void loadAds(AdRequest adRequest, final int maxNumberOfAds)
    {
        loading = true;
        // The request is ignored and only MobileAds' test switch decides the outcome, where the
        // SDK asks an ad server; without a native listener, or with no ads asked for, the load
        // fails with NO_FILL.
        final boolean filled = MobileAds.isTestFill() && nativeListener != null && maxNumberOfAds > 0;
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (!filled)
                {
                    loading = false;
                    if (adListener != null)
                    {
                        adListener.onAdFailedToLoad(AdRequest.NO_FILL);
                    }
                    return;
                }
                for (int i = 1; i <= maxNumberOfAds; i++)
                {
                    if (i == maxNumberOfAds)
                    {
                        loading = false;
                    }
                    NativeAd.Image icon = new NativeAd.Image(new ColorDrawable(Color.rgb(52, 168, 83)));
                    nativeListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd("Test ad",
                            "Native ad " + i + " of " + maxNumberOfAds, "Open", icon, "Test advertiser"));
                }
            }
        });
    }

    public static final class Builder
    {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;
        private NativeAdOptions options;

        /**
         * The context and ad unit id are dropped here, while the SDK's builder keeps both for the
         * request.
         */
        public Builder(Context context, String adUnitId)
        {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener)
        {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener)
        {
            adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options)
        {
            this.options = options;
            return this;
        }

        public AdLoader build()
        {
            return new AdLoader(this);
        }
    }
}
