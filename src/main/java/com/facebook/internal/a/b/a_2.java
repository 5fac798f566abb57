package com.facebook.internal.a.b;

import com.facebook.internal.a.c_2;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One error-log entry: file name a, the time in seconds, and the message.
 */
public final class a_2 {
    private String errorMessage;

    /**
     * Report file name.
     */
    public String a;

    /**
     * Time of the error, in seconds.
     */
    Long timestamp;

    public a_2(File file) {
        a = file.getName();
        JSONObject data = c_2.a(a);
        // If nothing is read for the name, the time and message stay null, so a() is false.
        if (data != null) {
            // A missing timestamp becomes 0 rather than null.
            timestamp = data.optLong("timestamp", 0);
            errorMessage = data.optString("error_message", null);
        }
    }

    public a_2(String errorMessage) {
        // Milliseconds are cut down to seconds. 1700000000123 gives 1700000000 and the name
        // "error_log_1700000000.json". Two errors in the same second share a name.
        timestamp = System.currentTimeMillis() / 1000;
        this.errorMessage = errorMessage;
        a = new StringBuffer().append("error_log_").append(timestamp).append(".json").toString();
    }

    private JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            if (timestamp != null) {
                object.put("timestamp", timestamp);
            }
            object.put("error_message", errorMessage);
        } catch (JSONException je) {
            return null;
        }
        return object;
    }

    /**
     * True only when both the message and the time are present.
     */
    public final boolean a() {
        return errorMessage != null && timestamp != null;
    }

    @Override
    public final String toString() {
        // Returns null if the JSON cannot be built.
        JSONObject jsonObject = toJson();
        return jsonObject == null ? null : jsonObject.toString();
    }
}
