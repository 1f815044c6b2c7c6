// Stand-in for the StartApp SDK's unit helper, with the dp to pixel call that b.f makes.
package com.startapp.android.publish.j;

import android.content.Context;

public class w {

    /**
     * Turns dp into pixels for the screen density of the context.
     */
    public static int a(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
