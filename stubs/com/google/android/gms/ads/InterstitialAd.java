// Stand-in for Google Mobile Ads' interstitial, with only what InterstitialHelper calls. There is
// no ad server: a load never brings an ad, so it never loads and has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Loads an ad. No ad comes, and no listener can be set to be told so.
     */
    public void loadAd(AdRequest request) {
    }

    /**
     * Whether an ad has loaded: never, as none comes.
     */
    public boolean isLoaded() {
        // Always false; the real one turns true after a load.
        return false;
    }

    /**
     * Shows the loaded ad. There is none, so nothing is shown.
     */
    public void show() {
    }
}
