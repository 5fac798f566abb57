// Stand-in for Billing of the Checkout library (Play billing): the app's billing object, with its
// lock (b) and Play Store listeners (f). There is no Play Store: nothing is paid. A purchase ends in
// BILLING_UNAVAILABLE unless a test calls setTestOwned(true) (ITEM_ALREADY_OWNED) or
// setTestStoreOpen(true) (the purchase screen is asked for, and the activity's result finishes it).
package org.solovyev.android.checkout;

import android.app.Application;
import android.content.Context;

public final class Billing
{
    private static volatile boolean owned;
    private static volatile boolean storeOpen;

    /** The lock guarding the listeners. */
    public final Object b = new Object();

    /** The listeners told when the Play Store reports changed purchases. */
    public final PlayStoreBroadcastReceiver f;

    private final DefaultConfiguration configuration;

    public Billing(Context context, DefaultConfiguration configuration)
    {
        // An Application may not have its base context yet, so it is kept as it is.
        Context application = context instanceof Application ? context : context.getApplicationContext();
        this.configuration = configuration;
        f = new PlayStoreBroadcastReceiver(application, b);
    }

    /**
     * Test switch: true makes the store report every item as already owned.
     */
    public static void setTestOwned(boolean owned)
    {
        Billing.owned = owned;
    }

    /**
     * Test switch: true makes a purchase (of an item not owned) ask for the purchase screen with
     * startActivityForResult, so the activity's onActivityResult finishes the purchase flow.
     */
    public static void setTestStoreOpen(boolean open)
    {
        storeOpen = open;
    }

    static boolean isOwned()
    {
        return owned;
    }

    static boolean isStoreOpen()
    {
        return storeOpen;
    }

    String getPublicKey()
    {
        return configuration.getPublicKey();
    }

    public abstract static class DefaultConfiguration
    {
        /**
         * The app's licence key (base64, X.509) that purchase signatures are checked with.
         */
        public abstract String getPublicKey();
    }
}
