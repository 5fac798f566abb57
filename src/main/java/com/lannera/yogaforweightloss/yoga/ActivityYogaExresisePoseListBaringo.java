/*
 * Shows the poses of one yoga sub-category as a single-column list and mixes native ads into that
 * list. The poses come from YogaApi, using the sub and master category ids from the launching
 * intent. onCreate binds the views, sets up the adapter and a rewarded video ad, then calls
 * loadPoses. The fetch response fills the shared items list and chooses between the Start,
 * Continue and Restart controls by how many exercises are already viewed. Tapping a row opens the
 * detail screen at that exercise, while Start, Continue and a successful Restart reset all pass
 * through showRewardedAdOrStart before the final screen opens. onRestart refetches the list
 * whenever the activity comes back while online.
 */
package com.lannera.yogaforweightloss.yoga;

import app.adapter.PoseAdapter;
import app.yoga.AppUtils;
import app.yoga.RetrofitClient;
import app.yoga.YogaApi;
import listener.ActionListener;
import listener.AdActionListener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannera.yogaforweightloss.R;
import com.lannera.yogaforweightloss.allOther.AppiCraneMeditataionBalbina;
import com.lannera.yogaforweightloss.allOther.SplashHardikSecurityBaptiste;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import model.extra.ExerciseListResponse;
import model.extra.MsgPojo;

import retrofit2.Callback;
import retrofit2.Response;

public class ActivityYogaExresisePoseListBaringo extends AppCompatActivity implements View.OnClickListener, AdActionListener, ActionListener {
  private TextView restartText, continueText, startExerciseText, headerText, errorTitleText, errorDescText, retryText;
  private ImageView errorImage, closeImage;
  private RecyclerView recyclerView;
  private PoseAdapter adapter;
  private View loaderView, errorView;
  private AdActionListener callbackListener;
  private retrofit2.Call<ExerciseListResponse> poseCall;
  RewardedVideoAd rewardedVideoAd;
  boolean rewardEarned = false;
  private RelativeLayout continueLayout;
  private LinearLayout startLayout;
  private ActionListener dialogListener;
  /**
   * Backing list shared with PoseAdapter; it holds ExerciseListResponse.Exercise entries with
   * UnifiedNativeAd objects inserted among them, so every reader checks instanceof before casting.
   */
  private final ArrayList<Object> items = new ArrayList<>();
  /**
   * Rebuilt on each openFinalScreen call with only the unviewed exercises and handed to the final
   * screen.
   */
  private final ArrayList<ExerciseListResponse.Exercise> selectedList = new ArrayList<>();
  private SharedPreferences prefs;
  /**
   * Replaced from preferences in onCreate; both go into the request signatures and are sent as
   * request arguments.
   */
  private String extraId = "", extraToken = "";
  private int subCatId = 0;
  private String subCatName = "";
  private int clickCount = 0, clickedPosition = 0;
  private int masterCatId = 0;
  private AdLoader nativeAdLoader;
  /**
   * Every native ad loaded since the last onRestart; insertions pick one at random, so one ad may
   * fill several slots.
   */
  private final List<UnifiedNativeAd> nativeAds = new ArrayList<>();
  private int adItemCount = 0;
  /**
   * Indexes that already got an ad, so a later load callback does not insert a second ad at the
   * same index; cleared together with nativeAds in onRestart.
   */
  private final ArrayList<Integer> insertedAdPositions = new ArrayList<>();

  /**
   * When ads are disabled, rewardedVideoAd stays null and the final screen opens at once; when an
   * ad is shown, opening moves to onRewardedVideoAdClosed and depends on rewardEarned.
   */
  private void showRewardedAdOrStart() {
    if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
      rewardedVideoAd.show();
    } else {
      rewardEarned = false;
      openFinalScreen();
    }
  }

  /**
   * Drops null rows, ad rows and exercises without an exerciseId, then keeps only those with
   * isViewed 0, so the final screen gets just what is left to do; with five exercises, two of them
   * viewed, three are passed along with both category ids.
   */
  final void openFinalScreen() {
    ArrayList<ExerciseListResponse.Exercise> resultList = new ArrayList<>();
    Intent intent = new Intent(this, ActivityYogaExerciseFinalScreenBanyoles.class);
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i) != null && !(items.get(i) instanceof UnifiedNativeAd) && ((ExerciseListResponse.Exercise) items.get(i)).exerciseId != null) {
        resultList.add((ExerciseListResponse.Exercise) items.get(i));
      }
    }
    selectedList.clear();
    for (int j = 0; j < resultList.size(); j++) {
      if (resultList.get(j).isViewed == 0) {
        selectedList.add(resultList.get(j));
      }
    }

    intent.putExtra("arr_data_list", selectedList);
    intent.putExtra("sub_cat_id", subCatId);
    intent.putExtra("master_cat_id", masterCatId);
    startActivity(intent);

  }

  /**
   * Types 1, 2 and 3 mean no network, a server or parse failure, and no data; any other value
   * shows the error view with whatever texts it last held.
   */
  private void showError(int errorType) {
    retryText.setText("Tap to retry");
    if (errorType == 1) {
      errorTitleText.setText("No Internet Connection");
      errorDescText.setText("You are not connected to the internet. Make sure Wi-Fi or Mobile data is on, Airplane Mode is off and try again.");
      errorImage.setImageResource(R.drawable.img_as_update_bariri);
    } else if (errorType == 2) {
      errorTitleText.setText("Something went wrong !");
      errorDescText.setText("We're sorry. Something went wrong at our end. Please refresh this page or try after sometime.");
      errorImage.setImageResource(R.drawable.img_as_update_bariri);
    } else if (errorType == 3) {
      errorTitleText.setText("No data Found !");
      errorDescText.setText("We can not find any data, you are searching for ! May be little spelling mistake or actually there is no data !");
      errorImage.setImageResource(R.drawable.img_as_update_bariri);
    }
    //display error view
    errorView.setVisibility(View.VISIBLE);

    AppUtils.reset();
  }


  /**
   * Checks connectivity before fetching so the offline message appears without a request; the
   * loader shown here is hidden by either callback in fetchPoses.
   */
  private void loadPoses() {
    if (AppUtils.isNetworkAvailable(this)) {
      hideErrorView();
      loaderView.setVisibility(View.VISIBLE);
      fetchPoses();
    } else showError(1);
  }

  private void hideErrorView() {
    errorView.setVisibility(View.GONE);
  }

  /**
   * The first argument is AppUtils.hmacSha256 over subCatId, extraId, masterCatId and extraToken
   * joined as text in that order; with ids 5 and 2 and both extras "x", the signed string is
   * "5x2x".
   */
  private void fetchPoses() {
    poseCall = RetrofitClient.getRetrofit().create(YogaApi.class)
        .getExercises(AppUtils.hmacSha256((subCatId + extraId + masterCatId + extraToken)), extraId, extraToken, masterCatId, subCatId);

    poseCall.enqueue(new Callback<ExerciseListResponse>() {
      @Override
      public void onFailure(retrofit2.Call<ExerciseListResponse> call, Throwable throwable) {
        // The error view and loader change only when the call was not cancelled.
        if (!call.isCanceled()) {
          throwable.printStackTrace();
          showError(2);
          if (loaderView != null) loaderView.setVisibility(View.GONE);
        }
      }

      @Override
      public void onResponse(retrofit2.Call<ExerciseListResponse> call, Response<ExerciseListResponse> response) {
        try {
          loaderView.setVisibility(View.GONE);
          // Clearing first makes a refetch from onRestart replace the list instead of appending to
          // it; the adapter is told at once, so an error answer leaves no stale rows.
          items.clear();
          adapter.notifyDataSetChanged();
          // Number of exercises already marked viewed, used for the progress figure.
          int count = 0;
          if (response.isSuccessful()) {
            // msgCode picks the branch: 1 carries exercises, 0 means none, 99 logs out, 100 clears
            // preferences and restarts at the splash screen; a null body throws
            // NullPointerException here, which the catch turns into error type 2.
            if (response.body().msgCode == 1) {
              if (response.body().exercises.size() > 0) {
                items.addAll(response.body().exercises);
                // count already viewed exercises to show the progress
                for (int i = 0; i < items.size(); i++) {
                  if (!(items.get(i) instanceof UnifiedNativeAd)) {
                    if (((ExerciseListResponse.Exercise) items.get(i)).isViewed == 1) {
                      count = count + 1;
                    }
                  }
                }
                if (count > 0) {
                  startLayout.setVisibility(View.VISIBLE);
                  startExerciseText.setVisibility(View.GONE);
                  // Integer arithmetic runs before the float conversion: 3 viewed out of 8 gives
                  // 300 / 8 = 37, shown as "Continue (37.0%)"; items holds only exercises at this
                  // point because ads are inserted later.
                  float perc = (count * 100) / items.size();
                  continueText.setText("Continue (" + perc + "%)");
                  // Only a fully viewed list swaps Continue for Restart; continuing would hand
                  // openFinalScreen an empty selection.
                  if (perc == 100) {
                    restartText.setVisibility(View.VISIBLE);
                    continueLayout.setVisibility(View.GONE);
                  } else {
                    restartText.setVisibility(View.GONE);
                    continueLayout.setVisibility(View.VISIBLE);
                  }
                } else {
                  startLayout.setVisibility(View.GONE);
                  startExerciseText.setVisibility(View.VISIBLE);
                }
                // A fresh pool makes sure view holders recycled for the previous rows are not
                // reused for the new list.
                recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
                if (items.size() == 0) {
                  showError(3);
                } else {
                  // Same preference gate as in onCreate; any value other than 1, the default,
                  // keeps native ads out of the list.
                  int adsStatus = prefs.getInt("pref_ads_disable", 1);
                  if (adsStatus == 1) {
                    AdLoader.Builder builder = new AdLoader.Builder(ActivityYogaExresisePoseListBaringo.this, getString(R.string.admo_native));
                    // Each loaded ad is stored, but insertion waits until the loader has stopped
                    // loading, so the list changes once per load batch rather than once per ad.
                    nativeAdLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                      @Override
                      public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        nativeAds.add(unifiedNativeAd);
                        if (!nativeAdLoader.isLoading()) {
                          // place a native ad at every 7th position
                          if (nativeAds.size() > 0) {
                            // Slots are multiples of 7 below the count taken before the loop; with
                            // 15 rows, ads go in at 7 and 14. The bound is not updated as ads are
                            // inserted, and lists of four rows or fewer get no ads.
                            adItemCount = adapter.getItemCount();
                            if (adItemCount > 4) {
                              int j = 1;
                              while (j < adItemCount) {
                                if (j % 7 == 0 && !insertedAdPositions.contains(j)) {
                                  UnifiedNativeAd random = nativeAds.get(new Random().nextInt(nativeAds.size()));
                                  items.add(j, random);
                                  insertedAdPositions.add(j);
                                  // Notifying each insertion on its own keeps adapter positions in
                                  // step with items, so later indexes in this loop refer to the
                                  // shifted list.
                                  adapter.notifyItemInserted(j);
                                }
                                j++;
                              }
                            }
                          }
                        }
                      }

                    }).withNativeAdOptions(new NativeAdOptions.Builder().setImageOrientation(2).build()).withAdListener(new AdListener() {
                      @Override
                      public void onAdFailedToLoad(int errorCode) {
                        // Runs the same placement as the loaded callback, so ads already stored
                        // are still placed when a request in the batch fails; with none stored it
                        // does nothing.
                        if (!nativeAdLoader.isLoading()) {
                          if (nativeAds.size() > 0) {
                            adItemCount = adapter.getItemCount();
                            if (adItemCount > 4) {
                              int j = 1;
                              while (j < adItemCount) {
                                if (j % 7 == 0 && !insertedAdPositions.contains(j)) {
                                  UnifiedNativeAd random = nativeAds.get(new Random().nextInt(nativeAds.size()));
                                  items.add(j, random);
                                  insertedAdPositions.add(j);
                                  adapter.notifyItemInserted(j);
                                }
                                j++;
                              }
                            }
                          }
                        }
                      }

                    }).build();
                    // Requests one native ad, with the test device id taken from a string
                    // resource.
                    nativeAdLoader.loadAds(new AdRequest.Builder().addTestDevice(ActivityYogaExresisePoseListBaringo.this.getString(R.string.test_admb)).build(), 1);
                  }
                }
                // Full refresh after the exercises were added; any ad inserts arrive later through
                // the loader callbacks.
                adapter.notifyDataSetChanged();
                hideErrorView();
              } else {
                showError(3);
              }
            } else if (response.body().msgCode == 0) {
              showError(3);
            } else if (response.body().msgCode == 99) {
              AppUtils.logout(getApplicationContext());
            } else if (response.body().msgCode == 100) {
              if (ActivityYogaExresisePoseListBaringo.this == null)
                return;
              AppUtils.showToast(response.body().message, ActivityYogaExresisePoseListBaringo.this);
              // Preferences are cleared before the splash screen starts in a new task that
              // replaces this one, so the id and token read in onCreate are gone there.
              prefs.edit().clear().apply();
              finish();
              Intent intent = new Intent(ActivityYogaExresisePoseListBaringo.this, SplashHardikSecurityBaptiste.class);
              intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
              startActivity(intent);
            }
          } else
            showError(2);
        } catch (Exception e) {
          showError(2);
          e.printStackTrace();
        }
      }
    });
  }

  //reset the exercise progress when online
  private void retryRequest() {
    // When offline, the snackbar gets dialogListener, which is this activity's ActionListener.
    if (AppUtils.isNetworkAvailable(this)) {
      submitProgress();
    } else AppUtils.showNoInternetSnackbar(this, dialogListener);
  }

  @Override
  public void onAction(int type) {
    // Types 0 and 1 both retry the progress reset; other types are ignored.
    switch (type) {
      case 0:
        retryRequest();
        break;
      case 1:
        retryRequest();
        break;
    }
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wraps the base context so ViewPump can take part in view inflation for this activity.
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
  }

  @Override
  public void onAdFinished(int actionType) {
    // Does nothing once the activity is finishing; otherwise the next interstitial is preloaded on
    // the UI thread.
    if (isFinishing()) {

    } else {
      runOnUiThread(new Runnable() {
        public void run() {
          AppiCraneMeditataionBalbina.getInstance().loadInterstitial(ActivityYogaExresisePoseListBaringo.this);
        }
      });
    }
  }


  @Override
  public void onClick(View v) {
    // Start and Continue both go through the rewarded-ad gate, Restart first resets progress on
    // the server, and tapping the error view retries the fetch.
    switch (v.getId()) {
      case R.id.imgclose:
        onBackPressed();
        break;
      case R.id.txtStartExercise:
        showRewardedAdOrStart();
        break;
      case R.id.relativeContinue:
        showRewardedAdOrStart();
        break;
      case R.id.relative_error:
        loadPoses();
        break;
      case R.id.txtReSatrt:
        retryRequest();
        break;
    }

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only on API 21 and 22 is the window laid out full screen with sticky immersive navigation.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
          View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
          View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
          View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    setContentView(R.layout.activity_yoga_execise_pose_list_bayano);
    Bundle bundle = getIntent().getExtras();
    // Without extras the activity finishes and returns before views are bound or preferences read,
    // so no fetch starts.
    if (bundle != null) {
      subCatId = bundle.getInt("sub_cat_id");
      subCatName = bundle.getString("sub_cat_name");
      masterCatId = bundle.getInt("master_cat_id");
    } else {
      AppUtils.showErrorToast(this);
      finish();
      return;
    }
    dialogListener = this;
    prefs = getSharedPreferences("yogapref_data", MODE_PRIVATE);
    // "x" is used for either value when nothing is stored under its key.
    extraId = prefs.getString("extrr_id", "x");
    extraToken = prefs.getString("extroken", "x");

    restartText = (TextView) findViewById(R.id.txtReSatrt);
    continueText = (TextView) findViewById(R.id.txtContinue);
    continueLayout = (RelativeLayout) findViewById(R.id.relativeContinue);
    startLayout = (LinearLayout) findViewById(R.id.linerStart);
    startExerciseText = (TextView) findViewById(R.id.txtStartExercise);
    recyclerView = (RecyclerView) findViewById(R.id.postsRecyclerView);
    loaderView = findViewById(R.id.relative_loader);
    errorView = findViewById(R.id.relative_error);
    errorImage = (ImageView) findViewById(R.id.imgErrorImage);
    errorTitleText = (TextView) findViewById(R.id.txtHeadetText);
    errorDescText = (TextView) findViewById(R.id.txtDesc);
    retryText = (TextView) findViewById(R.id.txtTapToRetry);
    closeImage = (ImageView) findViewById(R.id.imgclose);
    headerText = (TextView) findViewById(R.id.txtHeader);

    headerText.setText(subCatName);
    callbackListener = this;

    // Preloads an interstitial as soon as the screen opens.
    AppiCraneMeditataionBalbina.getInstance().loadInterstitial(this);

    // One span, so the grid shows a single column.
    SafeGridLayoutManager gridLayoutManager = new SafeGridLayoutManager(this);
    recyclerView.setLayoutManager(gridLayoutManager);
    adapter = new PoseAdapter(ActivityYogaExresisePoseListBaringo.this, items);
    recyclerView.setAdapter(adapter);
    adapter.notifyDataSetChanged();
    adapter.listener = new PoseAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
        // Adapter positions count ad rows, so the tapped row is matched by exerciseId to its index
        // in the filtered list; with an ad at 7, tapping position 9 opens the exercise at index 8,
        // and finalPos stays 0 if no id matches.
        if (position != RecyclerView.NO_POSITION) {
          if (items.get(position) instanceof UnifiedNativeAd) return;
          clickedPosition = position;
          clickCount++;

          ExerciseListResponse.Exercise data = (ExerciseListResponse.Exercise) items.get(clickedPosition);

          Intent intent = new Intent(ActivityYogaExresisePoseListBaringo.this, ActivityYogaExeciseDetailsViewBalta.class);
          ArrayList<ExerciseListResponse.Exercise> resultList = new ArrayList<>();
          for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null && !(items.get(i) instanceof UnifiedNativeAd) && ((ExerciseListResponse.Exercise) items.get(i)).exerciseId != null) {
              resultList.add((ExerciseListResponse.Exercise) items.get(i));
            }
          }


          int finalPos = 0;

          if (resultList.size() > 0) {
            for (int i = 0; i < resultList.size(); i++) {
              if (resultList.get(i).exerciseId.equals(data.exerciseId)) {
                finalPos = i;
                break;
              }
            }
          }
          intent.putExtra("arr_data_list", resultList);
          intent.putExtra("pos", finalPos);
          startActivity(intent);
        }
      }
    };

    errorView.setOnClickListener(this);

    restartText.setOnClickListener(this);
    continueLayout.setOnClickListener(this);
    startExerciseText.setOnClickListener(this);
    closeImage.setOnClickListener(this);

    int adsStatus = prefs.getInt("pref_ads_disable", 1);

    // The rewarded ad exists only while ads are enabled; otherwise rewardedVideoAd stays null, and
    // every null check below skips it.
    if (adsStatus == 1) {

      rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);


      rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
        @Override
        public void onRewarded(RewardItem rewardItem) {
          rewardItem.getAmount();
          // Set only when the reward is granted and read when the ad closes.
          rewardEarned = true;
        }

        @Override
        public void onRewardedVideoAdOpened() {

        }

        @Override
        public void onRewardedVideoStarted() {

        }

        @Override
        public void onRewardedVideoAdClosed() {
          // Loads the next ad at once so a later tap has one ready, then opens the final screen
          // only if the reward was earned, clearing the flag for the next viewing.
          rewardedVideoAd.loadAd(getString(R.string.admo_reward), new AdRequest.Builder().addTestDevice(getString(R.string.test_admb)).build());

          if (rewardEarned) {
            rewardEarned = false;
            openFinalScreen();
          } else
            AppUtils.showToast("Please watch complete video to start exercise", ActivityYogaExresisePoseListBaringo.this);
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {

        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {

        }

        @Override
        public void onRewardedVideoCompleted() {

        }

        @Override
        public void onRewardedVideoAdLoaded() {

        }
      });
      // Until this load completes, showRewardedAdOrStart opens the final screen directly.
      rewardedVideoAd.loadAd(getString(R.string.admo_reward), new AdRequest.Builder().addTestDevice(getString(R.string.test_admb)).build());
    }

    //load poses
    loadPoses();
  }

  private void submitProgress() {
    // Signs only subCatId, extraId and extraToken, although masterCatId is also sent; note that
    // the id arguments come in a different order than in getExercises.
    RetrofitClient.getRetrofit().create(YogaApi.class).resetUserExercise(AppUtils.hmacSha256((subCatId + extraId + extraToken)), extraId, extraToken,
        subCatId, masterCatId).enqueue(new Callback<MsgPojo>() {
      @Override
      public void onFailure(retrofit2.Call<MsgPojo> call, Throwable throwable) {
        if (!call.isCanceled()) {
          throwable.printStackTrace();
          AppUtils.showServerErrorSnackbar(ActivityYogaExresisePoseListBaringo.this, dialogListener);
        }
      }

      @Override
      public void onResponse(retrofit2.Call<MsgPojo> call, Response<MsgPojo> response) {
        try {
          if (response.isSuccessful()) {
            if (response.body().getMsgcode() == 1) {
              // On success, every exercise is marked unviewed locally without a refetch, so
              // openFinalScreen then passes all of them.
              for (int i = 0; i < items.size(); i++) {
                if (!(items.get(i) instanceof UnifiedNativeAd)) {
                  ((ExerciseListResponse.Exercise) items.get(i)).isViewed = 0;
                }
              }
              showRewardedAdOrStart();
            } else if (response.body().getMsgcode() == 0) {
              // Code 0 shows the server's message; any other code leaves the screen unchanged.
              AppUtils.showToast(response.body().getMessage(), ActivityYogaExresisePoseListBaringo.this);
            }
          } else
            AppUtils.showServerErrorSnackbar(ActivityYogaExresisePoseListBaringo.this, dialogListener);
        } catch (Exception e) {
          AppUtils.showServerErrorSnackbar(ActivityYogaExresisePoseListBaringo.this, dialogListener);
          e.printStackTrace();
        }
      }
    });
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {
    // The rewarded ad follows the activity's resume, pause and destroy calls whenever it was
    // created.
    super.onResume();
    if (rewardedVideoAd != null) {
      rewardedVideoAd.resume(this);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (rewardedVideoAd != null) {
      rewardedVideoAd.pause(this);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (rewardedVideoAd != null) {
      rewardedVideoAd.destroy(this);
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
  protected void onRestart() {
    super.onRestart();
    // Clears stored ads and used slots before refetching; fetchPoses clears items itself, so ads
    // are placed afresh on the new list. When offline, the current list stays, and this path does
    // not show the loader.
    if (AppUtils.isNetworkAvailable(this)) {

      if (nativeAds != null) nativeAds.clear();
      if (insertedAdPositions != null) insertedAdPositions.clear();
      fetchPoses();
    }
  }


  /**
   * Single-span GridLayoutManager that catches IndexOutOfBoundsException from a layout pass and
   * only prints it, so such a pass does not stop the app.
   */
  final class SafeGridLayoutManager extends GridLayoutManager {
    SafeGridLayoutManager(Context context) {
      super(context, 1);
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
}
