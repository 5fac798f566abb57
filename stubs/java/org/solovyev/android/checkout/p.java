// Stand-in for a Checkout library type (class p) that the main tabs only declare a field of; the
// app calls none of its members.
package org.solovyev.android.checkout;

public final class p
{
    private p()
    {
    }
}
