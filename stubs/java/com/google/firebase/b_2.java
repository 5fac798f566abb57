// Stand-in for the Firebase app class (com.google.firebase.b_2): a(context) initialises the
// default app once, keeping the application context. Everything of the stand-in stays in memory.
package com.google.firebase;

import android.content.Context;

public final class b_2
{
    private static b_2 instance;

    private final Context context;

    private b_2(Context context)
    {
        this.context = context;
    }

    /**
     * Initialises the default app, or returns it when it already is.
     */
    public static synchronized b_2 a(Context context)
    {
        if (instance == null)
        {
            Context application = context.getApplicationContext();
            instance = new b_2(application != null ? application : context);
        }
        return instance;
    }

    /**
     * The default app; throws when a(context) has not run in this process.
     */
    public static synchronized b_2 getInstance()
    {
        if (instance == null)
        {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call b_2.a(Context) first.");
        }
        return instance;
    }

    public Context getApplicationContext()
    {
        return context;
    }
}
