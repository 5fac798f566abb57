/*
 * Robolectric tests of the ad places on the pose list, the exercise screen, the timer, the main
 * tabs' exit sheet, the help video and the diet screen. Each test signs up through the sign-up
 * screen and sets the fill switches on MobileAds, AudienceNetworkAds and RewardedVideoAd. It then
 * opens screens, clicks and idles the main looper before checking visibility and the children of
 * the smartad containers. unfill resets the switches after every test so one test's setup does not
 * carry into the next.
 */
package com.lannera.yogaforweightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.lannera.yogaforweightloss.allOther.CloseSplashActAnkitBalkhash;
import com.lannera.yogaforweightloss.yoga.ActivityDietDataBaikal;
import com.lannera.yogaforweightloss.yoga.ActivitySignUpProcessBalbina;
import com.lannera.yogaforweightloss.yoga.ActivityTimerScreenInFinalYogaBalkhash;
import com.lannera.yogaforweightloss.yoga.ActivityYogaExerciseFinalScreenBanyoles;
import com.lannera.yogaforweightloss.yoga.ActivityYogaExresisePoseListBaringo;
import com.lannera.yogaforweightloss.yoga.ActivityYogaFinalHelpVideoBariri;
import com.lannera.yogaforweightloss.yoga.ActivityYogaMainTabsMeditataionBarra;

import java.io.Serializable;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Ads through the stand-ins: nothing filled, filled by the tests' switches, and ads off. */
public class AdsTest extends ServerTestBase
{
    /**
     * Set by signUp() and used as the context of later intents, so every test calls signUp()
     * first.
     */
    private ActivitySignUpProcessBalbina signUp;

    @After
    public void unfill()
    {
        MobileAds.setTestFill(false);
        AudienceNetworkAds.setTestFill(false);
        // Back to a video watched to the end, which the other tests need to get past start.
        RewardedVideoAd.setTestWatchedToEnd(true);
    }

    private void signUp()
    {
        signUp = Robolectric.buildActivity(ActivitySignUpProcessBalbina.class).setup().get();
        // Tapping male moves sign-up on; the base class helper waits until the next activity
        // starts.
        signUp.findViewById(R.id.imgMale).performClick();
        waitForNextActivity(signUp);
    }

    /** Opens Day 3 of plan 3 (ten exercises), waits for its rows and its ad loads. */
    private ActivityYogaExresisePoseListBaringo poseList()
    {
        ActivityYogaExresisePoseListBaringo list = launch(new Intent(signUp, ActivityYogaExresisePoseListBaringo.class)
                .putExtra("sub_cat_id", 203).putExtra("sub_cat_name", "Day 3").putExtra("master_cat_id", 3));
        RecyclerView rows = list.findViewById(R.id.postsRecyclerView);
        // Rows arrive asynchronously, so the count is polled; the idle afterwards lets posted work
        // such as the ad load finish before returning.
        waitFor(() -> rows.getAdapter().getItemCount() >= 10);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Returns {row count, rows with view type 111, index of the last such row or -1}. With ten
     * exercises and one ad row it gives {11, 1, 7}, as filledAdsShowInEveryPlace expects.
     */
    private static int[] adRows(Activity list)
    {
        RecyclerView rows = list.findViewById(R.id.postsRecyclerView);
        int count = rows.getAdapter().getItemCount();
        int ads = 0;
        int at = -1;
        for (int i = 0; i < count; i++)
        {
            if (rows.getAdapter().getItemViewType(i) == 111)
            {
                ads++;
                at = i;
            }
        }
        return new int[] {count, ads, at};
    }

    /** Taps start; returns the player's intent, or null when none started. */
    private static Intent start(Activity list)
    {
        list.findViewById(R.id.txtStartExercise).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each call sees only activities
        // started since the last one.
        return shadowOf(list).getNextStartedActivity();
    }

    private static ActivityTimerScreenInFinalYogaBalkhash timer(Intent player)
    {
        // Opens the timer on the first exercise of the player's list as 1 of 10, reusing the
        // player intent's package for the component.
        Serializable first = (Serializable) ((List<?>) player.getSerializableExtra("arr_data_list")).get(0);
        ActivityTimerScreenInFinalYogaBalkhash timer = launch(new Intent().setClassName(player.getComponent().getPackageName(),
                ActivityTimerScreenInFinalYogaBalkhash.class.getName()).putExtra("model_data", first).putExtra("textCount", "1/10"));
        shadowOf(Looper.getMainLooper()).idle();
        return timer;
    }

    /** Presses back on the main tabs; returns the exit sheet, or null when none showed. */
    private Dialog exitSheet(ActivityYogaMainTabsMeditataionBarra tabs)
    {
        // Comparing the latest dialog before and after back keeps an older dialog from counting as
        // the sheet.
        Dialog before = ShadowDialog.getLatestDialog();
        tabs.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        return sheet == before ? null : sheet;
    }

    @Test
    public void withNothingFilledEveryAdPlaceFallsBackAndTheUserGoesOn()
    {
        signUp();
        ActivityYogaExresisePoseListBaringo list = poseList();
        // With nothing filled there is no ad row, the placeholder text stays, the containers stay
        // empty and quitting finishes at once.
        assertEquals(0, adRows(list)[1]);
        Intent player = start(list);
        assertEquals(ActivityYogaExerciseFinalScreenBanyoles.class.getName(), player.getComponent().getClassName());

        ActivityYogaExerciseFinalScreenBanyoles screen = launch(player);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtPlace).getVisibility());
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.smartad)).getChildCount());
        screen.findViewById(R.id.txtQuite).performClick();
        assertTrue(screen.isFinishing());

        ActivityTimerScreenInFinalYogaBalkhash timer = timer(player);
        assertEquals(View.VISIBLE, timer.findViewById(R.id.CardAdsView).getVisibility());
        assertEquals(View.GONE, timer.findViewById(R.id.dummyadrel).getVisibility());
        assertEquals(0, ((ViewGroup) timer.findViewById(R.id.smartad)).getChildCount());

        Dialog sheet = exitSheet(launch(new Intent(signUp, ActivityYogaMainTabsMeditataionBarra.class)));
        assertEquals(View.GONE, sheet.findViewById(R.id.dummyadrel).getVisibility());
        assertEquals(0, ((ViewGroup) sheet.findViewById(R.id.smartad)).getChildCount());
    }

    @Test
    public void filledAdsShowInEveryPlace()
    {
        signUp();
        MobileAds.setTestFill(true);
        ActivityYogaExresisePoseListBaringo list = poseList();
        assertEquals(11, adRows(list)[0]);
        assertEquals(1, adRows(list)[1]);
        assertEquals(7, adRows(list)[2]);
        Intent player = start(list);
        assertEquals(ActivityYogaExerciseFinalScreenBanyoles.class.getName(), player.getComponent().getClassName());

        ActivityYogaExerciseFinalScreenBanyoles screen = launch(player);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(R.id.txtPlace).getVisibility());
        assertTrue(((ViewGroup) screen.findViewById(R.id.smartad)).getChildAt(0) instanceof AdView);
        screen.findViewById(R.id.txtQuite).performClick();
        // With fills on, quitting does not finish within the click; it finishes only after the
        // looper runs the posted work.
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());

        ActivityTimerScreenInFinalYogaBalkhash timer = timer(player);
        UnifiedNativeAdView ad = (UnifiedNativeAdView) ((ViewGroup) timer.findViewById(R.id.smartad)).getChildAt(0);
        // The native ad in the timer must carry the filled ad's headline text into its headline
        // view.
        assertEquals("Test ad", ((TextView) ad.getHeadlineView()).getText().toString());

        Dialog sheet = exitSheet(launch(new Intent(signUp, ActivityYogaMainTabsMeditataionBarra.class)));
        assertTrue(((ViewGroup) sheet.findViewById(R.id.smartad)).getChildAt(0) instanceof UnifiedNativeAdView);
    }

    @Test
    public void aRewardedVideoClosedBeforeItsEndKeepsTheUserOnTheList()
    {
        signUp();
        MobileAds.setTestFill(true);
        RewardedVideoAd.setTestWatchedToEnd(false);
        ActivityYogaExresisePoseListBaringo list = poseList();
        // A video closed early starts no activity and shows the toast in the app's custom toast
        // layout.
        assertNull(start(list));
        assertEquals("Please watch complete video to start exercise", ((TextView) ShadowToast.getLatestToast()
                .getView().findViewById(R.id.toast_text)).getText().toString());
    }

    /** Each load tries a random network first; several loads take both orders. */
    private static void eachBannerComesFrom(Class<?> network, Activity help)
    {
        ViewGroup container = help.findViewById(R.id.smartad);
        for (int i = 0; i < 8; i++)
        {
            // Clearing before each load makes getChildAt(0) the banner of this load, not one from
            // an earlier pass.
            container.removeAllViews();
            BannerAds.loadBanner((AppCompatActivity) help, help.getWindow().getDecorView().getRootView());
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(network.isInstance(container.getChildAt(0)));
        }
    }

    @Test
    public void eachBannerFillsItsOwnScreen()
    {
        signUp();
        MobileAds.setTestFill(true);
        Intent day = new Intent(signUp, ActivityDietDataBaikal.class).putExtra("diet_id", 1).putExtra("diet_name", "Day");
        // Two instances of the same screen load at once; each must end with exactly one child, so
        // one screen's banner never lands in the other.
        Activity[] screens = {launch(day), launch(day)};
        for (Activity screen : screens)
        {
            ((ViewGroup) screen.findViewById(R.id.smartad)).removeAllViews();
            BannerAds.loadBanner((AppCompatActivity) screen, screen.getWindow().getDecorView().getRootView());
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (Activity screen : screens)
        {
            assertEquals(1, ((ViewGroup) screen.findViewById(R.id.smartad)).getChildCount());
        }
    }

    @Test
    public void aBannerFallsBackToTheNetworkThatFills()
    {
        signUp();
        // The help screen is opened on the first exercise from the player intent, like the timer.
        Intent player = start(poseList());
        Activity help = launch(new Intent().setClassName(player.getComponent().getPackageName(), ActivityYogaFinalHelpVideoBariri.class.getName())
                .putExtra("model_data", (Serializable) ((List<?>) player.getSerializableExtra("arr_data_list")).get(0)));
        shadowOf(Looper.getMainLooper()).idle();
        // Only one network fills at a time, so whichever is tried first, every banner must come
        // from the one that fills.
        AudienceNetworkAds.setTestFill(true);
        eachBannerComesFrom(com.facebook.ads.AdView.class, help);
        AudienceNetworkAds.setTestFill(false);
        MobileAds.setTestFill(true);
        eachBannerComesFrom(AdView.class, help);
    }

    /** The view has text, is shown and lies wholly below the screen's header. */
    private static void shownBelowTheHeader(Activity screen, int id)
    {
        TextView view = screen.findViewById(id);
        int[] at = new int[2];
        int[] header = new int[2];
        view.getLocationInWindow(at);
        screen.findViewById(R.id.header).getLocationInWindow(header);
        assertTrue(view.isShown() && view.getText().length() > 0 && view.getHeight() > 0);
        // Window y positions: the view's top must be at or below the header's top plus its height.
        assertTrue(at[1] >= header[1] + screen.findViewById(R.id.header).getHeight());
    }

    @Test
    public void withAdsOffNothingLoadsAndTheContainersHide()
    {
        signUp();
        // Storing 0 under pref_ads_disable turns ads off even though both networks fill below;
        // commit writes synchronously, so the value is stored before any screen reads it.
        prefs().edit().putInt("pref_ads_disable", 0).commit();
        MobileAds.setTestFill(true);
        AudienceNetworkAds.setTestFill(true);
        ActivityYogaExresisePoseListBaringo list = poseList();
        assertEquals(0, adRows(list)[1]);
        Intent player = start(list);
        assertEquals(ActivityYogaExerciseFinalScreenBanyoles.class.getName(), player.getComponent().getClassName());

        ActivityYogaExerciseFinalScreenBanyoles screen = launch(player);
        shadowOf(Looper.getMainLooper()).idle();
        // The whole ad area hides, and the title and timer text must still be shown below the
        // header.
        assertEquals(View.GONE, screen.findViewById(R.id.mainplace).getVisibility());
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.smartad)).getChildCount());
        shownBelowTheHeader(screen, R.id.txtTitle);
        shownBelowTheHeader(screen, R.id.txtTimerText);
        screen.findViewById(R.id.txtQuite).performClick();
        assertTrue(screen.isFinishing());

        // The timer hides its whole ad card when ads are off, unlike the no-fill case where the
        // card stays visible.
        assertEquals(View.GONE, timer(player).findViewById(R.id.CardAdsView).getVisibility());

        ActivityYogaMainTabsMeditataionBarra tabs = launch(new Intent(signUp, ActivityYogaMainTabsMeditataionBarra.class));
        // With ads off, back on the tabs shows no exit sheet and goes straight to the closing
        // screen.
        assertNull(exitSheet(tabs));
        assertEquals(CloseSplashActAnkitBalkhash.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
    }
}
