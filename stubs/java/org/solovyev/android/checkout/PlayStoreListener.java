// Stand-in for PlayStoreListener of the Checkout library: told when purchases changed.
package org.solovyev.android.checkout;

public interface PlayStoreListener
{
    void onPurchasesChanged();
}
