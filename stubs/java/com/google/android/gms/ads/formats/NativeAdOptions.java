// Stand-in for NativeAdOptions (+Builder) of the Google Mobile Ads SDK: keeps the image orientation.
package com.google.android.gms.ads.formats;

public final class NativeAdOptions
{
    private final int imageOrientation;

    private NativeAdOptions(Builder builder)
    {
        imageOrientation = builder.imageOrientation;
    }

    public static final class Builder
    {
        private int imageOrientation;

        public Builder setImageOrientation(int imageOrientation)
        {
            this.imageOrientation = imageOrientation;
            return this;
        }

        public NativeAdOptions build()
        {
            return new NativeAdOptions(this);
        }
    }
}
