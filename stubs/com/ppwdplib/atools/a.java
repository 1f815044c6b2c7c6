// Stand-in for the remote ad-config library, with only what BaseActivity and InterstitialHelper
// call. It contacts no config server, so it holds no remote values.
package com.ppwdplib.atools;

import android.content.Context;

public class a {

    /**
     * Starts the library. With no config server there is nothing to fetch.
     */
    public static void a(Context context, String appCode, String prefKey, String store, String tag) {
    }

    /**
     * Returns the network code of the primary interstitial. No value arrives, so it is 0, the same
     * as b().
     */
    public static int a() {
        return 0;
    }

    /**
     * Returns the network code of the secondary interstitial: 0, as for a().
     */
    public static int b() {
        return 0;
    }

    /**
     * Returns the banner mode. No value arrives, so there is none (null).
     */
    public static String c() {
        return null;
    }
}
