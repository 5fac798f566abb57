// Stand-in for AdSize of the Facebook Audience Network SDK: only the 50dp high banner.
package com.facebook.ads;

public final class AdSize
{
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    /** Height in dp. */
    final int height;

    private AdSize(int height)
    {
        this.height = height;
    }
}
