package com.nineoldandroids.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Applies rotation, scale, translation and alpha to a View through a zero-length animation that
 * keeps its transformation.
 * <p>
 * To obtain a ViewPropertyAnimation for a View, use the {@link #attachTo(android.view.View)}
 * static method:
 * <pre>
 * View someView = findViewById(R.id.someView);
 * ViewPropertyAnimation viewPropertyAnimation = ViewPropertyAnimation.attachTo(someView);
 * viewPropertyAnimation.setRotationX(270f);
 * viewPropertyAnimation.setScaleX(1.2f);
 * viewPropertyAnimation.setScaleY(0.8f);
 * </pre>
 * <p>
 * Anchoring is performed via {@link #setPivotX(float)} and {@link #setPivotY(float)}.
 * If no pivot is set, all scaling and rotation is performed around the center of the View.
 * <ul>
 * <li>{@link #setTranslationX(float)} and {@link #setTranslationY(float)} move the View
 * relative to its laid out position.</li>
 * <li>{@link #getX()} and {@link #getY()} return the left and top of the View plus the
 * translation.</li>
 * <li>{@link #setX(float)} and {@link #setY(float)} set the translation so that the left or top
 * of the View plus the translation equals the given value.</li>
 * </ul>
 */
public final class ViewPropertyAnimation extends Animation {
    /**
     * Parses the API level string; the flag is true below level 11, where View lacks its own
     * rotation, scale and translation setters.
     */
    public static final boolean isPreHoneycomb = Integer.valueOf(Build.VERSION.SDK) < 11;

    /**
     * Keyed weakly by View so this cache never keeps a view alive on its own.
     */
    private static final WeakHashMap<View, ViewPropertyAnimation> viewAnimations = new WeakHashMap<View, ViewPropertyAnimation>();
    /**
     * Weak because this object is the map value for the view; a strong reference from a
     * WeakHashMap value to its own key would stop the entry from ever being cleared.
     */
    private final WeakReference<View> viewRef;

    ////////////////////////////////////////////////////////////////////////////
    //  Transformation properties.

    private float rotationX;
    private float rotationY;

    private float translationX;
    private float translationY;

    private float scaleX;
    private float scaleY;

    /**
     * While false, the pivot is the view centre, recomputed from the current size on every matrix
     * computation so it follows layout changes. One flag covers both axes.
     */
    private boolean pivotSet;
    private float pivotX;
    private float pivotY;

    ////////////////////////////////////////////////////////////////////////////
    //  Miscellaneous

    private float alpha;
    private float rotationZ;

    ////////////////////////////////////////////////////////////////////////////
    //  Private attributes.

    private final Camera camera = new Camera();

    /**
     * Bounds before a change. They are unioned with the bounds after it, so the pixels the view
     * leaves are redrawn as well as the ones it enters.
     */
    private final RectF invalidateRect = new RectF();
    /**
     * Scratch rectangle for invalidateBounds, kept as a field so no allocation happens per change.
     */
    private final RectF tmpRect = new RectF();

    private final Matrix matrix = new Matrix(); //Pre-allocated to avoid littering when transforming

    ////////////////////////////////////////////////////////////////////////////
    //  Constructors and setup.

    /**
     * Instantiates a new ViewPropertyAnimation attached to {@code view}.
     * Use {@link #attachTo(android.view.View)} to obtain an instance.
     *
     * @param view The view to transform upon animation
     */
    private ViewPropertyAnimation(View view) {
        // Identity defaults: no rotation or translation, unit scale and full opacity. Attaching
        // alone therefore leaves the view's drawing unchanged.
        alpha = 1f;
        rotationX = rotationY = rotationZ = translationX = translationY = 0;
        scaleX = scaleY = 1.0f;
        pivotX = pivotY = 0.0f;
        pivotSet = false;

        setDuration(0); //Animation should do nothing
        setFillAfter(true); //Make the transformation stick

        view.setAnimation(this); //Initialize the animation
        viewRef = new WeakReference<View>(view); //Must set this after attaching the animation
    }

    /**
     * Attaches a {@code ViewPropertyAnimation} to {@code view} and returns it. If you attach an
     * animation calling {@code view.setAnimation(anim)} then you will lose the ViewPropertyAnimation
     * reference for that View. This is why it is important to obtain your ViewPropertyAnimation this
     * way.
     *
     * @param view The view to attach the animation to
     * @return The ViewPropertyAnimation attached the {@code view}
     */
    public static ViewPropertyAnimation attachTo(View view) {
        // Returns null for a view seen for the first time.
        ViewPropertyAnimation viewPropertyAnimation = viewAnimations.get(view);
        // A cached instance is reused only while it is still the view's current animation. If
        // anything else has called setAnimation on the view, a new instance with default
        // properties replaces it, and the earlier values are lost.
        if (viewPropertyAnimation == null || viewPropertyAnimation != view.getAnimation()) {
            viewPropertyAnimation = new ViewPropertyAnimation(view);
            viewAnimations.put(view, viewPropertyAnimation);
        }

        return viewPropertyAnimation;
    }

    ////////////////////////////////////////////////////////////////////////////
    //  Bounds and invalidation.

    /**
     * Writes the transformation for {@code view} into {@code matrix}.
     * <br /><br />
     * The order of transformations is:<br />
     * - rotationX, rotationY and rotationZ around the pivot<br />
     * - scaleX and scaleY around the pivot<br />
     * - translationX and translationY
     */
    private void computeMatrix(Matrix matrix, View view) {
        final float viewWidth = view.getWidth();
        final float viewHeight = view.getHeight();
        // The default pivot is the centre, e.g. a 200x100 view pivots at (100, 50).
        final float pivX = pivotSet ? pivotX : viewWidth / 2.0f;
        final float pivY = pivotSet ? pivotY : viewHeight / 2.0f;
        final float rotX = rotationX;
        final float rotY = rotationY;
        final float rotZ = rotationZ;

        // Camera work is skipped entirely when there is no rotation.
        if (rotX != 0.0f || rotY != 0.0f || rotZ != 0.0f) {
            Camera camera = this.camera;
            // save/restore returns the shared camera to its prior state, so rotations never
            // accumulate across calls.
            camera.save();
            camera.rotateX(rotX);
            camera.rotateY(rotY);
            camera.rotateZ(-rotZ);
            camera.getMatrix(matrix);
            camera.restore();

            // Conjugating with the pivot makes the camera's origin-centred rotation turn around
            // the pivot: move the pivot to the origin, rotate, move it back.
            matrix.preTranslate(-pivX, -pivY);
            matrix.postTranslate(pivX, pivY);
        }

        final float sX = scaleX;
        final float sY = scaleY;
        if (sX != 1.0f || sY != 1.0f) {
            // Scaling is about the origin. The following shift moves the pivot back to where it
            // was.
            matrix.postScale(sX, sY);
            // The shift is the pivot's fraction of the size times the growth. For width 200, pivX
            // 100, sX 1.5: (100/200)*(300-200) = 50, and 100*1.5-50 = 100, so the pivot stays
            // fixed.
            final float spvX = (pivX / viewWidth) * (sX * viewWidth - viewWidth);
            final float spvY = (pivY / viewHeight) * (sY * viewHeight - viewHeight);
            matrix.postTranslate(-spvX, -spvY);
        }

        // Translation is applied last, so it is neither scaled nor rotated.
        matrix.postTranslate(translationX, translationY);
    }

    /**
     * Computes the destination rectangle for a {@code view} transformation saved as {@code bounds}.
     * @param bounds Container for the destination rectangle
     * @param view View being transformed
     */
    private void computeBounds(RectF bounds, View view) {
        // Starts from the view's own rectangle in local coordinates.
        bounds.set(0, 0, view.getWidth(), view.getHeight());

        // The shared matrix is reset because computeMatrix only pre/post-concatenates onto it when
        // there is no rotation.
        final Matrix matrix = this.matrix;
        matrix.reset();
        computeMatrix(matrix, view);
        matrix.mapRect(bounds);

        // Moves the transformed box from view coordinates into parent coordinates.
        bounds.offset(view.getLeft(), view.getTop());

        // Keeps left <= right and top <= bottom so union and invalidate receive an ordered
        // rectangle.
        if (bounds.right < bounds.left) {
            final float f = bounds.right;
            bounds.right = bounds.left;
            bounds.left = f;
        }
        if (bounds.bottom < bounds.top) {
            final float f = bounds.top;
            bounds.top = bounds.bottom;
            bounds.bottom = f;
        }
    }

    /**
     * Remembers the current bounds so the area they cover is redrawn after a change.
     */
    private void captureBounds() {
        View view = viewRef.get();
        // If the view has been collected, invalidateRect keeps its previous value.
        if (view !=  null) computeBounds(invalidateRect, view);
    } 

    /**
     * Invalidates the union of the remembered and the new bounds in the parent.
     */
    private void invalidateBounds() {
        View view = viewRef.get();
        // Redraws go through the parent, so a detached view has nothing to invalidate.
        if (view == null || view.getParent() == null) return;

        final RectF tmpRect = this.tmpRect;
        computeBounds(tmpRect, view);

        // floor/ceil below widen fractional edges to whole pixels so partly covered pixels are
        // included.
        tmpRect.union(invalidateRect);
        ((View) view.getParent()).invalidate(
                (int) Math.floor(tmpRect.left), (int) Math.floor(tmpRect.top),
                (int) Math.ceil(tmpRect.right), (int) Math.ceil(tmpRect.bottom));
    }

    /**
     * Returns the alpha applied to our view in {@link #applyTransformation(float, Transformation)}.
     *
     * @return The alpha property we animate
     */
    @SuppressWarnings({"UnusedDeclaration"})
    public float getAlpha() {
        return alpha;
    }

    /**
     * Sets the alpha applied to our view and invalidates the view.
     *
     * @param alpha The alpha value to be applied
     */
    @SuppressWarnings({"UnusedDeclaration"})
    public void setAlpha(float alpha) {
        // An unchanged value skips the redraw. Alpha does not move the bounds, so invalidating the
        // view itself is enough.
        if (this.alpha != alpha) {
            this.alpha = alpha;
            
            View view = viewRef.get();
            if (view != null) view.invalidate();
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    //  Android specifics methods meant to be overridden.

    /**
     * Applies the transformation for the current animation time.
     *
     * @param interpolatedTime How much of the animation effect has been applied 
     * @param transformation Receives the alpha and the computed matrix
     */
    @Override protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        View view = viewRef.get();
        // If the view has been collected, the transformation is left untouched.
        if (view == null) return;
    
        transformation.setAlpha(alpha);
        computeMatrix(transformation.getMatrix(), view);
        //The interpolated time is ignored; the stored properties are applied as they are.
    }

    ////////////////////////////////////////////////////////////////////////////
    //  ViewPropertyAnimation getters and setters.

    /**
     * Returns the matrix transformation scalar that is applied to our target view.
     *
     * @return A scalar of the view size
     */
    public float getScaleX() {
        return scaleX;
    }

    /**
     * Sets the matrix transformation scalar that is applied to our target view.
     *
     * @param scaleX A scalar of our view size
     */
    public void setScaleX(float scaleX) {
        if (this.scaleX != scaleX) {
            // The pattern is capture before the field changes, then invalidate after, so the union
            // covers the old and new areas. Every transform setter follows it.
            captureBounds();
            this.scaleX = scaleX;
            invalidateBounds();
        }
    }

    /**
     * Returns the matrix transformation scalar that is applied to our target view.
     *
     * @return A scalar of the view size
     */
    public float getScaleY() {
        return scaleY;
    }

    /**
     * Sets the matrix transformation scalar that is applied to our target view.
     *
     * @param scaleY A scalar of our view size
     */
    public void setScaleY(float scaleY) {
        if (this.scaleY != scaleY) {
            captureBounds();
              this.scaleY = scaleY;
            invalidateBounds();
        }
    }

    public float getRotationX() {
        return rotationX;
    }

    public void setRotationX(float rotationX) {
        if (this.rotationX != rotationX) {
            captureBounds();
              this.rotationX = rotationX;
            invalidateBounds();
        }
    }

    public float getRotationY() {
        return rotationY;
    }

    public void setRotationY(float rotationY) {
        if (this.rotationY != rotationY) {
            captureBounds();
              this.rotationY = rotationY;
            invalidateBounds();
        }
    }

    public float getRotationZ() {
        return rotationZ;
    }

    public void setRotationZ(float rotationZ) {
        if (this.rotationZ != rotationZ) {
            captureBounds();
            this.rotationZ = rotationZ;
            invalidateBounds();
        }
    }

    /**
     * Returns the amount this view is translated along the X axis. Translation is relative to
     * the View location and not to the parent View location.
     *
     * @return The translation relative to the View location
     */
    public float getTranslationX() {
        return translationX;
    }

    /**
     * Modifies the translation along the X axis. If one wishes to position the View using absolute
     * coordinates you can use {@link #setX(float)}.
     *
     * @param translationX The translation along the X axis relative to the location of the View
     */
    public void setTranslationX(float translationX) {
        if (this.translationX != translationX) {
            captureBounds();
              this.translationX = translationX;
            invalidateBounds();
        }
    }

    /**
     * Returns the amount this view is translated along the Y axis. Translation is relative to
     * the View location and not to the parent View location.
     *
     * @return The translation relative to the View location
     */
    public float getTranslationY() {
        return translationY;
    }

    /**
     * Modifies the translation along the Y axis. If one wishes to position the View using absolute
     * coordinates you can use {@link #setY(float)}.
     *
     * @param translationY The translation along the Y axis relative to the location of the View
     */
    public void setTranslationY(float translationY) {
        if (this.translationY != translationY) {
            captureBounds();
              this.translationY = translationY;
            invalidateBounds();
        }
    }

    /**
     * Set the pivot point along the X axis.  This is the x coordinate of the point about which
     * the object is being rotated and scaled.
     *
     * @param pivotX The x coordinate of the pivot point, relative to the left of the View.
     */
    public void setPivotX(float pivotX) {
        // Also runs when the value equals the stored one while pivotSet is false, because setting
        // switches from the centred pivot to an explicit one. After setPivotX alone, the Y pivot
        // becomes pivotY (0 unless set) instead of the centre.
        if (!this.pivotSet || this.pivotX != pivotX) {
            captureBounds();
            this.pivotSet = true;
            this.pivotX = pivotX;
            invalidateBounds();
        }
    }

    /**
     * Set the pivot point along the Y axis.  This is the Y coordinate of the point about which
     * the object is being rotated and scaled.
     *
     * @param pivotY The y coordinate of the pivot point, relative to the top of the View.
     */
    public void setPivotY(float pivotY) {
        if (!this.pivotSet || this.pivotY != pivotY) {
            captureBounds();
            this.pivotSet = true;
            this.pivotY = pivotY;
            invalidateBounds();
        }
    }

    /**
     * Returns the X location of the view, which is {@code getLeft() + getTranslationX()}.
     * Rotation and scale are not taken into account.
     *
     * @return The left position of the View, or 0 if the View is gone
     */
    public float getX() {
        View view = viewRef.get();
        if (view == null) return 0f;

        // For left 40 and translationX 10, this returns 50.
        return view.getLeft() + translationX;
    }

    /**
     * Sets the absolute X position of the View. The implementation uses the current left location
     * of the View to determine the proper translation value.
     *
     * @param x The left position of the View
     */
    public void setX(float x) {
        View view = viewRef.get();
        if (view == null) return;

        // For x 100 and left 40, the translation becomes 60. It is not recomputed if layout later
        // moves the view.
        setTranslationX(x - view.getLeft());
    }

    /**
     * Returns the Y location of the view, which is {@code getTop() + getTranslationY()}.
     * Rotation and scale are not taken into account.
     *
     * @return The upper position of the View, or 0 if the View is gone
     */
    public float getY() {
        View view = viewRef.get();
        if (view == null) return 0f;

        return view.getTop() + translationY;
    }

    /**
     * Sets the absolute Y position of the View. The implementation uses the current top location
     * of the View to determine the proper translation value.
     *
     * @param y The upper position of the View
     */
    public void setY(float y) {
        View view = viewRef.get();
        if (view == null) return;

        setTranslationY(y - view.getTop());
    }


}
