/*
 * Offer-wall ad: each load builds a new loader from a_3, this object and the caller's three
 * arguments, then calls c() on it.
 */
package com.startapp.android.publish.a;

import android.content.Context;

import com.startapp.android.publish.c_2;
import com.startapp.android.publish.model.n;

/**
 * In-application offer wall.
 */
public class g extends d {

    public g(Context context) {
        super(context, com.startapp.android.publish.model.b.a.INAPP_OFFER_WALL);
    }

    @Override
    protected void b(
            com.startapp.android.publish.model.b adPreferences,
            n adInfoOverride,
            c_2 listener) {
        // No reference to the loader is kept, so every call works on a fresh one.
        new com.startapp.android.publish.g.h(a_3, this, adPreferences, adInfoOverride, listener).c();
    }
}
