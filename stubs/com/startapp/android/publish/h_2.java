// Stand-in for the StartApp SDK's start call. It contacts no server.
package com.startapp.android.publish;

import android.content.Context;

public class h_2 {

    /**
     * Starts the SDK for an account and app id. With no ad server there is nothing to start.
     */
    public static void a(Context context, String accountId, String appId, boolean flag) {
    }
}
