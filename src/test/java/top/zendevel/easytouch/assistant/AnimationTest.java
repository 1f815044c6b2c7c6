/*
 * Checks the nineoldandroids ViewPropertyAnimation helper on a laid-out 200 by 100 view. Attaching
 * twice returns the instance already set as the view's animation. Values set on it show up in the
 * Transformation the view is drawn with.
 */
package top.zendevel.easytouch.assistant;

import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Transformation;

import com.nineoldandroids.animation.ViewPropertyAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class AnimationTest {

    /** ViewPropertyAnimation keeps one instance a view and turns its values into the Transformation. */
    @Test
    public void animationHelpers() {
        View v = new View(RuntimeEnvironment.getApplication());
        // A 200 px width puts the default pivot at x 100, which the scale check below depends on.
        v.layout(0, 0, 200, 100);
        ViewPropertyAnimation animation = ViewPropertyAnimation.attachTo(v);
        assertSame(animation, ViewPropertyAnimation.attachTo(v));
        assertSame(animation, v.getAnimation());
        animation.setAlpha(.5f);
        animation.setScaleX(2f);
        animation.setTranslationY(5f);
        Transformation t = new Transformation();
        animation.getTransformation(0, t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        assertEquals(.5f, t.getAlpha(), 0f);
        assertEquals(2f, m[Matrix.MSCALE_X], 0f);
        // A scale of 2 around x 100 maps x to 2x - 100, so the matrix carries a -100 shift.
        assertEquals(-100f, m[Matrix.MTRANS_X], 0f);
        assertEquals(5f, m[Matrix.MTRANS_Y], 0f);
    }
}
