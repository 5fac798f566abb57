// Stand-in for the purchase flow (class z) of the Checkout library: field a is the verifier of the
// purchases the activity result brings, a(response) and a(exception) end the flow in an error, and
// the inner a_2 takes the verifier's answer. The flow tells its listener once, then is forgotten
// by its checkout.
package org.solovyev.android.checkout;

import java.util.List;

public final class z
{
    static final int BILLING_UNAVAILABLE = 3;
    static final int ITEM_ALREADY_OWNED = 7;
    static final int EXCEPTION = 10001;
    static final int WRONG_SIGNATURE = 10002;

    /** Checks the purchases of the activity result. */
    public final PurchaseVerifier a;

    final int requestCode;

    private final org.solovyev.android.checkout.a_2 checkout;
    private ae listener;

    z(org.solovyev.android.checkout.a_2 checkout, int requestCode, PurchaseVerifier verifier, ae listener)
    {
        this.checkout = checkout;
        this.requestCode = requestCode;
        this.a = verifier;
        this.listener = listener;
    }

    /**
     * Ends the flow with an error response code; the exception names it.
     */
    public void a(int response)
    {
        ae target = finish();
        if (target != null)
        {
            target.a(response, new Exception("Error response: " + name(response) + " in Purchase request"));
        }
    }

    /**
     * Ends the flow with an exception.
     */
    public void a(Exception e)
    {
        ae target = finish();
        if (target != null)
        {
            target.a(EXCEPTION, e);
        }
    }

    /**
     * Drops the listener without telling it (the checkout stopped or replaced the flow).
     */
    void cancel()
    {
        listener = null;
    }

    private ae finish()
    {
        ae target = listener;
        listener = null;
        checkout.remove(this);
        return target;
    }

    static String name(int response)
    {
        switch (response)
        {
            case 0:
                return "OK";
            case 1:
                return "USER_CANCELED";
            case 2:
                return "SERVICE_UNAVAILABLE";
            case BILLING_UNAVAILABLE:
                return "BILLING_UNAVAILABLE";
            case 4:
                return "ITEM_UNAVAILABLE";
            case 5:
                return "DEVELOPER_ERROR";
            case 6:
                return "ERROR";
            case ITEM_ALREADY_OWNED:
                return "ITEM_ALREADY_OWNED";
            case 8:
                return "ITEM_NOT_OWNED";
            case EXCEPTION:
                return "EXCEPTION";
            case WRONG_SIGNATURE:
                return "WRONG_SIGNATURE";
            case 10003:
                return "NULL_INTENT";
            default:
                return "UNKNOWN(" + response + ")";
        }
    }

    /**
     * Takes the verifier's answer: the first verified purchase ends the flow in success, none in
     * WRONG_SIGNATURE.
     */
    public final class a_2 implements ae
    {
        @Override
        public void a(Object verified)
        {
            List<?> purchases = (List<?>) verified;
            if (purchases.isEmpty())
            {
                z.this.a(WRONG_SIGNATURE);
                return;
            }
            ae target = finish();
            if (target != null)
            {
                target.a(purchases.get(0));
            }
        }

        @Override
        public void a(int response, Exception e)
        {
            ae target = finish();
            if (target != null)
            {
                target.a(response, e);
            }
        }
    }
}
