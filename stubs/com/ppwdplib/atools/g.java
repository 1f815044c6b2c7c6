// Stand-in for the remote ad-config library's taker of an encoded config blob. It holds no
// decoder and decodes nothing.
package com.ppwdplib.atools;

import android.content.Context;

public class g {

    /**
     * Takes the encoded blob and leaves it as it is.
     */
    public static void a(Context context, String blob) {
    }
}
