// Stand-in for the StartApp SDK's info icon position, with what b.f calls.
package com.startapp.android.publish.b;

import android.widget.RelativeLayout;

public class c {

    /**
     * Where the info icon sits in its ad.
     */
    public static class a {

        /**
         * Puts the icon at the top right corner of its parent.
         */
        public void a(RelativeLayout.LayoutParams params) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
    }
}
