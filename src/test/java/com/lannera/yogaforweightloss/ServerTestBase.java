/*
 * Shared base for the Robolectric tests. The first test to run starts a YogaServer and publishes
 * its base URL as the system property yoga.api.url, and the server lives in a static field for the
 * rest of the run. After every test the server's maintenance, version and compulsory-update
 * settings go back to their defaults. The static helpers pump the main looper while they poll,
 * because the app's HTTP answers are delivered on it.
 */
package com.lannera.yogaforweightloss;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yogaserver.YogaServer;

/** Starts the stand-in server once, points the app at it, and waits for the app's calls. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase
{
    protected static YogaServer server;

    @Before
    public void startServer()
    {
        // The null check keeps one server for the whole run instead of starting one per test.
        if (server == null)
        {
            server = YogaServer.start(0);
            System.setProperty("yoga.api.url", server.baseUrl());
        }
    }

    @After
    public void resetServer()
    {
        // Defaults after every test are no maintenance, version code 1 and no compulsory update;
        // StartFlowTest's maintenance and update tests start from these.
        server.setAppMaintenance(0);
        server.setVersionCode(1);
        server.setCompulsoryUpdate(0);
    }

    protected static SharedPreferences prefs()
    {
        // The preferences file the tests read and write the app's stored-user keys in, such as
        // extrr_id, extroken and pref_user_login.
        return RuntimeEnvironment.getApplication().getSharedPreferences("yogapref_data", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds (the app's HTTP answers arrive on it). */
    protected static void waitFor(BooleanSupplier condition)
    {
        // Polls for up to 15 seconds of wall-clock time. Each pass runs the queued main-looper
        // tasks, checks the condition, then sleeps 20 ms so background network threads can post
        // their answers.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end)
        {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
            {
                return;
            }
            try
            {
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                // An interrupted sleep fails the test instead of going on silently.
                throw new AssertionError(e);
            }
        }
        // One last check after the deadline: a success at the last moment still passes, and a
        // failure carries the timeout message.
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    /** Waits until the activity starts another one, and returns that intent. */
    protected static Intent waitForNextActivity(Activity activity)
    {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the one-element array keeps the
        // first non-null value the lambda reads.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent)
    {
        try
        {
            // The class is loaded from the component's class name; an intent with no component
            // would throw a NullPointerException here.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, resume and visible, as the system
            // would.
            return Robolectric.buildActivity(type, intent).setup().get();
        }
        catch (ClassNotFoundException e)
        {
            throw new AssertionError(e);
        }
    }
}
