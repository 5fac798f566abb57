// Stand-in for the topic subscriptions of FirebaseMessaging (its field b), kept in memory.
package com.google.firebase.messaging;

import java.util.HashSet;
import java.util.Set;

public final class Topics
{
    private final Set<String> subscribed = new HashSet<>();

    /**
     * Runs one operation: "S!" + topic subscribes, "U!" + topic unsubscribes.
     */
    public synchronized void a(String operation)
    {
        String topic = operation.substring(2);
        if (operation.startsWith("S!"))
        {
            subscribed.add(topic);
        }
        else if (operation.startsWith("U!"))
        {
            subscribed.remove(topic);
        }
        else
        {
            throw new IllegalArgumentException("Unknown topic operation: " + operation);
        }
    }
}
