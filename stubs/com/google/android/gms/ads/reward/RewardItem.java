// Stand-in for Google Mobile Ads' reward of a rewarded video, as BaseActivity reads it.
package com.google.android.gms.ads.reward;

public interface RewardItem {

    String getType();

    int getAmount();
}
