// Stand-in for the StartApp SDK's loader of the banner a.b; it loads as its base a does.
package com.startapp.android.publish.g;

import android.content.Context;

import com.startapp.android.publish.a.d;
import com.startapp.android.publish.c_2;
import com.startapp.android.publish.model.b;
import com.startapp.android.publish.model.n;

public class f extends a {

    public f(Context context, d ad, int count, b adPreferences, n adInfoOverride, c_2 listener) {
        super(ad, listener);
    }
}
