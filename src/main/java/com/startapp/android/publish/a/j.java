/*
 * Overlay ad that loads through a new l and calls c() on it, with a deprecated three-argument
 * a(...) that forwards to the base class's four-argument form.
 */
package com.startapp.android.publish.a;

import android.content.Context;

import com.startapp.android.publish.c_2;
import com.startapp.android.publish.g.l;
import com.startapp.android.publish.model.n;

/**
 * In-application overlay.
 */
public class j extends d {
	
	public j(Context context) {
		super(context, com.startapp.android.publish.model.b.a.INAPP_OVERLAY);
	}
	
	@Override
	@Deprecated
	public boolean a(
			com.startapp.android.publish.model.b adPreferences,
			n adInfoOverride,
			c_2 listener) {
		// This overload always passes false as the extra argument, so its callers cannot choose
		// that value.
		return super.a(adPreferences, adInfoOverride, listener, false);
	}

	@Override
	protected void b(
			com.startapp.android.publish.model.b adPreferences,
			n adInfoOverride,
			c_2 listener) {
		new l(a_3, this, adPreferences, adInfoOverride, listener).c();
	}
}
