// Stand-in for ConnectionResult of Play services: the outcome of a failed client connection. The
// stand-in client connects to nothing and never fails, so none is made.
package com.google.android.gms.common;

public final class ConnectionResult
{
    private ConnectionResult()
    {
    }
}
