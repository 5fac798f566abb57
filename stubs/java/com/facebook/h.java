// Stand-in for the Facebook SDK class (com.facebook.h): keeps the application context, the
// automatic-logging switch, and starts the crash and error-report instrumentation. No network.
package com.facebook;

import android.content.Context;

public final class h
{
    private static Context context;
    private static boolean autoLogging;

    /**
     * Initialises the SDK: keeps the application context of the running process.
     */
    public static synchronized void o()
    {
        if (context != null)
        {
            return;
        }
        try
        {
            Object application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (application != null)
            {
                context = ((Context) application).getApplicationContext();
            }
        }
        catch (ReflectiveOperationException e)
        {
            context = null;
        }
    }

    /**
     * The context kept by o(), or null before it.
     */
    public static synchronized Context getApplicationContext()
    {
        return context;
    }

    /**
     * Turns automatic logging on.
     */
    public static synchronized void r()
    {
        autoLogging = true;
    }

    /**
     * True once r() has turned automatic logging on.
     */
    public static synchronized boolean p()
    {
        return autoLogging;
    }

    /**
     * Starts instrumentation: the crash handler, then the sender of stored error logs.
     */
    public static void c()
    {
        com.facebook.internal.a.a.a_2.a();
        com.facebook.internal.a.b.b_2.a();
    }
}
