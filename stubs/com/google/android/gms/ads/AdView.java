// Stand-in for Google Mobile Ads' banner, with only what BannerAd calls. There is no ad server: a
// load never brings an ad. It is no view, as BannerAd never shows it.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Plain class here; the real AdView is a ViewGroup.
 */
public class AdView {

    public AdView(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Loads a banner. No banner comes, and no listener can be set to be told so.
     */
    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
