// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.upstream.DefaultBandwidthMeter.
package com.google.android.exoplayer2.upstream;

/**
 * Empty here; ExoPlayer's meter estimates bitrate from transfers.
 */
public class DefaultBandwidthMeter
{
}
