// Stand-in for the Facebook SDK's com.facebook.internal.CallbackManagerImpl: routes activity
// results to the callback registered for their request code.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager
{
    public interface Callback
    {
        boolean onActivityResult(int resultCode, Intent data);
    }

    public enum RequestCodeOffset
    {
        Login(0);

        private final int offset;

        RequestCodeOffset(int offset)
        {
            this.offset = offset;
        }

        public int toRequestCode()
        {
            // The base is fixed at 0xface here; the Facebook SDK adds the offset to a base that
            // apps can configure, which is 0xface by default.
            return 0xface + offset;
        }
    }

    /**
     * Callbacks by request code.
     */
    public final Map<Integer, Callback> a = new HashMap<>();

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Callback callback = a.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
