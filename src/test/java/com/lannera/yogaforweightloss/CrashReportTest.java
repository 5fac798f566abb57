/*
 * Checks crash capture and report upload. The default uncaught-exception handler and a_2's static
 * instance field are swapped through reflection. Report files are written into the folder c_2.a()
 * returns. GraphRequest's test switches decide whether an upload fails, and the last upload's
 * payload is read back from them. Every test starts and ends with that folder empty and uploads
 * succeeding.
 */
package com.lannera.yogaforweightloss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.GraphRequest;
import com.facebook.h;
import com.facebook.internal.a.a.a_2;
import com.facebook.internal.a.c_2;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The crash handler and the error-report sender that the Facebook stand-in's start enables. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest
{
    /**
     * Runs both before and after each test so report files never leak into the next one.
     */
    @Before
    @After
    public void emptyReportFolder()
    {
        GraphRequest.setTestUploadsFail(false);
        for (File file : c_2.a().listFiles())
        {
            file.delete();
        }
    }

    private static void store(String name, long time, String field)
    {
        // Writes a minimal report, for example store("crash_log_3.json", 3, "callstack") gives
        // {"timestamp":3,"callstack":"at com.facebook.h"}. The field name decides whether the
        // report is expected to be sent.
        c_2.a(name, "{\"timestamp\":" + time + ",\"" + field + "\":\"at com.facebook.h\"}");
    }

    private static String[] stored()
    {
        // Sorted so the assertions don't depend on the order the file system lists names.
        String[] names = c_2.a().list();
        Arrays.sort(names);
        return names;
    }

    private static void answer()
    {
        // Runs the queued main-looper tasks, where upload responses are handled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anUncaughtExceptionIsSavedWhenTheSdkIsInItAndAlwaysPassedOn() throws Exception
    {
        Thread.UncaughtExceptionHandler started = Thread.getDefaultUncaughtExceptionHandler();
        Field installed = a_2.class.getDeclaredField("instance");
        installed.setAccessible(true);
        Object before = installed.get(null);
        List<Throwable> passedOn = new ArrayList<>();
        // Clearing the static instance lets h.c() put a new a_2 in place. The recording lambda
        // becomes the handler that exceptions are expected to be passed on to.
        installed.set(null, null);
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        try
        {
            h.c();
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            assertTrue(handler instanceof a_2);

            RuntimeException plain = new RuntimeException("app only");
            handler.uncaughtException(Thread.currentThread(), plain);
            // An exception with no SDK frame is passed on but not saved.
            assertEquals(0, stored().length);

            IllegalStateException inSdk = new IllegalStateException("in the sdk");
            // The SDK frame is only in the cause, so it must be found through the cause chain.
            inSdk.setStackTrace(new StackTraceElement[] {new StackTraceElement("com.facebook.GraphRequest", "a", "GraphRequest.java", 7)});
            RuntimeException wrapped = new RuntimeException("app", inSdk);
            handler.uncaughtException(Thread.currentThread(), wrapped);
            // Both exceptions reach the previous handler in order, whether saved or not.
            assertEquals(Arrays.asList(plain, wrapped), passedOn);
            assertEquals(1, stored().length);
            assertTrue(stored()[0].matches("crash_log_[0-9]+\\.json"));
            assertTrue(c_2.a(stored()[0]).getString("callstack").contains("com.facebook.GraphRequest.a"));
        }
        finally
        {
            // Restores both statics so the handler swap cannot affect other tests.
            installed.set(null, before);
            Thread.setDefaultUncaughtExceptionHandler(started);
        }
    }

    @Test
    public void theFiveNewestCrashReportsAreSentAndDeletedOnlyOnceAccepted() throws Exception
    {
        for (int i = 1; i <= 7; i++)
        {
            store("crash_log_" + i + ".json", i, "callstack");
        }
        // Seven reports have a callstack; the eighth has only "reason".
        store("crash_log_8.json", 8, "reason");

        GraphRequest.setTestUploadsFail(true);
        h.c();
        answer();
        // A failed upload deletes nothing.
        assertEquals(8, stored().length);

        GraphRequest.setTestUploadsFail(false);
        h.c();
        // Nothing is deleted before the response has been handled.
        assertEquals(8, stored().length);
        answer();
        JSONArray sent = new JSONArray(GraphRequest.getTestLastUpload().getString("crash_reports"));
        long[] times = new long[sent.length()];
        for (int i = 0; i < times.length; i++)
        {
            times[i] = new JSONObject(sent.getString(i)).getLong("timestamp");
        }
        // Of the seven reports with a callstack, the five newest go out, newest first: 7, 6, 5, 4,
        // 3.
        assertArrayEquals(new long[] {7, 6, 5, 4, 3}, times);
        // Reports 1 and 2 are deleted without being sent; crash_log_8, which lacks a callstack,
        // stays.
        assertArrayEquals(new String[] {"crash_log_8.json"}, stored());
    }

    @Test
    public void errorLogsAreSentAndDeletedOnlyOnceAccepted() throws Exception
    {
        store("error_log_1.json", 1, "error_message");
        store("error_log_2.json", 2, "reason");

        GraphRequest.setTestUploadsFail(true);
        h.c();
        answer();
        assertEquals(2, stored().length);

        GraphRequest.setTestUploadsFail(false);
        h.c();
        answer();
        JSONArray sent = new JSONArray(GraphRequest.getTestLastUpload().getString("error_reports"));
        assertEquals(1, sent.length());
        assertEquals(1, new JSONObject(sent.getString(0)).getLong("timestamp"));
        // Only the log with error_message is sent and deleted; the one with "reason" stays.
        assertArrayEquals(new String[] {"error_log_2.json"}, stored());
    }
}
