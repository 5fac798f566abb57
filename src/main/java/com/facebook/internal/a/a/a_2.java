/*
 * Sends saved crash reports and installs a process-wide crash handler. When h.p() is true, the
 * static a() lists the directory returned by c_2.a() through the c_2$1 filter and keeps the
 * entries whose a() is true. It sorts them by b from largest down and passes the first five to
 * c_2.a under "crash_reports" with a callback. On a successful response, that callback passes each
 * kept entry's a to c_2.b. a() then sets one shared instance as the default uncaught exception
 * handler. That handler saves a report for any throwable with a frame in a class starting with
 * "com.facebook", then hands the throwable to the handler that was the default before.
 */
package com.facebook.internal.a.a;

import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.h;
import com.facebook.internal.a.c_2;
import com.facebook.internal.a.c_2$1;
import com.facebook.GraphResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Uncaught exception handler that saves crash reports involving the SDK
 * and then passes the exception on to the previous default handler.
 */
public class a_2 implements Thread.UncaughtExceptionHandler {

    private static final String TAG = a_2.class.getCanonicalName();
    private static a_2 instance;
    private final Thread.UncaughtExceptionHandler previousHandler;
    private boolean killProcess;

    /**
     * @param exceptionHandler previous default handler, called for every uncaught exception
     */
    private a_2(Thread.UncaughtExceptionHandler exceptionHandler) {
        previousHandler = exceptionHandler;
        killProcess = false;
    }

    public static synchronized void a() {
        if (h.p()) {
            File directory = c_2.a();
            File[] files;
            // A null directory or a failed listing becomes an empty array, so the loop adds
            // nothing and an empty array is still passed to c_2.a.
            if (directory == null || (files = directory.listFiles(new c_2$1())) == null) {
                files = new File[0];
            }
            final ArrayList<com.facebook.internal.a.a_2> list = new ArrayList<>();
            for (File file : files) {
                com.facebook.internal.a.a_2 instrumentData = new com.facebook.internal.a.a_2(file);
                if (instrumentData.a()) {
                    list.add(instrumentData);
                }
            }

            Collections.sort(list, new Comparator<com.facebook.internal.a.a_2>() {
                @Override
                public final int compare(com.facebook.internal.a.a_2 o1, com.facebook.internal.a.a_2 o2) {
                    // Comparing o2 to o1 orders by b from largest down: b values 100, 300, 200
                    // sort as 300, 200, 100.
                    return Long.valueOf(o2.b).compareTo(o1.b);
                }
            });

            // only report at most 5 crashes at a time
            JSONArray jsonArray = new JSONArray();
            // Because of the sort, the loop takes the five entries with the largest b; with six
            // entries, the last one is not put in the array.
            for (int i = 0; i < list.size() && i < 5; i++) {
                jsonArray.put(list.get(i));
            }

            c_2.a("crash_reports", jsonArray, new GraphRequest.b_2() {
                @Override
                public final void a(GraphResponse response) {
                    try {
                        // A non-null response.b, a false "success", or a missing "success" key
                        // (which throws and is caught) all return without calling c_2.b.
                        if (response.b != null || !response.a.getBoolean("success")) {
                            return;
                        }
                    } catch (JSONException ignored) {
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        c_2.b(list.get(i).a);
                    }
                }
            });
        }

        // The report pass above runs on every call, but the handler is installed only once; a
        // second install would wrap the first instance and save each report twice.
        if (instance != null) {
            Log.w(TAG, "Already enabled!");
            return;
        }
        Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        instance = new a_2(previousHandler);
        Thread.setDefaultUncaughtExceptionHandler(instance);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Check if Facebook SDK is part of the cause before saving the report.
        boolean facebookCausedThis = false;
        Throwable cause = e;
        Throwable previousCause = null;
        // Walks e and its causes; stopping when getCause returns the same throwable keeps a
        // self-caused throwable from looping forever.
        while (cause != null && cause != previousCause) {
            for (StackTraceElement element : cause.getStackTrace()) {
                if (element.getClassName().startsWith("com.facebook")) {
                    facebookCausedThis = true;
                }
            }
            previousCause = cause;
            cause = cause.getCause();
        }

        if (facebookCausedThis) {
            com.facebook.internal.a.a_2 instrumentData = new com.facebook.internal.a.a_2(e,
                    com.facebook.internal.a.a_2.a_3.CrashReport);
            if (instrumentData.a()) {
                c_2.a(instrumentData.a, instrumentData.toString());
            }
        }

        // The report is written before delegating, since the previous handler may not return.
        if (previousHandler != null) {
            previousHandler.uncaughtException(t, e);
        }
        if (killProcess) {
            try {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(10);
            } catch (Throwable ignored) {
            }
        }
    }
}
