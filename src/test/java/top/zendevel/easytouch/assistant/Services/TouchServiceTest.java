/*
 * Robolectric tests that drive TouchService, the floating touch button, through its overlay
 * windows, its gestures and the board of tool slots it opens, checking the device state, settings,
 * notifications and started activities that each action leaves behind. Each test first writes the
 * "setting" preferences and then calls start, which creates the service and captures its board.
 * The touch helpers send events to the button window, and click, view and icon search inside the
 * captured board. Time moves only when idle advances the paused main looper, so tap timers and
 * close animations depend on each idle call.
 */
package top.zendevel.easytouch.assistant.Services;

import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import top.zendevel.easytouch.assistant.MainActivity;
import top.zendevel.easytouch.assistant.R;
import top.zendevel.easytouch.assistant.permission.AdminReceiver;
import top.zendevel.easytouch.assistant.permission.PermissionHelperActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TouchServiceTest {

    /**
     * Robolectric builds a fresh application for every test, so these services and the "setting"
     * file begin empty in each test.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = ctx.getSharedPreferences("setting", Context.MODE_PRIVATE);
    private final AudioManager audio = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
    private final NotificationManager notifications = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Set only by start, through reflection on the service's touchBoard field; view, click and
     * icon all search this view, so every test must call start before using them.
     */
    private View board;

    /**
     * Stores each argument as tool_bt1, tool_bt2 and so on, one-based and in order, so start(1, 7)
     * writes tool_bt1=1 and tool_bt2=7. The editor is committed before the service is created so
     * that onCreate reads the values, and idle(10) runs the work it posts to the main looper.
     */
    private ServiceController<TouchService> start(int... tools) {
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < tools.length; i++) {
            editor.putInt("tool_bt" + (i + 1), tools[i]);
        }
        editor.commit();
        ServiceController<TouchService> service = Robolectric.buildService(TouchService.class).create();
        idle(10);
        board = ReflectionHelpers.getField(service.get(), "touchBoard");
        return service;
    }

    /**
     * Moves the paused main looper clock forward by ms, running every posted or delayed task that
     * falls due in that span; gesture timers and close animations fire only here.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Overlay views in the order they were added: index 0 is the coloured background and index 1
     * is the touch target. The board joins the list only while it is open.
     */
    private List<View> windows() {
        return ((ShadowWindowManagerImpl) shadowOf((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /**
     * Always dispatches to windows().get(1), the button's touch window, with equal down and event
     * times, so no time passes between the events of one gesture.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        windows().get(1).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * A down and an up at the same point with no move, so the service reads it as a tap and not as
     * a drag.
     */
    private void press() {
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_UP, 100, 100);
    }

    /**
     * A single move straight to the end point, so the whole offset dx, dy is measured against the
     * down position.
     */
    private void drag(float dx, float dy) {
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy);
        touch(MotionEvent.ACTION_UP, 100 + dx, 100 + dy);
    }

    /**
     * Setting the write-settings app-op to errored for this uid and package makes the service see
     * the permission as refused; tests call this to show that later settings writes are skipped.
     */
    private void denyWriteSettings() {
        shadowOf((AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), ctx.getPackageName(), AppOpsManager.MODE_ERRORED);
    }

    private View view(int id) {
        return board.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
    }

    /**
     * Returns the drawable resource id that the shadow records for the view's background, so icons
     * are compared as R.drawable ids; it works only for backgrounds loaded from a resource.
     */
    private int icon(int id) {
        return shadowOf(view(id).getBackground()).getCreatedFromResId();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call consumes one started
     * activity and returns null once none is left.
     */
    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private String nextClass() {
        // Throws if no activity was started or the intent names no component.
        return next().getComponent().getClassName();
    }

    /**
     * The default of -1 tells an unwritten setting apart from any value the service writes.
     */
    private int setting(String name) {
        return Settings.System.getInt(ctx.getContentResolver(), name, -1);
    }

    /**
     * Registers the package along with a pkg.Main activity that has a MAIN/LAUNCHER filter, so the
     * package resolves as a launchable app in the queries the service makes.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        ShadowPackageManager packages = shadowOf(ctx.getPackageManager());
        packages.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, filter);
    }

    /** The button is two overlay windows built from "setting"; a drag moves both and stores vitriX/vitriY. */
    @Test
    public void floatingButtonFollowsSettingsAndDrags() {
        // Size 40, alpha 80 and position 30,60 are chosen so each one can be traced into the
        // window parameters checked below.
        prefs.edit().putInt("sizeButton", 40).putInt("alpha", 80).putInt("color", Color.RED)
                .putInt("vitriX", 30).putInt("vitriY", 60).commit();
        ServiceController<TouchService> service = start();
        assertEquals(2, windows().size());
        View background = windows().get(0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) windows().get(1).getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, params.type);
        // The size is stored in dp and converted with the display density, then truncated to int.
        assertEquals((int) (40 * ctx.getResources().getDisplayMetrics().density), params.width);
        assertEquals(30, params.x);
        assertEquals(60, params.y);
        // An alpha of 80 is read as a percentage, giving 0.8.
        assertEquals(0.8f, background.getAlpha(), 0.001f);
        assertEquals(Color.RED, ((GradientDrawable) background.getBackground()).getColor().getDefaultColor());

        // The move is +40,+20 from the down point, so x becomes 30+40=70 and y becomes 60+20=80.
        // The background window follows, and the position is saved during the move with no up
        // event sent.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 140, 120);
        assertEquals(70, ((WindowManager.LayoutParams) background.getLayoutParams()).x);
        assertEquals(80, params.y);
        assertEquals(70, prefs.getInt("vitriX", 0));
        assertEquals(80, prefs.getInt("vitriY", 0));
        // Destroying the service removes both overlay windows.
        service.destroy();
        assertTrue(windows().isEmpty());
    }

    /** One press runs rd, two presses within 350 ms run rd2 only, a long press runs rd3 only. */
    @Test
    public void gesturesRunTheirStoredActions() {
        // Three stored action codes: rd for a single tap, rd2 for a double tap and rd3 for a long
        // press.
        prefs.edit().putInt("rd", 5).putInt("rd2", 2).putInt("rd3", 4).commit();
        start();
        press();
        // Waiting 400 ms passes the 350 ms double-tap window, so the single-tap action fires; it
        // posts a notification and starts no activity.
        idle(400);
        assertNotNull(shadowOf(notifications).getNotification(0));
        assertNull(next());

        // Cleared so that a notification seen later can only come from the gesture under test.
        notifications.cancelAll();
        press();
        // The second press comes 200 ms after the first, inside 350 ms, so it replaces the single
        // tap with the double-tap action.
        idle(200);
        press();
        idle(400);
        assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
        assertNull(shadowOf(notifications).getNotification(0));

        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // Holding 600 ms before the up makes a long press; the missing notification shows that the
        // single-tap action did not also run.
        idle(600);
        touch(MotionEvent.ACTION_UP, 100, 100);
        Intent lock = next();
        assertEquals(PermissionHelperActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(2, lock.getIntExtra("type", 0));
        assertNull(shadowOf(notifications).getNotification(0));
    }

    /** A drag under 15 px still taps; one of 15 px either way blocks taps until 1000 ms after release. */
    @Test
    public void dragInEitherDirectionBlocksTapsForOneSecond() {
        prefs.edit().putInt("rd", 5).commit();
        start();
        // A 14 px move is below the 15 px threshold, so the release still counts as a tap; 1000 ms
        // lets its timer run.
        drag(14, 0);
        idle(1000);
        assertNotNull(shadowOf(notifications).getNotification(0));

        notifications.cancelAll();
        // Timeline from release: a press at 400 ms is blocked; after idling 400 and then 300 more,
        // the next press comes at 1100 ms, past the 1000 ms block, and fires.
        drag(15, 0);
        idle(400);
        press();
        idle(400);
        assertNull(shadowOf(notifications).getNotification(0));
        idle(300);
        press();
        idle(400);
        assertNotNull(shadowOf(notifications).getNotification(0));

        notifications.cancelAll();
        idle(1000);
        // A purely vertical 40 px drag also blocks taps, so the threshold applies on either axis.
        drag(0, 40);
        idle(400);
        assertNull(shadowOf(notifications).getNotification(0));
    }

    /** A tap opens the board with the stored slots, a slot runs its tool, touchBoardMain closes the board. */
    @Test
    public void boardShowsSlotsRunsToolsAndCloses() {
        // Only two slots are stored, so slot 1 shows the home icon, slot 2 shows the settings
        // title and slot 3's title stays empty.
        start(1, 7);
        View button = windows().get(1);
        press();
        idle(400);
        assertTrue(windows().contains(board));
        // While the board is open the button is scaled to 0; closing takes under 300 ms and scales
        // it back to 1.
        assertEquals(0f, button.getScaleX(), 0);
        assertEquals(R.drawable.ic_home, icon(R.id.imgBt1));
        assertEquals(ctx.getString(R.string.settings), ((TextView) view(R.id.tvTit2)).getText().toString());
        assertEquals("", ((TextView) view(R.id.tvTit3)).getText().toString());

        // Running a slot also closes the board, seen after the 300 ms idle.
        click(R.id.imgBt1);
        assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
        idle(300);
        assertFalse(windows().contains(board));
        assertEquals(1f, button.getScaleX(), 0);

        press();
        idle(400);
        assertTrue(windows().contains(board));
        // touchBoardMain closes the board without running any tool.
        click(R.id.touchBoardMain);
        idle(300);
        assertFalse(windows().contains(board));
        assertEquals(1f, button.getScaleX(), 0);
    }

    /** The device tools switch bluetooth, wifi, torch, rotation, mute, volume, sync and lock, with their icons. */
    @Test
    public void deviceToolsChangeTheDevice() throws Exception {
        // A camera with id "0" lets the torch switch, and notification-policy access lets the
        // ringer change. The starting states of bluetooth, wifi and sync are recorded because
        // those toggles are checked against them rather than against fixed values.
        CameraManager cameras = (CameraManager) ctx.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        shadowOf(notifications).setNotificationPolicyAccessGranted(true);
        Settings.System.putInt(ctx.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        boolean bluetooth = BluetoothAdapter.getDefaultAdapter().isEnabled();
        boolean wifiOn = wifi.isWifiEnabled();
        boolean sync = ContentResolver.getMasterSyncAutomatically();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // Nine slots map in order onto imgBt1 to imgBt9.
        start(5, 15, 9, 11, 20, 13, 14, 22, 10);
        // Round 0 flips every toggle and round 1 flips it back, so on != start is true after the
        // first round and matches the start again after the second.
        for (int round = 0; round < 2; round++) {
            // Slots 6, 7 and 9 are left out of the loop because they change volume and lock the
            // screen; they are checked once afterwards.
            for (int id : new int[] {R.id.imgBt1, R.id.imgBt2, R.id.imgBt3, R.id.imgBt4, R.id.imgBt5, R.id.imgBt8}) {
                click(id);
            }
            boolean on = round == 0;
            assertEquals(on != bluetooth, BluetoothAdapter.getDefaultAdapter().isEnabled());
            assertEquals(on != wifiOn, wifi.isWifiEnabled());
            // The wifi icon follows the adapter's real state, not the round number.
            assertEquals(wifi.isWifiEnabled() ? R.drawable.ic_wifi_on : R.drawable.ic_wifi_off, icon(R.id.imgBt2));
            assertEquals(on, shadowOf(cameras).getTorchMode("0"));
            assertEquals(on ? R.drawable.ic_flashlight_on : R.drawable.ic_flashlight, icon(R.id.imgBt3));
            assertEquals(on ? 1 : 0, setting(Settings.System.ACCELEROMETER_ROTATION));
            assertEquals(on ? R.drawable.ic_rotate : R.drawable.ic_rotate_lock, icon(R.id.imgBt4));
            assertEquals(on ? AudioManager.RINGER_MODE_SILENT : AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
            assertEquals(on ? R.drawable.ic_mute : R.drawable.ic_unmute, icon(R.id.imgBt5));
            assertEquals(on != sync, ContentResolver.getMasterSyncAutomatically());
        }

        click(R.id.imgBt6);
        // The two volume slots step music volume by one, 5 to 6 and back to 5.
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        click(R.id.imgBt7);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // With no active admin, lock opens PermissionHelperActivity with a message and type 2.
        // Once AdminReceiver is active, the same click locks the keyguard and starts nothing.
        click(R.id.imgBt9);
        Intent helper = next();
        assertEquals(PermissionHelperActivity.class.getName(), helper.getComponent().getClassName());
        assertEquals(ctx.getString(R.string.device_admin_permission), helper.getStringExtra("message"));
        assertEquals(2, helper.getIntExtra("type", 0));
        DevicePolicyManager admin = (DevicePolicyManager) ctx.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(admin).setActiveAdmin(new ComponentName(ctx, AdminReceiver.class));
        click(R.id.imgBt9);
        assertNull(next());
        assertTrue(((KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
    }

    /** Sound mode cycles silent, vibrate, normal (policy screen without access); notification shows, cancels, shows. */
    @Test
    public void soundModeAndNotificationCounters() {
        // Slot 1's ringer cycle and slot 2's notification toggle are checked in sequence.
        start(12, 8);
        assertEquals(R.drawable.ic_sound_mode, icon(R.id.imgBt1));
        // Without policy access the click opens the access settings screen and leaves the ringer
        // normal, although the icon changes to ic_mute.
        click(R.id.imgBt1);
        assertEquals("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS", next().getAction());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(R.drawable.ic_mute, icon(R.id.imgBt1));
        // With access granted, the next clicks move the ringer to vibrate and then to normal, each
        // with its matching icon.
        shadowOf(notifications).setNotificationPolicyAccessGranted(true);
        click(R.id.imgBt1);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals(R.drawable.ic_vibration, icon(R.id.imgBt1));
        click(R.id.imgBt1);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(R.drawable.ic_sound_mode, icon(R.id.imgBt1));

        // Each click of slot 2 alternates between posting and cancelling notification 0.
        click(R.id.imgBt2);
        assertNotNull(shadowOf(notifications).getNotification(0));
        click(R.id.imgBt2);
        assertNull(shadowOf(notifications).getNotification(0));
        click(R.id.imgBt2);
        assertNotNull(shadowOf(notifications).getNotification(0));
    }

    /** The screen tools open home, a calculator, airplane settings, data usage, the developer page, MainActivity. */
    @Test
    public void screenToolsOpenTheirScreens() {
        start(1, 2, 3, 4, 16, 19, 7);
        click(R.id.imgBt1);
        assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
        click(R.id.imgBt2);
        // Slot 2 starts no activity in this environment.
        assertNull(next());
        // With no calculator installed, the intent carries only CATEGORY_APP_CALCULATOR; once a
        // package is installed, the next intent names that package.
        click(R.id.imgBt3);
        assertTrue(next().hasCategory(Intent.CATEGORY_APP_CALCULATOR));
        install("org.sample.calculator");
        click(R.id.imgBt3);
        assertEquals("org.sample.calculator", next().getPackage());
        click(R.id.imgBt4);
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, next().getAction());
        click(R.id.imgBt5);
        assertEquals("com.android.settings.Settings$DataUsageSummaryActivity", nextClass());
        click(R.id.imgBt6);
        Intent page = next();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("play.google.com", page.getData().getHost());
        click(R.id.imgBt7);
        assertEquals(MainActivity.class.getName(), nextClass());
    }

    /** The devices panel goes back, changes the volume, mutes, locks, goes home and rotates. */
    @Test
    public void devicesPanelRunsItsButtons() {
        // The devices panel opens from slot 1. Its back button hides the panel and restores the
        // nine-button layout to scale 1 within 300 ms.
        start(21);
        click(R.id.imgBt1);
        assertEquals(View.VISIBLE, view(R.id.layoutDevices).getVisibility());
        idle(300);
        click(R.id.btBackto9BT);
        idle(300);
        assertEquals(View.GONE, view(R.id.layoutDevices).getVisibility());
        assertEquals(1f, view(R.id.layout9Button).getScaleX(), 0);

        // DV1 lowers music volume from 5 to 4, and DV5 raises it back to 5.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        click(R.id.imgBt_DV1);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        click(R.id.imgBt_DV5);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Without policy access, every DV2 click opens the access settings; FLAG_ACTIVITY_NEW_TASK
        // is needed because the activity is started from a service context.
        for (int i = 0; i < 2; i++) {
            click(R.id.imgBt_DV2);
            Intent policy = next();
            assertEquals("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS", policy.getAction());
            assertTrue((policy.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
        shadowOf(notifications).setNotificationPolicyAccessGranted(true);
        click(R.id.imgBt_DV2);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(R.drawable.ic_mute, icon(R.id.imgBt_DV2));
        // DV3 opens PermissionHelperActivity because no device admin is active in this test.
        click(R.id.imgBt_DV3);
        assertEquals(PermissionHelperActivity.class.getName(), nextClass());
        click(R.id.imgBt_DV4);
        assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
        // Rotation is set to 1 first, so DV6 turning it to 0 and showing the lock icon proves it
        // toggles.
        Settings.System.putInt(ctx.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        click(R.id.imgBt_DV6);
        assertEquals(0, setting(Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(R.drawable.ic_rotate_lock, icon(R.id.imgBt_DV6));
    }

    /** The bar writes progress x 2.55, icon low/medium/low/high at 33/34/66/67; auto switches mode and bar; nothing is written without write-settings. */
    @Test
    public void brightnessPanelWritesBrightnessAndMode() {
        // Progress 50 × 2.55 = 127.5 is stored truncated as 127.
        start(6);
        click(R.id.imgBt1);
        assertEquals(View.VISIBLE, view(R.id.layoutBrightness).getVisibility());
        SeekBar bar = (SeekBar) view(R.id.skBrightness);
        bar.setProgress(50);
        assertEquals(127, setting(Settings.System.SCREEN_BRIGHTNESS));
        // Each progress value sits on one side of a switch point: 33 gives low, 34 medium, 66 low
        // and 67 high.
        int[] progress = {33, 34, 66, 67};
        int[] icons = {R.drawable.ic_brightness_low, R.drawable.ic_brightness_medium, R.drawable.ic_brightness_low,
                R.drawable.ic_brightness_high};
        for (int i = 0; i < progress.length; i++) {
            bar.setProgress(progress[i]);
            assertEquals(icons[i], icon(R.id.imageBri));
        }

        // Turning automatic mode on disables the bar, and turning it off enables it again.
        CheckBox auto = (CheckBox) view(R.id.checkboxAutoBri);
        auto.setChecked(true);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertFalse(bar.isEnabled());
        auto.setChecked(false);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertTrue(bar.isEnabled());
        // Once write-settings is refused, progress 90 (which would give 229) writes nothing, so
        // the value from progress 67 remains: 67 × 2.55 = 170.85, truncated to 170.
        denyWriteSettings();
        bar.setProgress(90);
        assertEquals(170, setting(Settings.System.SCREEN_BRIGHTNESS));
        auto.setChecked(true);
        // The mode also stays manual while write-settings is refused.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
        click(R.id.btBackto9BT_Bri);
        idle(300);
        assertEquals(View.GONE, view(R.id.layoutBrightness).getVisibility());
    }

    /** The six timeout buttons write SCREEN_OFF_TIMEOUT from 15 s to 30 min, only with write-settings, and close the panel. */
    @Test
    public void timeoutPanelWritesTimeouts() {
        start(18);
        click(R.id.imgBt1);
        assertEquals(View.VISIBLE, view(R.id.layoutTimeout).getVisibility());
        int[] ids = {R.id.btTime1, R.id.btTime2, R.id.btTime3, R.id.btTime4, R.id.btTime5, R.id.btTime6};
        // Expected SCREEN_OFF_TIMEOUT values in order: 15 s, 30 s, 1, 2, 10 and 30 minutes.
        int[] millis = {15000, 30000, 60000, 120000, 600000, 1800000};
        for (int i = 0; i < ids.length; i++) {
            click(ids[i]);
            assertEquals(millis[i], setting(Settings.System.SCREEN_OFF_TIMEOUT));
        }
        // After permission is refused, btTime1 leaves the last written 1800000 in place but still
        // closes the panel.
        denyWriteSettings();
        click(R.id.btTime1);
        assertEquals(1800000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        idle(300);
        assertEquals(View.GONE, view(R.id.layoutTimeout).getVisibility());
        assertEquals(1f, view(R.id.layout9Button).getScaleX(), 0);
    }

    /** An empty (990 or past the list) slot or a long press opens the grid, a pick stores app_btN and launches, None empties it. */
    @Test
    public void favouritesPickLaunchAndClearApps() {
        // Slot 3 is given 500, which lies past the installed-app list, so its button shows no
        // drawable.
        install("org.sample.notes");
        prefs.edit().putInt("app_bt3", 500).commit();
        start(17);
        click(R.id.imgBt1);
        assertEquals(View.VISIBLE, view(R.id.layoutFavorite).getVisibility());
        assertNull(((ImageButton) view(R.id.btApp3)).getDrawable());
        // Clicking the empty slot 2 hides the favourites panel, opens the grid and records 2 in
        // indexApp as the slot being edited.
        click(R.id.btApp2);
        assertEquals(View.VISIBLE, view(R.id.layoutGridApp).getVisibility());
        assertEquals(View.GONE, view(R.id.layoutFavorite).getVisibility());
        assertEquals(2, prefs.getInt("indexApp", 0));

        GridView grid = (GridView) view(R.id.gridView);
        int notes = 0;
        // Finds the adapter position of the installed package; the slot stores this position, not
        // the package name.
        while (!((ApplicationInfo) grid.getAdapter().getItem(notes)).packageName.equals("org.sample.notes")) {
            notes++;
        }
        grid.performItemClick(null, notes, notes);
        // The default of 990 in this read makes the check fail if the pick was never stored.
        assertEquals(notes, prefs.getInt("app_bt2", 990));
        assertEquals(View.GONE, view(R.id.layoutGridApp).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.layoutFavorite).getVisibility());
        assertNotNull(((ImageButton) view(R.id.btApp2)).getDrawable());
        click(R.id.btApp2);
        assertEquals("org.sample.notes", next().getPackage());

        // A long press on a filled slot reopens the grid. btNone stores 990, clears the app
        // drawable, restores the add icon and closes the grid.
        view(R.id.btApp2).performLongClick();
        assertEquals(View.VISIBLE, view(R.id.layoutGridApp).getVisibility());
        click(R.id.btNone);
        assertEquals(990, prefs.getInt("app_bt2", 0));
        assertNull(((ImageButton) view(R.id.btApp2)).getDrawable());
        assertEquals(R.drawable.ic_add_action, icon(R.id.btApp2));
        assertEquals(View.GONE, view(R.id.layoutGridApp).getVisibility());
        click(R.id.btApp2);
        assertEquals(View.VISIBLE, view(R.id.layoutGridApp).getVisibility());
        // Slot 3, holding 500, is treated as empty as well, so it opens the grid and sets indexApp
        // to 3.
        click(R.id.btApp3);
        assertEquals(3, prefs.getInt("indexApp", 0));
    }
}
