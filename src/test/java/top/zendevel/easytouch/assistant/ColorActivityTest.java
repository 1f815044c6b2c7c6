/*
 * Robolectric tests for ColorActivity, the floating-button look editor: the size and opacity bars,
 * the colour dialog, and the Save and Back buttons. The bars preview while moving and persist only
 * when the stop-tracking callback fires. Results are checked in the shared "setting" preferences
 * and in the preview views layoutView and imgBG.
 */
package top.zendevel.easytouch.assistant;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import top.zendevel.easytouch.assistant.Services.TouchService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ColorActivityTest {

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE);

    private static ColorActivity start() {
        return Robolectric.buildActivity(ColorActivity.class).setup().get();
    }

    /**
     * Sets the progress, then fires the release callback by hand, as a real drag would.
     */
    private static void release(SeekBar bar, int progress) {
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /**
     * Converts dp to px by truncation, e.g. 80 dp at density 1.5 gives 120, matching how preview
     * sizes are compared.
     */
    private static int px(Activity a, int dp) {
        return (int) (dp * a.getResources().getDisplayMetrics().density);
    }

    /**
     * Returns 0 when the swatch carries no frame.
     */
    private static int frame(Dialog d, int id) {
        return d.findViewById(id).getBackground() == null ? 0 : shadowOf(d.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** The size and opacity bars preview live and store "sizeButton" and "alpha" only on release. */
    @Test
    public void seekBarsPreviewAndStoreOnRelease() {
        ColorActivity a = start();
        SeekBar size = a.findViewById(R.id.skSize);
        size.setProgress(80);
        // The preview width already follows the bar before release, while the key is still absent.
        assertEquals(px(a, 80), a.findViewById(R.id.layoutView).getLayoutParams().width);
        assertFalse(prefs.contains("sizeButton"));
        release(size, 80);
        assertEquals(80, prefs.getInt("sizeButton", 0));
        release((SeekBar) a.findViewById(R.id.skAlpha), 30);
        // Opacity 30 becomes alpha 0.3 on imgBG, while the size applies to layoutView.
        assertEquals(0.3f, a.findViewById(R.id.imgBG).getAlpha(), 0.001f);
        assertEquals(30, prefs.getInt("alpha", 0));
    }

    /** A size below 20 dp is raised to 20 dp on the bar, the preview and in storage. */
    @Test
    public void sizeHasTwentyDpFloor() {
        ColorActivity a = start();
        SeekBar size = a.findViewById(R.id.skSize);
        // Releasing at 5 pushes the bar itself back to 20, so progress, preview height and stored
        // value all agree.
        release(size, 5);
        assertEquals(20, size.getProgress());
        assertEquals(px(a, 20), a.findViewById(R.id.layoutView).getLayoutParams().height);
        assertEquals(20, prefs.getInt("sizeButton", 0));
    }

    /** The colour dialog frames the stored colour; a swatch moves the frame, stores "color" and recolours the preview. */
    @Test
    public void colorDialogFramesStoredColorAndStoresPick() {
        int pink = RuntimeEnvironment.getApplication().getResources().getColor(R.color.pink);
        int green = RuntimeEnvironment.getApplication().getResources().getColor(R.color.green);
        // A stored pink must be the framed swatch when the dialog opens.
        prefs.edit().putInt("color", pink).apply();
        ColorActivity a = start();
        a.findViewById(R.id.btColor).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(R.drawable.bt_select, frame(d, R.id.btHong));
        assertEquals(0, frame(d, R.id.btDen));
        d.findViewById(R.id.btXanhcay).performClick();
        assertEquals(R.drawable.bt_select, frame(d, R.id.btXanhcay));
        assertEquals(0, frame(d, R.id.btHong));
        assertFalse(d.isShowing());
        assertEquals(green, prefs.getInt("color", 0));
        // The stored value is the resolved colour int, not a resource id, since green is compared
        // in both places.
        assertEquals(green, ((GradientDrawable) a.findViewById(R.id.imgBG).getBackground()).getColor().getDefaultColor());
    }

    /** Save restarts the service only when "admin" is "on" and finishes; btBack finishes. */
    @Test
    public void saveRestartsRunningServiceAndBackFinishes() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        ColorActivity a = start();
        // With admin unset, Save only finishes and starts nothing.
        a.findViewById(R.id.btSave).performClick();
        assertTrue(a.isFinishing());
        assertNull(app.getNextStartedService());
        prefs.edit().putString("admin", "on").apply();
        // A fresh activity is needed because the previous one is finishing.
        a = start();
        a.findViewById(R.id.btSave).performClick();
        assertEquals(TouchService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        assertEquals(TouchService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertTrue(a.isFinishing());
        a = start();
        a.findViewById(R.id.btBack).performClick();
        assertTrue(a.isFinishing());
    }
}
