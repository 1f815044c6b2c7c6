// Stand-in for Google Mobile Ads' entry point, with only what BaseActivity calls. It contacts no
// server.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    /**
     * Starts the SDK for an app id. With no ad server there is nothing to start.
     */
    public static void initialize(Context context, String appId) {
    }

    /**
     * Returns a new rewarded video ad.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // New object per call, unlike the real singleton.
        return new RewardedVideoAd();
    }
}
