// Stand-in for the Facebook SDK's instrument helper com.facebook.internal.a.c_2: keeps crash and
// error reports as JSON files in a report folder under the app's cache dir, and uploads them with
// a GraphRequest (answered by the stand-in, no network).
// (No anonymous classes here: javac would name them c_2$1, which is another class.)
package com.facebook.internal.a;

import android.content.Context;
import android.os.Bundle;

import com.facebook.GraphRequest;
import com.facebook.h;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class c_2
{
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * The report folder, made if missing; null before the SDK has a context or when it can't be
     * made.
     */
    public static File a()
    {
        Context context = h.getApplicationContext();
        if (context == null)
        {
            return null;
        }
        File directory = new File(context.getCacheDir(), "instrument");
        if (!directory.exists() && !directory.mkdirs())
        {
            return null;
        }
        return directory;
    }

    /**
     * The JSON of the named report, or null when it is missing or not JSON.
     */
    public static JSONObject a(String name)
    {
        File directory = a();
        if (directory == null)
        {
            return null;
        }
        try (InputStream in = new FileInputStream(new File(directory, name)))
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1)
            {
                bytes.write(buffer, 0, count);
            }
            return new JSONObject(new String(bytes.toByteArray(), UTF_8));
        }
        catch (IOException | JSONException e)
        {
            return null;
        }
    }

    /**
     * Writes text as the named report.
     */
    public static void a(String name, String text)
    {
        File directory = a();
        if (directory == null || text == null)
        {
            return;
        }
        try (OutputStream out = new FileOutputStream(new File(directory, name)))
        {
            out.write(text.getBytes(UTF_8));
        }
        catch (IOException e)
        {
            new File(directory, name).delete();
        }
    }

    /**
     * Deletes the named report.
     */
    public static void b(String name)
    {
        File directory = a();
        if (directory != null)
        {
            new File(directory, name).delete();
        }
    }

    /**
     * Uploads the reports under the parameter named type; an empty array sends nothing.
     */
    public static void a(String type, JSONArray reports, GraphRequest.b_2 callback)
    {
        if (reports.length() == 0)
        {
            return;
        }
        Bundle parameters = new Bundle();
        parameters.putString(type, reports.toString());
        new GraphRequest(null, "app/instruments", parameters, callback).a();
    }
}
