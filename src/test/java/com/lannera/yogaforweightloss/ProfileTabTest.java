/*
 * Covers the profile tab and the settings and login screens it opens, always from a user who has
 * just signed up. State is checked through the shared preferences that prefs() returns. Network
 * loss is simulated with Robolectric's ConnectivityManager shadow. Each screen the app starts is
 * taken from its shadow and launched by hand.
 */
package com.lannera.yogaforweightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.lannera.yogaforweightloss.allOther.CloseSplashActAnkitBalkhash;
import com.lannera.yogaforweightloss.allOther.LicensesActivityHelthBalta;
import com.lannera.yogaforweightloss.allOther.SplashHardikSecurityBaptiste;
import com.lannera.yogaforweightloss.yoga.ActivitySignUpProcessBalbina;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

public class ProfileTabTest extends ServerTestBase
{
    /** Signs up through the app and opens the main tabs the sign-up starts. */
    static Activity signedUpTabs()
    {
        Activity signUp = Robolectric.buildActivity(ActivitySignUpProcessBalbina.class).setup().get();
        signUp.findViewById(R.id.imgMale).performClick();
        // Launches the tabs that the Male tap starts on sign-up.
        return launch(waitForNextActivity(signUp));
    }

    static String name(Intent intent)
    {
        return intent.getComponent().getClassName();
    }

    @Test
    public void profileShowsUserSendsGenderAndStoresMusic()
    {
        Activity tabs = signedUpTabs();
        // The "-" default means a missing email fails unless the view also shows "-".
        assertEquals(prefs().getString("extra_user_email", "-"), ((TextView) tabs.findViewById(R.id.txtEmail)).getText().toString());
        assertEquals("AppUser", ((TextView) tabs.findViewById(R.id.txtName)).getText().toString());
        tabs.findViewById(R.id.realtiveFemale).performClick();
        // The new gender is stored only once it has been sent, so the test waits for the
        // preference.
        waitFor(() -> "female".equals(prefs().getString("extra_user_gender", "")));
        ((SwitchCompat) tabs.findViewById(R.id.switchMusic)).performClick();
        // Turning music on stores 1 under extra_is_voice.
        assertEquals(1, prefs().getInt("extra_is_voice", 0));
    }

    @Test
    public void loginRowLinksTheAccountByEmail()
    {
        Activity tabs = signedUpTabs();
        View row = tabs.findViewById(R.id.realtiveLogin);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        Activity login = launch(shadowOf(tabs).getNextStartedActivity());
        // nanoTime makes the address unique, so repeated runs against the same server don't reuse
        // an address.
        String email = "linked" + System.nanoTime() + "@example.com";
        ((EditText) login.findViewById(R.id.estEmail)).setText(email);
        login.findViewById(R.id.txtOK).performClick();
        Intent splash = waitForNextActivity(login);
        assertEquals(SplashHardikSecurityBaptiste.class.getName(), name(splash));
        assertEquals(email, prefs().getString("extra_user_email", ""));
        // Login stores the email and sets pref_user_login to 1 before restarting from the splash.
        assertEquals(1, prefs().getInt("pref_user_login", 0));
        // Splash, then the tabs it leads to, now as a logged-in user.
        Activity again = launch(waitForNextActivity(launch(splash)));
        // The login row is hidden for a logged-in user.
        assertEquals(View.GONE, again.findViewById(R.id.realtiveLogin).getVisibility());
    }

    @Test
    public void genderChosenOfflineIsSentOnRetry()
    {
        Activity tabs = signedUpTabs();
        ShadowConnectivityManager net = shadowOf((ConnectivityManager) tabs.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Cuts the network before the gender tap so the request cannot go out.
        net.setDefaultNetworkActive(false);
        tabs.findViewById(R.id.realtiveFemale).performClick();
        // The snackbar is found by its tag, not by an id.
        ViewGroup bar = tabs.getWindow().getDecorView().findViewWithTag("TSnackbar");
        assertEquals("No Internet Connection", ((TextView) bar.findViewById(R.id.snackbar_text)).getText().toString());
        // While offline, the stored gender stays male.
        assertEquals("male", prefs().getString("extra_user_gender", ""));
        net.setDefaultNetworkActive(true);
        // Child 1 is the retry action; with the network back, the retry sends the gender.
        bar.getChildAt(1).performClick();
        waitFor(() -> "female".equals(prefs().getString("extra_user_gender", "")));
    }

    @Test
    public void settingsRowOpensSettingsAndLicences()
    {
        Activity tabs = signedUpTabs();
        tabs.findViewById(R.id.realtiveSettings).performClick();
        Activity settings = launch(shadowOf(tabs).getNextStartedActivity());
        settings.findViewById(R.id.realtiveRateUs).performClick();
        assertEquals("market://details?id=" + settings.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.realtiveShareApp).performClick();
        // The share goes through a chooser, which wraps the real intent in EXTRA_INTENT.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(settings.getString(R.string.ShareAppMsg) + settings.getString(R.string.appdownload_link), share.getStringExtra(Intent.EXTRA_TEXT));
        settings.findViewById(R.id.realtivePrivacyPolicy).performClick();
        assertEquals(settings.getString(R.string.app_privacy_policy), shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.realtiveAppNewLicences).performClick();
        Activity licences = launch(shadowOf(settings).getNextStartedActivity());
        assertEquals(LicensesActivityHelthBalta.class, licences.getClass());
        licences.findViewById(R.id.imgclose).performClick();
        settings.findViewById(R.id.imgclose).performClick();
        // Each close button finishes only its own screen, so both must be clicked.
        assertTrue(licences.isFinishing() && settings.isFinishing());
    }

    @Test
    public void logoutClearsTheUserAndTheNextStartIsNew()
    {
        Activity tabs = signedUpTabs();
        // Saves this value before logout so the test can wait for it to change afterwards.
        String token = FirebaseInstanceId.getInstance().e.a(FirebaseInstanceId.c());
        tabs.findViewById(R.id.realtiveLogout).performClick();
        // The close screen is started from the application context, so it is read from the
        // application's shadow.
        Intent close = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CloseSplashActAnkitBalkhash.class.getName(), name(close));
        // Logout clears every preference.
        assertTrue(prefs().getAll().isEmpty());
        waitFor(() -> !token.equals(FirebaseInstanceId.getInstance().e.a(FirebaseInstanceId.c())));
        // The close screen finishes itself as soon as it starts.
        assertTrue(launch(close).isFinishing());
        Activity splash = Robolectric.buildActivity(SplashHardikSecurityBaptiste.class).setup().get();
        // With preferences cleared, a new splash treats the user as new and leads to sign-up.
        assertEquals(ActivitySignUpProcessBalbina.class.getName(), name(waitForNextActivity(splash)));
    }
}
