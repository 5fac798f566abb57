/*
 * Runs a guided yoga session: the exercise list and category ids come from the launching intent,
 * and showExercise presents the exercise at currentIndex, reports it to the server, loads its
 * animation frames, queues a spoken cue and either counts repetitions or runs a countdown. When
 * the repetitions or the countdown run out, goNext opens the timer screen for the following
 * exercise, and that screen's OK result advances currentIndex and shows the next one. The
 * canProceed flag blocks advancing while the timer screen, the help screen or the quit panel is
 * open. Text-to-speech is created only after the platform's voice data check passes, and
 * pendingSpeech holds the cue until then. Back and next buttons move freely and show an
 * interstitial on every third press, and the quit panel lists reasons fetched at start whose
 * selection is submitted before the screen closes.
 */
package com.lannera.yogaforweightloss.yoga;

import app.adapter.TickAdapter;
import app.yoga.AppUtils;
import app.yoga.RetrofitClient;
import app.yoga.YogaApi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import listener.AdActionListener;

import com.bumptech.glide.Glide;
import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.lannera.yogaforweightloss.BannerAds;
import com.lannera.yogaforweightloss.R;
import com.lannera.yogaforweightloss.allOther.AppiCraneMeditataionBalbina;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import kr.pe.burt.android.lib.faimageview.FAImageView;

import model.extra.ExerciseListResponse;
import model.extra.MsgPojo;
import model.extra.SpamReasonResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityYogaExerciseFinalScreenBanyoles extends AppCompatActivity implements View.OnClickListener, AdActionListener {

    /**
     * Both come from the intent extras and are sent with every exercise view report.
     */
    private int subCatId = 0;
    private int masterCatId = 0;

    /**
     * Read from preferences with "x" as the default, and used both as request fields and inside
     * the signed strings.
     */
    private String extrId = "";
    private String token = "";

    private SharedPreferences prefs;
    private ImageView yogaBackButton;
    private TextView quitButton;
    private ProgressBar progressBar;
    private TextView timerText;
    private RelativeLayout countView;
    private RelativeLayout timerView;
    private ImageView videoButton;
    private ImageView soundButton;
    private ImageView helpButton;
    private AnimateHorizontalProgressBar animateProgressBar;
    private TextView titleView;
    private TextView countText;
    private FAImageView animationView;
    private ImageView doneButton;
    private RelativeLayout mainFinalView;
    private RelativeLayout quiteView;
    private RecyclerView postsRecyclerView;
    private ImageView backButton;
    private ImageView nextButton;


    /**
     * Index into exercises of the exercise on screen, and the value every navigation path changes
     * before calling showExercise.
     */
    private int currentIndex = 0;
    private ArrayList<ExerciseListResponse.Exercise> exercises = new ArrayList<>();


    /**
     * The adapter holds this same list, so filling it elsewhere is enough for the quit panel to
     * show reasons; onBackPressed checks its size to decide whether the panel can open.
     */
    final ArrayList<SpamReasonResponse.SpamReason> spamReasons = new ArrayList<>();
    private TickAdapter adapter;
    private boolean isQuitShown = false;

    /**
     * 1 means spoken cues are on and 0 means off, persisted under "extra_is_voice", which defaults
     * to 0.
     */
    private int voiceMode = 1;
    private ExerciseCountdownTimer countDownTimer;

    /**
     * Gate checked by goNext; set false when another screen or the quit panel takes over, and set
     * true again by an OK result or by closing the panel.
     */
    private boolean canProceed = true;
    private AdActionListener adListener;
    /**
     * Request code for the voice data check, so its result can be told apart from the 101 (timer
     * screen) and 930 (help screen) results.
     */
    private final int ttsCheckRequestCode = 4678;
    private boolean ttsReady = false;
    private TextToSpeech tts;
    private HashMap<String, String> ttsParams = new HashMap<>();
    private boolean isPaused = false;
    private boolean isDestroyed = false;
    private boolean isCheckingTts = false;

    /**
     * Cue waiting for the engine; an empty string means nothing is queued, and every path that
     * speaks it clears it.
     */
    private String pendingSpeech = "";

    /**
     * Counts back and next presses; showAdIfNeeded shows an interstitial when it is a multiple of
     * 3.
     */
    private int navCount = 0;


    /**
     * Only the progress animation depends on the value; the view report is sent even when the
     * rounded value is 0.
     */
    private void updateProgress(int exerciseId, Float progress) {
        int i = Math.round(progress);

        if (i != 0) {
            animateProgressBar.setProgressWithAnim(i);
        }


        // The reply body is ignored; a failure is only logged, and a cancelled call is not even
        // logged.
        YogaApi service = RetrofitClient.getRetrofit().create(YogaApi.class);
        // The signed string joins token, extrId, subCatId and exerciseId in that order. Any change
        // to the order or the values changes the signature.
        Call<MsgPojo> call = service.viewExercise(AppUtils.hmacSha256(token + extrId + subCatId + exerciseId), extrId, token, subCatId, masterCatId, exerciseId);
        call.enqueue(new Callback<MsgPojo>() {
            @Override
            public void onResponse(Call<MsgPojo> call, Response<MsgPojo> response) {

            }

            @Override
            public void onFailure(Call<MsgPojo> call, Throwable t) {
                if (!call.isCanceled())
                    t.printStackTrace();

            }
        });

    }


    /**
     * exerciseCount here drops its final character and the rest must parse as whole seconds, so
     * "30s" gives 30; a null or empty count starts no timer, and goNext is then never reached from
     * this mode.
     */
    private void startTimer(ExerciseListResponse.Exercise exercise) {

        if (exercise.exerciseCount != null && exercise.exerciseCount.length() > 0) {

            int tmp = Integer.parseInt(exercise.exerciseCount.substring(0, exercise.exerciseCount.length() - 1));

            // The bar's maximum equals the seconds, so onTick can set the remaining seconds as
            // progress directly.
            progressBar.setMax(tmp);
            progressBar.setProgress(0);
            countDownTimer = new ExerciseCountdownTimer((tmp * 1000));
            countDownTimer.start();

        }

    }

    /**
     * Sets the sound icon, then with voice on either starts the voice data check once or speaks
     * the queued cue; the answer to that check arrives in onActivityResult.
     */
    private void refreshVoice() {

        if (voiceMode == 0) { // its means voice is offed
            soundButton.setImageResource(R.drawable.ic_volume_off_black_24dp_baker);
        } else {
            soundButton.setImageResource(R.drawable.img_as_data_volume_baker);
        }


        if (voiceMode == 1) {//voice ON

            if (!ttsReady) {
                // isCheckingTts stops a second check from being launched while one is pending, for
                // example when showExercise and onCreate both call this method during startup.
                if (!this.isCheckingTts) {
                    this.isCheckingTts = true;
                    Intent checkIntent = new Intent();
                    checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
                    startActivityForResult(checkIntent, this.ttsCheckRequestCode);
                    return;
                }
                return;
            }

            if (!this.pendingSpeech.isEmpty()) {
                tts.speak(this.pendingSpeech, TextToSpeech.QUEUE_FLUSH, this.ttsParams);
                this.pendingSpeech = "";
            }

        }

    }

    /**
     * Opens the timer screen for the exercise after the current one; currentIndex only changes
     * when that screen returns OK.
     */
    private void startTimerActivity(ExerciseListResponse.Exercise exercise) {

        canProceed = false;

        Intent activityTimerIntent = new Intent(ActivityYogaExerciseFinalScreenBanyoles.this, ActivityTimerScreenInFinalYogaBalkhash.class);
        activityTimerIntent.putExtra("model_data", exercise);

        // Position shown is the 1-based number of the next exercise, so currentIndex 0 of 5
        // exercises gives "2/5".
        activityTimerIntent.putExtra("textCount", (currentIndex + 2) + "/" + exercises.size());

        startActivityForResult(activityTimerIntent, 101);

    }

    /**
     * Does nothing when currentIndex is past the end; callers such as the next button must finish
     * the screen themselves in that case.
     */
    private void showExercise() {

        if (currentIndex < exercises.size()) {
            // A countdown from the previous exercise would otherwise still fire goNext after the
            // user has moved on.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            // The division is done on ints before the float conversion, so index 0 of 3 exercises
            // gives 100/3 = 33, and the last one gives exactly 100.
            float ret = ((currentIndex + 1) * 100 / (exercises.size()));
            updateProgress(exercises.get(currentIndex).exerciseId, ret);


            int countVal = 0;
            String exrTime = "";
            boolean isForCount = false;

            int iTmp = 0;


            // A count containing "*" means repetitions: everything after the first character is
            // parsed, so "*10" gives 10 and the counter view replaces the timer view.
            if (exercises.get(currentIndex).exerciseCount.contains("*")) {//for count


                timerView.setVisibility(View.GONE);
                countView.setVisibility(View.VISIBLE);
                iTmp = 0;

                if (exercises.get(currentIndex).exerciseCount != null && exercises.get(currentIndex).exerciseCount.length() > 0) {
                    iTmp = Integer.parseInt(exercises.get(currentIndex).exerciseCount.substring(1));
                }

                countText.setText(String.valueOf(iTmp));
                exrTime = iTmp + " times";

                countVal = iTmp;
                isForCount = true;


            } else {


                // Any other count is a duration and is spoken as seconds, with the same
                // last-character trim that startTimer applies.
                if (exercises.get(currentIndex).exerciseCount != null && exercises.get(currentIndex).exerciseCount.length() > 0) {
                    int tmp = Integer.parseInt(exercises.get(currentIndex).exerciseCount.substring(0, exercises.get(currentIndex).exerciseCount.length() - 1));
                    exrTime = tmp + " seconds";
                }

                timerView.setVisibility(View.VISIBLE);
                countView.setVisibility(View.GONE);
                startTimer(exercises.get(currentIndex));
                //continue timer
            }


            // With voice on the cue is always stored first; it is spoken now only if the engine is
            // ready, otherwise refreshVoice starts the check and onInit later speaks it.
            if (this.voiceMode == 1) {
                this.pendingSpeech = "Start, do the exercise                       " + exrTime + "                       " + exercises.get(currentIndex).exerciseName;

                if (this.ttsReady) {
                    if (tts != null) {
                        tts.speak(this.pendingSpeech, TextToSpeech.QUEUE_FLUSH, this.ttsParams);
                        this.pendingSpeech = "";
                    } else {
                        this.pendingSpeech = "";
                    }
                } else {
                    refreshVoice();
                }

            }


            titleView.setText(exercises.get(currentIndex).exerciseName);

            animationView.c();

            // In timer mode countVal stays 0, so the repeat count becomes 0 and the finish
            // listener below ignores every call.
            int cntLast = countVal;

            // Frames load asynchronously and can finish in any order. They are kept in list order,
            // and looping starts once every frame of the exercise still shown has arrived; the
            // view's tag marks that exercise.
            final Bitmap[] frames = new Bitmap[exercises.get(currentIndex).exerciseImages.size()];
            animationView.setTag(frames);
            for (int i = 0; i < exercises.get(currentIndex).exerciseImages.size(); i++) {
                final int indexTmp = i;

                Glide.with(this).asBitmap().load(exercises.get(currentIndex).exerciseImages.get(i).exerciseImage).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {

                        frames[indexTmp] = resource;
                        // start looping once every frame has been added
                        if (currentIndex < exercises.size()) {
                            if (AppUtils.playFramesOnceLoaded(animationView, frames)) {
                                animationView.setAnimationRepeatCount(cntLast);
                            }
                        }


                    }


                });


            }





            // A one-element array so the anonymous listener can change the remaining count; it
            // starts at the parsed repetitions and each call of the listener removes one.
            final int[] cyclesLeft = {countVal};
            final boolean isForCount1 = isForCount;
            animationView.setOnFinishAnimationListener(new FAImageView.a_2() {
                @Override
                public void a() {

                    if (isForCount1) {
                        cyclesLeft[0]--;
                        // Clamped at 0 so calls arriving after the last one keep showing 0; goNext
                        // then runs again, but canProceed is already false while the timer screen
                        // is open.
                        if (cyclesLeft[0] <= 0) {
                            cyclesLeft[0] = 0;
                        }
                        countText.setText(cyclesLeft[0] + "");
                        if (cyclesLeft[0] == 0) {
                            goNext();
                        }
                    }
                }
            });

        }
    }

    /**
     * navCount is incremented before this call, so the 3rd, 6th, 9th presses show the ad, and its
     * action 54 makes onAdFinished reload rather than close.
     */
    private void showAdIfNeeded() {

        if (navCount % 3 == 0) {
            AppiCraneMeditataionBalbina.getInstance().showInterstitial(54, adListener);
        }

    }

    /**
     * Only an engine that is speaking is stopped; a missing engine is simply skipped.
     */
    private void stopSpeech() {
        if (tts != null) {
            if (tts.isSpeaking()) {
                tts.stop();
            }
        }
    }

    /**
     * On the last exercise this finishes the screen instead of opening a timer screen, but only
     * while canProceed is true.
     */
    private void goNext() {

        if (canProceed)
            if (currentIndex + 1 < exercises.size()) {
                startTimerActivity(exercises.get(currentIndex + 1));
            } else
                finish();
    }

    /**
     * Action 54 (the navigation ad) reloads the next interstitial and keeps the session going; any
     * other action, such as 4 from the quit button, closes the screen.
     */
    @Override
    public void onAdFinished(int action) {

        // Skips both branches once the screen is closing, so no reload is made for a finishing
        // activity.
        if (isFinishing()) return;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (action == 54) {
                    AppiCraneMeditataionBalbina.getInstance().loadInterstitial(ActivityYogaExerciseFinalScreenBanyoles.this);
                    return;
                }

                finish();
            }
        });
    }

    /**
     * Wraps the context with ViewPump before any view is inflated, which is why this runs in
     * attachBaseContext rather than onCreate.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            // The help screen returned OK; only the gate reopens and the same exercise stays on
            // screen.
            if (requestCode == 930) {
                this.canProceed = true;
                return;
            } else if (requestCode == 101) {
                canProceed = true;


                currentIndex++;
                if (currentIndex < exercises.size())
                    showExercise();
                return;

            }


        } else if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
            if (requestCode == this.ttsCheckRequestCode && !this.isDestroyed) {
                this.tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        // On success isCheckingTts stays true; only a failed init lets refreshVoice
                        // launch another check.
                        if (status != TextToSpeech.ERROR) {
                            tts.setLanguage(Locale.getDefault());
                            ttsParams.put("streamType", "1");
                            ttsParams.put("networkTts", "true");
                            ttsReady = true;
                            if (!pendingSpeech.isEmpty()) {
                                tts.speak(pendingSpeech, TextToSpeech.QUEUE_FLUSH, ttsParams);
                                pendingSpeech = "";
                                return;
                            }
                            return;
                        }
                        isCheckingTts = false;
                    }
                });
                return;
            }
        } else if (requestCode == this.ttsCheckRequestCode && !this.isDestroyed && !this.isPaused) {
            // Clearing both flags lets a later refreshVoice launch a fresh check after the
            // install.
            this.ttsReady = false;
            this.isCheckingTts = false;
            AppUtils.showToast("No Speech data found. Please download it.", this);
            Intent installIntent = new Intent();
            installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
            startActivity(installIntent);
            return;
        }

    }

    /**
     * On the last exercise back always closes, without the quit panel.
     */
    @Override
    public void onBackPressed() {
        if (currentIndex == exercises.size() - 1) {
            finish();
            return;
        }
        if (isQuitShown) {
            // A second back press hides the panel and reopens the gate so a count or countdown can
            // advance again.
            mainFinalView.setVisibility(View.VISIBLE);
            quiteView.setVisibility(View.GONE);
            isQuitShown = false;
            canProceed = true;
        } else {
            // The quit panel needs reasons loaded by SpamReasonCallback; without them, back
            // closes the screen. canProceed is false while the panel shows, so pending completions
            // cannot advance.
            if (spamReasons.size() > 0) {
                mainFinalView.setVisibility(View.GONE);
                quiteView.setVisibility(View.VISIBLE);
                isQuitShown = true;
                canProceed = false;
                stopSpeech();
            } else {
                finish();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Every button in the layout routes here; onCreate registers this activity as the click
        // listener for all of them.
        int id = v.getId();

        switch (id) {

            case R.id.imgYogaBack:
                finish();
                break;
            // The quit button first shows an interstitial with action 4, and onAdFinished then
            // closes the screen.
            case R.id.txtQuite:
                AppiCraneMeditataionBalbina.getInstance().showInterstitial(4, adListener);
                break;

            case R.id.imgVideo:

                AppUtils.showLongToast("this feature will be launch in next updates!", this);

                break;
            case R.id.imgSound:
                // The new mode is saved at once, so the next session starts with the same voice
                // setting.
                if (voiceMode == 0) {
                    prefs.edit().putInt("extra_is_voice", 1).apply();
                    voiceMode = 1;
                    // Turning voice on can start the data check or speak a cue still queued from
                    // earlier.
                    refreshVoice();
                    soundButton.setImageResource(R.drawable.img_as_data_volume_baker);
                } else {
                    prefs.edit().putInt("extra_is_voice", 0).apply();
                    voiceMode = 0;
                    stopSpeech();
                    soundButton.setImageResource(R.drawable.ic_volume_off_black_24dp_baker);
                }
                break;

            case R.id.imgHelp:

                // canProceed stays false until the help screen returns OK under request code 930.
                if (currentIndex < exercises.size()) {
                    this.canProceed = false;
                    Intent activityHelpIntent = new Intent(this, ActivityYogaFinalHelpVideoBariri.class);
                    activityHelpIntent.putExtra("model_data", exercises.get(this.currentIndex));
                    activityHelpIntent.putExtra("is_video_play", false);
                    startActivityForResult(activityHelpIntent, 930);
                    return;
                }
                break;

            case R.id.imgDone:

                // goNext respects canProceed, so pressing done while another screen or the quit
                // panel is open does nothing.
                if (currentIndex < exercises.size()) {
                    goNext();
                } else {
                    finish();
                }

                break;

            case R.id.imgBack:

                this.navCount++;
                showAdIfNeeded();

                // Going back from the first exercise clamps to 0 and shows the first exercise
                // again.
                currentIndex--;
                if (currentIndex <= 0) {
                    currentIndex = 0;
                }
                showExercise();
                break;

            case R.id.imgNext:

                this.navCount++;
                showAdIfNeeded();

                // Moving past the last exercise closes the screen, since showExercise would do
                // nothing.
                currentIndex++;
                if (currentIndex < exercises.size()) {
                    showExercise();
                } else {
                    finish();
                }

                break;


        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The immersive layout flags are applied only from Lollipop up to, but not including,
        // Marshmallow.
        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentApiVersion < android.os.Build.VERSION_CODES.M && currentApiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        setContentView(R.layout.activity_yoga_final_scren_bartlett);


        prefs = getSharedPreferences("yogapref_data", Context.MODE_PRIVATE);

        extrId = prefs.getString("extrr_id", "x");
        token = prefs.getString("extroken", "x");

        voiceMode = prefs.getInt("extra_is_voice", 0);

        yogaBackButton = findViewById(R.id.imgYogaBack);
        quitButton = findViewById(R.id.txtQuite);
        progressBar = findViewById(R.id.progressBarCircle);
        timerText = findViewById(R.id.txtTimerText);

        countView = findViewById(R.id.realtiveCountView);
        timerView = findViewById(R.id.realriveTimeView);
        videoButton = findViewById(R.id.imgVideo);
        soundButton = findViewById(R.id.imgSound);
        helpButton = findViewById(R.id.imgHelp);
        animateProgressBar = findViewById(R.id.animate_progress_bar);
        titleView = findViewById(R.id.txtTitle);
        countText = findViewById(R.id.txtCount);
        animationView = findViewById(R.id.faimageview1);
        doneButton = findViewById(R.id.imgDone);
        mainFinalView = findViewById(R.id.realtiveMainFinalView);
        quiteView = findViewById(R.id.realtiveQuiteView);
        postsRecyclerView = findViewById(R.id.postsRecyclerView);
        backButton = findViewById(R.id.imgBack);
        nextButton = findViewById(R.id.imgNext);


        Bundle bc = getIntent().getExtras();
        if (bc != null) {
            // The list must be Serializable in the extras; category ids missing from the bundle
            // read as 0.
            exercises = (ArrayList<ExerciseListResponse.Exercise>) bc.getSerializable("arr_data_list");
            subCatId = bc.getInt("sub_cat_id");
            masterCatId = bc.getInt("master_cat_id");


            // A value of 1, which is also the default, shows the banner; any other value hides its
            // container.
            int isAdEnabled = prefs.getInt("pref_ads_disable", 1);

            RelativeLayout relativeLayout = findViewById(R.id.mainplace);

            if (isAdEnabled == 1) {

                relativeLayout.setVisibility(View.VISIBLE);
                BannerAds.loadBanner(ActivityYogaExerciseFinalScreenBanyoles.this, getWindow().getDecorView().getRootView()); // call init method of ads
            } else {
                relativeLayout.setVisibility(View.GONE);
            }


            currentIndex = 0;


            // Runs before the click listeners and adListener are set, which works because only
            // clicks lead to showAdIfNeeded.
            showExercise();

            // A single-column grid, so the reasons show as a plain list.
            SafeGridLayoutManager layoutManager = new SafeGridLayoutManager(ActivityYogaExerciseFinalScreenBanyoles.this);

            postsRecyclerView.setLayoutManager(layoutManager);
            adapter = new TickAdapter(ActivityYogaExerciseFinalScreenBanyoles.this, spamReasons);
            postsRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // Selecting a reason marks it alone as selected, submits it, shows a wait dialog and
            // closes the screen one second later.
            adapter.listener = new TickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {

                    // NO_POSITION is reported for an item no longer bound.
                    if (position == RecyclerView.NO_POSITION) return;

                    SpamReasonResponse.SpamReason obj = spamReasons.get(position);

                    for (int i = 0; i < spamReasons.size(); i++) {
                        // Matching on spamReasonId rather than on position clears any earlier
                        // selection.
                        if (spamReasons.get(i).spamReasonId.equals(obj.spamReasonId)) {
                            spamReasons.get(i).isSelected = 1;
                        } else {
                            spamReasons.get(i).isSelected = 0;
                        }
                    }

                    adapter.notifyDataSetChanged();

                    AppUtils.submitSpam(subCatId, "", obj.spamReasonId, extrId, token);
                    AppUtils.showProgressDialog(ActivityYogaExerciseFinalScreenBanyoles.this, "please wait ...");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.dismissProgressDialog();
                            finish();
                        }
                    }, 1000);

                }
            };


            if (voiceMode == 1) {
                soundButton.setImageResource(R.drawable.img_as_data_volume_baker);
            } else {
                soundButton.setImageResource(R.drawable.ic_volume_off_black_24dp_baker);
            }


            backButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            doneButton.setOnClickListener(this);
            videoButton.setOnClickListener(this);
            soundButton.setOnClickListener(this);
            helpButton.setOnClickListener(this);
            yogaBackButton.setOnClickListener(this);
            quitButton.setOnClickListener(this);


            YogaApi service = RetrofitClient.getRetrofit().create(YogaApi.class);
            // The signed string is extrId, then "0", then token, matching the 0 sent as the fourth
            // argument.
            Call<SpamReasonResponse> call = service.getSpamReasons(AppUtils.hmacSha256(extrId + "0" + token), extrId, token, 0);
            call.enqueue(new SpamReasonCallback(ActivityYogaExerciseFinalScreenBanyoles.this));


            // Sets the sound icon; when showExercise already launched the voice data check,
            // isCheckingTts makes this second call launch nothing.
            refreshVoice();


            this.adListener = this;
            // Loads the first interstitial now so the quit button and the third navigation press
            // have one ready.
            AppiCraneMeditataionBalbina.getInstance().loadInterstitial(this);


        } else {
            AppUtils.showErrorToast(this);
            finish();
        }


    }

    @Override
    public void onDestroy() {
        // A countdown left running would open the timer screen after this screen has closed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The engine is stopped and shut down so it holds no resources after the screen is gone.
        if (this.tts != null) {
            this.tts.stop();
            this.tts.shutdown();

        }
        this.ttsReady = false;
        // Checked in onActivityResult so a late voice data answer does not build an engine for a
        // destroyed screen.
        this.isDestroyed = true;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The engine is shut down on every pause but the field is kept; with ttsReady false, the
        // next cue goes through refreshVoice, which runs a new check and builds a new engine.
        if (this.tts != null) {
            this.tts.stop();
            this.tts.shutdown();

        }
        // The speech data check pauses this screen too; that pause does not count, so its missing
        // data answer can still prompt the user.
        this.isPaused = !this.isCheckingTts;
        this.ttsReady = false;
        this.isCheckingTts = false;
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Catches IndexOutOfBoundsException during layout, logging it and skipping that layout pass
     * instead of letting it end the screen.
     */
    final class SafeGridLayoutManager extends GridLayoutManager {
        SafeGridLayoutManager(Context ctx) {
            super(ctx, 1);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Ticks once per second; finishing calls goNext, which opens the timer screen for the
     * following exercise or closes the session after the last one.
     */
    final class ExerciseCountdownTimer extends CountDownTimer {

        ExerciseCountdownTimer(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        @Override
        public void onFinish() {
            goNext();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining time is cut to whole seconds, so a 30-second countdown first shows 29 and
            // the bar, whose maximum is 30, shrinks toward 0.
            int seconds = (int) (millisUntilFinished / 1000);
            timerText.setText(String.valueOf(seconds));
            progressBar.setProgress(seconds);
        }
    }

}
