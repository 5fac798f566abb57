// Stand-in for the Facebook SDK's com.facebook.GraphRequest. Nothing goes over the network: the
// stand-in answers "me" with the account of the token (see LoginManager.setStandInAccount),
// accepts report uploads ("<app>/instruments") with {"success": true}, and answers anything else
// with an error. Answers arrive asynchronously on the main looper. For tests, getTestLastUpload()
// gives the parameters of the last report upload, and setTestUploadsFail(true) makes uploads fail.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest
{
    public interface b_2
    {
        void a(GraphResponse response);
    }

    public interface GraphJSONObjectCallback
    {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private static volatile boolean uploadsFail;
    private static volatile Bundle lastUpload;

    private final AccessToken token;
    private final String path;
    private final b_2 callback;

    /**
     * The request's parameters.
     */
    public Bundle d;

    public GraphRequest(AccessToken token, String path, Bundle parameters, b_2 callback)
    {
        this.token = token;
        this.path = path;
        this.callback = callback;
        d = parameters == null ? new Bundle() : parameters;
    }

    /**
     * Test switch: true makes the stand-in answer report uploads with an error, as when offline.
     */
    public static void setTestUploadsFail(boolean fail)
    {
        uploadsFail = fail;
    }

    /**
     * For tests: the parameters of the last report upload answered, or null.
     */
    public static Bundle getTestLastUpload()
    {
        return lastUpload;
    }

    public static GraphRequest newMeRequest(AccessToken token, final GraphJSONObjectCallback callback)
    {
        return new GraphRequest(token, "me", null,
                response -> callback.onCompleted(response.a, response));
    }

    /**
     * Executes the request asynchronously; the callback gets the answer on the main looper.
     */
    public final void a()
    {
        // The SDK sends the request to the Graph API off the main thread; here answer() builds the
        // reply locally, and only its delivery on the main looper matches.
        new Handler(Looper.getMainLooper()).post(() ->
        {
            GraphResponse response = answer();
            if (callback != null)
            {
                callback.a(response);
            }
        });
    }

    private GraphResponse answer()
    {
        try
        {
            if ("me".equals(path))
            {
                if (token == null || token.account == null)
                {
                    return new GraphResponse(null, new FacebookException("An active access token must be used"));
                }
                return new GraphResponse(fields(token, d.getString("fields", "id,name")), null);
            }
            if (path != null && path.endsWith("/instruments"))
            {
                lastUpload = d;
                if (uploadsFail)
                {
                    return new GraphResponse(null, new FacebookException("No network"));
                }
                return new GraphResponse(new JSONObject().put("success", true), null);
            }
        }
        catch (JSONException e)
        {
            return new GraphResponse(null, new FacebookException(e.getMessage()));
        }
        return new GraphResponse(null, new FacebookException("Unknown path: " + path));
    }

    /**
     * The account's values for the asked fields; fields the account lacks are left out, and so is
     * the email unless the login asked for the "email" permission.
     */
    private static JSONObject fields(AccessToken token, String asked) throws JSONException
    {
        JSONObject result = new JSONObject();
        for (String field : asked.split(","))
        {
            String name = field.trim();
            boolean granted = !"email".equals(name) || token.permissions.contains("email");
            if (granted && token.account.has(name))
            {
                result.put(name, token.account.get(name));
            }
        }
        return result;
    }
}
