// Stand-in for the Facebook SDK's error-report sender com.facebook.internal.a.b.b_2: sends the
// error logs stored in the report folder (entries com.facebook.internal.a.b.a_2); the first
// commit's b_2$2 deletes them once the upload is accepted.
// (No anonymous classes here: javac would name them b_2$1, b_2$2, and b_2$2 is another class.)
package com.facebook.internal.a.b;

import com.facebook.h;
import com.facebook.internal.a.c_2;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

public final class b_2
{
    /**
     * Sends the stored error logs, when automatic logging is on.
     */
    public static void a()
    {
        if (!h.p())
        {
            return;
        }
        File directory = c_2.a();
        File[] files = directory == null ? null
                : directory.listFiles((dir, name) -> name.matches("error_log_[0-9]+\\.json"));
        if (files == null)
        {
            return;
        }
        ArrayList<a_2> list = new ArrayList<>();
        JSONArray jsonArray = new JSONArray();
        for (File file : files)
        {
            a_2 entry = new a_2(file);
            if (entry.a())
            {
                list.add(entry);
                jsonArray.put(entry);
            }
        }
        c_2.a("error_reports", jsonArray, new b_2$2(list));
    }
}
