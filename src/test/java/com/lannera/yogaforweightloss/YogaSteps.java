/*
 * Shared helpers for the Yoga tab tests: sign-up, clock stepping, reading recycled rows, opening
 * the pose list and the player, running the rest timer, and holding an image in Glide to check
 * frame order. There are two ways to wait. ServerTestBase.waitFor polls in real time, while step
 * and until move the main looper's clock on in 100 ms slices, on which the app's timers run.
 * settled waits on the app's OkHttp dispatcher, so the next screen starts with no call in flight.
 */
package com.lannera.yogaforweightloss;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;


import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lannera.yogaforweightloss.yoga.ActivitySignUpProcessBalbina;
import com.lannera.yogaforweightloss.yoga.ActivityTimerScreenInFinalYogaBalkhash;
import com.lannera.yogaforweightloss.yoga.ActivityYogaExresisePoseListBaringo;

import app.yoga.RetrofitClient;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Steps the Yoga tab tests share. */
final class YogaSteps
{
    /** Registers through the sign-up screen; returns the intent of the main tabs it opens. */
    static Intent signUp()
    {
        // Clicking the male image submits the sign-up; the tabs intent it starts is returned
        // without being launched.
        ActivitySignUpProcessBalbina signUp = Robolectric.buildActivity(ActivitySignUpProcessBalbina.class).setup().get();
        signUp.findViewById(R.id.imgMale).performClick();
        return ServerTestBase.waitForNextActivity(signUp);
    }

    /** Moves the clock on by ms, letting the server's answers in on the way. */
    static void step(long ms)
    {
        // The clock moves in slices of at most 100 ms: step(250) idles for 100, 100 and then 50
        // ms, so timers due in between fire in order.
        for (long t = 0; t < ms; t += 100)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - t)));
        }
        try
        {
            // A short real-time pause lets HTTP answers from background threads be posted before
            // the next step.
            Thread.sleep(20);
        }
        catch (InterruptedException e)
        {
            throw new AssertionError(e);
        }
    }

    static void until(BooleanSupplier condition)
    {
        // Up to 500 steps of 100 ms, so at most 50 seconds of looper time, stopping as soon as the
        // condition holds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
        {
            step(100);
        }
        assertTrue("not reached", condition.getAsBoolean());
    }

    /** The Yoga tab's view in the main tabs. */
    static View yogaTab(Activity tabs)
    {
        // Takes the first fragment of the support fragment manager, so the Yoga tab is expected at
        // index 0.
        return ((android.support.v4.app.FragmentActivity) tabs).getSupportFragmentManager().getFragments().get(0).getView();
    }

    static View row(RecyclerView list, int position)
    {
        // Scrolling makes the list create the row; its holder appears only after a layout pass,
        // hence the wait.
        list.scrollToPosition(position);
        ServerTestBase.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id)
    {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id)
    {
        return text(activity.getWindow().getDecorView(), id);
    }

    static ActivityController<ActivityYogaExresisePoseListBaringo> poseList(int masterCatId, int subCatId)
    {
        // Waiting for earlier calls first keeps a late answer meant for a previous screen from
        // landing while this list loads.
        settled();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityYogaExresisePoseListBaringo.class)
                .putExtra("sub_cat_id", subCatId).putExtra("sub_cat_name", "Day").putExtra("master_cat_id", masterCatId);
        ActivityController<ActivityYogaExresisePoseListBaringo> poses = Robolectric.buildActivity(ActivityYogaExresisePoseListBaringo.class, intent).setup();
        View loader = poses.get().findViewById(R.id.relative_loader);
        // relative_loader turns GONE when the load has ended, whether it gave rows, an error or
        // the empty text.
        ServerTestBase.waitFor(() -> loader.getVisibility() == View.GONE);
        return poses;
    }

    /** Waits until the server has answered every call the app made, such as the player's unanswered progress calls. */
    static void settled()
    {
        // Reads the dispatcher of the client behind the app's Retrofit instance; the cast holds
        // only if its call factory is an OkHttpClient.
        Dispatcher calls = ((OkHttpClient) RetrofitClient.getRetrofit().callFactory()).dispatcher();
        // Both counts must be zero, because running calls are in flight and queued calls still
        // wait for a free slot.
        ServerTestBase.waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
    }

    /** Opens the player from a day's pose list with its start button. */
    static Activity player(int masterCatId, int subCatId)
    {
        Activity poses = poseList(masterCatId, subCatId).get();
        poses.findViewById(R.id.txtStartExercise).performClick();
        // The start button starts the player, and launch builds it so tests can click within it.
        return ServerTestBase.launch(shadowOf(poses).getNextStartedActivity());
    }

    /** Runs the rest timer the player started to its end and hands its result back. */
    static void rest(Activity player, Intent timer)
    {
        ActivityController<ActivityTimerScreenInFinalYogaBalkhash> rest = Robolectric.buildActivity(ActivityTimerScreenInFinalYogaBalkhash.class, timer).setup();
        // The timer's clock runs until it finishes itself.
        until(() -> rest.get().isFinishing());
        // The timer's result code and intent go back to the player as if the timer had returned;
        // the timer is then torn down.
        shadowOf(player).receiveResult(timer, shadowOf(rest.get()).getResultCode(), shadowOf(rest.get()).getResultIntent());
        rest.pause().stop().destroy();
    }

    /** Keeps the held image's load, and so the image, in Glide's memory. */
    private static SimpleTarget<Bitmap> holder;

    /** Starts Glide afresh with only this image in memory, so a screen gets it at once and its other frames later. */
    static Bitmap held(String image)
    {
        // tearDown clears Glide's caches and requests, so afterwards only the image loaded below
        // is in memory.
        Glide.tearDown();
        Bitmap[] held = new Bitmap[1];
        // The image URL is the server's base URL followed by the given path, for example
        // "img/ex1b.png".
        holder = Glide.with(RuntimeEnvironment.getApplication()).asBitmap().load(ServerTestBase.server.baseUrl() + image).into(new SimpleTarget<Bitmap>()
        {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
            {
                held[0] = resource;
            }
        });
        // Waits until the bitmap has been delivered to the target.
        ServerTestBase.waitFor(() -> held[0] != null);
        return held[0];
    }

    /** The frame view ends with its exercise's two frames in list order, the held second one last. */
    static void framesInOrder(View view, Bitmap second)
    {
        // Reads the view's frames field by reflection; the same list object is read again later,
        // so frames added afterwards are seen.
        List<?> frames = ReflectionHelpers.getField(view, "frames");
        until(() -> frames.size() >= 2);
        // Half a second more lets any late frame arrive, so a third frame or a reordering would be
        // caught.
        step(500);
        // An identity check: the held bitmap object itself must be the second and last entry.
        assertTrue(frames.size() == 2 && frames.get(0) != second && frames.get(1) == second);
    }

    static void online(boolean online)
    {
        // Sets only the default network's active flag on the ConnectivityManager shadow.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(online);
    }
}
