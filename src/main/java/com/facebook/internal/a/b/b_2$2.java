/*
 * Callback for a report upload: when the response has no b and its "success" is true, it passes
 * each held entry's file name a to c_2.b; a missing "success" key counts as failure.
 */
package com.facebook.internal.a.b;

import com.facebook.GraphRequest;
import com.facebook.internal.a.c_2;
import com.facebook.GraphResponse;

import java.util.ArrayList;

import org.json.JSONException;

public final class b_2$2 implements GraphRequest.b_2 {
    final ArrayList<a_2> entries;

    public b_2$2(ArrayList<a_2> entries) {
        this.entries = entries;
    }

    @Override
    public final void a(GraphResponse response) {
        try {
            if (response.b != null || !response.a.getBoolean("success")) {
                return;
            }
        } catch (JSONException ignored) {
            return;
        }
        for (int i = 0; this.entries.size() > i; i++) {
            c_2.b(this.entries.get(i).a);
        }
    }
}
