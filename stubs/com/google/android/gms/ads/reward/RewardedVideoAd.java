// Stand-in for Google Mobile Ads' rewarded video, with only what BaseActivity calls. There is no
// ad server: every load fails at once and it never loads.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Whether a video has loaded: never, as none comes.
     */
    public boolean isLoaded() {
        return false;
    }

    /**
     * Loads a video. No server is reached, so the listener, if any, hears at once that the load
     * failed with error code 2 (network error).
     */
    public void loadAd(String adUnitId, AdRequest request) {
        if (listener != null) {
            // The callback runs inside loadAd, before it returns; the real SDK reports a load
            // later.
            listener.onRewardedVideoAdFailedToLoad(2);
        }
    }

    /**
     * Destroys the ad: the listener is dropped and hears nothing more.
     */
    public void destroy(Context context) {
        listener = null;
    }
}
