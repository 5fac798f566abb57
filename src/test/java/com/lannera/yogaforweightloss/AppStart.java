/*
 * Runs the app from its launcher activity inside Robolectric and walks the chain of activities it
 * starts, printing and saving each screen. start settles the server URL, resolves the launcher
 * intent and hands it to follow. follow builds each activity, asks nextStarted for the intent it
 * launches, and passes the activity to show before moving on. nextStarted drives the main looper
 * and real time together so background work can finish. show draws the decor view to a numbered
 * PNG, and printTexts walks its visible TextViews. The shots counter is shared across every follow
 * call, so file numbers keep rising through the optional second run.
 */
package com.lannera.yogaforweightloss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import yogaserver.YogaServer;

/**
 * The app's start command (not a test; run it with mvn -B -q test -Dtest=AppStart): starts the
 * launcher activity under the manifest's Application against the server at -Dyoga.api.url, or a
 * stand-in server started in-process, and follows the screens the app opens until one waits for
 * the user. Each screen is printed with its visible texts and drawn to target/screens/NN-Name.png.
 * With -Dapp.user=known it then taps "Male" on the sign-up screen, follows to the tabs, and starts
 * the app again at the launcher as that known user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart
{
    /**
     * Counts drawn screens over the whole run, so the second start's files continue the numbering
     * instead of overwriting the first start's.
     */
    private int shots = 0;

    @Test
    public void start() throws IOException
    {
        // Only when no URL was given: a YogaServer is started here and its baseUrl is published
        // through the same property.
        if (System.getProperty("yoga.api.url") == null)
        {
            System.setProperty("yoga.api.url", YogaServer.start(0).baseUrl());
        }
        System.out.println("server: " + System.getProperty("yoga.api.url"));
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // In known mode this must be the sign-up screen, because imgMale is looked up on it.
        Activity waiting = follow(launcher);
        if ("known".equals(System.getProperty("app.user")))
        {
            System.out.println("-- tapping Male");
            waiting.findViewById(R.id.imgMale).performClick();
            follow(nextStarted(waiting));
            System.out.println("-- starting again as a known user");
            // Reuses the same launcher intent in the same run, so whatever the first pass stored
            // is still in place.
            follow(launcher);
        }
    }

    /** Starts the intent's activity and each one it leads to; returns the one that waits. */
    private Activity follow(Intent intent) throws IOException
    {
        while (true)
        {
            // setup() takes the activity through create, start, postCreate, resume and visible, as
            // a real launch would.
            Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            // Waits for the next start before drawing, so the screen is captured after its looper
            // work has run.
            Intent next = nextStarted(activity);
            show(activity);
            if (next == null)
            {
                System.out.println("-- waits for the user");
                return activity;
            }
            intent = next;
        }
    }

    /** The next activity the given one starts within a few seconds, or null. */
    private static Intent nextStarted(Activity activity)
    {
        // A real-time deadline of 4000 ms. Each round advances the looper's clock by 50 ms and
        // also sleeps 20 ms for real, so there are at most about 200 rounds, and simulated time
        // moves up to about 10 seconds.
        long end = System.currentTimeMillis() + 4000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // getNextStartedActivity removes the intent it returns, so the same start is never
            // followed twice.
            next = shadowOf(activity).getNextStartedActivity();
            sleep();
        }
        return next;
    }

    private void show(Activity activity) throws IOException
    {
        View root = activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName();
        // Pre-increment makes the first file 01; for example, the third screen, a
        // SplashHardikSecurityBaptiste, becomes 03-SplashHardikSecurityBaptiste.png.
        File file = new File("target/screens", String.format("%02d-%s.png", ++shots, name));
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws real pixels only because the class runs in NATIVE graphics mode.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Marks screens that had already finished themselves when they were drawn.
        System.out.println("== " + name + (activity.isFinishing() ? " (finished)" : "") + "  " + file);
        printTexts(root);
    }

    private static void printTexts(View view)
    {
        // isShown is false if this view or any ancestor is not visible, so the whole subtree is
        // skipped.
        if (!view.isShown())
        {
            return;
        }
        // Skips empty texts and views whose visible rectangle is empty, such as views laid out
        // entirely off-screen.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect()))
        {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent)
    {
        try
        {
            // Relies on the intent naming an explicit component, as the launcher and the app's
            // started intents do here.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        }
        catch (ClassNotFoundException e)
        {
            throw new AssertionError(e);
        }
    }

    private static void sleep()
    {
        try
        {
            Thread.sleep(20);
        }
        catch (InterruptedException e)
        {
            throw new AssertionError(e);
        }
    }
}
