package com.a.c;

import android.view.View;

import com.ixdedex.animation.ViewPropertyAnimation;

/**
 * Scale animator for one view, a thin wrapper over view.animate(). Below API 11 there is no
 * animate(), so a() only sets the end scale through a_2, without animating.
 */
public final class b {
    private final View view;
    // End scale for the fallback below API 11; null when not given.
    private Float scaleX;
    private Float scaleY;

    private b(View view) {
        this.view = view;
    }

    /**
     * Returns an animator for view. The view keeps one ViewPropertyAnimator, so separate calls
     * for the same view act on the same animation.
     */
    public static b a(View view) {
        return new b(view);
    }

    /**
     * Cancels the running animation.
     */
    public void b() {
        if (!ViewPropertyAnimation.isPreHoneycomb) {
            view.animate().cancel();
        }
    }

    /**
     * Sets the end scaleX.
     */
    public b a(float value) {
        if (ViewPropertyAnimation.isPreHoneycomb) {
            scaleX = value;
        } else {
            view.animate().scaleX(value);
        }
        return this;
    }

    /**
     * Sets the end scaleY.
     */
    public b b(float value) {
        if (ViewPropertyAnimation.isPreHoneycomb) {
            scaleY = value;
        } else {
            view.animate().scaleY(value);
        }
        return this;
    }

    /**
     * Sets the duration in milliseconds.
     */
    public b a(long duration) {
        if (!ViewPropertyAnimation.isPreHoneycomb) {
            view.animate().setDuration(duration);
        }
        return this;
    }

    /**
     * Starts the animation.
     */
    public void a() {
        if (ViewPropertyAnimation.isPreHoneycomb) {
            if (scaleX != null) {
                a_2.d(view, scaleX);
            }
            if (scaleY != null) {
                a_2.e(view, scaleY);
            }
        } else {
            view.animate().start();
        }
    }
}
