/*
 * Robolectric tests for MainActivity, the settings screen of the floating touch button. Each test
 * builds a fresh activity through main(), which grants overlay drawing first so setup does not
 * divert to the overlay settings. State passes through the shared "setting" preferences and
 * through the TouchService start and stop records that ShadowApplication keeps. Those queues
 * persist across activities within one test, so each assertion pops the next entry, and
 * clearStartedServices drops entries an earlier step left behind.
 */
package top.zendevel.easytouch.assistant;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import top.zendevel.easytouch.assistant.Services.TouchService;
import top.zendevel.easytouch.assistant.permission.AdminReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("setting", Context.MODE_PRIVATE);
    /**
     * Records every startService and stopService call; the getNext methods pop them in order.
     */
    private final ShadowApplication services = shadowOf(app);

    private MainActivity main() {
        // This must run before building, because the overlay check happens during setup.
        ShadowSettings.setCanDrawOverlays(true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static boolean checked(Activity a, int id) {
        // Reads a switch's checked state, so the id must belong to a CompoundButton.
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    private static void assertLabel(Activity a, int id, int string) {
        assertEquals(a.getString(string), ((TextView) a.findViewById(id)).getText().toString());
    }

    private static void assertStarted(Intent intent) {
        assertEquals(TouchService.class.getName(), intent.getComponent().getClassName());
    }

    /** Labels, switches, service button and admin button come from "setting", with their defaults when empty. */
    @Test
    public void restoresStateFromSettings() {
        MainActivity a = main();
        // With nothing stored, the rows fall back to menu, recent and no action.
        assertLabel(a, R.id.tvTypeClick1, R.string.menu);
        assertLabel(a, R.id.tvTypeClick2, R.string.recent);
        assertLabel(a, R.id.tvTypeHold, R.string.no_action);
        assertTrue(checked(a, R.id.swVibrate) && checked(a, R.id.swNotification));
        assertFalse(checked(a, R.id.swWindown));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btAdmin).getVisibility());
        // rd, rd2 and rd3 hold the action numbers of the three rows: 2 shows main_sc, 4 shows
        // lock_sc and 5 shows noti.
        prefs.edit().putInt("rd", 2).putInt("rd2", 4).putInt("rd3", 5).putString("vibrate", "off")
                .putString("notification_show", "off").putString("admin", "on").putString("setting_turn_off", "on").commit();
        a = main();
        assertLabel(a, R.id.tvTypeClick1, R.string.main_sc);
        assertLabel(a, R.id.tvTypeClick2, R.string.lock_sc);
        assertLabel(a, R.id.tvTypeHold, R.string.noti);
        // Switch states follow the "on" and "off" strings, and admin "on" lights btWindown.
        assertFalse(checked(a, R.id.swVibrate) || checked(a, R.id.swNotification));
        assertTrue(checked(a, R.id.swWindown));
        assertEquals(R.drawable.on, shadowOf(a.findViewById(R.id.btWindown).getBackground()).getCreatedFromResId());
        // setting_turn_off "on" hides the admin button with INVISIBLE, so it keeps its space in
        // the layout.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.btAdmin).getVisibility());
        // Restoring admin "on" only draws the button state; it does not start the service.
        assertNull(services.getNextStartedService());
    }

    /** The btWindown button and the swWindown switch start and stop TouchService and store "admin"; the switch starts it after 200 ms; a stored "on" makes the first tap stop it. */
    @Test
    public void floatingButtonOnOff() {
        MainActivity a = main();
        // Each tap flips the state: off to on starts the service, on to off stops it, and admin
        // mirrors the result.
        click(a, R.id.btWindown);
        assertStarted(services.getNextStartedService());
        assertEquals("on", prefs.getString("admin", null));
        assertEquals(R.drawable.on, shadowOf(a.findViewById(R.id.btWindown).getBackground()).getCreatedFromResId());
        click(a, R.id.btWindown);
        assertStarted(services.getNextStoppedService());
        assertEquals("off", prefs.getString("admin", null));
        click(a, R.id.swWindown);
        // The switch defers its start, so nothing is recorded until 200 ms of looper time pass.
        assertNull(services.getNextStartedService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertStarted(services.getNextStartedService());
        assertEquals("on", prefs.getString("admin", null));
        click(a, R.id.swWindown);
        assertStarted(services.getNextStoppedService());
        assertEquals("off", prefs.getString("admin", null));
        prefs.edit().putString("admin", "on").commit();
        a = main();
        // With "on" stored before launch, the first tap already counts as switching off.
        click(a, R.id.btWindown);
        assertStarted(services.getNextStoppedService());
        assertNull(services.getNextStartedService());
        assertEquals("off", prefs.getString("admin", null));
    }

    /** OneClickDialog stores the picked action under the row's key and updates its label; only a running service is restarted. */
    @Test
    public void oneClickDialogPicksAction() {
        MainActivity a = main();
        click(a, R.id.layoutTypeClick1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // rdHome is the choice stored as 2 under rd, the key of the first-tap row.
        dialog.findViewById(R.id.rdHome).performClick();
        assertEquals(2, prefs.getInt("rd", 0));
        assertLabel(a, R.id.tvTypeClick1, R.string.main_sc);
        assertFalse(dialog.isShowing());
        // No restart happens while the service is off.
        assertNull(services.getNextStartedService());
        click(a, R.id.btWindown);
        // Turning the service on recorded a start; clearing it leaves only the restart to check.
        services.clearStartedServices();
        click(a, R.id.layoutHoldButton);
        ShadowDialog.getLatestDialog().findViewById(R.id.rdNoti).performClick();
        assertEquals(5, prefs.getInt("rd3", 0));
        // Each row owns its key, so setting rd3 leaves rd at its earlier 2.
        assertEquals(2, prefs.getInt("rd", 0));
        assertLabel(a, R.id.tvTypeHold, R.string.noti);
        // A running service is restarted as a stop followed by a start.
        assertStarted(services.getNextStoppedService());
        assertStarted(services.getNextStartedService());
    }

    /** A first tap on the vibrate row switches it on with a 200 ms vibration; on the notification row it posts ongoing notification 0. */
    @Test
    public void vibrateAndNotificationRows() {
        prefs.edit().putString("vibrate", "off").putString("notification_show", "off").commit();
        MainActivity a = main();
        click(a, R.id.layoutSetting);
        assertTrue(checked(a, R.id.swVibrate));
        assertEquals("on", prefs.getString("vibrate", null));
        // The shadow vibrator reports the length of the last vibration.
        assertEquals(200, shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        click(a, R.id.layoutNotification);
        assertTrue(checked(a, R.id.swNotification));
        assertEquals("on", prefs.getString("notification_show", null));
        Notification n = shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }

    /** From the stored "on" (the default) the row counters switch off at odd taps and on at even taps. */
    @Test
    public void rowCountersAlternate() {
        MainActivity a = main();
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int tap = 1; tap <= 3; tap++) {
            click(a, R.id.layoutSetting);
            click(a, R.id.layoutNotification);
            // Taps 1 and 3 leave both rows off and tap 2 turns them on, since each tap flips the
            // stored state.
            boolean on = tap % 2 == 0;
            assertEquals(on, checked(a, R.id.swVibrate));
            assertEquals(on, checked(a, R.id.swNotification));
            assertEquals(on ? "on" : "off", prefs.getString("vibrate", null));
            assertEquals(on ? "on" : "off", prefs.getString("notification_show", null));
            // Switching notification on posts one notification, and switching it off removes it.
            assertEquals(on ? 1 : 0, shadowOf(nm).size());
        }
    }

    /** The btAdmin button asks to become device admin (15); a refusal stores "off", a success stores "on" and hides the button. */
    @Test
    public void deviceAdmin() {
        MainActivity a = main();
        click(a, R.id.btAdmin);
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(15, request.requestCode);
        assertEquals("android.app.action.ADD_DEVICE_ADMIN", request.intent.getAction());
        // The request names AdminReceiver as the component to activate.
        assertEquals(new ComponentName(a, AdminReceiver.class), request.intent.getParcelableExtra("android.app.extra.DEVICE_ADMIN"));
        // The same intent is answered twice to check both outcomes on one activity.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("off", prefs.getString("setting_turn_off", null));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btAdmin).getVisibility());
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals("on", prefs.getString("setting_turn_off", null));
        // Success hides btAdmin with INVISIBLE, the same state the restore test expects.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.btAdmin).getVisibility());
    }

    /** The rows open ColorActivity and ColorActivityMenu, the round button the store page; Back shows the exit dialog, btXong finishes. */
    @Test
    public void rowsStoreAndExit() {
        MainActivity a = main();
        int[] rows = {R.id.layoutColor, R.id.layoutSize, R.id.layoutPositionMenu, R.id.layoutColorMenu};
        // The index picks the expected class: layoutColor and layoutSize open ColorActivity, and
        // the two menu rows open ColorActivityMenu.
        for (int i = 0; i < rows.length; i++) {
            click(a, rows[i]);
            assertEquals((i < 2 ? ColorActivity.class : ColorActivityMenu.class).getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        click(a, R.id.fab);
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=top.zendevel.easytouch.assistant", store.getDataString());
        a.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // btHuy dismisses the dialog and keeps the activity, so Back must show the dialog again.
        exit.findViewById(R.id.btHuy).performClick();
        assertFalse(exit.isShowing() || a.isFinishing());
        a.onBackPressed();
        exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btXong).performClick();
        assertFalse(exit.isShowing());
        assertTrue(a.isFinishing());
    }

    /** Scrolling moves overlay, image, title and round button; the button hides and shows again through 200 ms animations. */
    @Test
    public void headerCollapsesOnScroll() {
        MainActivity a = main();
        View list = a.findViewById(R.id.list), overlay = a.findViewById(R.id.overlay), fab = a.findViewById(R.id.fab), title = a.findViewById(R.id.title);
        // Scrolling to 10 and idling shows the round button stays full size for a small offset.
        list.scrollTo(0, 10);
        idle(200);
        assertEquals(1f, fab.getScaleX(), 0f);
        float titleY = title.getTranslationY();
        list.scrollTo(0, 100);
        // At scroll 100 the overlay follows the list fully (-100), while the image moves at half
        // speed (-50).
        assertEquals(-100f, overlay.getTranslationY(), 0f);
        assertEquals(-50f, a.findViewById(R.id.image).getTranslationY(), 0f);
        // list_background moves by +100, opposite to the overlay.
        assertEquals(100f, a.findViewById(R.id.list_background).getTranslationY(), 0f);
        // The title moves one px per scrolled px, so from scroll 10 to 100 it rises 90.
        assertEquals(titleY - 90, title.getTranslationY(), 0f);
        // The round button's translationY is the scroll minus 28, here 72.
        assertEquals(100f - 28, fab.getTranslationY(), 0f);
        // Overlay alpha is the scroll over 200 - 56, here 100 / 144, about 0.694.
        assertEquals(100f / (200 - 56), overlay.getAlpha(), 1e-6f);
        // The hide has only just begun, so the scale is still 1 until the 200 ms animation runs.
        assertEquals(1f, fab.getScaleX(), 0f);
        assertEquals(200, fab.animate().getDuration());
        idle(200);
        assertEquals(0f, fab.getScaleY(), 0f);
        list.scrollTo(0, 0);
        // Back at 0, the button grows back to scale 1 after another 200 ms.
        idle(200);
        assertEquals(1f, fab.getScaleY(), 0f);
    }

    /**
     * Advances virtual time on the main looper so posted animations and delays run.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Write settings (3) leads to storage (4) and then the write-settings screen (200); refusing it stores "write_settings" off. */
    @Test
    public void permissionChain() {
        // The write-settings op is refused up front, so the chain of requests begins during setup.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        MainActivity a = main();
        // Write settings is asked first through the runtime permission request, with code 3.
        ShadowActivity.PermissionsRequest p = shadowOf(a).getLastRequestedPermission();
        assertEquals(3, p.requestCode);
        assertEquals(Manifest.permission.WRITE_SETTINGS, p.requestedPermissions[0]);
        answer(a, Activity.RESULT_OK);
        p = shadowOf(a).getLastRequestedPermission();
        assertEquals(4, p.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, p.requestedPermissions[0]);
        answer(a, Activity.RESULT_OK);
        // peek leaves the request queued so answer can still reply to it.
        ShadowActivity.IntentForResult r = shadowOf(a).peekNextStartedActivityForResult();
        assertEquals(200, r.requestCode);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, r.intent.getAction());
        // The settings screen is opened for this package only.
        assertEquals("package:" + a.getPackageName(), r.intent.getDataString());
        answer(a, Activity.RESULT_CANCELED);
        assertEquals("off", prefs.getString("write_settings", null));
    }

    /**
     * Replies to the oldest pending for-result start, whichever kind of request it was.
     */
    private static void answer(Activity a, int result) {
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, result, null);
    }

    /** A missing overlay permission opens its screen; MainActivity stays when it is granted and finishes when it is refused. */
    @Test
    public void overlayPermission() {
        // This is set to false before building, without main(), so the activity must ask.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // overlayRequestCode is read from MainActivity, so the test follows whatever code the
        // activity uses.
        assertEquals(MainActivity.overlayRequestCode, r.requestCode);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, r.intent.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // The overlay flag is switched along with each result, so the two agree for each outcome.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
        assertFalse(a.isFinishing());
        ShadowSettings.setCanDrawOverlays(false);
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        assertTrue(a.isFinishing());
        // A refusal also shows the permission string as a toast.
        assertEquals(a.getString(R.string.permission), ShadowToast.getTextOfLatestToast());
    }
}
