/*
 * Decides the first screen. onCreate reads the stored user id and token, loadAppInfo checks the
 * network, and requestAppInfo asks the server for the app info. On success, openNextScreen stores
 * the ad and premium flags, picks one target screen, starts it and finishes the splash. When there
 * is no network or the request fails, a snackbar is shown with this activity as its listener, and
 * onAction runs the whole check again.
 */
package com.lannera.yogaforweightloss.allOther;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.yoga.AppUtils;
import app.yoga.RetrofitClient;
import app.yoga.YogaApi;

import com.lannera.yogaforweightloss.R;
import com.lannera.yogaforweightloss.yoga.ActivitySignUpProcessBalbina;
import com.lannera.yogaforweightloss.yoga.ActivityYogaMainTabsMeditataionBarra;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import listener.ActionListener;
import model.extra.AppInfoResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher. Asks the server for the app info of the stored user ("x" when none), stores the ad and
 * premium flags, then opens the maintenance notice, the update prompt, the sign-up screen (no
 * stored user) or the main tabs.
 */
public class SplashHardikSecurityBaptiste extends AppCompatActivity implements ActionListener
{
    /**
     * Same preferences file as the tabs use; the flags written here are read later by other
     * screens, such as the premium tab's "extra_is_primium".
     */
    private SharedPreferences prefs;
    private String userId = "", token = "";

    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_hardik_bear);

        // "x" is the default for a missing id or token, so a user who never signed up is sent as
        // "x"/"x". openNextScreen relies on this "x" to choose sign-up.
        prefs = getSharedPreferences("yogapref_data", Context.MODE_PRIVATE);
        userId = prefs.getString("extrr_id", "x");
        token = prefs.getString("extroken", "x");

        loadAppInfo();
    }

    private void loadAppInfo()
    {
        // No request is made offline; the snackbar is the only way forward until onAction retries.
        if (AppUtils.isNetworkAvailable(this))
        {
            requestAppInfo();
        }
        else
        {
            AppUtils.showNoInternetSnackbar(this, this);
        }
    }

    private void requestAppInfo()
    {
        // The signature is the HMAC-SHA256 of the user id followed by the token. The same two
        // values are also sent in plain form.
        Call<AppInfoResponse> call = RetrofitClient.getRetrofit().create(YogaApi.class)
                .initApplication(AppUtils.hmacSha256(userId + token), userId, token);
        call.enqueue(new Callback<AppInfoResponse>()
        {
            @Override
            public void onResponse(Call<AppInfoResponse> call, Response<AppInfoResponse> response)
            {
                try
                {
                    // Anything thrown below, such as a null body, an empty appInfo list or a
                    // failing package lookup in openNextScreen, falls into the catch and shows the
                    // server error snackbar.
                    if (response.isSuccessful())
                    {
                        // Only code 1 leaves the splash; the first entry of appInfo is the one
                        // used.
                        if (response.body().msgCode == 1)
                        {
                            openNextScreen(response.body().appInfo.get(0));
                        }
                        else if (response.body().msgCode == 0)
                        {
                            AppUtils.showToast(response.body().message, SplashHardikSecurityBaptiste.this);
                        }
                        else if (response.body().msgCode == 99)
                        {
                            // Code 99 hands off to AppUtils.logout with the application context,
                            // because the activity itself may be finishing.
                            AppUtils.logout(getApplicationContext());
                        }
                    }
                    else
                    {
                        AppUtils.showServerErrorSnackbar(SplashHardikSecurityBaptiste.this, SplashHardikSecurityBaptiste.this);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    AppUtils.showServerErrorSnackbar(SplashHardikSecurityBaptiste.this, SplashHardikSecurityBaptiste.this);
                }
            }

            @Override
            public void onFailure(Call<AppInfoResponse> call, Throwable t)
            {
                // A cancelled call is ignored, so no snackbar appears for it.
                if (!call.isCanceled())
                {
                    t.printStackTrace();
                    AppUtils.showServerErrorSnackbar(SplashHardikSecurityBaptiste.this, SplashHardikSecurityBaptiste.this);
                }
            }
        });
    }

    /**
     * The checks run in a fixed order: maintenance first, then a newer server version, then a
     * missing user, then the main tabs. For example, a server versionCode of 12 against an
     * installed 10 opens the update screen, unless maintenance is also set.
     */
    private void openNextScreen(AppInfoResponse.AppInfo info) throws Exception
    {
        // The two flags are stored whatever screen follows, so even the maintenance or update path
        // refreshes them.
        prefs.edit().putInt("pref_ads_disable", info.isAdEnabled).apply();
        prefs.edit().putInt("extra_is_primium", info.isUserPremium).apply();

        // getPackageInfo can throw NameNotFoundException, which is why this method declares
        // Exception and why its caller wraps it in try.
        int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        Intent intent;
        if (info.isAppMaintenance == 1)
        {
            intent = new Intent(this, ActivityAppMaintenanceBaikal.class);
            intent.putExtra("header", "Under Maintenance");
            intent.putExtra("msg", info.maintainanceMessage);
        }
        else if (info.versionCode > versionCode)
        {
            // The update screen gets the store link and the compulsory flag as an int, and these
            // extras are its only input.
            intent = new Intent(this, ActivityAppUpdateBaker.class);
            intent.putExtra("header", "Update Available");
            intent.putExtra("msg", info.updateMessage);
            intent.putExtra("external_package", info.storeUrl);
            intent.putExtra("is_complusary_update", (int) info.isCompulsoryUpdate);
        }
        else if (userId.equalsIgnoreCase("x"))
        {
            // Reached only when the stored id is still the "x" default (checked ignoring case).
            intent = new Intent(this, ActivitySignUpProcessBalbina.class);
        }
        else
        {
            intent = new Intent(this, ActivityYogaMainTabsMeditataionBarra.class);
        }
        startActivity(intent);
        // Finishing means back from the next screen leaves the app instead of returning to the
        // splash.
        finish();
    }

    /**
     * Invoked through the snackbars given this activity as listener; it repeats the network check
     * and the request from the start.
     */
    @Override
    public void onAction(int action)
    {
        loadAppInfo();
    }
}
