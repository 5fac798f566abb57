/*
 * Registers an anonymous account. onCreate makes a random email once and presets name and gender,
 * and a tap on the male or female image sets the gender and submits registerUserByEmail with an
 * HMAC of the three values. A successful reply saves the profile to the same "yogapref_data" keys
 * the login screen uses and opens ActivityYogaMainTabsMeditataionBarra in a cleared task. Offline
 * and server-error snackbars retry through onAction.
 */
package com.lannera.yogaforweightloss.yoga;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.lannera.yogaforweightloss.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import listener.ActionListener;
import model.extra.ProfileResponse;
import app.yoga.AppUtils;
import app.yoga.RetrofitClient;
import app.yoga.YogaApi;

import java.security.SecureRandom;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ActionListener receives snackbar retries, and OnConnectionFailedListener is implemented with an
 * empty body.
 */
public class ActivitySignUpProcessBalbina extends AppCompatActivity implements
        View.OnClickListener,
        ActionListener,
        GoogleApiClient.OnConnectionFailedListener {

    private ImageView maleImage;
    private ImageView femaleImage;

    private ActionListener actionListener;

    private String userName = "";
    /**
     * Set once per onCreate, so every retry or second tap sends the same address, while a
     * recreated activity makes a new one.
     */
    private String generatedEmail = "";
    private String gender = "";
    private SharedPreferences prefs;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_signup_screen_pager_batur);

        maleImage = (ImageView) findViewById(R.id.imgMale);
        femaleImage = (ImageView) findViewById(R.id.imgFemale);

        actionListener = this;
        prefs = getApplicationContext().getSharedPreferences("yogapref_data", Context.MODE_PRIVATE);
        // nextInt(999999) gives 0 to 999998. With letters "qazwx" and number 4217, the local part
        // is "yogaapp.qazwx4217a", followed by the fixed domain.
        Random generate = new SecureRandom();
        int number = generate.nextInt(999999);
        generatedEmail = "yogaapp." + generateRandomString() + number + "a@gmail.com";
        userName = "AppUser";
        // The gender default is always replaced in onClick before any submit, because submits only
        // start from the image taps or from a retry after one.
        gender = "male";

        maleImage.setOnClickListener(this);
        femaleImage.setOnClickListener(this);

    }

    /**
     * Builds five characters, each drawn uniformly from the 26 lowercase letters, using a fresh
     * SecureRandom on every call.
     */
    private static String generateRandomString() {
        // create a string of all characters
        Random random = new SecureRandom();
        String alphabet = "qwertyuiopasdfghjklzxcvbnm";
        StringBuilder sb = new StringBuilder(5);
        for (int i = 0; i < 5; i++)
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        // return the resultant string
        return sb.toString();
    }

    /**
     * When offline, the snackbar retry calls onAction, which comes back here and checks the
     * network again.
     */
    private void proceedWithSignUp() {
        if (AppUtils.isNetworkAvailable(ActivitySignUpProcessBalbina.this)) {
            signUpWithServer();
        } else {
            AppUtils.showNoInternetSnackbar(this, actionListener);
        }
    }

    private void signUpWithServer() {
        AppUtils.hideKeyboard(this);
        AppUtils.showProgressDialog(ActivitySignUpProcessBalbina.this, "please wait ...");
        // The HMAC input is userName, gender and generatedEmail joined in that order, for example
        // "AppUser" + "female" + the generated address.
        String hmac = AppUtils.hmacSha256(userName + gender + generatedEmail);
        Call<ProfileResponse> call = RetrofitClient.getRetrofit()
                .create(YogaApi.class)
                .registerUserByEmail(hmac, userName, generatedEmail, gender);
        call.enqueue(new Callback<ProfileResponse>() {
            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                AppUtils.dismissProgressDialog();
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    AppUtils.showServerErrorSnackbar(ActivitySignUpProcessBalbina.this, actionListener);
                }
            }

            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                AppUtils.dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        // msgCode 1 saves the profile and navigates, 0 shows the server message,
                        // and other codes only dismiss the dialog.
                        if (response.body().msgCode == 1) {
                            //save user data when signup success
                            ProfileResponse.UserProfile userProfile = response.body().userProfiles.get(0);
                            prefs.edit().putString("extrr_id", userProfile.userId).apply();
                            prefs.edit().putString("extroken", userProfile.token).apply();
                            prefs.edit().putString("extra_user_name", userProfile.name).apply();
                            prefs.edit().putString("extra_user_email", userProfile.email).apply();
                            prefs.edit().putString("extra_user_gender", userProfile.gender).apply();
                            prefs.edit().putInt("extra_is_primium", userProfile.isUserPremium).apply();
                            prefs.edit().putInt("pref_ads_disable", userProfile.isAdEnabled).apply();
                            // Sign-up stores 0 here, while the login screen stores 1 for the same
                            // key.
                            prefs.edit().putInt("pref_user_login", 0).apply();
                            Intent intent = new Intent(ActivitySignUpProcessBalbina.this, ActivityYogaMainTabsMeditataionBarra.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);

                        } else if (response.body().msgCode == 0) {
                            AppUtils.showToast(response.body().message, ActivitySignUpProcessBalbina.this);
                        }
                    } else {
                        AppUtils.showServerErrorSnackbar(ActivitySignUpProcessBalbina.this, actionListener);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onAction(int action) {
        switch (action) {
            case 0:
                proceedWithSignUp();
                break;
            case 1:
                proceedWithSignUp();
                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgMale:
                // The tap swaps the image and submits at once; each further tap starts another
                // request with the same generated email.
                maleImage.setImageResource(R.drawable.img_new_male_normal_balta);
                gender = "male";
                proceedWithSignUp();
                break;
            case R.id.imgFemale:
                femaleImage.setImageResource(R.drawable.img_new_female_normal_barra);
                gender = "female";
                proceedWithSignUp();
                break;
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
