/*
 * Runs whole jobs through the Yoga tab against the server: a full day from plan to finished,
 * switching plans and days, continuing and restarting a pose list, and frame order in the pose
 * animations. It also covers the details and player screens' navigation and sound setting, the
 * rest timer, the help screen and the quit reasons. Screens are chained by hand: each test reads
 * the intent an activity started and builds the next activity from it. Player timers run through
 * YogaSteps.step and rest. Several checks read the private fields frames and player by reflection,
 * so renaming those fields breaks these tests.
 */
package com.lannera.yogaforweightloss;

import static com.lannera.yogaforweightloss.YogaSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.lannera.yogaforweightloss.yoga.ActivityRestClassBalaton;
import com.lannera.yogaforweightloss.yoga.ActivityTimerScreenInFinalYogaBalkhash;
import com.lannera.yogaforweightloss.yoga.ActivityYogaExeciseDetailsViewBalta;
import com.lannera.yogaforweightloss.yoga.ActivityYogaExresisePoseListBaringo;
import com.lannera.yogaforweightloss.yoga.ActivityYogaFinalHelpVideoBariri;
import com.lannera.yogaforweightloss.yoga.ActivityYogaMainTabsMeditataionBarra;

import java.util.Arrays;
import java.util.List;

import model.extra.ExerciseListResponse.Exercise;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

/**
 * A tall screen, so the plan, day and pose lists lay out more rows without scrolling.
 */
@Config(qualifiers = "h1000dp")
public class YogaTabJobsTest extends ServerTestBase
{
    @Test
    public void aWholeDayFromTheYogaTabEndsFinishedOnTheServer()
    {
        // The controller is kept so the tabs can be stopped and later restarted, as on a real
        // return.
        ActivityController<ActivityYogaMainTabsMeditataionBarra> tabs = Robolectric.buildActivity(ActivityYogaMainTabsMeditataionBarra.class, signUp()).setup();
        View root = yogaTab(tabs.get());
        row(root.findViewById(R.id.postsRecyclerView), 0).performClick();
        RecyclerView days = root.findViewById(R.id.recyclerDays);
        // Before any day is done, the summary row shows 4 days left; it shows 3 once this day is
        // finished.
        assertEquals("4 Days left", text(row(days, 0), R.id.txtCompletedDays));
        row(days, 1).performClick();
        Intent day = waitForNextActivity(tabs.get());
        // The tabs stop while the day runs, so their restart later reloads the progress.
        tabs.pause().stop();
        ActivityController<ActivityYogaExresisePoseListBaringo> poses = Robolectric.buildActivity(ActivityYogaExresisePoseListBaringo.class, day).setup();
        // The start button shows only once the pose list has loaded.
        waitFor(() -> poses.get().findViewById(R.id.txtStartExercise).getVisibility() == View.VISIBLE);
        poses.get().findViewById(R.id.txtStartExercise).performClick();
        Activity player = launch(shadowOf(poses.get()).getNextStartedActivity());
        poses.pause().stop();
        // Up to 400 steps of 500 ms, so 200 seconds of looper time. Each time the player starts a
        // rest timer, the timer runs to its end and its result goes back so the player goes on.
        for (int i = 0; i < 400 && !player.isFinishing(); i++)
        {
            step(500);
            Intent timer = shadowOf(player).getNextStartedActivity();
            if (timer != null)
            {
                rest(player, timer);
            }
        }
        assertTrue(player.isFinishing());
        // Restarting the pose list after the day ends shows Restart instead of Continue.
        poses.restart().start().resume();
        waitFor(() -> poses.get().findViewById(R.id.relativeContinue).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, poses.get().findViewById(R.id.txtReSatrt).getVisibility());
        poses.pause().stop().destroy();
        tabs.restart().start().resume();
        // row looks up the holder again on each pass, because the days list rebinds after the tabs
        // reload.
        waitFor(() -> text(row(days, 1), R.id.txtPreogress).equals("Finished"));
        assertEquals("3 Days left", text(row(days, 0), R.id.txtCompletedDays));
        // The next day now offers Start.
        assertEquals(View.VISIBLE, row(days, 2).findViewById(R.id.txtSatrt).getVisibility());
    }

    @Test
    public void yogaTabSwitchesPlansGoesBackAndOpensRestAndPlainPlans()
    {
        Activity tabs = launch(signUp());
        View root = yogaTab(tabs);
        RecyclerView plans = root.findViewById(R.id.postsRecyclerView);
        row(plans, 0).performClick();
        RecyclerView days = root.findViewById(R.id.recyclerDays);
        // Day index 3 is a rest day, and it opens the rest screen instead of a pose list.
        row(days, 3).performClick();
        Activity restDay = launch(shadowOf(tabs).getNextStartedActivity());
        assertTrue(restDay instanceof ActivityRestClassBalaton);
        restDay.findViewById(R.id.imgclose).performClick();
        assertTrue(restDay.isFinishing());
        // The third plan in the horizontal list replaces the days list with that plan's four days.
        row(root.findViewById(R.id.recyclerHorizontal), 2).performClick();
        waitFor(() -> days.getAdapter().getItemCount() == 4);
        row(days, 2).performClick();
        Intent day = shadowOf(tabs).getNextStartedActivity();
        // Day 2 of plan 3 carries sub category 202.
        assertEquals(202, day.getIntExtra("sub_cat_id", 0));
        assertEquals(3, day.getIntExtra("master_cat_id", 0));
        // Back from the days list returns to the plans list.
        root.findViewById(R.id.imgBack).performClick();
        assertEquals(View.VISIBLE, plans.getVisibility());
        row(plans, 1).performClick();
        Intent plain = shadowOf(tabs).getNextStartedActivity();
        // The second plan has no days, so its row opens the pose list with sub_cat_id 0 and master
        // 2.
        assertEquals(0, plain.getIntExtra("sub_cat_id", -1));
        assertEquals(2, plain.getIntExtra("master_cat_id", 0));
    }

    @Test
    public void poseListContinuesRestartsAndOpensDetails()
    {
        signUp();
        Activity player = player(1, 101);
        // The player opens on the first exercise, and one Next shows the second, so 2 of 4 are
        // recorded and Continue reads 50.0%.
        player.findViewById(R.id.imgNext).performClick();
        ActivityController<ActivityYogaExresisePoseListBaringo> poses = poseList(1, 101);
        Activity list = poses.get();
        assertEquals("Continue (50.0%)", text(list, R.id.txtContinue));
        RecyclerView rows = list.findViewById(R.id.postsRecyclerView);
        // Waits until the first row's animation has a drawable, so the rows are bound with their
        // images.
        until(() -> ((ImageView) row(rows, 0).findViewById(R.id.faimageview1)).getDrawable() != null);
        // Row 1, the second exercise, is marked done; row 2 is not.
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.imgDone).getVisibility());
        assertEquals(View.GONE, row(rows, 2).findViewById(R.id.imgDone).getVisibility());
        list.findViewById(R.id.relativeContinue).performClick();
        // Continue starts the player with only the exercises not yet shown, ids 3 and 4.
        assertEquals(Arrays.asList(3, 4), ids(shadowOf(list).getNextStartedActivity()));
        row(rows, 2).performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityYogaExeciseDetailsViewBalta.class.getName(), details.getComponent().getClassName());
        // Tapping a row opens the details screen at that row's position.
        assertEquals(2, details.getIntExtra("pos", -1));
        // A second player run with two Nexts, after which the restarted list shows Restart.
        Activity others = player(1, 101);
        others.findViewById(R.id.imgNext).performClick();
        others.findViewById(R.id.imgNext).performClick();
        // The progress calls are answered before the list refetches.
        settled();
        poses.pause().stop().restart().start().resume();
        waitFor(() -> list.findViewById(R.id.txtReSatrt).getVisibility() == View.VISIBLE);
        step(1000);
        // After the refetch and a second of looper time, the first row's frames list still holds
        // exactly two frames.
        assertEquals(2, ((List<?>) ReflectionHelpers.getField(row(rows, 0).findViewById(R.id.faimageview1), "frames")).size());
        // A holder created and bound outside layout shows that binding goes by position: position
        // 1 gives Tree Pose.
        RecyclerView.ViewHolder unattached = rows.getAdapter().createViewHolder(rows, 1);
        rows.getAdapter().bindViewHolder(unattached, 1);
        assertEquals("Tree Pose", text(unattached.itemView, R.id.txtTitle));
        list.findViewById(R.id.txtReSatrt).performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        // Restart sends all four exercises, in list order.
        assertEquals(Arrays.asList(1, 2, 3, 4), ids(shadowOf(list).getNextStartedActivity()));
        Activity fresh = poseList(1, 101).get();
        // A freshly built list shows Start again.
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.txtStartExercise).getVisibility());
    }

    @Test
    public void posesAnimateTheirFramesInListOrderWhateverArrivesFirst()
    {
        signUp();
        // The second frame of exercise 1 is held in memory so it arrives before the first; the
        // frames must still end up in list order.
        Bitmap second = held("img/ex1b.png");
        Activity list = poseList(1, 101).get();
        RecyclerView rows = list.findViewById(R.id.postsRecyclerView);
        framesInOrder(row(rows, 0).findViewById(R.id.faimageview1), second);
        row(rows, 0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The details screen opens on row 0 and is stepped once to exercise 2, so that exercise's
        // second frame is held.
        second = held("img/ex2b.png");
        Activity details = launch(intent);
        details.findViewById(R.id.imgNext).performClick();
        framesInOrder(details.findViewById(R.id.faimageview1), second);
        // The first exercise from the list the row click sent, reused for the help and timer
        // screens.
        Exercise first = (Exercise) ((List<?>) intent.getSerializableExtra("arr_data_list")).get(0);
        second = held("img/ex1b.png");
        Activity help = launch(new Intent(list, ActivityYogaFinalHelpVideoBariri.class).putExtra("model_data", first));
        framesInOrder(help.findViewById(R.id.faimageview1), second);
        second = held("img/ex1b.png");
        // textCount is the "n/total" label the timer shows, here "1/4".
        Activity timer = launch(new Intent(list, ActivityTimerScreenInFinalYogaBalkhash.class).putExtra("model_data", first).putExtra("textCount", "1/4"));
        framesInOrder(timer.findViewById(R.id.faimageview1), second);
    }

    @SuppressWarnings("unchecked")
    private static List<Integer> ids(Intent player)
    {
        List<Exercise> list = (List<Exercise>) player.getSerializableExtra("arr_data_list");
        // Maps the sent exercise list to its ids, in order.
        return Arrays.asList(list.stream().map(e -> e.exerciseId).toArray(Integer[]::new));
    }

    @Test
    public void detailsStepWithinBoundsAndKeepTheSoundSetting()
    {
        signUp();
        Activity list = poseList(1, 101).get();
        row(list.findViewById(R.id.postsRecyclerView), 0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        ActivityController<ActivityYogaExeciseDetailsViewBalta> quiet = Robolectric.buildActivity(ActivityYogaExeciseDetailsViewBalta.class, intent).setup();
        Activity details = quiet.get();
        // The screen starts with sound off: the off icon shows and no extra_is_voice is stored.
        assertEquals(R.drawable.ic_volume_off_black_24dp_baker, icon(details));
        // Back on the first exercise stays on the first.
        details.findViewById(R.id.imgBack).performClick();
        assertEquals("Mountain Pose", text(details, R.id.txtTitle));
        // Five Nexts over four exercises stop at the last one, Cobra Pose, with count 4.
        for (int i = 0; i < 5; i++)
        {
            details.findViewById(R.id.imgNext).performClick();
        }
        assertEquals("Cobra Pose", text(details, R.id.txtTitle));
        assertEquals("4", text(details, R.id.txtCountOne));
        details.findViewById(R.id.imgBack).performClick();
        // One Back goes to the third exercise.
        assertEquals("3", text(details, R.id.txtCountOne));
        assertFalse(prefs().contains("extra_is_voice"));
        // The player field is read by reflection; with sound off it is not playing.
        assertFalse(((SimpleExoPlayer) ReflectionHelpers.getField(details, "player")).isPlaying());
        details.findViewById(R.id.imgSound).performClick();
        // Turning sound on stores extra_is_voice as 1, switches the icon and starts playback.
        assertEquals(1, prefs().getInt("extra_is_voice", 0));
        assertEquals(R.drawable.img_as_data_volume_baker, icon(details));
        assertTrue(((SimpleExoPlayer) ReflectionHelpers.getField(details, "player")).isPlaying());
        quiet.pause().stop().destroy();
        // A new details screen reads the stored 1 and plays an .mp3 source from the start.
        ActivityController<ActivityYogaExeciseDetailsViewBalta> music = Robolectric.buildActivity(ActivityYogaExeciseDetailsViewBalta.class, intent).setup();
        SimpleExoPlayer player = ReflectionHelpers.getField(music.get(), "player");
        assertEquals(1, prefs().getInt("extra_is_voice", 0));
        assertTrue(player.isPlaying());
        assertTrue(player.getSourceUri().toString().endsWith(".mp3"));
        music.pause();
        // With sound on, pause stops playback and resume starts it again.
        assertFalse(player.isPlaying());
        music.resume();
        assertTrue(player.isPlaying());
        music.get().findViewById(R.id.imgSound).performClick();
        assertFalse(player.isPlaying());
        // Once sound is turned off, a pause and resume must not start playback again.
        music.pause().resume();
        assertFalse(player.isPlaying());
        music.stop().destroy();
        // Destroying the screen releases the player.
        assertTrue(player.isReleased());
    }

    @Test
    public void playerRecordsEachShownExerciseThroughNextBackAndDone()
    {
        signUp();
        Activity player = player(1, 101);
        player.findViewById(R.id.imgNext).performClick();
        // Next shows the second exercise; two Backs return to the first and stop there.
        assertEquals("Tree Pose", text(player, R.id.txtTitle));
        player.findViewById(R.id.imgBack).performClick();
        player.findViewById(R.id.imgBack).performClick();
        assertEquals("Mountain Pose", text(player, R.id.txtTitle));
        // Each Done opens the rest timer for the next exercise with its n/4 label, so the first
        // pass gives Tree Pose at 2/4. After the rest, the player shows that exercise.
        String[] names = {"Tree Pose", "Chair Pose", "Cobra Pose"};
        for (int i = 0; i < names.length; i++)
        {
            String next = names[i];
            player.findViewById(R.id.imgDone).performClick();
            Intent timer = shadowOf(player).getNextStartedActivity();
            assertEquals(next, ((Exercise) timer.getSerializableExtra("model_data")).exerciseName);
            assertEquals((i + 2) + "/4", timer.getStringExtra("textCount"));
            rest(player, timer);
            assertEquals(next, text(player, R.id.txtTitle));
        }
        // Done on the last exercise finishes the player without a timer, and the list then offers
        // Restart.
        player.findViewById(R.id.imgDone).performClick();
        assertTrue(player.isFinishing());
        Activity list = poseList(1, 101).get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.txtReSatrt).getVisibility());
    }

    @Test
    public void playerSoundIconShowsOneLookForOneSetting()
    {
        signUp();
        Activity player = player(1, 101);
        // A new player starts with the sound-off icon, and one click stores 1 and switches the
        // icon.
        assertEquals(R.drawable.ic_volume_off_black_24dp_baker, icon(player));
        player.findViewById(R.id.imgSound).performClick();
        assertEquals(1, prefs().getInt("extra_is_voice", 0));
        assertEquals(R.drawable.img_as_data_volume_baker, icon(player));
        // Another player reads the stored setting and shows the same icon.
        assertEquals(R.drawable.img_as_data_volume_baker, icon(player(1, 101)));
    }

    private static int icon(Activity player)
    {
        // getCreatedFromResId gives the drawable resource id the sound image was made from.
        return shadowOf(((ImageView) player.findViewById(R.id.imgSound)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playerCountsTimedAndCountedEntriesThroughTheRestTimer()
    {
        signUp();
        Activity player = player(1, 101);
        // After 5 seconds the first entry shows between 21 and 25 seconds left, so that entry is
        // timed.
        step(5000);
        int left = Integer.parseInt(text(player, R.id.txtTimerText));
        assertTrue(left > 20 && left < 26);
        // When the timed entry runs out, the player starts the rest timer.
        until(() -> shadowOf(player).peekNextStartedActivity() != null);
        rest(player, shadowOf(player).getNextStartedActivity());
        player.findViewById(R.id.imgNext).performClick();
        // The second entry is counted: it starts at 12 and goes down one at a time, reaching 0
        // when the rest timer starts.
        assertEquals("12", text(player, R.id.txtCount));
        until(() -> text(player, R.id.txtCount).equals("11"));
        until(() -> shadowOf(player).peekNextStartedActivity() != null);
        assertEquals("0", text(player, R.id.txtCount));
    }

    @Test
    public void restTimerCountsDownPausesResumesAndAlwaysReturnsOk()
    {
        signUp();
        Activity player = player(1, 101);
        player.findViewById(R.id.imgDone).performClick();
        Intent intent = shadowOf(player).getNextStartedActivity();
        // Choreographer frames are held back while the clock is stepped.
        ShadowChoreographer.setPaused(true);
        Activity timer = launch(intent);
        // After 14 seconds the timer still runs, and 30 seconds with it paused do not end it. Two
        // seconds after resuming it has finished, so the rest lasts more than 14 and at most 16
        // seconds of running time.
        step(14000);
        assertFalse(timer.isFinishing());
        timer.findViewById(R.id.imgPlayPause).performClick();
        step(30000);
        assertFalse(timer.isFinishing());
        timer.findViewById(R.id.imgPlayPause).performClick();
        step(2000);
        assertTrue(timer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(timer).getResultCode());
        // extra_rest_count set to 5 shortens the rest, so a new timer has finished within 5.5
        // seconds.
        prefs().edit().putInt("extra_rest_count", 5).apply();
        Activity shorter = launch(intent);
        step(5500);
        assertTrue(shorter.isFinishing());
        Activity skipped = launch(intent);
        // Skip and Back both end the timer with RESULT_OK as well.
        skipped.findViewById(R.id.txtSkip).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(skipped).getResultCode());
        Activity back = launch(intent);
        back.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(back).getResultCode());
    }

    @Test
    public void helpAnimatesSwitchesPanelsAndReturnsToThePlayer()
    {
        signUp();
        Activity player = player(1, 101);
        // Help starts the help screen from the player.
        player.findViewById(R.id.imgHelp).performClick();
        Intent intent = shadowOf(player).getNextStartedActivity();
        Activity help = launch(intent);
        ImageView frames = help.findViewById(R.id.faimageview1);
        until(() -> frames.getDrawable() != null);
        Bitmap first = ((BitmapDrawable) frames.getDrawable()).getBitmap();
        // 300 ms later the animation shows a different frame.
        step(300);
        assertNotEquals(first, ((BitmapDrawable) frames.getDrawable()).getBitmap());
        // The video and animation tabs swap which panel is visible.
        help.findViewById(R.id.realtiveVideo).performClick();
        assertEquals(View.VISIBLE, help.findViewById(R.id.relativePlayView).getVisibility());
        assertEquals(View.GONE, frames.getVisibility());
        help.findViewById(R.id.realtiveAnimation).performClick();
        assertEquals(View.GONE, help.findViewById(R.id.relativePlayView).getVisibility());
        assertEquals(View.VISIBLE, frames.getVisibility());
        help.findViewById(R.id.imgclose).performClick();
        assertTrue(help.isFinishing());
        // The help screen's result goes back to the player, which then starts the rest timer.
        shadowOf(player).receiveResult(intent, shadowOf(help).getResultCode(), shadowOf(help).getResultIntent());
        until(() -> shadowOf(player).peekNextStartedActivity() != null);
        assertEquals(ActivityTimerScreenInFinalYogaBalkhash.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void quitShowsTheServersReasonsAndSubmitsTheChosenOneBeforeClosing()
    {
        signUp();
        Activity player = player(1, 101);
        RecyclerView reasons = player.findViewById(R.id.postsRecyclerView);
        // The quit reasons come from the server, four of them.
        waitFor(() -> reasons.getAdapter().getItemCount() == 4);
        // Back shows the quit panel instead of finishing the player.
        player.onBackPressed();
        assertEquals(View.VISIBLE, player.findViewById(R.id.realtiveQuiteView).getVisibility());
        assertEquals("Too easy", text(row(reasons, 1), R.id.txtTitle));
        // Choosing "Too easy" submits it, and the server records reason 2 for this user.
        row(reasons, 1).performClick();
        String user = prefs().getString("extrr_id", "x");
        waitFor(() -> !server.spamReasonsOf(user).isEmpty());
        // The player stays open until the reason has reached the server; a second later it has
        // finished.
        assertFalse(player.isFinishing());
        step(1000);
        assertTrue(player.isFinishing());
        assertEquals(Arrays.asList(2), server.spamReasonsOf(user));
    }
}
