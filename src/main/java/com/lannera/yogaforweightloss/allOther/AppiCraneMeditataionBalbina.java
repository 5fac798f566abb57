/*
 * The application object. It sets up billing, Firebase, the ad SDKs and the ViewPump font
 * interceptor at startup, and owns one shared AdMob interstitial and one shared Facebook
 * interstitial. loadInterstitial creates the ad objects and requests ads on the UI thread; the
 * adMobReady and fanAdReady flags keep a second load from starting while one is pending.
 * showInterstitial shows whichever ad is loaded, AdMob first, and reports the caller's action back
 * through onAdFinished when the ad closes or errors. If ads are disabled, or nothing is loaded, it
 * reports at once. Because both methods share the ad objects, listeners and flags, an ad only
 * appears if a load has completed before the show call.
 */
package com.lannera.yogaforweightloss.allOther;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import listener.AdActionListener;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.h;
import com.lannera.yogaforweightloss.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.PlayStoreListener;

public class AppiCraneMeditataionBalbina extends MultiDexApplication {

    public static final String TAG = "AppiCraneMeditataionBalbina";

    //google ads interstitial ads(full screen ads)
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * True means a new AdMob load may be requested. loadInterstitial sets it false when it
     * requests a load, and ad callbacks set it true again.
     */
    private boolean adMobReady = true;

    //facebok ads interstitial ads(full screen ads)
    private boolean fanAdReady = true;
    /**
     * Static, unlike the AdMob field, but both are created once and reused for the life of the
     * process.
     */
    private static InterstitialAd fbInterstitial;

    /**
     * Fetched lazily in both ad methods, so they work whichever is called first.
     */
    private SharedPreferences preferences;

    //singleton instance
    private static AppiCraneMeditataionBalbina instance;

    /**
     * Returns the object assigned in onCreate; before that it is null.
     */
    public synchronized static AppiCraneMeditataionBalbina getInstance() {
        return instance;
    }

    /**
     * Casts the activity's application, so it throws ClassCastException if the manifest declares a
     * different application class.
     */
    public static AppiCraneMeditataionBalbina getInstanceFrom(AppCompatActivity c) {
        return (AppiCraneMeditataionBalbina) c.getApplication();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex in attachBaseContext makes the secondary dex files loadable before
        // onCreate runs.
        android.support.multidex.MultiDex.install(this);
    }

    /**
     * This field initializer runs during construction, before attachBaseContext and onCreate, and
     * the Billing object is then shared through the public field.
     */
    public final Billing billing = new Billing(this, new Billing.DefaultConfiguration() {
        @Override
        public final String getPublicKey() {
            return "YOUR_PLAY_LICENSE_PUBLIC_KEY";
        }
    });

    //implementing ads on interstitial
    public final void showInterstitial(final int action, final AdActionListener adActionListener) {

        if (preferences == null) {
            preferences = getSharedPreferences("yogapref_data", Context.MODE_PRIVATE);
        }

        // An absent key defaults to 1, meaning ads are on; only a stored 0 disables them. In that
        // case the caller gets its action back immediately and nothing is shown.
        if (preferences.getInt("pref_ads_disable", 1) == 0) {
            if (adActionListener != null) {
                adActionListener.onAdFinished(action);
            }
            return;
        }

        // AdMob is used first and Facebook is the fallback. With neither ready, the caller
        // proceeds at once with the same action it passed.
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {

            // This replaces the listener that loadInterstitial installed on the shared ad. Load
            // callbacks are lost until the next loadInterstitial call reinstalls its own listener.
            adMobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    adMobReady = true;
                    if (adActionListener != null) {
                        adActionListener.onAdFinished(action);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    adMobReady = true;
                    if (adActionListener != null) {
                        adActionListener.onAdFinished(action);
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    // A click only re-arms loading and does not call back; the caller hears only
                    // through close or failure.
                    adMobReady = true;
                }
            });
            adMobInterstitial.show();

        } else if (fbInterstitial != null && fbInterstitial.isAdLoaded() && !fbInterstitial.isAdInvalidated()) {

            // As with AdMob, this listener replaces the load listener. Error or dismissal re-arms
            // loading and returns the action to the caller.
            fbInterstitial.setAdListener(new AbstractAdListener() {

                @Override
                public void onError(final Ad ad, final AdError adError) {
                    super.onError(ad, adError);
                    fanAdReady = true;
                    if (adActionListener != null) {
                        adActionListener.onAdFinished(action);
                    }
                }

                @Override
                public void onAdClicked(final Ad ad) {
                    super.onAdClicked(ad);
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    super.onInterstitialDismissed(ad);
                    fanAdReady = true;
                    if (adActionListener != null) {
                        adActionListener.onAdFinished(action);
                    }
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    super.onLoggingImpression(ad);
                }
            });
            fbInterstitial.show();

        } else {
            // With neither network ready, the caller proceeds at once with the same action it
            // passed.
            if (adActionListener != null) {
                adActionListener.onAdFinished(action);
            }
        }
    }

    /**
     * Does nothing for a null or finishing activity, or when ads are disabled. Otherwise it posts
     * all ad work to the activity's UI thread. If the caller is already on that thread, the work
     * runs immediately.
     */
    public final void loadInterstitial(final AppCompatActivity activity) {
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        if (preferences == null) {
            preferences = getSharedPreferences("yogapref_data", Context.MODE_PRIVATE);
        }

        if (preferences.getInt("pref_ads_disable", 1) == 0) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (adMobInterstitial == null) {
                    // Created once with the application context, then reused.
                    adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(AppiCraneMeditataionBalbina.this);
                    // The unit id is set only at creation, because it is fixed once the object
                    // exists.
                    adMobInterstitial.setAdUnitId(getString(R.string.admo_full));
                }

                // Example: on the first call the ad is not loaded and the flag is true, so the
                // flag turns false and one request goes out. A second call before any callback
                // sees false and sends no duplicate request.
                if (!adMobInterstitial.isLoaded() && adMobReady) {
                    adMobReady = false;
                    adMobInterstitial.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_admb)).build());
                }

                // The listener is reinstalled on every call, replacing any listener
                // showInterstitial attached, so load results reset the flag again.
                adMobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        adMobReady = true;
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        adMobReady = true;
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdClosed() {
                        adMobReady = true;
                    }

                    @Override
                    public void onAdClicked() {
                        adMobReady = true;
                    }
                });


                // The test device is registered again on each call, before the Facebook ad object
                // is created or reused.
                AdSettings.addTestDevice(getString(R.string.test_fan));
                if (fbInterstitial == null) {
                    fbInterstitial = new InterstitialAd(AppiCraneMeditataionBalbina.this, getString(R.string.fab_full_id));
                }

                // A reload happens when no ad is loaded, or when the loaded one has been
                // invalidated; both cases are gated by fanAdReady so only one load is in flight.
                if (!fbInterstitial.isAdLoaded()) {
                    if (fanAdReady) {
                        fanAdReady = false;
                        fbInterstitial.loadAd();
                    }
                } else {
                    if (fbInterstitial.isAdInvalidated()) {
                        if (fanAdReady) {
                            fanAdReady = false;
                            fbInterstitial.loadAd();
                        }
                    }
                }

                fbInterstitial.setAdListener(new AbstractAdListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {
                        super.onAdLoaded(ad);
                        fanAdReady = true;
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        super.onInterstitialDisplayed(ad);
                        // Setting false while the ad is on screen blocks reloading until it is
                        // dismissed.
                        fanAdReady = false;
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        super.onInterstitialDismissed(ad);
                        fanAdReady = true;
                    }

                    @Override
                    public void onError(final Ad ad, final AdError adError) {
                        super.onError(ad, adError);
                        // For error code 7004 the flag stays false, so later calls send no
                        // Facebook load until some other callback sets it true.
                        if (adError.getErrorCode() != 7004) {
                            fanAdReady = true;
                        }
                    }

                    @Override
                    public void onAdClicked(final Ad ad) {
                        super.onAdClicked(ad);
                        fanAdReady = true;

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        super.onLoggingImpression(ad);
                        // An impression also re-arms loading.
                        fanAdReady = true;
                    }
                });
            }
        });
    }


    @Override
    public void onCreate() {
        super.onCreate();

        //android play store payment initialization
        Billing checkout = billing;
        // The only reaction to a purchase change is a long toast.
        PlayStoreListener listener = new PlayStoreListener() {
            @Override
            public final void onPurchasesChanged() {
                Toast.makeText(AppiCraneMeditataionBalbina.this, "purchases changed", Toast.LENGTH_LONG).show();
            }
        };
        synchronized (checkout.b) {
            checkout.f.a(listener);
        }

        //singleton instance
        instance = this;

        //firebase initialization
        com.google.firebase.b_2.a(this);

        h.o();
        h.r();
        h.c();

        //ads initialization
        AudienceNetworkAds.initialize(this);
        AudienceNetworkAds.isInAdsProcess(this);
        // Both ad SDKs are initialized before any activity can call loadInterstitial.
        MobileAds.initialize(AppiCraneMeditataionBalbina.this);

        //calligraphy(font library) initialization
        ViewPump.Builder builder = ViewPump.builder();
        // Montserrat Regular becomes the default font for inflated text views, and the fontPath
        // attribute lets a single view name a different font.
        CalligraphyInterceptor interceptor = new CalligraphyInterceptor(new CalligraphyConfig.Builder().setDefaultFontPath("fonts/Montserrat-Regular.ttf").setFontAttrId(R.attr.fontPath).build());
        builder.addInterceptor(interceptor);
        // ViewPump.init is global, but it only takes effect in activities that wrap their context
        // in attachBaseContext, as the other screens do.
        ViewPump.init(builder.build());
    }
}
