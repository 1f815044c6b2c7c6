// Stand-in for the StartApp SDK's info of an ad, with what b.f calls.
package com.startapp.android.publish.b;

public interface e {

    /**
     * Returns where the ad puts its info icon.
     */
    c.a c();

    /**
     * Whether the ad sets where its info icon sits.
     */
    boolean d();
}
