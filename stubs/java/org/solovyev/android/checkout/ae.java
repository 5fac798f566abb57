// Stand-in for the request listener (class ae) of the Checkout library: a(result) on success,
// a(response code, exception) on failure.
package org.solovyev.android.checkout;

public interface ae
{
    void a(int response, Exception e);

    void a(Object result);
}
