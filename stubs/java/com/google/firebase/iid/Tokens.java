// Stand-in for the token store of FirebaseInstanceId (its field e), kept in memory.
package com.google.firebase.iid;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class Tokens
{
    private final Map<String, String> bySender = new HashMap<>();

    /**
     * The token for a sender, made on first ask.
     */
    public synchronized String a(String sender)
    {
        String token = bySender.get(sender);
        if (token == null)
        {
            token = UUID.randomUUID().toString();
            bySender.put(sender, token);
        }
        return token;
    }

    synchronized void remove(String token)
    {
        bySender.values().remove(token);
    }

    synchronized void clear()
    {
        bySender.clear();
    }
}
