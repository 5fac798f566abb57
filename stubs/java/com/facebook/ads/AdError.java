// Stand-in for AdError of the Facebook Audience Network SDK: the code of a failed load.
package com.facebook.ads;

public final class AdError
{
    /** A load that got no ad. */
    static final AdError NO_FILL = new AdError(1001);

    private final int errorCode;

    private AdError(int errorCode)
    {
        this.errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return errorCode;
    }
}
