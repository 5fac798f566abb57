// Stand-in for FirebaseInstanceId: the instance id of the default app and its tokens (field e),
// kept in memory.
package com.google.firebase.iid;

import android.content.Context;

import com.google.firebase.b_2;

import java.util.UUID;

public final class FirebaseInstanceId
{
    private static FirebaseInstanceId instance;

    /** The tokens, one per sender. */
    public final Tokens e = new Tokens();

    private String id = UUID.randomUUID().toString();

    private FirebaseInstanceId()
    {
    }

    /**
     * The instance id of the default app; throws when the app is not initialised.
     */
    public static synchronized FirebaseInstanceId getInstance()
    {
        b_2.getInstance();
        if (instance == null)
        {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * The default sender: the app's gcm_defaultSenderId string when it has one, else its package.
     */
    public static String c()
    {
        Context context = b_2.getInstance().getApplicationContext();
        int res = context.getResources().getIdentifier("gcm_defaultSenderId", "string", context.getPackageName());
        return res != 0 ? context.getString(res) : context.getPackageName();
    }

    /**
     * Deletes a token.
     */
    public void a(String token)
    {
        e.remove(token);
    }

    /**
     * Drops the id, and with it every token.
     */
    public synchronized void f()
    {
        id = null;
        e.clear();
    }
}
