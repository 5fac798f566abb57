// Stand-in for Checkout (class j) of the Checkout library: makes the checkout of an activity.
package org.solovyev.android.checkout;

import android.app.Activity;

public final class j
{
    private j()
    {
    }

    public static a_2 a(Activity activity, Billing billing)
    {
        return new a_2(activity, billing);
    }
}
