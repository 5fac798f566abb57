/*
 * Shows one exercise passed in through the intent: its name, short description and count, plus
 * either a play panel or a looping animation built from the exercise's images. onCreate binds the
 * views, reads the exercise and the is_video_play flag from the extras, and shows or hides the
 * banner before the first refreshViews. The two toggle layouts flip isVideoPlay and redraw.
 * Closing returns RESULT_OK to the caller.
 */
package com.lannera.yogaforweightloss.yoga;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannera.yogaforweightloss.BannerAds;
import com.lannera.yogaforweightloss.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;


import kr.pe.burt.android.lib.faimageview.FAImageView;

import model.extra.ExerciseListResponse;

import app.yoga.AppUtils;

public class ActivityYogaFinalHelpVideoBariri extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout animationLayout, videoLayout, playViewLayout;
    private FAImageView frameImageView;
    private TextView titleView, countView, descView;
    /**
     * Every refresh draws from this exercise; onCreate reads it from the model_data extra and
     * nothing replaces it afterwards.
     */
    private ExerciseListResponse.Exercise videoData = null;
    private ImageView closeButton;
    /**
     * True picks the play panel and false the frame animation; it starts from the is_video_play
     * extra, default false, and onClick sets it before each redraw.
     */
    private boolean isVideoPlay = false;
    private SharedPreferences prefs;

    /**
     * Redraws the texts and visibilities from videoData and isVideoPlay alone, so callers set the
     * flag first and then call this.
     */
    private void refreshViews() {
        titleView.setText(videoData.exerciseName);
        descView.setText(videoData.exerciseShortDesc);
        countView.setText(videoData.exerciseCount);
        // Both conditions are needed for the play panel: with isVideoPlay true but an empty
        // exerciseName, the else branch runs and the animation is loaded instead.
        if (isVideoPlay && !videoData.exerciseName.equalsIgnoreCase("")) {
            animationLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            frameImageView.setVisibility(View.GONE);
            playViewLayout.setVisibility(View.VISIBLE);
        } else {
            animationLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            frameImageView.setVisibility(View.VISIBLE);
            playViewLayout.setVisibility(View.GONE);
            frameImageView.c();
            // The frames are kept in list order until all have arrived; the view's tag marks the
            // latest load, so an earlier one adds nothing.
            final Bitmap[] frames = new Bitmap[videoData.exerciseImages.size()];
            frameImageView.setTag(frames);
            // All image requests start at once and can finish in any order, so each callback fills
            // only its own slot.
            for (int position = 0; position < videoData.exerciseImages.size(); position++) {
                final int finalCounter = position;
                com.bumptech.glide.Glide.with(this).asBitmap().load(videoData.exerciseImages.get(position).exerciseImage).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        frames[finalCounter] = resource;
                        // Start looping once every frame has arrived
                        AppUtils.playFramesOnceLoaded(frameImageView, frames);
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only API levels 21 and 22 (Lollipop up to, but not including, M) get sticky immersive
        // mode with layout behind the status and navigation bars; other levels keep the default
        // window.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
        setContentView(R.layout.activity_yoga_final_help_video_bear);
        prefs = getSharedPreferences("yogapref_data", Context.MODE_PRIVATE);
        playViewLayout = (RelativeLayout) findViewById(R.id.relativePlayView);
        closeButton = (ImageView) findViewById(R.id.imgclose);
        animationLayout = (RelativeLayout) findViewById(R.id.realtiveAnimation);
        videoLayout = (RelativeLayout) findViewById(R.id.realtiveVideo);
        frameImageView = (FAImageView) findViewById(R.id.faimageview1);
        titleView = (TextView) findViewById(R.id.txtTitle);
        countView = (TextView) findViewById(R.id.txtCountView);
        descView = (TextView) findViewById(R.id.txtDesc);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            videoData = (ExerciseListResponse.Exercise) bundle.getSerializable("model_data");
            isVideoPlay = bundle.getBoolean("is_video_play", false);
            // A stored 1, which is also the default when the key is missing, shows the banner; any
            // other value hides its container and loads nothing.
            int adsDisable = prefs.getInt("pref_ads_disable", 1);
            RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.mainplace);
            if (adsDisable == 1) {
                adLayout.setVisibility(View.VISIBLE);
                BannerAds.loadBanner(ActivityYogaFinalHelpVideoBariri.this, getWindow().getDecorView().getRootView());
            } else {
                adLayout.setVisibility(View.GONE);
            }
            // Runs only after videoData and isVideoPlay are read, because it dereferences
            // videoData at once.
            refreshViews();
            closeButton.setOnClickListener(this);
            animationLayout.setOnClickListener(this);
            videoLayout.setOnClickListener(this);
        } else {
            // Without extras nothing is drawn; the user sees an error toast and the screen closes.
            AppUtils.showErrorToast(this);
            finish();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgclose:
                onBackPressed();
                break;
            // realtiveVideo turns the play panel on and realtiveAnimation turns it off, each
            // followed by a full redraw; other ids are ignored.
            case R.id.realtiveVideo:
                isVideoPlay = true;
                refreshViews();
                break;
            case R.id.realtiveAnimation:
                isVideoPlay = false;
                refreshViews();
                break;
        }
    }


    /**
     * Both the back key and the close button end here, so the caller always gets RESULT_OK with an
     * empty intent.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }
}
