// Stand-in for the StartApp SDK's ad base class, with what its ads extend and call. There is no
// ad server, so no ad is ever ready.
package com.startapp.android.publish.a;

import android.content.Context;

import com.startapp.android.publish.c_2;
import com.startapp.android.publish.model.n;

public abstract class d {

    /**
     * The context the ad was made with.
     */
    protected final Context a_3;

    protected d(Context context, com.startapp.android.publish.model.b.a placement) {
        a_3 = context;
    }

    /**
     * Loads an ad, as the four-argument load does with false.
     */
    @Deprecated
    public boolean a(com.startapp.android.publish.model.b adPreferences, n adInfoOverride,
            c_2 listener) {
        return a(adPreferences, adInfoOverride, listener, false);
    }

    /**
     * Loads an ad through b and returns whether an ad is ready then. The flag is not used.
     */
    public boolean a(com.startapp.android.publish.model.b adPreferences, n adInfoOverride,
            c_2 listener, boolean flag) {
        b(adPreferences, adInfoOverride, listener);
        return isReady();
    }

    /**
     * Hands the load to the loader of the ad's kind.
     */
    protected abstract void b(com.startapp.android.publish.model.b adPreferences,
            n adInfoOverride, c_2 listener);

    /**
     * Returns the ad's long value: 0, as the stand-in holds no settings.
     */
    protected long h() {
        return 0;
    }

    /**
     * Whether an ad has come and can be shown: never, as none comes.
     */
    public boolean isReady() {
        return false;
    }

    /**
     * Shows the ad that came. None comes, so nothing is shown.
     */
    public void show() {
    }
}
