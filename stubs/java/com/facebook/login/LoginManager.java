// Stand-in for the Facebook SDK's com.facebook.login.LoginManager. No network, no login screen:
// a login answers the asking activity's onActivityResult (Login request code) with RESULT_CANCELED,
// or with RESULT_OK and the account when a test has called setStandInAccount.
// (No anonymous classes here: javac would name them LoginManager$1, which is another class.)
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager
{
    private static final String EXTRA_ACCOUNT = "stand_in_account";
    private static final String EXTRA_PERMISSIONS = "stand_in_permissions";

    private static LoginManager instance;
    private static JSONObject standInAccount;

    /**
     * Test switch: the account a login signs in with (email may be null); null id signs nobody
     * in. Clears the current token.
     */
    public static synchronized void setStandInAccount(String id, String name, String email)
    {
        if (id == null)
        {
            standInAccount = null;
        }
        else
        {
            try
            {
                standInAccount = new JSONObject().put("id", id).put("name", name).putOpt("email", email);
            }
            catch (JSONException e)
            {
                throw new IllegalArgumentException(e);
            }
        }
        AccessToken.setCurrentAccessToken(null);
    }

    public static synchronized LoginManager getInstance()
    {
        if (instance == null)
        {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Asks for a login; the answer reaches activity.onActivityResult on the main looper.
     */
    public void logIn(final Activity activity, Collection<String> permissions)
    {
        JSONObject account;
        synchronized (LoginManager.class)
        {
            account = standInAccount;
        }
        final int resultCode = account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        final Intent data = account == null ? null : new Intent()
                .putExtra(EXTRA_ACCOUNT, account.toString())
                .putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        final int requestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
        // No login screen opens, unlike the SDK's LoginManager: the stored test account, or a
        // cancel when none is set, goes straight to the activity's onActivityResult with the Login
        // request code one main-looper turn later.
        new Handler(Looper.getMainLooper()).post(() ->
        {
            try
            {
                Method method = Activity.class.getDeclaredMethod("onActivityResult",
                        int.class, int.class, Intent.class);
                method.setAccessible(true);
                method.invoke(activity, requestCode, resultCode, data);
            }
            catch (ReflectiveOperationException e)
            {
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * Turns a login's activity result into the callback's onSuccess, a() (cancelled) or b()
     * (error).
     */
    boolean a(int resultCode, Intent data, FacebookCallback callback)
    {
        if (resultCode == Activity.RESULT_CANCELED)
        {
            callback.a();
            return true;
        }
        String account = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (resultCode != Activity.RESULT_OK || account == null)
        {
            callback.b();
            return true;
        }
        try
        {
            AccessToken token = new AccessToken(new JSONObject(account),
                    data.getStringArrayListExtra(EXTRA_PERMISSIONS));
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        }
        catch (JSONException e)
        {
            callback.b();
        }
        return true;
    }
}
