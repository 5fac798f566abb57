/*
 * Covers the Yoga tab's less common branches against the server: offline errors with tap-to-retry,
 * a failed refetch while an old row is still on screen, a player closed before its rest timer, a
 * stale token, an app reset, and progress shown as percentages and days. server.setNextAnswer sets
 * how the next answer of the named call comes back. That is how the failure and reset branches are
 * reached.
 */
package com.lannera.yogaforweightloss;

import static com.lannera.yogaforweightloss.YogaSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lannera.yogaforweightloss.allOther.CloseSplashActAnkitBalkhash;
import com.lannera.yogaforweightloss.allOther.SplashHardikSecurityBaptiste;
import com.lannera.yogaforweightloss.yoga.ActivityYogaExerciseFinalScreenBanyoles;
import com.lannera.yogaforweightloss.yoga.ActivityYogaExresisePoseListBaringo;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * A tall screen, so the lists lay out more rows without scrolling.
 */
@Config(qualifiers = "h1000dp")
public class YogaTabBranchesTest extends ServerTestBase
{
    @Test
    public void offlineScreensShowTheErrorAndRetryOnTap()
    {
        Intent tabsIntent = signUp();
        // Going offline after sign-up but before the tabs are built means both the tab and the
        // pose list find no connection on their first load.
        online(false);
        View tab = yogaTab(launch(tabsIntent));
        Activity poses = poseList(1, 101).get();
        assertEquals("No Internet Connection", text(tab, R.id.txtHeadetText));
        assertEquals("No Internet Connection", text(poses, R.id.txtHeadetText));
        online(true);
        RecyclerView plans = tab.findViewById(R.id.postsRecyclerView);
        tab.findViewById(R.id.relative_error).performClick();
        // The tap reloads the plans, and the server's three plans arrive with the error view
        // hidden.
        waitFor(() -> plans.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, tab.findViewById(R.id.relative_error).getVisibility());
        poses.findViewById(R.id.relative_error).performClick();
        RecyclerView rows = poses.findViewById(R.id.postsRecyclerView);
        // The same retry on the pose list brings its four exercises for master 1, sub 101.
        waitFor(() -> rows.getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, poses.findViewById(R.id.relative_error).getVisibility());
        // Sub category 999 has no data, and the empty text appears in the same header view the
        // error used.
        assertEquals("No data Found !", text(poseList(1, 999).get(), R.id.txtHeadetText));
    }

    @Test
    public void aFailedRefetchLeavesNoRowToTap()
    {
        signUp();
        ActivityController<ActivityYogaExresisePoseListBaringo> poses = poseList(1, 101);
        // A row view taken while the first load's rows are still shown.
        View row = row(poses.get().findViewById(R.id.postsRecyclerView), 0);
        // The next exercise-data call answers with status 500.
        server.setNextAnswer("getexercisedata", 500, 0);
        // the row is tapped before the next frame lays the list out again
        ShadowChoreographer.setPaused(true);
        poses.pause().stop().restart().start().resume();
        // the refetch's answer reaches the app before the error view is looked for
        settled();
        View error = poses.get().findViewById(R.id.relative_error);
        shadowOf(Looper.getMainLooper()).idle();
        if (error.getVisibility() != View.VISIBLE)
        {
            // the answer waits behind the barrier of a frame the restart asked for: run that one frame only
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        }
        assertEquals(View.VISIBLE, error.getVisibility());
        // The old row view is still attached; tapping it must start nothing, because the list
        // behind it has failed.
        row.performClick();
        assertNull(shadowOf(poses.get()).getNextStartedActivity());
    }

    @Test
    public void aClosedPlayerOpensNoRestTimer()
    {
        signUp();
        Activity poses = poseList(1, 101).get();
        poses.findViewById(R.id.txtStartExercise).performClick();
        // The player is built from the start button's intent; pressing back and destroying it
        // happen before any rest timer could start.
        ActivityController<ActivityYogaExerciseFinalScreenBanyoles> player = Robolectric.buildActivity(ActivityYogaExerciseFinalScreenBanyoles.class, shadowOf(poses).getNextStartedActivity()).setup();
        player.get().findViewById(R.id.imgYogaBack).performClick();
        player.pause().stop().destroy();
        // 31 seconds of looper time, longer than the first timed entry runs, so any timer the
        // closed player left behind would have fired by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertNull(shadowOf(player.get()).getNextStartedActivity());
    }

    @Test
    public void aStaleSessionLogsOut()
    {
        Intent tabsIntent = signUp();
        String user = prefs().getString("extrr_id", "x");
        // Pass 0 checks the pose list and pass 1 the main tabs; both must log out on a stale
        // token.
        for (int i = 0; i < 2; i++)
        {
            // The real user id with a token the server does not accept.
            prefs().edit().putString("extrr_id", user).putString("extroken", "stale").apply();
            if (i == 0)
            {
                poseList(1, 101);
            }
            else
            {
                launch(tabsIntent);
            }
            // The token's removal marks the logout as done.
            waitFor(() -> !prefs().contains("extroken"));
            // The close activity is read from the application's shadow.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(CloseSplashActAnkitBalkhash.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void anAppResetStartsAgainAtTheSplash()
    {
        signUp();
        // The next exercise-data answer is set up so that the pose list clears the token and
        // restarts the app at the splash.
        server.setNextAnswer("getexercisedata", 200, 100);
        Activity poses = poseList(1, 101).get();
        assertFalse(prefs().contains("extroken"));
        assertTrue(poses.isFinishing());
        Intent splash = shadowOf(poses).getNextStartedActivity();
        assertEquals(SplashHardikSecurityBaptiste.class.getName(), splash.getComponent().getClassName());
        // Exact flags: the splash starts in a new task that clears the old one.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, splash.getFlags());
    }

    @Test
    public void progressShowsAsTruncatedPercentagesAndDaysLeft()
    {
        View tab = yogaTab(launch(signUp()));
        // Opening the player on day 102 records progress, which the pose list then shows as
        // "Continue (33.0%)".
        player(1, 102);
        assertEquals("Continue (33.0%)", text(poseList(1, 102).get(), R.id.txtContinue));
        // Opening the first plan shows its days list.
        row(tab.findViewById(R.id.postsRecyclerView), 0).performClick();
        RecyclerView days = tab.findViewById(R.id.recyclerDays);
        // Day rows: row 0 is the summary with days left, row 1 an untouched day with its exercise
        // count and Start, row 2 the day in progress with its percentage, and row 3 a rest day.
        assertEquals("4 Days left", text(row(days, 0), R.id.txtCompletedDays));
        assertEquals("4 Exercise", text(row(days, 1), R.id.txtPreogress));
        assertEquals(View.VISIBLE, row(days, 1).findViewById(R.id.txtSatrt).getVisibility());
        assertEquals("33.0% Completed", text(row(days, 2), R.id.txtPreogress));
        assertEquals("Rest", text(row(days, 3), R.id.txtPreogress));
    }
}
