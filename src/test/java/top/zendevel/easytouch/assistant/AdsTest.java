/*
 * Robolectric tests for the ad code. One drives MainActivity through its full lifecycle with ads
 * on. One replaces the ad-config library and the banner constructor with shadows to check how the
 * banner mode string is normalised. One calls the StartApp classes directly to check their load
 * results and listener calls. The two static fields carry values between the shadows and the test
 * methods, so the shadowed test sets configMode before each call it checks.
 */
package top.zendevel.easytouch.assistant;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.startapp.android.publish.a.*;
import com.startapp.android.publish.c_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import top.zendevel.easytouch.assistant.ads.BannerAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Value the shadowed c() hands back on every call.
     */
    static String configMode;
    /**
     * Last mode the shadowed BannerAd constructor received.
     */
    static String bannerMode;

    @Implements(com.ppwdplib.atools.a.class)
    public static class ShadowAdConfig {
        @Implementation
        public static String c() {
            return configMode;
        }
    }

    @Implements(BannerAd.class)
    public static class ShadowBannerAd {
        @Implementation
        protected void __constructor__(Activity activity, String mode, String bannerUnitId) {
            bannerMode = mode;
        }
    }

    /** BaseActivity starts the ads on an activity, makes a banner and one interstitial for both slots, and ends them without exception. */
    @Test
    public void adsStartAndEnd() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        assertNotNull(a.bannerAd);
        // The same helper object serves both slots, so only one interstitial is built.
        assertSame(a.primaryAdHelper, a.secondaryAdHelper);
        assertFalse(a.primaryAdHelper.isReady());
        a.showInterstitial();
        // Runs anything showInterstitial posted, so a failure there surfaces before the activity
        // is torn down.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
    }

    /** The banner mode keeps 1 to 6 (trimmed), turns other numbers into "5" and no number into "6". */
    @Test
    @Config(shadows = {ShadowAdConfig.class, ShadowBannerAd.class},
            instrumentedPackages = {"com.ppwdplib.atools", "top.zendevel.easytouch.assistant.ads"})
    public void bannerModeParsing() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("6", bannerMode);
        // Each pair is the config input followed by the expected mode.
        String[][] cases = {{"1", "1"}, {" 6 ", "6"}, {"0", "5"}, {"7", "5"}, {"x", "6"}};
        for (String[] c : cases) {
            configMode = c[0];
            a.initBannerAd(a);
            // The input is the assertion message, so a failing case names itself.
            assertEquals(c[0], c[1], bannerMode);
        }
    }

    /** The StartApp ads load through their loaders, tell the listener that no ad came, and the banners advance their counter per load. */
    @Test
    public void startAppAdsReportNoAd() {
        Context context = RuntimeEnvironment.getApplication();
        final List<d> told = new ArrayList<>();
        c_2 listener = new c_2() {
            @Override
            public void b(d ad) {
                told.add(ad);
            }
        };
        com.startapp.android.publish.model.b preferences = new com.startapp.android.publish.model.b();
        a banner = new a(context, 3);
        b banner2 = new b(context, 7);
        j overlay = new j(context);
        d[] ads = {banner, banner2, new g(context), new h(context), new i(context), overlay};
        for (d ad : ads) {
            assertFalse(ad.a(preferences, null, listener, false));
        }
        overlay.a(preferences, null, listener);
        banner.a(preferences, null, listener, false);
        // Listener entries follow call order: one per ad in the loop, then overlay again for its
        // three-argument load, then banner for its second load.
        assertEquals(Arrays.asList(ads[0], ads[1], ads[2], ads[3], ads[4], overlay, overlay, banner), told);
        // The counter starts at the constructor argument and rises by one per load: 3 plus two
        // loads gives 5, and 7 plus one load gives 8.
        assertEquals(5, banner.m());
        assertEquals(8, banner2.m());
    }
}
