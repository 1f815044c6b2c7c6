package top.zendevel.easytouch.assistant;

import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.view.animation.Transformation;

import com.a.c.a_2;
import com.a.c.b;
import com.ixdedex.animation.ViewPropertyAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnimationTest {

    /** J23: a_2 sets view properties, b animates the scale over its duration, ViewPropertyAnimation keeps one instance a view and turns its values into the Transformation. */
    @Test
    public void animationHelpers() {
        View v = new View(RuntimeEnvironment.getApplication());
        a_2.a(v, .5f);
        a_2.b(v, 3f);
        a_2.c(v, 4f);
        a_2.d(v, 2f);
        a_2.e(v, 3f);
        a_2.f(v, 10f);
        a_2.g(v, 20f);
        assertArrayEquals(new float[]{.5f, 3f, 4f, 2f, 3f, 10f, 20f}, new float[]{v.getAlpha(), v.getPivotX(), v.getPivotY(),
                v.getScaleX(), v.getScaleY(), v.getTranslationX(), v.getTranslationY()}, 0f);
        b.a(v).a(0f).b(1f).a(200).a();
        assertEquals(200, v.animate().getDuration());
        assertEquals(2f, v.getScaleX(), 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0f, v.getScaleX(), 0f);
        assertEquals(1f, v.getScaleY(), 0f);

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
        assertEquals(-100f, m[Matrix.MTRANS_X], 0f);
        assertEquals(5f, m[Matrix.MTRANS_Y], 0f);
    }
}
