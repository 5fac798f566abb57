// Stand-in for AdSettings of the Facebook Audience Network SDK: keeps the test device ids.
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public final class AdSettings
{
    private static final Set<String> testDevices = new HashSet<>();

    public static synchronized void addTestDevice(String deviceIdHash)
    {
        testDevices.add(deviceIdHash);
    }
}
