// Stand-in for the Facebook SDK's com.facebook.GraphResponse: the answer to a GraphRequest.
package com.facebook;

import org.json.JSONObject;

public final class GraphResponse
{
    /**
     * The answer's JSON, or null on an error.
     */
    public final JSONObject a;

    /**
     * The error, or null.
     */
    public final FacebookException b;

    GraphResponse(JSONObject json, FacebookException error)
    {
        a = json;
        b = error;
    }
}
