/*
 * Return ad: each load hands a_3, this object and the caller's arguments to a new k and calls c(),
 * while h() takes its value from the global model configuration.
 */
package com.startapp.android.publish.a;

import android.content.Context;

import com.startapp.android.publish.c_2;
import com.startapp.android.publish.g.k;
import com.startapp.android.publish.model.n;

/**
 * In-application return ad.
 */
public class i extends d {

    public i(Context context) {
        super(context, com.startapp.android.publish.model.b.a.INAPP_RETURN);
    }

    @Override
    protected void b(
            com.startapp.android.publish.model.b adPreferences,
            n adInfoOverride,
            c_2 listener) {
        new k(a_3, this, adPreferences, adInfoOverride, listener).c();
    }

    /**
     * Returns the value taken from the global model configuration.
     */
    @Override
    protected long h() {
        // Read through this call chain each time; this class stores no copy of the value.
        return com.startapp.android.publish.model.i.W().U().b();
    }
}
