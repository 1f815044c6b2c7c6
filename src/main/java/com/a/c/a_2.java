package com.a.c;

import android.view.View;

import com.ixdedex.animation.ViewPropertyAnimation;

/**
 * Static setters for a view's alpha, pivot, scale and translation. Below API 11 views lack these
 * properties, so there the values go to the view's ViewPropertyAnimation instead.
 */
public final class a_2 {

    /**
     * Sets alpha.
     */
    public static void a(View view, float f) {
        if (ViewPropertyAnimation.isPreHoneycomb) {
            ViewPropertyAnimation.attachTo(view).setAlpha(f);
        } else {
            view.setAlpha(f);
        }
    }

    /**
     * Sets pivotX.
     */
    public static void b(View view, float f) {
        if (ViewPropertyAnimation.isPreHoneycomb) {
            ViewPropertyAnimation.attachTo(view).setPivotX(f);
        } else {
            view.setPivotX(f);
        }
    }

    /**
     * Sets pivotY.
     */
    public static void c(View view, float f) {
        if (ViewPropertyAnimation.isPreHoneycomb) {
            ViewPropertyAnimation.attachTo(view).setPivotY(f);
        } else {
            view.setPivotY(f);
        }
    }

    /**
     * Sets scaleX.
     */
    public static void d(View view, float f) {
        if (ViewPropertyAnimation.isPreHoneycomb) {
            ViewPropertyAnimation.attachTo(view).setScaleX(f);
        } else {
            view.setScaleX(f);
        }
    }

    /**
     * Sets scaleY.
     */
    public static void e(View view, float f) {
        if (ViewPropertyAnimation.isPreHoneycomb) {
            ViewPropertyAnimation.attachTo(view).setScaleY(f);
        } else {
            view.setScaleY(f);
        }
    }

    /**
     * Sets translationX.
     */
    public static void f(View view, float f) {
        if (ViewPropertyAnimation.isPreHoneycomb) {
            ViewPropertyAnimation.attachTo(view).setTranslationX(f);
        } else {
            view.setTranslationX(f);
        }
    }

    /**
     * Sets translationY.
     */
    public static void g(View view, float f) {
        if (ViewPropertyAnimation.isPreHoneycomb) {
            ViewPropertyAnimation.attachTo(view).setTranslationY(f);
        } else {
            view.setTranslationY(f);
        }
    }
}
