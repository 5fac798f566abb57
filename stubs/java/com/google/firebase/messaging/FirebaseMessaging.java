// Stand-in for FirebaseMessaging: topic names and the topic subscriptions, kept in memory.
package com.google.firebase.messaging;

import com.google.firebase.b_2;

import java.util.regex.Pattern;

public final class FirebaseMessaging
{
    /** What a topic name may be made of. */
    public static final Pattern a = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");

    private static FirebaseMessaging instance;

    /** The subscriptions. */
    public final Topics b = new Topics();

    private FirebaseMessaging()
    {
    }

    /**
     * The messaging of the default app; throws when the app is not initialised.
     */
    public static synchronized FirebaseMessaging getInstance()
    {
        b_2.getInstance();
        if (instance == null)
        {
            instance = new FirebaseMessaging();
        }
        return instance;
    }
}
