package com.startapp.android.publish.a;

import android.content.Context;

import com.startapp.android.publish.c_2;
import com.startapp.android.publish.model.n;

/**
 * In-application banner that hands a counter to each load and advances it afterwards.
 */
public class b extends c {

    /**
     * Counter handed to the banner loader; incremented after every load.
     */
    private int counter = 0;

    /**
     * @param context The context of the current activity
     * @param count   Initial counter value
     */
    public b(Context context, int count) {
        // Registers this banner with the superclass under the INAPP_BANNER placement.
        super(context, com.startapp.android.publish.model.b.a.INAPP_BANNER);
        this.counter = count;
    }

    /**
     * Starts loading the banner.
     *
     * @param adPreferences     The preferences to load the banner with
     * @param adInfoOverride    Ad info overrides
     * @param listener          The listener passed on to the loader
     */
    @Override
    protected void b(
            com.startapp.android.publish.model.b adPreferences,
            n adInfoOverride,
            c_2 listener) {
        // The loader receives the counter before it is incremented, so the first load uses the
        // constructor's count.
        new com.startapp.android.publish.g.f(a_3, this,
                counter, adPreferences, adInfoOverride, listener).c();

        // Each load gets a different counter value.
        counter++;
    }

    /**
     * Returns the current counter value.
     */
    public int m() {
        // Returns the value the next load will use, not the last one used.
        return counter;
    }
}
