package com.facebook.internal.a.b;

import com.facebook.GraphRequest;
import com.facebook.internal.a.c_2;
import com.facebook.GraphResponse;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Response callback that passes the file name of each listed entry to c_2.b, but only after a
 * successful response.
 */
public final class b_2$2 implements GraphRequest.b_2 {
    final ArrayList val$a;

    public b_2$2(ArrayList arrayList) {
        this.val$a = arrayList;
    }

    @Override
    public final void a(GraphResponse response) {
        try {
            // A missing "success" key throws and returns, the same as an error.
            if (response.b != null || !response.a.getBoolean("success")) {
                return;
            }
        } catch (JSONException ignored) {
            return;
        }
        // Every element must be a com.facebook.internal.a.b.a_2, or the cast fails.
        for (int i = 0; this.val$a.size() > i; i++) {
            c_2.b(((com.facebook.internal.a.b.a_2) this.val$a.get(i)).a);
        }
    }
}
