/*
 * Builds one interstitial at construction and starts its load at once. It uses AdMob when the
 * network code for the requested slot equals ADMOB, and StartApp otherwise. Exactly one of the two
 * fields is non-null afterwards. isReady and show branch on admobAd alone, so the other field is
 * never read while it is null. show does nothing until the chosen ad reports ready.
 */
package top.zendevel.easytouch.assistant.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.a.d;
import com.startapp.android.publish.a.h;

/**
 * One interstitial of the network that the ad-config library names for the primary or the
 * secondary slot. It loads when made; with the stand-in SDKs no ad comes, so it never gets ready.
 */
public class InterstitialHelper {

    /**
     * Network code that names AdMob in the ad-config library; any other code names StartApp.
     */
    private static final int ADMOB = 1;

    /**
     * The AdMob interstitial, or null when the network is StartApp.
     */
    private InterstitialAd admobAd;

    /**
     * The StartApp overlay, or null when the network is AdMob.
     */
    private d startAppAd;

    public InterstitialHelper(Activity activity, boolean secondary) {
        // The secondary slot reads its code from b() and the primary from a(); any value other
        // than 1 falls through to StartApp.
        int network = secondary ? com.ppwdplib.atools.a.b() : com.ppwdplib.atools.a.a();
        if (network == ADMOB) {
            admobAd = new InterstitialAd(activity);
            admobAd.setAdUnitId(AdConfig.interstitialUnitId);
            admobAd.loadAd(new AdRequest.Builder().build());
        } else {
            startAppAd = new h(activity);
            startAppAd.a(new com.startapp.android.publish.model.b(), null, null, false);
        }
    }

    /**
     * Whether an ad has loaded and can be shown.
     */
    public boolean isReady() {
        return admobAd != null ? admobAd.isLoaded() : startAppAd.isReady();
    }

    /**
     * Shows the ad, only when one has loaded.
     */
    public void show() {
        if (!isReady()) {
            return;
        }
        if (admobAd != null) {
            admobAd.show();
        } else {
            startAppAd.show();
        }
    }
}
