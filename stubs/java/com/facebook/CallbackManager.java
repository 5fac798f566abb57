// Stand-in for the Facebook SDK's com.facebook.CallbackManager.
package com.facebook;

import android.content.Intent;

public interface CallbackManager
{
    /**
     * Passes an activity result on; false when nothing is registered for requestCode.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
