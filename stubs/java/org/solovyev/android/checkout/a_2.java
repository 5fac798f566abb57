// Stand-in for the activity checkout (class a_2) of the Checkout library: b() starts, c() stops
// (dropping unfinished purchase flows), a(product, sku, listener) starts a purchase flow kept in e
// under its request code until it finishes. With no Play Store the flow ends, on the main thread,
// in BILLING_UNAVAILABLE; see Billing for the test switches.
package org.solovyev.android.checkout;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

public final class a_2
{
    /** Request code of the purchase screen's result. */
    static final int REQUEST_CODE = 0xCAFE;

    /** Unfinished purchase flows by request code. */
    public final SparseArray<z> e = new SparseArray<>();

    private final Activity activity;
    private final Billing billing;
    private boolean started;

    a_2(Activity activity, Billing billing)
    {
        this.activity = activity;
        this.billing = billing;
    }

    public void b()
    {
        started = true;
    }

    public void c()
    {
        started = false;
        for (int i = 0; i < e.size(); i++)
        {
            e.valueAt(i).cancel();
        }
        e.clear();
    }

    public void a(final String product, final String sku, ae listener)
    {
        if (!started)
        {
            throw new IllegalStateException("Checkout is not started");
        }
        z earlier = e.get(REQUEST_CODE);
        if (earlier != null)
        {
            earlier.cancel();
        }
        final z flow = new z(this, REQUEST_CODE, new PurchaseVerifier(billing.getPublicKey()), listener);
        e.put(REQUEST_CODE, flow);
        final boolean owned = Billing.isOwned();
        final boolean storeOpen = Billing.isStoreOpen();
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (owned)
                {
                    flow.a(z.ITEM_ALREADY_OWNED);
                }
                else if (!storeOpen)
                {
                    flow.a(z.BILLING_UNAVAILABLE);
                }
                else if (e.get(REQUEST_CODE) == flow)
                {
                    try
                    {
                        Intent purchase = new Intent("org.solovyev.android.checkout.PURCHASE")
                                .putExtra("product", product).putExtra("sku", sku);
                        activity.startActivityForResult(purchase, REQUEST_CODE);
                    }
                    catch (RuntimeException ex)
                    {
                        flow.a(ex);
                    }
                }
            }
        });
    }

    /**
     * Forgets a finished flow.
     */
    void remove(z flow)
    {
        if (e.get(flow.requestCode) == flow)
        {
            e.remove(flow.requestCode);
        }
    }
}
