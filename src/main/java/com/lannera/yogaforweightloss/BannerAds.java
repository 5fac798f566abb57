/*
 * Loads one banner into a screen's R.id.smartad container, choosing at random whether AdMob or
 * Audience Network goes first. A successful load hides the R.id.txtPlace placeholder and replaces
 * the container's children with that ad view. When the first network fails, the other one gets a
 * single try with no further fallback; if both fail, the placeholder stays visible. All views are
 * created and loads started on the activity's UI thread.
 */
package com.lannera.yogaforweightloss;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Shows a banner from AdMob or Audience Network, falling back to the other network on failure.
 */
public final class BannerAds {

    /**
     * adding banner ads
     * On Error case show other banner
     *
     * @param activity must be actiivy
     * @param rootView in which ad is display
     */
    public static void loadBanner(final AppCompatActivity activity, final View rootView) {
        // A finishing activity gets no ad views, which would otherwise be built for a screen that
        // is going away.
        if (activity.isFinishing()) {
            return;
        }
        // View creation and ad loading must happen on the main thread; runOnUiThread runs the
        // block at once when already on it, and otherwise posts it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Registers the test device id from resources with Audience Network before either
                // branch can load from it.
                AdSettings.addTestDevice(activity.getString(R.string.test_fan));
                // Each call keeps its own screen's views, so a late callback fills only its screen.
                final RelativeLayout container = (RelativeLayout) rootView.findViewById(R.id.smartad);
                final TextView placeholder = (TextView) rootView.findViewById(R.id.txtPlace);

                // Math.random() is in [0, 1), so the product is in [0, 100): a draw of 0.42 gives
                // 42 and starts with AdMob, 0.73 gives 73 and starts with Audience Network;
                // exactly 50 also picks AdMob.
                boolean flag = Math.random() * 100.0 <= 50.0;

                if (flag) {
                    final AdView adview = new AdView(activity);
                    adview.setAdSize(AdSize.SMART_BANNER);
                    adview.setAdUnitId(activity.getString(R.string.admo_baner));


                    adview.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // AdMob failed, so Audience Network gets one try with a banner of
                            // height 50; its onError is empty, so a second failure leaves the
                            // placeholder showing.
                            super.onAdFailedToLoad(errorCode);


                            final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity,
                                    activity.getString(R.string.fab_banner_id),
                                    com.facebook.ads.AdSize.BANNER_HEIGHT_50);

                            adView.setAdListener(new com.facebook.ads.AdListener() {
                                @Override
                                public void onError(Ad ad, AdError adError) {


                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    // An invalidated ad is not shown here, and unlike the Audience
                                    // Network-first branch there is no AdMob retry in that case.
                                    if (adView != null && !adView.isAdInvalidated()) {
                                        placeholder.setVisibility(View.GONE);
                                        // Clearing first keeps the container to a single ad view.
                                        container.removeAllViews();

                                        container.addView(adView);
                                    }
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                }
                            });


                            adView.loadAd();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            placeholder.setVisibility(View.GONE);
                            container.removeAllViews();
                            container.addView(adview);

                        }
                    });
                    // The request marks the test device id from resources; loadAd returns at once
                    // and the listener above reports the result later.
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(activity.getString(R.string.test_admb)).build();
                    adview.loadAd(adRequest);
                } else {


                    // Audience Network first; both its onError and an invalidated ad on load fall
                    // back to AdMob.
                    final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity,
                            activity.getString(R.string.fab_banner_id),
                            com.facebook.ads.AdSize.BANNER_HEIGHT_50);

                    adView.setAdListener(new com.facebook.ads.AdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {

                            // Fallback AdMob banner; onAdFailedToLoad only calls super, so a
                            // failure here ends the attempts.
                            final AdView adview = new AdView(activity);
                            adview.setAdSize(AdSize.SMART_BANNER);
                            adview.setAdUnitId(activity.getString(R.string.admo_baner));


                            adview.setAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);
                                }


                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    placeholder.setVisibility(View.GONE);
                                    container.removeAllViews();
                                    container.addView(adview);

                                }
                            });
                            AdRequest adRequest = new AdRequest.Builder()
                                    .addTestDevice(activity.getString(R.string.test_admb)).build();
                            adview.loadAd(adRequest);

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // The ad is added only if still valid; an invalidated one is discarded
                            // and a fresh AdMob banner is requested instead.
                            if (adView != null && !adView.isAdInvalidated()) {
                                placeholder.setVisibility(View.GONE);
                                container.removeAllViews();
                                container.addView(adView);
                            } else {
                                final AdView admobAdView = new AdView(activity);
                                admobAdView.setAdSize(AdSize.SMART_BANNER);
                                admobAdView.setAdUnitId(activity.getString(R.string.admo_baner));


                                admobAdView.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        super.onAdFailedToLoad(errorCode);
                                    }


                                    @Override
                                    public void onAdLoaded() {
                                        super.onAdLoaded();
                                        placeholder.setVisibility(View.GONE);
                                        container.removeAllViews();
                                        container.addView(admobAdView);

                                    }
                                });
                                AdRequest adRequest = new AdRequest.Builder()
                                        .addTestDevice(activity.getString(R.string.test_admb)).build();
                                admobAdView.loadAd(adRequest);
                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });

                    adView.loadAd();
                }
            }
        });

    }
}
