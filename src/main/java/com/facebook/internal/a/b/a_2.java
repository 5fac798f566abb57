package com.facebook.internal.a.b;

import com.facebook.internal.a.c_2;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One error-log entry: file name a, time b in seconds, and message c.
 */
public final class a_2 {
    private String c;

    /**
     * Report file name.
     */
    public String a;

    /**
     * Time of the error, in seconds.
     */
    Long b;

    public a_2(File file) {
        a = file.getName();
        JSONObject data = c_2.a(a);
        // If nothing is read for the name, b and c stay null, so a() is false.
        if (data != null) {
            // A missing timestamp becomes 0 rather than null.
            b = data.optLong("timestamp", 0);
            c = data.optString("error_message", null);
        }
    }

    public a_2(String errorMessage) {
        // Milliseconds are cut down to seconds. 1700000000123 gives 1700000000 and the name
        // "error_log_1700000000.json". Two errors in the same second share a name.
        b = System.currentTimeMillis() / 1000;
        c = errorMessage;
        a = new StringBuffer().append("error_log_").append(b).append(".json").toString();
    }

    private JSONObject b() {
        JSONObject object = new JSONObject();
        try {
            if (b != null) {
                object.put("timestamp", b);
            }
            object.put("error_message", c);
        } catch (JSONException je) {
            return null;
        }
        return object;
    }

    /**
     * True only when both the message and the time are present.
     */
    public final boolean a() {
        return c != null && b != null;
    }

    @Override
    public final String toString() {
        // Returns null if the JSON cannot be built.
        JSONObject jsonObject = b();
        return jsonObject == null ? null : jsonObject.toString();
    }
}
