// Stand-in for the StartApp SDK's ad loaders: the base of the loaders e, f, h, j, k and l. There
// is no ad server, so a load never brings an ad.
package com.startapp.android.publish.g;

import com.startapp.android.publish.a.d;
import com.startapp.android.publish.c_2;

public abstract class a {
    private final d ad;
    private final c_2 listener;

    protected a(d ad, c_2 listener) {
        this.ad = ad;
        this.listener = listener;
    }

    /**
     * Runs the load: no ad comes, and the listener, if any, is told so.
     */
    public void c() {
        if (listener != null) {
            listener.b(ad);
        }
    }
}
