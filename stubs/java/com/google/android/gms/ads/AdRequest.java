// Stand-in for AdRequest of the Google Mobile Ads SDK: a request made by its Builder, holding the
// test device ids added to it.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class AdRequest
{
    /** The error code of a load that got no ad (ERROR_CODE_NO_FILL). */
    static final int NO_FILL = 3;

    private final List<String> testDevices;

    private AdRequest(Builder builder)
    {
        // Only copied; nothing here reads them, whereas the SDK marks those devices for test ads.
        testDevices = new ArrayList<>(builder.testDevices);
    }

    public static final class Builder
    {
        private final List<String> testDevices = new ArrayList<>();

        public Builder addTestDevice(String deviceId)
        {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build()
        {
            return new AdRequest(this);
        }
    }
}
