// Stand-in for the StartApp SDK's ad base class that the banner a.a extends. It adds nothing to d.
package com.startapp.android.publish.a;

import android.content.Context;

public abstract class e extends d {

    protected e(Context context, com.startapp.android.publish.model.b.a placement) {
        super(context, placement);
    }
}
