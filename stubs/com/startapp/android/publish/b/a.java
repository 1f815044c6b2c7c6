// Stand-in for the StartApp SDK's info icon settings, with what b.f calls.
package com.startapp.android.publish.b;

public class a {

    /**
     * Returns the default settings.
     */
    public static a a() {
        return new a();
    }

    /**
     * Returns the icon of the given name. The stand-in ships no icon images, so every name gets
     * the same blank icon.
     */
    public g a(String name) {
        return new g();
    }

    /**
     * Returns where the icon sits for the placement: the same corner for every placement.
     */
    public c.a a(com.startapp.android.publish.model.b.a placement) {
        return new c.a();
    }

    /**
     * Returns how many times larger than the icon its clickable area is.
     */
    public float c() {
        return 1;
    }
}
