// Stand-in for the Facebook SDK's com.facebook.internal.a.a_2: one crash report, read back from
// its file in the report folder or made from a Throwable; toString() is its JSON.
package com.facebook.internal.a;

import android.util.Log;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class a_2
{
    public enum a_3
    {
        CrashReport("crash_log_");

        /**
         * Start of the file names of this type's reports.
         */
        final String prefix;

        a_3(String prefix)
        {
            this.prefix = prefix;
        }
    }

    /**
     * Report file name.
     */
    public final String a;

    /**
     * Time of the crash, in seconds.
     */
    public Long b;

    private String reason;
    private String callStack;

    public a_2(File file)
    {
        a = file.getName();
        JSONObject data = c_2.a(a);
        if (data != null)
        {
            b = data.optLong("timestamp", 0);
            reason = data.optString("reason", null);
            callStack = data.optString("callstack", null);
        }
    }

    public a_2(Throwable throwable, a_3 type)
    {
        b = System.currentTimeMillis() / 1000;
        a = type.prefix + b + ".json";
        reason = String.valueOf(throwable);
        callStack = Log.getStackTraceString(throwable);
    }

    /**
     * True when the report has its time and call stack.
     */
    public boolean a()
    {
        return b != null && callStack != null;
    }

    @Override
    public String toString()
    {
        try
        {
            return new JSONObject().putOpt("timestamp", b).putOpt("reason", reason)
                    .putOpt("callstack", callStack).toString();
        }
        catch (JSONException e)
        {
            return null;
        }
    }
}
