/*
 * Drives LoadActivity's countdown on the paused main looper, where idleFor advances virtual time
 * so timings are checked without waiting. One test checks the state just before and just after the
 * end. The other checks that destroying the activity cancels the countdown.
 */
package top.zendevel.easytouch.assistant;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

    /** The countdown lights bt1..bt4 by its last tick, then opens MainActivity, lights bt5 and finishes. */
    @Test
    public void countdownOpensMainActivity() {
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        // At 4.5 s bt4 shows load_den, bt5 still shows load_xam and nothing has opened; the next
        // 0.6 s crosses the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals(R.drawable.load_den, res(load.button4));
        assertEquals(R.drawable.load_xam, res(load.button5));
        assertNull(shadowOf(load).getNextStartedActivity());
        assertFalse(load.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(MainActivity.class.getName(), shadowOf(load).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.drawable.load_den, res(load.button5));
        assertTrue(load.isFinishing());
    }

    /** Leaving before the countdown ends stops it, so MainActivity does not open. */
    @Test
    public void leavingEarlyOpensNothing() {
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().pause().stop().destroy().get();
        // 6 s is past the full countdown, so any timer left running would have started
        // MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertNull(shadowOf(load).getNextStartedActivity());
    }

    private static int res(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
