// Stand-in for the StartApp SDK's global config, with only the value that a.i reads.
package com.startapp.android.publish.model;

public class i {

    public static i W() {
        return new i();
    }

    public a U() {
        return new a();
    }

    public static class a {

        /**
         * Returns the value that a.i gives from h(). No config server, so it is 0.
         */
        public long b() {
            return 0;
        }
    }
}
