// Stand-in for VideoController of the Google Mobile Ads SDK. The stand-in's native ads carry no
// video, so hasVideoContent() is false and the callbacks are only kept.
package com.google.android.gms.ads;

public final class VideoController
{
    private VideoLifecycleCallbacks callbacks;

    public boolean hasVideoContent()
    {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks)
    {
        // Only kept; no video plays here, so onVideoEnd is never called.
        this.callbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks
    {
        public void onVideoEnd()
        {
        }
    }
}
