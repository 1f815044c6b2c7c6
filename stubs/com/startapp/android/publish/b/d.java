// Stand-in for the StartApp SDK's store of info icon settings, with what b.f calls.
package com.startapp.android.publish.b;

import android.content.Context;

public class d {

    /**
     * Returns the settings kept for the context. The stand-in keeps none, so it returns null and
     * the caller falls back to a.a().
     */
    public static a a(Context context) {
        return null;
    }

    /**
     * Details of an ad.
     */
    public interface b {

        /**
         * Returns the name of the ad's info icon.
         */
        String a();
    }
}
