/*
 * Robolectric tests for ColorActivityMenu, the screen that edits the floating menu. They cover
 * which tool each slot holds, the menu's opacity and colour, and the write-settings check before
 * saving. All tests share the "setting" preferences through prefs and seed values before start()
 * when a stored state is needed. Results are read back from views, dialogs and prefs, with tool
 * choices traced through imgBtN, tvTitN and the key tool_btN.
 */
package top.zendevel.easytouch.assistant;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import top.zendevel.easytouch.assistant.Services.TouchService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ColorActivityMenuTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = ctx.getSharedPreferences("setting", Context.MODE_PRIVATE);

    private static ColorActivityMenu start() {
        return Robolectric.buildActivity(ColorActivityMenu.class).setup().get();
    }

    /**
     * Returns the drawable resource a background was inflated from, or 0 when the view has none,
     * so an unframed swatch reads as 0.
     */
    private static int icon(View v) {
        return v.getBackground() == null ? 0 : shadowOf(v.getBackground()).getCreatedFromResId();
    }

    private static String label(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a row of the newest dialog's list; the position also serves as the row id passed to
     * the item listener.
     */
    private static void pick(int position) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        list.performItemClick(null, position, position);
    }

    /** A slot opens the 23-tool picker; a pick stores tool_btN and sets icon and label, 0 empties the slot. */
    @Test
    public void slotPicksToolFromList() {
        ColorActivityMenu a = start();
        a.findViewById(R.id.imgBt3).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // There are 23 rows: position 0 is the empty slot and the rest are tools.
        assertEquals(23, ((ListView) d.findViewById(R.id.listView)).getAdapter().getCount());
        // Position 10 is stored as is and gives the slot ic_lock and the lock_sc label.
        pick(10);
        assertFalse(d.isShowing());
        assertEquals(10, prefs.getInt("tool_bt3", -1));
        assertEquals(R.drawable.ic_lock, icon(a.findViewById(R.id.imgBt3)));
        assertEquals(ctx.getString(R.string.lock_sc), label(a, R.id.tvTit3));
        // Reopening the same slot and picking 0 must undo the earlier choice, not just leave it in
        // place.
        a.findViewById(R.id.imgBt3).performClick();
        pick(0);
        assertEquals(0, prefs.getInt("tool_bt3", -1));
        assertEquals(R.drawable.ic_add_action, icon(a.findViewById(R.id.imgBt3)));
        assertEquals("", label(a, R.id.tvTit3));
    }

    /** A fresh screen draws stored tool indices (0 as the empty slot), opacity and colour back. */
    @Test
    public void savedSettingsDrawnOnStart() {
        int red = ctx.getResources().getColor(R.color.red);
        // apply() updates the in-memory values at once, so the activity started next already reads
        // them.
        prefs.edit().putInt("tool_bt1", 0).putInt("tool_bt2", 5).putInt("alphaMenu", 30).putInt("color_layout_menu", red).apply();
        ColorActivityMenu a = start();
        assertEquals(R.drawable.ic_add_action, icon(a.findViewById(R.id.imgBt1)));
        assertEquals("", label(a, R.id.tvTit1));
        // Stored index 5 is Bluetooth, and its label is checked against plain text.
        assertEquals(R.drawable.ic_bluetooth, icon(a.findViewById(R.id.imgBt2)));
        assertEquals("Bluetooth", label(a, R.id.tvTit2));
        // Opacity is stored as a percent and shown as alpha, so 30 gives 0.3.
        assertEquals(0.3f, a.findViewById(R.id.layoutView).getAlpha(), 0.001f);
        // The colour is read back from the background, so the menu background must stay a
        // GradientDrawable.
        assertEquals(red, ((GradientDrawable) a.findViewById(R.id.layoutView).getBackground()).getColor().getDefaultColor());
    }

    /** The opacity bar stores "alphaMenu" on release; the colour dialog frames the stored colour and stores "color_layout_menu". */
    @Test
    public void opacityAndColorStored() {
        int red = ctx.getResources().getColor(R.color.red);
        ColorActivityMenu a = start();
        SeekBar bar = a.findViewById(R.id.skAlphaMenu);
        // setProgress alone stores nothing; the release callback is fired by hand because no real
        // touch happens.
        bar.setProgress(40);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(0.4f, a.findViewById(R.id.layoutView).getAlpha(), 0.001f);
        assertEquals(40, prefs.getInt("alphaMenu", 0));
        a.findViewById(R.id.btColor).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // With no colour stored, the frame starts on btDen.
        assertEquals(R.drawable.bt_select, icon(d.findViewById(R.id.btDen)));
        d.findViewById(R.id.btDo).performClick();
        // Only one swatch is framed at a time: btDo gains bt_select and btDen loses its
        // background.
        assertEquals(R.drawable.bt_select, icon(d.findViewById(R.id.btDo)));
        assertEquals(0, icon(d.findViewById(R.id.btDen)));
        assertEquals(red, prefs.getInt("color_layout_menu", 0));
        assertEquals(red, ((GradientDrawable) a.findViewById(R.id.layoutView).getBackground()).getColor().getDefaultColor());
    }

    /** Check asks for write-settings (200); refused stores "off", granted shows Save, which restarts a running service. */
    @Test
    public void checkThenSaveRestartsService() {
        AppOpsManager ops = (AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE);
        // Setting admin to "on" marks the service as running, so Save has one to restart.
        prefs.edit().putString("admin", "on").apply();
        ColorActivityMenu a = start();
        View check = a.findViewById(R.id.btCheck);
        View save = a.findViewById(R.id.btSave);
        check.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.intent.getAction());
        assertEquals(200, asked.requestCode);
        // The intent must not carry FLAG_ACTIVITY_NEW_TASK, which would make the result come back
        // cancelled at once.
        assertEquals(0, asked.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), ctx.getPackageName(), AppOpsManager.MODE_ERRORED);
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        // A refusal is recorded as "off", Check stays offered and Save stays hidden.
        assertEquals("off", prefs.getString("write_settings", null));
        assertEquals(View.VISIBLE, check.getVisibility());
        assertEquals(View.GONE, save.getVisibility());
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), ctx.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals(View.GONE, check.getVisibility());
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The restart shows as one stop followed by one start of TouchService.
        assertEquals(TouchService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        assertEquals(TouchService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
