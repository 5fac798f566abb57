/*
 * Drives the splash screen and the screens it routes to against the server: maintenance, forced
 * and optional update, sign-up, email login, offline retry, and logout of a user the server
 * rejects. Each test first changes the server's settings or the stored preferences. It then builds
 * a splash or another screen and checks the activity that screen starts. The server settings
 * return to their defaults after each test through ServerTestBase.
 */
package com.lannera.yogaforweightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lannera.yogaforweightloss.allOther.ActivityAppMaintenanceBaikal;
import com.lannera.yogaforweightloss.allOther.ActivityAppUpdateBaker;
import com.lannera.yogaforweightloss.allOther.CloseSplashActAnkitBalkhash;
import com.lannera.yogaforweightloss.allOther.SplashHardikSecurityBaptiste;
import com.lannera.yogaforweightloss.yoga.ActivityLoginScreenBaker;
import com.lannera.yogaforweightloss.yoga.ActivitySignUpProcessBalbina;
import com.lannera.yogaforweightloss.yoga.ActivityYogaMainTabsMeditataionBarra;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start flow against the in-process server: splash routes, sign-up, login, offline, logout. */
public class StartFlowTest extends ServerTestBase
{
    @Test
    public void maintenanceShowsTheServersTextAndClosesTheApp()
    {
        // 1 turns maintenance on, so the splash routes to the maintenance screen instead of
        // sign-up.
        server.setAppMaintenance(1);
        Intent next = waitForNextActivity(splash());
        assertEquals(ActivityAppMaintenanceBaikal.class.getName(), next.getComponent().getClassName());
        // The routed activity is built from its intent so that its header and message can be read.
        Activity maintenance = launch(next);
        assertEquals("Under Maintenance", text(maintenance, R.id.txtHeader));
        assertEquals("We are improving the app. Please come back in a little while.", text(maintenance, R.id.txtMsg));
        // Closing goes through CloseSplashActAnkitBalkhash with FLAG_ACTIVITY_CLEAR_TASK, so the
        // back stack is cleared, and that activity is already finishing right after setup.
        maintenance.findViewById(R.id.txtCloseApp).performClick();
        Intent close = shadowOf(maintenance).getNextStartedActivity();
        assertEquals(CloseSplashActAnkitBalkhash.class.getName(), close.getComponent().getClassName());
        assertTrue((close.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(launch(close).isFinishing());
    }

    @Test
    public void compulsoryUpdateHidesSkipAndSkipRoutesOn()
    {
        // The server reports version code 2, one above the reset default of 1, and marks the
        // update compulsory. The splash then routes to the update screen with Skip hidden.
        server.setVersionCode(2);
        server.setCompulsoryUpdate(1);
        Activity update = launch(waitForNextActivity(splash()));
        assertEquals(ActivityAppUpdateBaker.class, update.getClass());
        assertEquals(View.GONE, update.findViewById(R.id.txtSkip).getVisibility());

        // The same version without compulsion shows Skip.
        server.setCompulsoryUpdate(0);
        update = launch(waitForNextActivity(splash()));
        assertEquals(View.VISIBLE, update.findViewById(R.id.txtSkip).getVisibility());
        update.findViewById(R.id.txtSkip).performClick();
        // with no stored user, Skip goes on to login
        assertEquals(ActivityLoginScreenBaker.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());
        // The update screen finishes itself once Skip has led on.
        assertTrue(update.isFinishing());
    }

    @Test
    public void signUpStoresTheAccountAndOpensTheTabs()
    {
        // Clicking a gender image submits the sign-up, and the intent that the sign-up screen
        // starts is returned.
        Intent tabs = signUp(R.id.imgFemale);
        assertEquals(ActivityYogaMainTabsMeditataionBarra.class.getName(), tabs.getComponent().getClassName());
        // CLEAR_TASK means going back from the tabs does not return to sign-up.
        assertTrue((tabs.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("female", prefs().getString("extra_user_gender", null));
        // The default "x" comes back only when extroken is missing, so this proves a token was
        // stored.
        assertFalse(prefs().getString("extroken", "x").equals("x"));
        // Sign-up leaves 0 here, unlike the 1 that the email and social logins leave.
        assertEquals(0, prefs().getInt("pref_user_login", -1));
    }

    @Test
    public void aKnownUserReachesTheTabs()
    {
        // Signing up first gives the splash a stored user, so it routes to the tabs instead of
        // sign-up.
        signUp(R.id.imgMale);
        assertEquals("male", prefs().getString("extra_user_gender", null));
        Intent next = waitForNextActivity(splash());
        assertEquals(ActivityYogaMainTabsMeditataionBarra.class, launch(next).getClass());
    }

    @Test
    public void loginByEmailLinksTheAccountAndRestartsAtTheSplash()
    {
        signUp(R.id.imgMale);
        // The id stored at sign-up; the login must keep the same id, which the end of the test
        // checks.
        String userId = prefs().getString("extrr_id", null);
        Activity login = Robolectric.buildActivity(ActivityLoginScreenBaker.class).setup().get();
        EditText email = login.findViewById(R.id.estEmail);
        // The last dialog shown before any click, kept for the identity checks below.
        Dialog shown = ShadowDialog.getLatestDialog();
        email.setText("not an email");
        login.findViewById(R.id.txtOK).performClick();
        // An invalid address opens no new dialog, so the latest dialog is still the earlier one.
        assertSame(shown, ShadowDialog.getLatestDialog());

        email.setText("me@example.com");
        login.findViewById(R.id.txtOK).performClick();
        // A valid address opens a new dialog before the server's answer is waited for.
        assertNotSame(shown, ShadowDialog.getLatestDialog());
        Intent next = waitForNextActivity(login);
        assertEquals(SplashHardikSecurityBaptiste.class.getName(), next.getComponent().getClassName());
        // The same user id as before, now with the email stored and pref_user_login set to 1.
        assertEquals(userId, prefs().getString("extrr_id", null));
        assertEquals("me@example.com", prefs().getString("extra_user_email", null));
        assertEquals(1, prefs().getInt("pref_user_login", 0));
    }

    @Test
    public void offlineTheSnackbarsRetryRepeatsTheCall()
    {
        // Every network is marked disconnected before the splash is built, so its first check
        // finds no connection.
        setOnline(false);
        Activity splash = splash();
        TextView bar = splash.findViewById(R.id.snackbar_text);
        assertEquals("No Internet Connection", bar.getText().toString());
        setOnline(true);
        ((ViewGroup) bar.getParent()).getChildAt(1).performClick();
        assertEquals(ActivitySignUpProcessBalbina.class.getName(), waitForNextActivity(splash).getComponent().getClassName());
    }

    @Test
    public void anUnknownUserIsLoggedOut()
    {
        // commit() writes synchronously, so the splash sees this id and token when it is created.
        prefs().edit().putString("extrr_id", "12345").putString("extroken", "stale").commit();
        splash();
        // The app removes extrr_id once the server rejects the id and token, and the test waits
        // for that before it reads the started intent.
        waitFor(() -> !prefs().contains("extrr_id"));
        // The close activity is read from the application's shadow, not from the splash's.
        Intent close = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CloseSplashActAnkitBalkhash.class.getName(), close.getComponent().getClassName());
    }

    private static Activity splash()
    {
        return Robolectric.buildActivity(SplashHardikSecurityBaptiste.class).setup().get();
    }

    /** Signs up through the sign-up screen with the given gender; returns the intent it starts. */
    private static Intent signUp(int genderView)
    {
        Activity signUp = Robolectric.buildActivity(ActivitySignUpProcessBalbina.class).setup().get();
        signUp.findViewById(genderView).performClick();
        return waitForNextActivity(signUp);
    }

    private static String text(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void setOnline(boolean online)
    {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets the state of each network the manager reports; YogaSteps.online instead sets only
        // the default network's active flag.
        for (NetworkInfo info : cm.getAllNetworkInfo())
        {
            shadowOf(info).setConnectionStatus(online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        }
    }
}
