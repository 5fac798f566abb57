/*
 * Runs the sign-in screen, where Facebook, Google or a typed email all end in proceedWithLogin.
 * That method checks the network and then posts the chosen email, the stored user email and an
 * HMAC of both to the checkLogin endpoint. onCreate registers the Facebook callback with
 * callbackManager, builds the GoogleApiClient and attaches the click handlers. onActivityResult
 * sends request code 137 to Google result parsing and every other code to callbackManager. Each
 * path writes the shared userName and email fields just before calling proceedWithLogin. A
 * successful reply is saved to the "yogapref_data" preferences, and the app then restarts at
 * SplashHardikSecurityBaptiste in a new task.
 */
package com.lannera.yogaforweightloss.yoga;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.Validate;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginManager$1;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.lannera.yogaforweightloss.R;
import com.lannera.yogaforweightloss.allOther.SplashHardikSecurityBaptiste;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import listener.ActionListener;
import model.extra.ProfileResponse;
import app.yoga.AppUtils;
import app.yoga.RetrofitClient;
import app.yoga.YogaApi;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ActionListener lets the snackbar helpers call back into onAction for retries, and
 * OnConnectionFailedListener is needed because enableAutoManage(this, this) passes this activity
 * as the failure listener.
 */
public class ActivityLoginScreenBaker extends AppCompatActivity implements
        View.OnClickListener, ActionListener,GoogleApiClient.OnConnectionFailedListener {

    /**
     * Receives forwarded activity results for Facebook login and must stay a CallbackManagerImpl,
     * because onCreate casts it when registering the callback.
     */
    private CallbackManager callbackManager;
    private LoginButton facebookLoginButton;
    private CardView facebookCard;
    private CardView googleCard;
    private EditText emailField;
    private TextView okButton;
    /**
     * Holds this activity so that the retry action of the AppUtils snackbars reaches onAction.
     */
    private ActionListener actionListener;
    private SharedPreferences prefs;

    /**
     * userName and email are overwritten by whichever sign-in path ran last, and loginWithServer
     * reads email at the moment it runs.
     */
    String userName = "";
    String email = "";
    private GoogleApiClient googleApiClient;

    /**
     * These three values come from preferences in onCreate and default to "x" when a key is
     * absent; userEmail is sent with every login and is part of the HMAC input.
     */
    private String userEmail = "";
    private String extraId = "";
    private String extraToken = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump take part in view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_login_screen_bear);

        facebookCard = (CardView) findViewById(R.id.cardFB);
        googleCard = (CardView) findViewById(R.id.cardGoogle);

        emailField = (EditText) findViewById(R.id.estEmail);
        okButton = (TextView) findViewById(R.id.txtOK);

        actionListener = this;

        // The file name and keys must match the ones the sign-up screen writes, because both
        // screens share the stored profile.
        prefs = getApplicationContext().getSharedPreferences("yogapref_data", Context.MODE_PRIVATE);
        extraId = prefs.getString("extrr_id", "x");
        userEmail = prefs.getString("extra_user_email", "x");
        extraToken = prefs.getString("extroken", "x");


        //FACEBOOK LOGIN
        facebookLoginButton = (LoginButton) findViewById(R.id.button);
        // The email permission is requested so that the Graph request below can return an email
        // field.
        facebookLoginButton.setReadPermissions(Arrays.asList("public_profile", "email"));
        callbackManager = new CallbackManagerImpl();
        // The overrides show a cancelled toast in a(), start the profile request in onSuccess, and
        // show an error toast in b().
        FacebookCallback facebookCallback = new FacebookCallback() {

            @Override
            public void a() {
                AppUtils.showToast("Login has been cancelled..!!", ActivityLoginScreenBaker.this);
            }

            @Override
            public void onSuccess(Object o) {
                LoginResult loginResult = (LoginResult) o;
                if (AppUtils.isNetworkAvailable(ActivityLoginScreenBaker.this)) {
                    if (loginResult.a != null) {

                        // Uses the current access token; the callback null-checks jsonObject but
                        // reads its fields from graphResponse.a.
                        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {
                                        if (jsonObject != null) {

                                            // With org.json, getString throws JSONException when a
                                            // key is missing, so a profile without name or email
                                            // falls into the catch below and no server login is
                                            // attempted.
                                            try {
                                                userName = graphResponse.a.getString("name");
                                                if (graphResponse.a.getString("email") != null) {
                                                    email = graphResponse.a.getString("email");
                                                } else {
                                                    AppUtils.showAlertDialog(ActivityLoginScreenBaker.this,
                                                            "Your email is not Authorised with Facebook.\nPlease go through Google Login Process !");
                                                    email = "";
                                                }
                                                proceedWithLogin();

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                AppUtils.showAlertDialog(ActivityLoginScreenBaker.this,
                                                        "Your email is not Authorised with Facebook.\nPlease go through Google Login Process !");
                                            }
                                        } else if (graphResponse.b != null) {
                                            AppUtils.showErrorToast(ActivityLoginScreenBaker.this);
                                        }
                                    }
                                });
                        // The fields bundle limits the profile request to id, name and email, and
                        // it is set before request.a() is called.
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name,email");
                        request.d = parameters;
                        request.a();
                    }
                } else {
                    AppUtils.showNoInternetToast(ActivityLoginScreenBaker.this);
                }
            }

            @Override
            public void b() {
                AppUtils.showErrorToast(ActivityLoginScreenBaker.this);
            }
        };
        // register the Facebook callback with the login button's manager
        LoginManager loginManager = facebookLoginButton.getLoginManager();
        // Guards the cast below; any other CallbackManager type stops onCreate with a
        // FacebookException.
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        CallbackManagerImpl callbackManagerImpl = (CallbackManagerImpl) callbackManager;
        int requestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
        LoginManager$1 loginCallback = new LoginManager$1(loginManager, facebookCallback);
        Validate.notNull(loginCallback, "callback");
        callbackManagerImpl.a.put(requestCode, loginCallback);

        //GOOGLE SIGN IN
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage ties the client's connection to this activity's lifecycle and sends
        // failures to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        facebookCard.setOnClickListener(this);
        googleCard.setOnClickListener(this);
        // The typed email is used only when AppUtils.isValidEmail accepts it; otherwise the tap
        // does nothing visible.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email = emailField.getText().toString();
                userName = "NameOf" + emailField;
                if(AppUtils.isValidEmail(email)){
                    proceedWithLogin();
                }
            }
        });

        // Two clickable ranges, characters 32–52 and 57–71 of the resource text, both open the
        // privacy policy URL. setSpan throws IndexOutOfBoundsException if the string becomes
        // shorter than an end offset, so these offsets must be kept in step with the string.
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.str_user_ByConditionsandPrivecyPolicy));
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppUtils.openUrl(ActivityLoginScreenBaker.this, getResources().getString(R.string.app_privacy_policy));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the default link styling from super and forces an underline so the range
                // looks tappable.
                ds.setUnderlineText(true);
            }
        }, 32, 52, 16);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppUtils.openUrl(ActivityLoginScreenBaker.this, getResources().getString(R.string.app_privacy_policy));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        }, 57, 71, 16711680);

        TextView textView = (TextView) findViewById(R.id.simpletext);
        textView.setText(spannableString);
        // ClickableSpan clicks only register with LinkMovementMethod, and the transparent
        // highlight hides the press colour.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Acts as the single gate into the server call. When offline, the snackbar's action calls
     * onAction, which calls back here, so a retry repeats the network check.
     */
    final void proceedWithLogin() {
        if (AppUtils.isNetworkAvailable(ActivityLoginScreenBaker.this)) {
            loginWithServer();
        } else {
            AppUtils.showNoInternetSnackbar(this, actionListener);
        }
    }

    private void loginWithServer() {
        AppUtils.showProgressDialog(ActivityLoginScreenBaker.this, "please wait ...");
        String hmac = AppUtils.hmacSha256(userEmail + email);
        Call<ProfileResponse> call = RetrofitClient.getRetrofit()
                .create(YogaApi.class)
                .checkLogin(hmac, email,userEmail);
        call.enqueue(new Callback<ProfileResponse>() {
            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                AppUtils.dismissProgressDialog();
                // A cancelled call only dismisses the dialog, with no error snackbar.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    AppUtils.showServerErrorSnackbar(ActivityLoginScreenBaker.this, actionListener);
                }
            }

            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                AppUtils.dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        // msgCode 1 saves the profile and moves on, 0 shows the server's message,
                        // and any other code only dismisses the dialog.
                        if (response.body().msgCode == 1) {
                            // Only the first profile is used; an empty list or null body throws,
                            // and the catch below only prints the error.
                            ProfileResponse.UserProfile userProfile = response.body().userProfiles.get(0);
                            prefs.edit().putString("extrr_id", userProfile.userId).apply();
                            prefs.edit().putString("extroken", userProfile.token).apply();
                            prefs.edit().putString("extra_user_name", userProfile.name).apply();
                            prefs.edit().putString("extra_user_email", userProfile.email).apply();
                            prefs.edit().putString("extra_user_gender", userProfile.gender).apply();
                            prefs.edit().putInt("extra_is_primium", userProfile.isUserPremium).apply();
                            prefs.edit().putInt("pref_ads_disable", userProfile.isAdEnabled).apply();
                            // Login writes 1 here, while the sign-up screen writes 0 for the same
                            // key.
                            prefs.edit().putInt("pref_user_login", 1).apply();
                            Intent intent = new Intent(ActivityLoginScreenBaker.this, SplashHardikSecurityBaptiste.class);
                            // Clearing the task means Back from the splash screen cannot return to
                            // this login screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else if (response.body().msgCode == 0) {
                            AppUtils.showToast(response.body().message, ActivityLoginScreenBaker.this);
                        }
                    } else {
                        AppUtils.showServerErrorSnackbar(ActivityLoginScreenBaker.this, actionListener);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onAction(int action) {
        // Both retry actions from the snackbars run the whole login again.
        switch (action) {
            case 0:
                proceedWithLogin();
                break;
            case 1:
                proceedWithLogin();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 137 is the request code used by startActivityForResult in onClick, so both must change
        // together.
        if (requestCode == 137) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null && result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                if (account.getDisplayName() != null) {
                    userName = account.getDisplayName();
                } else {
                    // Falls back to a fixed name when the Google account has no display name.
                    userName = "Alexi";
                }
                email = account.getEmail();
                proceedWithLogin();
            } else {
                AppUtils.showAlertDialog(this,"Something went wrong ! Please try with Facebook Login ");
            }
        } else {
            // Every other request code, including the Facebook login code registered in onCreate,
            // goes to callbackManager.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cardFB:
                if (AppUtils.isNetworkAvailable(this)) {
                    // The visible card delegates to the LoginButton's click, so the button's own
                    // login flow runs with the permissions set in onCreate.
                    facebookLoginButton.performClick();
                } else
                    AppUtils.showNoInternetToast(this);
                break;

            case R.id.cardGoogle:
                if (AppUtils.isNetworkAvailable(this)) {
                    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                    // The sign-in result comes back through onActivityResult under code 137.
                    startActivityForResult(signInIntent, 137);
                } else
                    AppUtils.showNoInternetToast(this);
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
