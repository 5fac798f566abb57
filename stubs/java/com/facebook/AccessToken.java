// Stand-in for the Facebook SDK's com.facebook.AccessToken: the token of the stand-in account a
// login produced. Nobody is signed in until a test's account logs in (LoginManager).
package com.facebook;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

public final class AccessToken
{
    /**
     * Kept only in this static field, unlike the SDK, which also stores the current token so it
     * outlasts the process.
     */
    private static AccessToken current;

    /**
     * The signed-in account's data, answered to "me" requests.
     */
    final JSONObject account;

    /**
     * The permissions the login asked for.
     */
    final List<String> permissions;

    public AccessToken(JSONObject account, Collection<String> permissions)
    {
        this.account = account;
        this.permissions = new ArrayList<>(permissions);
    }

    public static synchronized AccessToken getCurrentAccessToken()
    {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken token)
    {
        current = token;
    }
}
