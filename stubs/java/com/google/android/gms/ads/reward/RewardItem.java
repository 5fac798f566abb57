// Stand-in for RewardItem of the Google Mobile Ads SDK: the reward of a watched rewarded video.
package com.google.android.gms.ads.reward;

/**
 * A class here, without the SDK's getType.
 */
public final class RewardItem
{
    private final int amount;

    RewardItem(int amount)
    {
        this.amount = amount;
    }

    public int getAmount()
    {
        return amount;
    }
}
