/*
 * Runs the main screen: a four-page ViewPager kept in step with a bottom navigation bar, plus the
 * in-app purchase path and the exit flow. onCreate reads the user id, token and gender from
 * preferences, builds the fragments and tabs, links tab selection and page changes both ways, then
 * creates the checkout through initCheckout. purchase hands a product to checkout.a. On success,
 * or on an error whose message contains ALREADY_OWNED, it calls verifyPurchase. verifyPurchase
 * posts a signed status change and restarts from the splash screen when the server returns code 1.
 * onActivityResult passes purchase screen results to the flow stored under the request code in the
 * checkout.
 */
package com.lannera.yogaforweightloss.yoga;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.TabPagerAdapter;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.lannera.yogaforweightloss.R;
import com.lannera.yogaforweightloss.diet.DashboardFragment;
import com.lannera.yogaforweightloss.diet.DietPlanFragment;
import com.lannera.yogaforweightloss.diet.PremiumAccountFragment;
import com.lannera.yogaforweightloss.diet.ProfileFragment;
import com.lannera.yogaforweightloss.allOther.AppiCraneMeditataionBalbina;
import com.lannera.yogaforweightloss.allOther.CloseSplashActAnkitBalkhash;
import com.lannera.yogaforweightloss.allOther.SplashHardikSecurityBaptiste;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Collections;

import model.extra.MsgPojo;

import org.json.JSONException;
import org.solovyev.android.checkout.ae;
import org.solovyev.android.checkout.j;
import org.solovyev.android.checkout.p;
import org.solovyev.android.checkout.y;
import org.solovyev.android.checkout.z;

import retrofit2.Response;

import app.yoga.AppUtils;
import app.yoga.RetrofitClient;
import app.yoga.YogaApi;

public class ActivityYogaMainTabsMeditataionBarra extends AppCompatActivity implements View.OnClickListener {
    private DashboardFragment dashboardFragment;
    private DietPlanFragment dietPlanFragment;
    private ProfileFragment profileFragment;
    private PremiumAccountFragment premiumFragment;
    ViewPager viewPager;
    private AHBottomNavigation bottomNavigation;
    private AHBottomNavigationItem yogaTab, dietTab, profileTab, premiumTab;
    private AdLoader adLoader;
    private SharedPreferences prefs;
    /**
     * Created once by initCheckout and reused afterwards. onDestroy and onActivityResult both use
     * it without a null check, so they rely on onCreate having already run initCheckout.
     */
    private org.solovyev.android.checkout.a_2 checkout = null;
    private p purchaseFlow = null;
    /**
     * Tab order here must match the adapter's fragment order, because a tab position is used
     * directly as a page index and the reverse.
     */
    private final ArrayList<AHBottomNavigationItem> items = new ArrayList<>();
    /**
     * Filled from preferences in onCreate. When no user is stored, the "x" fallbacks are what
     * verifyPurchase sends and signs.
     */
    private String userId = "";
    private String userToken = "";
    private String userGender = "";
    /**
     * Stops a second purchase from starting while one is pending. purchase clears it, and either
     * checkout callback sets it again.
     */
    boolean canPurchase = true;

    /**
     * Builds the checkout only on the first call, from this activity and the billing field of the
     * AppiCraneMeditataionBalbina instance, then calls b() on it. Because later calls do nothing,
     * both onCreate and purchase can call this freely.
     */
    private void initCheckout() {
        if (checkout == null) {
            checkout = j.a(ActivityYogaMainTabsMeditataionBarra.this, AppiCraneMeditataionBalbina.getInstanceFrom(ActivityYogaMainTabsMeditataionBarra.this).billing);
            checkout.b();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the open and close transition animations for this screen as it opens.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_main_pick_yoga_bartlett);
        prefs = getSharedPreferences("yogapref_data", Context.MODE_PRIVATE);
        // The same yogapref_data file holds the ad setting that onBackPressed checks.
        userId = prefs.getString("extrr_id", "x");
        userToken = prefs.getString("extroken", "x");
        userGender = prefs.getString("extra_user_gender", "male");
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        bottomNavigation = (AHBottomNavigation) findViewById(R.id.bottom_navigation);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        if (dashboardFragment == null) {
            dashboardFragment = new DashboardFragment();
            Bundle bundle = new Bundle();
            // The dashboard gets cat_id 0 and the diet plan gets 1. Profile and premium get empty
            // argument bundles.
            bundle.putInt("cat_id", 0);
            dashboardFragment.setArguments(bundle);
        }
        if (dietPlanFragment == null) {
            dietPlanFragment = new DietPlanFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("cat_id", 1);
            dietPlanFragment.setArguments(bundle);
        }
        if (profileFragment == null) {
            profileFragment = new ProfileFragment();
            Bundle bundle = new Bundle();
            profileFragment.setArguments(bundle);
        }
        if (premiumFragment == null) {
            premiumFragment = new PremiumAccountFragment();
            Bundle bundle = new Bundle();
            premiumFragment.setArguments(bundle);
        }

        // The add order sets pages 0 to 3. Each title is simply that page's index as a string.
        adapter.addFragment(dashboardFragment, "0");
        adapter.addFragment(dietPlanFragment, "1");
        adapter.addFragment(profileFragment, "2");
        adapter.addFragment(premiumFragment, "3");
        viewPager.setAdapter(adapter);
        // With four pages, a limit of 3 keeps every page attached on either side of any current
        // page, so switching tabs never recreates a fragment view.
        viewPager.setOffscreenPageLimit(3);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Before Lollipop this enables vector drawables loaded from resources, which the tab
            // icons may need.
            android.support.v7.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }

        yogaTab = new AHBottomNavigationItem("Yoga", R.drawable.tab_1_group_helthdetails_balta, R.color.color_tab_1);
        dietTab = new AHBottomNavigationItem("Diet", R.drawable.tab_2_group_icon_securehelth_balbina, R.color.color_tab_2);
        profileTab = new AHBottomNavigationItem("Profile", R.drawable.tab_3_group_icon_selector_baptiste, R.color.color_tab_3);
        premiumTab = new AHBottomNavigationItem("Premium", R.drawable.tab_4_group_icon_securehelth, R.color.color_tab_3);

        // Set background color
        bottomNavigation.setDefaultBackgroundColor(getResources().getColor(R.color.color_bg_light));
        // Title text sizes in sp: 10 when active, 0 when inactive
        bottomNavigation.setTitleTextSizeInSp(10, 0);
        // Change colors
        bottomNavigation.setAccentColor(Color.parseColor("#1e66aa"));
        bottomNavigation.setInactiveColor(Color.parseColor("#b4b4b4"));

        // Add items
        items.add(yogaTab);
        items.add(dietTab);
        items.add(profileTab);
        items.add(premiumTab);

        bottomNavigation.addItems(items);
        // Only the selected tab shows its title, which pairs with the inactive title size of 0 set
        // above.
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.SHOW_WHEN_ACTIVE);
        bottomNavigation.setCurrentItem(0);
        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                if (viewPager != null) {
                    // Passing false jumps straight to the page without the swipe animation, so a
                    // tab tap feels instant.
                    viewPager.setCurrentItem(position, false);
                }

                // Returning true accepts the selection, so the bar highlights the tapped tab.
                return true;
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the bar in step when the user swipes between pages instead of tapping
                // tabs.
                bottomNavigation.setCurrentItem(position);
            }
        });

        initCheckout();


    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        // Calls c() on the checkout before the superclass teardown. This relies on the checkout
        // created in onCreate.
        checkout.c();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // A stored 1, which is also the default, shows the exit sheet with a native ad; any other
        // value exits at once through the else branch.
        if (prefs.getInt("pref_ads_disable", 1) == 1) {
            final View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_dialog_bear, null);
            final BottomSheetDialog dialog = new BottomSheetDialog(this);
            Button exitButton = (Button) sheetView.findViewById(R.id.tapexit);
            // The loader goes into a field because the loaded callback asks it for isLoading. Each
            // back press builds a fresh sheet and a fresh loader.
            adLoader = new AdLoader.Builder(this, getString(R.string.admo_native))
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // Fills the sheet only when the loader has no more requests pending.
                            // If the activity is already finishing, the ad is dropped.
                            if (!adLoader.isLoading()) {
                                if (isFinishing()) {
                                    return;
                                }
                                RelativeLayout adView = (RelativeLayout) sheetView.findViewById(R.id.smartad);
                                UnifiedNativeAdView unifiedNativeAdLayout = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_layout_bottom_sheet_bartlett, null);
                                MediaView mediaView = (MediaView) unifiedNativeAdLayout.findViewById(R.id.ad_media);
                                unifiedNativeAdLayout.setMediaView(mediaView);
                                unifiedNativeAdLayout.setHeadlineView(unifiedNativeAdLayout.findViewById(R.id.ad_headline));
                                unifiedNativeAdLayout.setBodyView(unifiedNativeAdLayout.findViewById(R.id.ad_body));
                                unifiedNativeAdLayout.setCallToActionView(unifiedNativeAdLayout.findViewById(R.id.ad_call_to_action));
                                unifiedNativeAdLayout.setIconView(unifiedNativeAdLayout.findViewById(R.id.ad_icon));
                                unifiedNativeAdLayout.setAdvertiserView(unifiedNativeAdLayout.findViewById(R.id.ad_advertiser));
                                // The placeholder is hidden once a real ad arrives; the failure
                                // listener below hides it too.
                                sheetView.findViewById(R.id.dummyadrel).setVisibility(View.GONE);

                                ((TextView)unifiedNativeAdLayout.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                                ((TextView)unifiedNativeAdLayout.getBodyView()).setText(unifiedNativeAd.getBody());
                                ((Button)unifiedNativeAdLayout.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
                                NativeAd.Image icon = unifiedNativeAd.getIcon();

                                // A missing icon or advertiser is made INVISIBLE rather than GONE,
                                // so the layout keeps its space and the other views do not shift.
                                if (icon == null) {
                                    unifiedNativeAdLayout.getIconView().setVisibility(View.INVISIBLE);
                                } else {
                                    ((ImageView)unifiedNativeAdLayout.getIconView()).setImageDrawable(icon.getDrawable());
                                    unifiedNativeAdLayout.getIconView().setVisibility(View.VISIBLE);
                                }
                                if (unifiedNativeAd.getAdvertiser() == null) {
                                    unifiedNativeAdLayout.getAdvertiserView().setVisibility(View.INVISIBLE);
                                } else {
                                    ((TextView)unifiedNativeAdLayout.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
                                    unifiedNativeAdLayout.getAdvertiserView().setVisibility(View.VISIBLE);
                                }
                                // Ties the ad to its view only after every asset view is set and
                                // filled.
                                unifiedNativeAdLayout.setNativeAd(unifiedNativeAd);
                                VideoController vc = unifiedNativeAd.getVideoController();
                                // For ads with video, the end callback only defers to the default
                                // behaviour.
                                if (vc.hasVideoContent()) {
                                    vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                                        @Override
                                        public void onVideoEnd() {
                                            super.onVideoEnd();
                                        }
                                    });
                                }
                                // Clearing the container first means it never holds more than one
                                // ad.
                                adView.removeAllViews();
                                adView.addView(unifiedNativeAdLayout);
                            }
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // On failure only the placeholder goes away; the exit button still
                            // works without an ad.
                            sheetView.findViewById(R.id.dummyadrel).setVisibility(View.GONE);
                        }
                    }).build();
            // Asks for a single ad. The request carries the device id stored in the test_admb
            // resource.
            adLoader.loadAds(new AdRequest.Builder().addTestDevice(getString(R.string.test_admb)).build(), 1);
            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes the sheet first so it does not outlive the activity that the task
                    // clear below removes.
                    dialog.dismiss();
                    try {
                        Intent exitSplash = new Intent(ActivityYogaMainTabsMeditataionBarra.this, CloseSplashActAnkitBalkhash.class);
                        exitSplash.putExtra("Exitme", true);
                        // NEW_TASK with CLEAR_TASK removes every activity in the task, this one
                        // included, so CloseSplashActAnkitBalkhash starts alone with Exitme set to
                        // true.
                        exitSplash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(exitSplash);
                        // Zero animations make the switch to the exit screen instant.
                        overridePendingTransition(0, 0);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            });
            dialog.setContentView(sheetView);
            dialog.show();
        } else {
            // With the ad setting off there is no sheet; the same exit intent starts straight
            // away.
            try {
                Intent exitSplash = new Intent(ActivityYogaMainTabsMeditataionBarra.this, CloseSplashActAnkitBalkhash.class);
                exitSplash.putExtra("Exitme", true);
                exitSplash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(exitSplash);
                overridePendingTransition(0, 0);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Does nothing while an earlier purchase is still pending. Otherwise it passes the type
     * "inapp", the product id and a callback to checkout.a.
     */
    public void purchase() {
        if (canPurchase) {
            canPurchase = false;
            initCheckout();
            if (checkout != null) {
                checkout.a("inapp", "com.lannera.yogaforweightlossid", new ae() {
                    @Override
                    public void a(int response, Exception e) {
                        canPurchase = true;
                        // A failure with no message shows a generic toast. A message containing
                        // ALREADY_OWNED is treated like a success and verified; any other message
                        // is shown as it is.
                        if (e.getMessage() == null) {
                            AppUtils.showLongToast("Something went wrong. Please retry after some time", ActivityYogaMainTabsMeditataionBarra.this);
                            return;
                        } else {
                            if (e.getMessage().contains("ALREADY_OWNED")) {
                                verifyPurchase();
                                return;
                            } else {
                                AppUtils.showLongToast("" + e.getMessage(), ActivityYogaMainTabsMeditataionBarra.this);
                            }
                        }
                    }

                    @Override
                    public void a(Object purchase) {
                        // verifyPurchase only enqueues a request and returns, so canPurchase is
                        // set again right away, before the server answers.
                        verifyPurchase();
                        canPurchase = true;
                    }

                });
            }

        }
    }

    /**
     * Signs the request with AppUtils.hmacSha256 of the token followed by the id, and sends id and
     * token alongside it. For example, token "t" and id "u" are signed as "tu".
     */
    public void verifyPurchase() {
        String stringtoEncode = userToken + userId;
        // Both callbacks below dismiss this dialog, so it closes whether the call succeeds or
        // fails.
        AppUtils.showProgressDialog(ActivityYogaMainTabsMeditataionBarra.this, "please wait ...");
        retrofit2.Call<MsgPojo> checkYouHaveReviewedCall = RetrofitClient.getRetrofit().create(YogaApi.class)
                .changeUserStatus(AppUtils.hmacSha256(stringtoEncode), userId, userToken);
        // The call runs asynchronously; Retrofit on Android delivers both callbacks on the main
        // thread, which is why they can touch views and start activities.
        checkYouHaveReviewedCall.enqueue(new retrofit2.Callback<MsgPojo>() {
            @Override
            public void onFailure(retrofit2.Call<MsgPojo> call, Throwable t) {
                AppUtils.dismissProgressDialog();
                // A cancelled call ends quietly; only other failures print their stack trace.
                if (!call.isCanceled()) {
                    t.printStackTrace();

                }

            }

            @Override
            public void onResponse(retrofit2.Call<MsgPojo> call, Response<MsgPojo> response) {
                AppUtils.dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        // Code 1 closes this screen and restarts from the splash screen in a
                        // cleared task. Code 0 shows the server's message. Any other code, and any
                        // unsuccessful HTTP response, does nothing beyond closing the dialog.
                        if (response.body().getMsgcode() == 1) {
                            finish();
                            Intent splashIntent = new Intent(ActivityYogaMainTabsMeditataionBarra.this, SplashHardikSecurityBaptiste.class);
                            splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(splashIntent);
                        } else if (response.body().getMsgcode() == 0) {
                            AppUtils.showToast("" + response.body().getMessage(), ActivityYogaMainTabsMeditataionBarra.this);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Routes the result of a returning purchase screen to the flow stored under requestCode in
     * checkout.e. Results with no stored flow go only to the superclass.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        z purchaseFlow = checkout.e.get(requestCode);
        if (purchaseFlow == null) {
            new StringBuilder("Purchase flow doesn't exist for requestCode=").append(requestCode).append(". Have you forgotten to create it?");
        } else {
            try {
                // A result with no data is reported to the flow with the fixed code 10003.
                if (data == null) {
                    purchaseFlow.a(10003);
                } else {
                    // A missing RESPONSE_CODE defaults to 0, so an OK result without one takes the
                    // success branch.
                    final int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                    if (resultCode == RESULT_OK && responseCode == 0) {
                        final String jsonPurchase = data.getStringExtra("INAPP_PURCHASE_DATA");
                        final String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                        // The purchase JSON and its signature are wrapped in one y, then passed as
                        // a single-item list together with a new purchaseFlow.a_2.
                        final y result = new y(jsonPurchase, signature);
                        purchaseFlow.a.a(Collections.singletonList(result),
                                purchaseFlow.new a_2());
                    } else {
                        // Any other result hands its response code to the flow, for example a
                        // cancelled screen that still carries code 0.
                        purchaseFlow.a(responseCode);
                    }
                }
            } catch (RuntimeException | JSONException e) {
                // A RuntimeException or JSONException thrown while handling the result goes to the
                // flow instead of escaping the activity.
                purchaseFlow.a(e);
            }
        }
        // The superclass is always called, whether or not a flow handled the result.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
