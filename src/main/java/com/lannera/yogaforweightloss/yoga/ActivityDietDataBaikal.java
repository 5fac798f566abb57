/*
 * Shows one diet's text in a two-page tabbed pager, fetched from the server with the stored user
 * id and token. onCreate reads the intent extras, binds the views and calls loadDiet, which checks
 * the network and then runs requestDiet. The response fills two DietFragment pages with the same
 * text, told apart by a "pos" argument, or shows an error panel that can be tapped to retry. The
 * floating button reports the diet as viewed, then closes with RESULT_OK so the caller learns of
 * it.
 */
package com.lannera.yogaforweightloss.yoga;

import app.adapter.TabPagerAdapter;
import app.yoga.AppUtils;
import app.yoga.RetrofitClient;
import app.yoga.YogaApi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannera.yogaforweightloss.BannerAds;
import com.lannera.yogaforweightloss.R;
import com.lannera.yogaforweightloss.allOther.SplashHardikSecurityBaptiste;
import com.lannera.yogaforweightloss.diet.DietFragment;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import model.extra.DietDataResponse;
import model.extra.DietPlanResponse;
import model.extra.MsgPojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityDietDataBaikal extends AppCompatActivity implements View.OnClickListener {

    //variables
    private String userId = "", token = "";
    /**
     * isDone comes from the "is_done" extra; only 0 shows the floating button.
     */
    private int dietId = 0, isDone = 0;


    private String dietName = "";
    private String mainData = "";
    /**
     * Holds the id of the first returned diet record; it is set on success but not read again
     * here.
     */
    private int serverDietId = 0;

    //models
    DietPlanResponse dietPlan = null;


    //widgets
    private TextView appNameText, headerText, descText, retryText, tabOne, tabTwo;
    private ImageView errorImage, closeButton;
    private FloatingActionButton fab;


    //layouts
    private View loaderView, errorView;


    //pager
    private ViewPager pager;
    /**
     * Kept so onDestroy can cancel a diet request still in flight; only the diet request is
     * stored, not the viewDiet call.
     */
    private Call<DietDataResponse> dietCall = null;
    private SharedPreferences prefs;


    //fragments
    private DietFragment firstFragment, secondFragment;
    /**
     * Set only after viewDiet succeeds; onBackPressed reads it to choose whether to report
     * RESULT_OK.
     */
    boolean resultReceived = false;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump interceptors apply to every view this screen
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {

        // Without a successful viewDiet no result is set, so the caller gets Android's default
        // RESULT_CANCELED.
        if (resultReceived) {
            Intent returnIntent = new Intent();
            setResult(Activity.RESULT_OK, returnIntent);
        }

        finish();
    }

    @Override
    public void onDestroy() {
        // A diet request still pending is cancelled, so its answer touches no closed screen.
        if (dietCall != null) {
            dietCall.cancel();
        }
        super.onDestroy();
    }

    @SuppressLint("RestrictedApi")

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The immersive layout flags are applied only on API 21 and 22; other versions keep the
        // default window.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window w = getWindow();
                w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }


        setContentView(R.layout.activity_diet_tab_cntainer_bayano);
        //pref
        prefs = getSharedPreferences("yogapref_data", Context.MODE_PRIVATE);
        // Both values fall back to "x" when nothing is stored, and they are still sent to the
        // server as-is.
        userId = prefs.getString("extrr_id", "x");
        token = prefs.getString("extroken", "x");


        //get inputs
        Bundle extras = getIntent().getExtras();
        // Without extras no view is bound and nothing loads; the screen shows an error toast and
        // closes at once.
        if (extras != null) {


            isDone = extras.getInt("is_done");


            //set inputs
            dietId = extras.getInt("diet_id");
            dietName = extras.getString("diet_name");

            //widget
            fab = (FloatingActionButton) findViewById(R.id.floating_action_button);
            //textview
            appNameText = (TextView) findViewById(R.id.txtAppName);
            tabOne = (TextView) findViewById(R.id.txtOne);


            tabTwo = (TextView) findViewById(R.id.txtTwo);
            //layouts
            loaderView = findViewById(R.id.relative_loader);
            errorView = findViewById(R.id.relative_error);

            //error
            errorImage = (ImageView) findViewById(R.id.imgErrorImage);
            headerText = (TextView) findViewById(R.id.txtHeadetText);
            descText = (TextView) findViewById(R.id.txtDesc);
            retryText = (TextView) findViewById(R.id.txtTapToRetry);
            pager = (ViewPager) findViewById(R.id.viewpagerContainer);

            closeButton = (ImageView) findViewById(R.id.imgclose);
            //setup ads

            int adsDisable = prefs.getInt("pref_ads_disable", 1);


            // A stored 1, which is also the default when the key is missing, shows the banner
            // container and loads a banner; any other value hides it.
            RelativeLayout mainplace = (RelativeLayout) findViewById(R.id.mainplace);
            if (adsDisable == 1) {
                mainplace.setVisibility(View.VISIBLE);
                View rootView = getWindow().getDecorView().getRootView();
                BannerAds.loadBanner(this, rootView);
            } else {
                mainplace.setVisibility(View.GONE);
            }


            // Keeps the tab labels in step when the user swipes rather than taps.
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (position == 0) {
                        selectTab(0);
                    } else if (position == 1) {
                        selectTab(1);
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            closeButton.setOnClickListener(this);
            tabOne.setOnClickListener(this);
            tabTwo.setOnClickListener(this);
            errorView.setOnClickListener(this);
            fab.setOnClickListener(this);

            appNameText.setText(dietName);


            // For any isDone other than 0 the button keeps the visibility its layout gives it.
            if (isDone == 0) {
                fab.setVisibility(View.VISIBLE);
            }
            //set data
            loadDiet();
        } else {
            AppUtils.showErrorToast(this);
            finish();
        }
    }


    //OTHER ~ OTHER


    private void showError(int type) {
        // Types 1, 2 and 3 fill the panel; any other type leaves the title and description empty.
        String errorTitle = "", errorDesc = "";

        retryText.setText("Tap to retry");
        if (type == 1) {
            errorTitle = "No Internet Connection";
            errorDesc = "You are not connected to the internet. Make sure Wi-Fi or Mobile data is on, Airplane Mode is off and try again.";
            errorImage.setImageResource(R.drawable.img_as_update_bariri);

        } else if (type == 2) {
            errorTitle = "Something went wrong !";
            errorDesc = "We're sorry. Something went wrong at our end. Please refresh this page or try after sometime.";
            errorImage.setImageResource(R.drawable.img_as_update_bariri);


        } else if (type == 3) {
            errorTitle = "No data Found !";
            errorDesc = "We can not find any data, you are searching for ! May be little spelling mistake or actually there is no data !";
            errorImage.setImageResource(R.drawable.img_as_update_bariri);

        }

        headerText.setText(errorTitle);
        descText.setText(errorDesc);


        //show error layout

        errorView.setVisibility(View.VISIBLE);
        // The panel stays visible until loadDiet calls hideError on a retry that finds a network.
        AppUtils.reset();

    }

    private void loadDiet() {
        if (AppUtils.isNetworkAvailable(this)) {
            // A retry clears any earlier error before the spinner shows, so the two never overlap.
            hideError();
            loaderView.setVisibility(View.VISIBLE);
            //request
            requestDiet();
        } else {
            showError(1);
        }
    }


    private void selectTab(int position) {

        // Any position other than 0 styles the second tab as selected.
        if (position == 0) {
            tabOne.setBackgroundResource(R.drawable.drawable_data_selected_banyoles);
            tabTwo.setBackgroundResource(R.drawable.drawable_data_normal_balkhash);

            tabOne.setTextColor(Color.parseColor("#ffffff"));
            tabTwo.setTextColor(Color.parseColor("#000000"));

        } else {
            tabOne.setBackgroundResource(R.drawable.drawable_data_normal_balkhash);
            tabTwo.setBackgroundResource(R.drawable.drawable_data_selected_banyoles);


            tabOne.setTextColor(Color.parseColor("#000000"));
            tabTwo.setTextColor(Color.parseColor("#ffffff"));
        }

    }

    private void hideError() {
        errorView.setVisibility(View.GONE);
    }


    // REQUEST ~ REQUEST

private void requestDiet(){
    // The digest input joins id, token and user id in that order; with dietId 7, token "t" and
    // user "u" it hashes "7tu". viewDiet uses "tu7", so the two orders must not be swapped.
    String secret = AppUtils.hmacSha256(dietId + token + userId);


    //call
    dietCall = RetrofitClient.getRetrofit().create(YogaApi.class).getDietData(secret, userId, token, dietId);

    //execute
    dietCall.enqueue(new Callback<DietDataResponse>() {
        @Override
        public void onResponse(Call<DietDataResponse> call, final Response<DietDataResponse> response) {
            try {


                // The spinner is hidden before any body check, so every branch and the catch below
                // leave it hidden.
                loaderView.setVisibility(View.GONE);
                if (response.isSuccessful()) {


                    // A null body, or an empty dietData list at get(0), throws and is caught below
                    // as error type 2.
                    if (response.body().msgCode == 1) {

                        mainData = response.body().dietData.get(0).dietDataText;
                        // Newline and backslash characters are stripped, so text such as say
                        // \"hi\" reaches the fragments as say "hi".
                        mainData = mainData.replace("\n", "");
                        mainData = mainData.replace("\\", "");
                        serverDietId = response.body().dietData.get(0).dietDataId;

                        //set adapter
                        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

                        // Each fragment is made once and reused on later loads, so its arguments
                        // keep the text from its first successful load.
                        if (firstFragment == null) {
                            firstFragment = new DietFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("main_data", mainData);
                            bundle.putInt("pos", 0);

                            firstFragment.setArguments(bundle);
                        }
                        if (secondFragment == null) {
                            secondFragment = new DietFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("main_data", mainData);
                            bundle.putInt("pos", 1);


                            secondFragment.setArguments(bundle);
                        }

                        // Tab order follows add order: the fragment with "pos" 0 is the first
                        // page.
                        adapter.addFragment(firstFragment, "0");
                        adapter.addFragment(secondFragment, "1");

                        pager.setCurrentItem(0);
                        // A limit of 2 keeps both pages alive, so switching tabs never rebuilds a
                        // fragment.
                        pager.setOffscreenPageLimit(2);

                        pager.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    } else if (response.body().msgCode == 0) {
                        showError(3);
                    } else if (response.body().msgCode == 99) {
                        // Code 99 hands the session to AppUtils.logout; no error panel is shown.
                        AppUtils.logout(getApplicationContext());
                    } else if (response.body().msgCode == 100) {

                        if (ActivityDietDataBaikal.this == null) {
                            return;
                        }
                        // Code 100 shows the server's message, clears every stored preference and
                        // restarts at the splash screen in a fresh task.
                        AppUtils.showToast(response.body().message, ActivityDietDataBaikal.this);

                        prefs.edit().clear().apply();
                        finish();

                        Intent intent = new Intent(ActivityDietDataBaikal.this, SplashHardikSecurityBaptiste.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);


                    }


                } else {
                    // A non-2xx HTTP status shows the server-error panel.
                    showError(2);
                }


            } catch (Exception e) {
                showError(2);
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<DietDataResponse> call, Throwable t) {
            // Cancellation from onDestroy lands here; returning early keeps a closed screen from
            // showing an error.
            if (call.isCanceled())
                return;
            t.printStackTrace();
            // Any other failure, such as a timeout, shows the server-error panel and hides the
            // spinner.
            showError(2);
            //hide loader
            if (loaderView != null) {
                loaderView.setVisibility(View.GONE);
            }
        }
    });
}


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.floating_action_button:

                // This digest joins token, user id and diet id in that order, unlike the one in
                // requestDiet.
                String secret = AppUtils.hmacSha256(token + userId + dietId);
                //call
                RetrofitClient.getRetrofit().create(YogaApi.class).viewDiet(secret, userId, token, dietId).enqueue(new Callback<MsgPojo>() {
                    @Override
                    public void onResponse(Call<MsgPojo> call, final Response<MsgPojo> response) {
                        try {
                            if (response.isSuccessful()) {
                                // Only a 2xx reply marks the diet viewed; onBackPressed then
                                // returns RESULT_OK and closes the screen.
                                resultReceived = true;
                                onBackPressed();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<MsgPojo> call, Throwable t) {
                        // Any other failure is only logged; the screen stays open and the button
                        // can be tapped again.
                        if (call.isCanceled())
                            return;
                        t.printStackTrace();

                    }
                });
                break;
            case R.id.txtOne:
                selectTab(0);
                // Tapping a tab moves the pager as well, and onPageSelected then applies the same
                // styling again.
                pager.setCurrentItem(0);
                break;
            case R.id.txtTwo:
                selectTab(1);
                pager.setCurrentItem(1);


                break;
            case R.id.imgclose:
                // Closing through this button follows the same result path as the system back key.
                onBackPressed();

                break;
            case R.id.relative_error:
                // The whole error panel is the retry target; a tap checks the network again before
                // a new request.
                loadDiet();

                break;
        }
    }

}
