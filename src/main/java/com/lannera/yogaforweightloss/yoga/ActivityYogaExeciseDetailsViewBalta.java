/*
 * Shows one exercise at a time from a list passed in the launching intent, starting at the pos
 * extra. The back and next buttons move position within the list bounds and redraw through
 * showExercise, which fills the counter, title and description and loads the exercise's images
 * with Glide into an FAImageView. A SimpleExoPlayer is created in onCreate. A music stream is
 * prepared on it either at start, when extra_is_voice is 1, or later by toggleSound, and the sound
 * button flips that stored setting. A banner ad is loaded when pref_ads_disable is 1.
 */
package com.lannera.yogaforweightloss.yoga;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.yoga.AppUtils;

import com.bumptech.glide.Glide;
import com.lannera.yogaforweightloss.BannerAds;
import com.lannera.yogaforweightloss.R;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import kr.pe.burt.android.lib.faimageview.FAImageView;

import model.extra.ExerciseListResponse;

public class ActivityYogaExeciseDetailsViewBalta extends AppCompatActivity implements
        View.OnClickListener {

    private SharedPreferences prefs;

    private ImageView closeView, backView, nextView, soundView;
    private TextView titleView, descView, countOneView, countTwoView;

    private FAImageView imageView;
    /**
     * Index into exercises. Back clamps it at 0 and next stops at size minus 1, but the pos extra
     * is used as given.
     */
    private int position = 0;
    private ArrayList<ExerciseListResponse.Exercise> exercises = new ArrayList<>();
    /**
     * The field default of 1 is replaced in onCreate by the stored value, which defaults to 0.
     */
    private int soundOn = 1;

    private PlayerView playerView;
    private SimpleExoPlayer player;
    /**
     * Null until music has been prepared; toggleSound checks it so the source is prepared only
     * once.
     */
    private DataSource.Factory dataSourceFactory;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    /**
     * Flips soundOn between 0 and 1, stores the new value under extra_is_voice (onCreate reads the
     * same key), and starts or stops the music to match.
     */
    private void toggleSound() {
        // Relies on prefs and player being set in onCreate; the click listener that calls this is
        // attached only on the path that creates the player.
        if (soundOn == 0) {
            prefs.edit().putInt("extra_is_voice", 1).apply();
            soundOn = 1;
            soundView.setImageResource(R.drawable.img_as_data_volume_baker);
            // Music that was off at the start has no source yet.
            if (dataSourceFactory == null) {
                dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)), new DefaultBandwidthMeter());
                // Same source setup as the soundOn branch of onCreate, but without its
                // playerView.a() calls.
                playerView.setPlayer(player);
                player.prepare(new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(AppUtils.encodeUrl("http://media.example/apis/yoga/music.mp3"))), true, true);
            }
        } else {
            prefs.edit().putInt("extra_is_voice", 0).apply();
            soundOn = 0;
            soundView.setImageResource(R.drawable.ic_volume_off_black_24dp_baker);
        }
        // player.a gets true only when soundOn is now 1. On the first turn-on, the call follows
        // the prepare above.
        player.a(soundOn == 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgclose:
                onBackPressed();
                break;
            case R.id.imgSound:
                toggleSound();
                break;
            case R.id.imgBack:
                // Decrement, then clamp: from 0 it goes to -1 and back to 0, so back on the first
                // exercise only redraws it.
                position--;

                if (position <= 0) {
                    position = 0;
                }

                showExercise();
                break;
            case R.id.imgNext:
                // Next stops at the last exercise.
                if (position < exercises.size() - 1) {
                    position++;
                }
                showExercise();
                break;
        }
    }

    /**
     * Shows the exercise at position; does nothing when position is not below exercises.size().
     */
    private void showExercise() {
        if (position < exercises.size()) {
            // The counter is 1-based: position 2 in a list of 7 shows "3" and "/7".
            countOneView.setText((position + 1) + "");
            countTwoView.setText("/" + exercises.size());
            titleView.setText(exercises.get(position).exerciseName);
            descView.setText(exercises.get(position).exerciseShortDesc);

            imageView.c();
            // This exercise's frames, kept in list order; the view's tag marks the exercise shown
            // now, so frames of one shown before are dropped.
            final Bitmap[] frames = new Bitmap[exercises.get(position).exerciseImages.size()];
            imageView.setTag(frames);
            for (int i = 0; i < exercises.get(position).exerciseImages.size(); ++i) {
                // A per-iteration copy of i, so each callback fills its own slot in frames.
                int ii = i;
                Glide.with(ActivityYogaExeciseDetailsViewBalta.this)
                        .asBitmap()
                        .load(exercises.get(position).exerciseImages.get(i).exerciseImage)
                        .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadCleared(Drawable drawable) {

                            }

                            @Override
                            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                frames[ii] = resource;

                                // The animation starts when every frame of the exercise still
                                // shown has arrived, with the frames in list order.
                                AppUtils.playFramesOnceLoaded(imageView, frames);
                            }
                        });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same immersive flags as the rest screen, applied only on API 21 and 22.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        setContentView(R.layout.activity_yoga_execise_deatilsview_batur);
        prefs = getSharedPreferences("yogapref_data", Context.MODE_PRIVATE);
        // soundOn starts from extra_is_voice, 0 when unset. It decides below whether music is
        // prepared.
        soundOn = prefs.getInt("extra_is_voice", 0);
        playerView = findViewById(R.id.player_view);

        closeView = (ImageView) findViewById(R.id.imgclose);
        backView = (ImageView) findViewById(R.id.imgBack);
        nextView = (ImageView) findViewById(R.id.imgNext);
        soundView = (ImageView) findViewById(R.id.imgSound);
        imageView = (FAImageView) findViewById(R.id.faimageview1);
        titleView = (TextView) findViewById(R.id.txtTitle);
        descView = (TextView) findViewById(R.id.txtDesc);
        countOneView = (TextView) findViewById(R.id.txtCountOne);
        countTwoView = (TextView) findViewById(R.id.txtCountTwo);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // Replaces the empty default list with the arr_data_list extra. Bundle.getInt gives 0
            // when pos is absent.
            exercises = (ArrayList<ExerciseListResponse.Exercise>) extras.getSerializable("arr_data_list");
            position = extras.getInt("pos");


            int adsDisable = prefs.getInt("pref_ads_disable", 1);
            RelativeLayout layout = findViewById(R.id.mainplace);
            // When ads are disabled the mainplace layout is hidden and no banner is requested.
            if (adsDisable == 1) {
                layout.setVisibility(View.VISIBLE);
                BannerAds.loadBanner(ActivityYogaExeciseDetailsViewBalta.this, getWindow().getDecorView().getRootView());
            } else {
                layout.setVisibility(View.GONE);
            }

            ////////////Exoplayer Intigration///////////////

            DefaultTrackSelector trackSelector = new DefaultTrackSelector();

            // The player is created before showExercise and the music setup, so toggleSound,
            // onPause and onResume find it set.
            player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(ActivityYogaExeciseDetailsViewBalta.this), trackSelector, new DefaultLoadControl());
            player.a(0);
            showExercise();

            // Music is set up here only when soundOn was 1 at start; otherwise toggleSound sets it
            // up when the sound is turned on.
            if (soundOn == 1) {
                playerView.a();
                // Setting dataSourceFactory here makes toggleSound skip its own prepare later.
                dataSourceFactory = new DefaultDataSourceFactory(ActivityYogaExeciseDetailsViewBalta.this, Util.getUserAgent(ActivityYogaExeciseDetailsViewBalta.this, getString(R.string.app_name)), new DefaultBandwidthMeter());
                String urls = AppUtils.encodeUrl("http://media.example/apis/yoga/music.mp3");
                ExtractorMediaSource audioSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(urls));
                playerView.setPlayer(player);
                player.prepare(audioSource, true, true);
                playerView.a();
                player.a(true);
            }


            // All four buttons share onClick, which switches on the view ID.
            closeView.setOnClickListener(ActivityYogaExeciseDetailsViewBalta.this);
            soundView.setOnClickListener(ActivityYogaExeciseDetailsViewBalta.this);
            backView.setOnClickListener(ActivityYogaExeciseDetailsViewBalta.this);
            nextView.setOnClickListener(ActivityYogaExeciseDetailsViewBalta.this);

            // Shows the icon for the stored setting; soundOn and the stored value stay as they
            // are.
            soundView.setImageResource(soundOn == 1 ? R.drawable.img_as_data_volume_baker : R.drawable.ic_volume_off_black_24dp_baker);
        } else {
            // Without extras the player is never created; the null checks in onPause, onResume and
            // onDestroy skip it.
            AppUtils.showErrorToast(this);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The field is cleared after the two calls, which keeps it consistent with the null checks
        // in onPause and onResume.
        if (player != null) {
            player.c(false);
            player.w();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            // onPause passes false; onResume passes soundOn == 1, which brings back the stored
            // sound choice.
            player.a(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.a(soundOn == 1);
        }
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
