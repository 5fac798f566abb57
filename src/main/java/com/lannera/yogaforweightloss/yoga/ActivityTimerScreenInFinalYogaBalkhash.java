/*
 * Runs a rest screen between exercises. It reads the rest length and ad setting from the
 * yogapref_data preferences, shows the next exercise passed in the launching intent, and runs a
 * ContinuableCircleCountDownView while that exercise's images load into an FAImageView. Back,
 * skip, done and the countdown listener all end through finishWithResult, so on those paths the
 * caller gets RESULT_OK with an empty intent. The play/pause button flips the playing flag and
 * either calls the view's a() or restarts the view by setting its fields directly. A native ad is
 * loaded into the card only when pref_ads_disable is 1, and onDestroy releases it.
 */
package com.lannera.yogaforweightloss.yoga;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.yoga.AppUtils;

import com.bumptech.glide.Glide;
import com.lannera.yogaforweightloss.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.serhatsurguvec.continuablecirclecountdownview.ContinuableCircleCountDownView;
import com.serhatsurguvec.continuablecirclecountdownview.ContinuableCircleCountDownView$1;
import com.serhatsurguvec.continuablecirclecountdownview.ContinuableCircleCountDownView$2;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;


import kr.pe.burt.android.lib.faimageview.FAImageView;

import model.extra.ExerciseListResponse;

public class ActivityTimerScreenInFinalYogaBalkhash extends AppCompatActivity implements View.OnClickListener {

    private String extrId = "";
    private String token = "";

    private ImageView playPauseView;
    private TextView skipView, bottomCountView, titleView, countView;
    FAImageView bgImageView;
    ContinuableCircleCountDownView countDownView;

    /**
     * Rest length in seconds, replaced in onCreate by extra_rest_count (15 when unset) and
     * multiplied by 1000 for the timer.
     */
    private int restCount = 15;
    /**
     * Text from the textCount extra, shown after the word "next".
     */
    private String nextText = "";
    private ExerciseListResponse.Exercise exerciseData = null;

    AdLoader adLoader;
    /**
     * Null until an ad is delivered to a screen that is not finishing; kept only so onDestroy can
     * destroy it.
     */
    private UnifiedNativeAd nativeAd;
    /**
     * Starts true to match the countdown that onCreate starts, and decides which branch the
     * play/pause press takes.
     */
    private boolean playing = true;
    private SharedPreferences prefs;

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with ViewPump so views inflated by this activity pass through its
        // inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    /**
     * Sets RESULT_OK with an empty Intent before finish(), so the launching activity sees the same
     * result whether the user skipped, pressed back or the countdown ended.
     */
    final void finishWithResult() {
        Intent i = new Intent();
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back counts as a normal end here, giving RESULT_OK instead of the default
        // RESULT_CANCELED.
        finishWithResult();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Done and skip both leave the rest early through the same path.
            case R.id.imgDone:
            case R.id.txtSkip:
                finishWithResult();
                break;
            case R.id.imgPlayPause:
                // When playing is true this press pauses: it swaps the icon and calls
                // countDownView.a(), the same call the countdown listener and onDestroy make.
                if (playing) {
                    playing = false;
                    playPauseView.setImageResource(R.drawable.img_as_new_pause_baptiste);
                    countDownView.a();
                } else {
                    playing = true;
                    playPauseView.setImageResource(R.drawable.img_as_new_play_bariri);
                    // resume the countdown from where it was stopped
                    if (!countDownView.f) {
                        // Nothing here catches this exception, so a resume press while the view's
                        // f flag is false ends in an uncaught exception.
                        throw new IllegalStateException("This method must be called after the timer has stopped.");
                    }
                    // The flags are set the same way as in the start block of onCreate, but the
                    // new timer and animation take h as their duration instead of a. The animation
                    // d built in onCreate is reset and reused rather than replaced, so this branch
                    // depends on that start block having run.
                    countDownView.g = true;
                    countDownView.e = false;
                    countDownView.f = false;
                    countDownView.c = new ContinuableCircleCountDownView$2(countDownView, countDownView.h, countDownView.b).start();
                    countDownView.d.reset();
                    countDownView.d.a = false;
                    countDownView.d.setDuration(countDownView.h);
                    countDownView.d.setFillAfter(true);
                    countDownView.startAnimation(countDownView.d);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The immersive layout flags apply only on API 21 and 22, from Lollipop up to but not
        // including Marshmallow; other versions keep the default decor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        setContentView(R.layout.activity_tiner_scren_bear);
        // This is the same preferences file the exercise details screen uses.
        prefs = getSharedPreferences("yogapref_data", Context.MODE_PRIVATE);
        extrId = prefs.getString("extrr_id", "x");
        token = prefs.getString("extroken", "x");
        restCount = prefs.getInt("extra_rest_count", 15);

        playPauseView = (ImageView) findViewById(R.id.imgPlayPause);
        countDownView = (ContinuableCircleCountDownView) findViewById(R.id.circleCountDownView);
        skipView = (TextView) findViewById(R.id.txtSkip);
        bottomCountView = (TextView) findViewById(R.id.txtCountOneBottom);
        titleView = (TextView) findViewById(R.id.txtTitle2);
        countView = (TextView) findViewById(R.id.txtCount2);
        bgImageView = (FAImageView) findViewById(R.id.faimageview1);

        // All setup depends on the extras. Without them the screen shows an error toast and
        // finishes without setting a result.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            exerciseData = (ExerciseListResponse.Exercise) extras.getSerializable("model_data");
            nextText = extras.getString("textCount");

            // The key defaults to 1, and 1 shows the ad card; any other value hides it and skips
            // loading.
            int adsDisable = prefs.getInt("pref_ads_disable", 1);
            CardView cardView = findViewById(R.id.CardAdsView);
            if (adsDisable == 1) {
                cardView.setVisibility(View.VISIBLE);
                adLoader = new AdLoader.Builder(ActivityTimerScreenInFinalYogaBalkhash.this, getString(R.string.admo_native)).forUnifiedNativeAd(
                        new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                // Acts only once the loader reports it is no longer loading.
                                if (!adLoader.isLoading()) {
                                    // A finishing screen gets no ad view, and the ad is not
                                    // stored.
                                    if (isFinishing()) {
                                        return;
                                    }

                                    // Stored so onDestroy can destroy it.
                                    nativeAd = unifiedNativeAd;
                                    RelativeLayout relativeLayout = findViewById(R.id.smartad);
                                    // Inflated with no parent; it is attached to the smartad
                                    // layout below.
                                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_layout_sigle_lay_batur, null);
                                    MediaView videoPlayer = adView.findViewById(R.id.ad_media);
                                    adView.setMediaView(videoPlayer);
                                    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                                    adView.setBodyView(adView.findViewById(R.id.ad_body));
                                    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                                    adView.setIconView(adView.findViewById(R.id.ad_icon));
                                    adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
                                    // The dummyadrel placeholder is hidden both here, on success,
                                    // and in onAdFailedToLoad.
                                    findViewById(R.id.dummyadrel).setVisibility(View.GONE);

                                    ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                                    ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
                                    ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

                                    NativeAd.Image icon = unifiedNativeAd.getIcon();

                                    // Icon and advertiser are optional assets. INVISIBLE hides
                                    // them but keeps their layout space.
                                    if (icon == null) {
                                        adView.getIconView().setVisibility(View.INVISIBLE);
                                    } else {
                                        ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                                        adView.getIconView().setVisibility(View.VISIBLE);
                                    }

                                    if (unifiedNativeAd.getAdvertiser() == null) {
                                        adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                                    } else {
                                        ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
                                        adView.getAdvertiserView().setVisibility(View.VISIBLE);
                                    }

                                    // Called after every asset view is registered and filled, so
                                    // the ad is bound to the complete view.
                                    adView.setNativeAd(unifiedNativeAd);

                                    VideoController videoController = unifiedNativeAd.getVideoController();

                                    if (videoController.hasVideoContent()) {
                                        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                                            @Override
                                            public void onVideoEnd() {
                                                super.onVideoEnd();

                                            }
                                        });
                                    }


                                    // Clearing first leaves only one ad view inside smartad.
                                    relativeLayout.removeAllViews();
                                    relativeLayout.addView(adView);
                                }
                            }


                        }

                ).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                        findViewById(R.id.dummyadrel).setVisibility(View.GONE);
                    }
                }).build();
                AdRequest.Builder builder = new AdRequest.Builder();
                // The device ID stored in the test_admb string is registered as a test device, so
                // that device receives test ads.
                builder.addTestDevice(getString(R.string.test_admb));
                // Requests a single ad.
                adLoader.loadAds(builder.build(), 1);
            } else {
                cardView.setVisibility(View.GONE);
            }

            // String concatenation shows "next null" when the textCount extra is missing.
            bottomCountView.setText("next " + nextText);
            titleView.setText(exerciseData.exerciseName);
            countView.setText(exerciseData.exerciseCount);
            // Converts seconds to milliseconds: the default 15 becomes 15000.
            countDownView.setTimer(restCount * 1000);
            // start the countdown unless it is already running
            if (!countDownView.g && !countDownView.e) {
                countDownView.e = false;
                countDownView.f = false;
                countDownView.g = true;
                // This block creates animation d from duration a; the resume branch in onClick
                // later reuses this same object.
                countDownView.c = new ContinuableCircleCountDownView$1(countDownView, countDownView.a, countDownView.b).start();
                countDownView.d = new ContinuableCircleCountDownView.a_2(countDownView);
                countDownView.d.a = false;
                countDownView.d.setDuration(countDownView.a);
                countDownView.d.setFillAfter(true);
                countDownView.startAnimation(countDownView.d);
            }

            // The listener's a() calls countDownView.a() and then finishWithResult, so the screen
            // closes with RESULT_OK.
            countDownView.setListener(new ContinuableCircleCountDownView.b_2() {
                @Override
                public void a() {
                    countDownView.a();
                    finishWithResult();
                }
            });

            ///load image here...

            bgImageView.c();
            // Each image is decoded as a Bitmap and kept at its index; once all have arrived they
            // join bgImageView in list order and the looping starts.
            final Bitmap[] frames = new Bitmap[exerciseData.exerciseImages.size()];
            bgImageView.setTag(frames);
            for (int k = 0; k < exerciseData.exerciseImages.size(); ++ k) {
                // k is copied to a final local because the anonymous target can capture only final
                // variables. Each callback then writes its own slot, whatever order the loads
                // finish in.
                final int index = k;
                Glide.with(ActivityTimerScreenInFinalYogaBalkhash.this)
                        .asBitmap()
                        .load(exerciseData.exerciseImages.get(k).exerciseImage)
                        .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadCleared(Drawable drawable) {

                            }

                            @Override
                            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                frames[index] = resource;
                                AppUtils.playFramesOnceLoaded(bgImageView, frames);
                            }
                        });
            }

            // Listeners are attached only on the extras path, and only to skip and play/pause.
            skipView.setOnClickListener(ActivityTimerScreenInFinalYogaBalkhash.this);
            playPauseView.setOnClickListener(ActivityTimerScreenInFinalYogaBalkhash.this);
        } else {
            AppUtils.showErrorToast(this);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the rest countdown, so it cannot finish this closed screen again, and releases
        // the native ad.
        countDownView.a();
        // nativeAd is still null when ads are disabled, none arrived, or the screen was finishing
        // when one arrived.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * onStart and onStop only call through to the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
