/*
 * Loads at most one banner. The constructor picks AdMob for modes up to 3 and StartApp above, and
 * loads only when AdConfig holds an id for that network. Mode 0 or below also counts as AdMob, and
 * a mode that is not a whole number makes parseInt throw. The two static checks read AdConfig on
 * each call, so a changed id takes effect for the next banner. Only the AdMob path keeps a view;
 * destroy releases it and does nothing when none was made.
 */
package top.zendevel.easytouch.assistant.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Banner of the network that the banner mode picks. It only loads: nothing is shown until an ad
 * comes, and with the stand-in SDKs none does.
 */
public class BannerAd {

    /**
     * The AdMob banner, or null when none was loaded.
     */
    private AdView adView;

    /**
     * @param activity     The activity the banner belongs to
     * @param mode         The banner mode, "1" to "6"
     * @param bannerUnitId The AdMob unit id of the banner
     */
    public BannerAd(Activity activity, String mode, String bannerUnitId) {
        // Modes 1 to 3 load an AdMob banner, 4 to 6 a StartApp one; a network without ids loads none.
        if (Integer.parseInt(mode) <= 3) {
            if (isAdMobEnabled()) {
                adView = new AdView(activity);
                adView.setAdUnitId(bannerUnitId);
                adView.loadAd(new AdRequest.Builder().build());
            }
        } else if (isStartAppEnabled()) {
            new com.startapp.android.publish.a.a(activity, 0)
                    .a(new com.startapp.android.publish.model.b(), null, null, false);
        }
    }

    /**
     * Whether AdConfig holds a StartApp app id.
     */
    public static boolean isStartAppEnabled() {
        return has(AdConfig.projectId);
    }

    /**
     * Whether AdConfig holds an AdMob app id.
     */
    public static boolean isAdMobEnabled() {
        return has(AdConfig.admobAppId);
    }

    /**
     * True for a non-null id with at least one non-whitespace character, so an id of "   " counts
     * as absent.
     */
    private static boolean has(String id) {
        return id != null && !id.trim().isEmpty();
    }

    public void destroy() {
        if (adView != null) {
            adView.destroy();
        }
    }
}
