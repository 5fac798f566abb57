// Stand-in for the Play Store broadcast receiver of the Checkout library (Billing's field f): with
// a listener added, it listens for the store's "purchases updated" broadcast and tells every
// listener. No store sends it here unless a test does.
package org.solovyev.android.checkout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public final class PlayStoreBroadcastReceiver extends BroadcastReceiver
{
    static final String ACTION = "com.android.vending.billing.PURCHASES_UPDATED";

    private final Context context;
    private final Object lock;
    private final List<PlayStoreListener> listeners = new ArrayList<>();

    PlayStoreBroadcastReceiver(Context context, Object lock)
    {
        this.context = context;
        this.lock = lock;
    }

    /**
     * Adds a listener; the first one starts listening. The caller holds Billing's lock.
     */
    public void a(PlayStoreListener listener)
    {
        listeners.add(listener);
        if (listeners.size() == 1)
        {
            IntentFilter filter = new IntentFilter(ACTION);
            if (Build.VERSION.SDK_INT >= 33)
            {
                context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
            }
            else
            {
                context.registerReceiver(this, filter);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        List<PlayStoreListener> copy;
        synchronized (lock)
        {
            copy = new ArrayList<>(listeners);
        }
        for (PlayStoreListener listener : copy)
        {
            listener.onPurchasesChanged();
        }
    }
}
