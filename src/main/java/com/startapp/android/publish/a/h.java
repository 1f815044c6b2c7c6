package com.startapp.android.publish.a;

import android.content.Context;

import com.startapp.android.publish.c_2;
import com.startapp.android.publish.model.n;

/**
 * In-application overlay.
 */
public class h extends d {

	public h(Context context) {
		super(context, com.startapp.android.publish.model.b.a.INAPP_OVERLAY);
	}
	
	/**
	 * Starts loading the overlay.
	 * 
	 * @param adPreferences		The preferences to load the overlay with
	 * @param adInfoOverride	Ad info overrides
	 * @param listener			The listener passed on to the loader
	 */
	@Override
	public void b(
			com.startapp.android.publish.model.b adPreferences,
			n adInfoOverride,
			c_2 listener) {
		// This override is public, so it widens the protected visibility the sibling classes keep.
		// Each load creates a new loader.
		new com.startapp.android.publish.g.j(a_3, this, adPreferences, adInfoOverride, listener).c();
	}
}
