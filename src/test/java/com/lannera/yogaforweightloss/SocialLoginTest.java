/*
 * Checks the login screen's Facebook and Google cards against the server.
 * LoginManager.setStandInAccount and Auth.setTestAccount choose which account, if any, each
 * provider hands back. With no account the test checks the toast and the error dialogs. With
 * accounts it checks that a login restarts the app at the splash and stores the provider's email;
 * the @After clears both accounts.
 */
package com.lannera.yogaforweightloss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.lannera.yogaforweightloss.allOther.SplashHardikSecurityBaptiste;
import com.lannera.yogaforweightloss.yoga.ActivityLoginScreenBaker;
import com.lannera.yogaforweightloss.yoga.ActivitySignUpProcessBalbina;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SocialLoginTest extends ServerTestBase
{
    @After
    public void signNobodyIn()
    {
        // Null arguments clear the account both providers return, so the next test starts signed
        // out.
        LoginManager.setStandInAccount(null, null, null);
        Auth.setTestAccount(null, null);
    }

    private static Activity login()
    {
        // A fresh login screen each time; setup() brings it to resumed so its cards can be
        // clicked.
        return Robolectric.buildActivity(ActivityLoginScreenBaker.class).setup().get();
    }

    private static String text(android.view.View root, int id)
    {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the Google card and answers the sign-in screen it asks for. */
    private static void google(Activity login, int resultCode)
    {
        login.findViewById(R.id.cardGoogle).performClick();
        // The Google card starts a sign-in activity. Feeding that intent back through
        // receiveResult with the chosen result code makes the login screen handle it as the user's
        // answer.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), resultCode, new android.content.Intent());
    }

    @Test
    public void withoutAnAccountNothingIsLinked()
    {
        Activity login = login();
        login.findViewById(R.id.cardFB).performClick();
        // Runs the main-looper work the click posted, so the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The toast uses a custom view, so its text is read from R.id.toast_text.
        assertEquals("Login has been cancelled..!!", text(ShadowToast.getLatestToast().getView(), R.id.toast_text));
        google(login, Activity.RESULT_CANCELED);
        // A cancelled Google sign-in leads to a dialog, and its message is read through the latest
        // dialog's decor view.
        assertEquals("Something went wrong ! Please try with Facebook Login ", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txtMsg));
        // An account with a name but a null email leads to a different dialog from the one shown
        // when there is no account at all.
        LoginManager.setStandInAccount("8", "No Mail", null);
        login.findViewById(R.id.cardFB).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Your email is not Authorised with Facebook.\nPlease go through Google Login Process !",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txtMsg));
    }

    @Test
    public void anAccountIsLinkedByTheServerAndTheAppRestarts()
    {
        // Signing up first stores a user, which the provider logins that follow then link to.
        Activity signUp = Robolectric.buildActivity(ActivitySignUpProcessBalbina.class).setup().get();
        signUp.findViewById(R.id.imgMale).performClick();
        waitForNextActivity(signUp);
        // nanoTime makes each email unique per run, because the server outlives the single test.
        String fb = "fb" + System.nanoTime() + "@example.com", gmail = "g" + System.nanoTime() + "@example.com";
        LoginManager.setStandInAccount("7", "Fb User", fb);
        Activity login = login();
        login.findViewById(R.id.cardFB).performClick();
        assertEquals(SplashHardikSecurityBaptiste.class.getName(), waitForNextActivity(login).getComponent().getClassName());
        // A successful Facebook login leaves the provider's email in extra_user_email and 1 in
        // pref_user_login.
        assertEquals(fb, prefs().getString("extra_user_email", ""));
        assertEquals(1, prefs().getInt("pref_user_login", 0));
        Auth.setTestAccount("G User", gmail);
        login = login();
        // The same check for Google on a fresh login screen; its email then replaces the stored
        // one.
        google(login, Activity.RESULT_OK);
        assertEquals(SplashHardikSecurityBaptiste.class.getName(), waitForNextActivity(login).getComponent().getClassName());
        assertEquals(gmail, prefs().getString("extra_user_email", ""));
    }
}
