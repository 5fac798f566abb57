// Stand-in for the Facebook SDK's com.facebook.internal.Validate.
package com.facebook.internal;

public final class Validate
{
    public static void notNull(Object arg, String name)
    {
        if (arg == null)
        {
            throw new NullPointerException("Argument '" + name + "' cannot be null");
        }
    }
}
