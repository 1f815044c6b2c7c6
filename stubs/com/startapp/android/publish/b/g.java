// Stand-in for the StartApp SDK's info icon image, with what b.f calls.
package com.startapp.android.publish.b;

import android.content.Context;
import android.graphics.Bitmap;

import com.startapp.android.publish.j.w;

public class g {

    /**
     * Draws the icon: a blank bitmap of its size, as the stand-in ships no image.
     */
    public Bitmap a(Context context) {
        return Bitmap.createBitmap(w.a(context, b()), w.a(context, c()), Bitmap.Config.ARGB_8888);
    }

    /**
     * Returns the width of the icon in dp.
     */
    public int b() {
        return 24;
    }

    /**
     * Returns the height of the icon in dp.
     */
    public int c() {
        return 24;
    }
}
