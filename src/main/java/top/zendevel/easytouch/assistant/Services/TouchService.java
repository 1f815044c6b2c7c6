/*
 * Runs as a long-lived Android service that puts a draggable floating button over other apps. A
 * tap, double tap or long press on it runs a stored action, such as going home, locking the screen
 * or opening a full-screen board. onCreate reads the "setting" preferences, builds the button with
 * createFloatingButton and inflates the board with initTouchBoard. The board's setup methods wire
 * a nine-slot tool grid, sub-panels for devices, brightness, timeout and favourite apps, and an
 * app picker. Tool slots hold integer action codes loaded once into the toolSlot fields; each tool
 * button dispatches on its code, and toggles repaint the icon of the first slot holding their
 * code. showTouchBoard attaches the board window, and hideTouchBoard animates every panel away and
 * detaches it when the animation ends.
 */
package top.zendevel.easytouch.assistant.Services;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import top.zendevel.easytouch.assistant.MainActivity;
import top.zendevel.easytouch.assistant.R;
import top.zendevel.easytouch.assistant.apps.AppGridAdapter;
import top.zendevel.easytouch.assistant.menu.MenuItem;
import top.zendevel.easytouch.assistant.permission.AdminReceiver;
import top.zendevel.easytouch.assistant.permission.PermissionHelperActivity;

/**
 * Implements OnGestureListener so the GestureDetector built in onCreate can take the service
 * itself as its listener; every callback of that interface below either returns false or does
 * nothing, so none of them consumes an event.
 */
public class TouchService extends Service implements GestureDetector.OnGestureListener{

    /**
     * The inflated board layout. It is attached to the window manager only while shown, between
     * showTouchBoard and the end of hideTouchBoard's animation, so every removeView call on it is
     * wrapped in a try block.
     */
    private View touchBoard;
    /**
     * Hosts three overlay windows: floatingBackground and floatingButton, which share
     * floatingParams, and touchBoard, which uses touchBoardParams.
     */
    private WindowManager windowManager;
    /**
     * Full-screen parameters built once in initTouchBoard and reused on every showTouchBoard.
     */
    private WindowManager.LayoutParams touchBoardParams;
    /**
     * Panels inside the board. mainPanel holds the nine tool buttons. The devices, brightness,
     * timeout and favourite panels are shown by scaling them from 0 to 1 while mainPanel scales to
     * 0, and appGridPanel takes favoritePanel's place while an app is being picked.
     */
    private RelativeLayout mainPanel, devicesPanel, brightnessPanel, timeoutPanel, favoritePanel, appGridPanel;
    /**
     * The board's centre containers. showTouchBoard scales them to 1 and hideTouchBoard scales
     * them to 0; only boardCenter also gets the stored menu colour and alpha.
     */
    private LinearLayout boardCenter, boardCenter2;
    /**
     * The nine grid buttons; button n runs the action whose code is held in the matching toolSlot
     * field, and some toggles repaint the icon of the first button whose slot holds their code.
     */
    ImageButton toolButton1, toolButton2, toolButton3, toolButton4, toolButton5, toolButton6, toolButton7, toolButton8, toolButton9;
    /**
     * Labels under the grid buttons, filled from createToolItems at the index of each slot's
     * stored code.
     */
    TextView toolLabel1, toolLabel2, toolLabel3, toolLabel4, toolLabel5, toolLabel6, toolLabel7, toolLabel8, toolLabel9;
    /**
     * Reassigned from the system service by cycleSoundMode, toggleMute and setupToolLabels right
     * before each use; volumeUp and volumeDown use a local AudioManager instead.
     */
    AudioManager audioManager;
    /**
     * Buttons of the devices panel. Each runs one fixed action; only backFromDevicesButton returns
     * to the tool grid.
     */
    ImageButton backFromDevicesButton, volumeDownButton, muteButton, lockScreenButton, homeButton, volumeUpButton, rotateButton;
    ImageButton backFromBrightnessButton;
    /**
     * Brightness slider whose progress, 0 to 100, is scaled to a system brightness value by its
     * change listener.
     */
    SeekBar brightnessSeekBar;
    CheckBox autoBrightnessCheckBox;
    ImageView brightnessIcon;
    /**
     * Six fixed screen-off timeout choices, set up in setupClickListeners.
     */
    Button timeoutButton1, timeoutButton2, timeoutButton3, timeoutButton4, timeoutButton5, timeoutButton6;
    /**
     * Picker grid listing installedApps through appAdapter; a clicked position is stored as the
     * chosen favourite.
     */
    GridView appGrid;
    /**
     * Favourite-app slots. There is no fifth slot, so slot numbers run 1 to 4 and 6 to 9, and so
     * do the preference keys app_bt1 to app_bt9 used with them.
     */
    ImageButton backFromFavoriteButton, backToFavoriteButton, appButton1, appButton2, appButton3, appButton4, appButton6,
            appButton7, appButton8, appButton9;

    /**
     * Slot the picker is filling. It is read from the "indexApp" preference when a grid item is
     * clicked; the preference, not this field, carries the slot between the listeners.
     */
    int pickerSlot;
    /**
     * The private "setting" preferences file opened in onCreate; every stored option, action code,
     * slot and window position in this service is read from it.
     */
    SharedPreferences preferences;
    /**
     * Coloured backing drawn under floatingButton in its own window with the same layout params,
     * so the two move and scale together.
     */
    Button floatingBackground;
    /**
     * A single editor kept for the service's life and reused by every listener; each write in this
     * class is followed by apply().
     */
    SharedPreferences.Editor preferencesEditor;
    /**
     * Set in setupClickListeners; lockScreen uses it to check admin status and to lock.
     */
    DevicePolicyManager devicePolicyManager;
    /**
     * Names AdminReceiver as the device admin component that lockScreen checks.
     */
    ComponentName adminComponent;
    /**
     * Reread from the "vibrate" preference before each haptic pulse; only the exact value "on",
     * which is also the default, makes the device vibrate.
     */
    String vibrateSetting;
    /**
     * The icon window of the floating button, which receives the touch and long-click listeners.
     */
    private ImageView floatingButton;
    /**
     * Shared by both floating windows. The drag handler writes x and y into it and updates both
     * windows from it.
     */
    WindowManager.LayoutParams floatingParams;
    /**
     * Counts downs since the last 350 ms decision. The delayed runnable posted on each down reads
     * it to tell a single tap (1) from a double tap (2) and then resets it to 0; the long-click
     * listener also resets it.
     */
    int tapCount = 0;
    /**
     * buttonSize is in dp and the alphas are percents. tapAction, doubleTapAction and
     * longPressAction are action codes 1 to 6 from "rd", "rd2" and "rd3". soundModeIndex is the
     * cycle position shared by cycleSoundMode and toggleMute. The toolSlot fields hold the grid's
     * action codes 0 to 22.
     */
    int positionX, positionY, buttonSize, buttonAlpha, menuAlpha, buttonColor, menuColor, tapAction, doubleTapAction,
            longPressAction, soundModeIndex, toolSlot1, toolSlot2, toolSlot3, toolSlot4, toolSlot5, toolSlot6, toolSlot7,
            toolSlot8, toolSlot9;
    /**
     * Torch state as last set by toggleFlashlight; it is never read back from the camera, only
     * flipped by that method.
     */
    private boolean flashlightOn = false;
    /**
     * Legacy camera, used below API 23. It is opened on the first torch-on and kept in this field
     * until the torch is turned off or the service is destroyed.
     */
    private Camera camera;
    /**
     * Label list from createToolItems, indexed by tool code.
     */
    ArrayList<MenuItem> toolItems;
    /**
     * Built in onCreate with the service as its gesture listener and a double-tap listener that
     * logs and shows toasts.
     */
    private GestureDetector gestureDetector;
    /**
     * Cleared by a drag of 15 px or more in either direction, and set again 1000 ms after release.
     */
    boolean touchEnabled = true;
    /**
     * Set in setupAppGrid and reused by the picker and the favourite slots to load icons and
     * launch intents.
     */
    private PackageManager packageManager = null;
    /**
     * Launchable apps, in the order getInstalledApplications returned them, after filtering.
     * Favourite slots and picker positions are indexes into this list, which is built once in
     * setupAppGrid.
     */
    private List<ApplicationInfo> installedApps = null;
    /**
     * Adapter over installedApps, created in setupAppGrid.
     */
    private AppGridAdapter appAdapter = null;
    /**
     * Timeout in milliseconds read just before a timeout button writes its own value; when the
     * setting is missing it takes that button's value.
     */
    int savedScreenTimeout = 0;
    /**
     * Is 0 before the first toggle. toggleNotificationMode then cycles it 1, 2, 1, 2, where 1
     * means the ongoing notification is posted and 2 means it is cancelled.
     */
    int notificationModeIndex = 0;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The preferences must be opened before createFloatingButton and initTouchBoard, because
        // both read their options, action codes and positions from them.
        preferences = getSharedPreferences("setting", MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // The one-argument constructor takes the service as its OnGestureListener. The double-tap
        // listener added next only prints and shows toasts, and returns false from every callback.
        gestureDetector = new GestureDetector(this);
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires when a first tap is not followed by a second one in time; it reports a
                // failed double tap by log and toast.
                System.out.println("Double tap failed. Please try again.");
                Toast.makeText(getApplicationContext(), "Double tap failed. Please try again.", Toast.LENGTH_SHORT).show();
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                System.out.println("The screen has been double tapped.");
                Toast.makeText(getApplicationContext(), "The screen has been double tapped.", Toast.LENGTH_SHORT).show();
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                // During the second tap of a double tap, moves log the raw screen position and the
                // final up prints and toasts "None"; other actions are ignored.
                if (e.getAction() == MotionEvent.ACTION_MOVE) {
                    System.out.println("Double tap with movement. Position:\nX:" + Float.toString(e.getRawX()) + "\nY: " +Float.toString(e.getRawY()));
                } else if (e.getAction() == MotionEvent.ACTION_UP) {
                    System.out.println("None");
                    Toast.makeText(getApplicationContext(), "None", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
        // Starts the shared ringer cycle at 1, so the first cycleSoundMode or toggleMute call
        // moves it to 2, which is silent.
        soundModeIndex = 1;
        // The floating button windows are added here, at creation. The board is only inflated and
        // wired by initTouchBoard; it is not attached until showTouchBoard.
        createFloatingButton();
        initTouchBoard();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed. The intent,
        // flags and start id are not used.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // A torch left on keeps the legacy camera open; it is released with the service.
        if (camera != null) {
            camera.release();
        }
        try {
            if (floatingButton != null) {
                // The backing is removed before the icon. removeView on a view that is not
                // attached throws, and the catch lets onDestroy still reach super.onDestroy.
                windowManager.removeView(floatingBackground);
                windowManager.removeView(floatingButton);
            }
            if (touchBoard != null) {
                // The board is attached only while shown, so this removal throws when it is
                // hidden; the empty catch absorbs that.
                windowManager.removeView(touchBoard);
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Each OnGestureListener callback from here down declines the event, returning false or
        // doing nothing, so the detector never reports a consumed gesture.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    private void lockScreen() {
        // lockNow needs this app to be an active device admin through AdminReceiver. Otherwise
        // PermissionHelperActivity is started with the admin message and type 2, so the user can
        // grant it and try again.
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            devicePolicyManager.lockNow();
        } else {
            Intent intent = new Intent(this, PermissionHelperActivity.class);
            intent.putExtra("message", getString(R.string.device_admin_permission));
            intent.putExtra("type", 2);
            // A service has no activity task of its own, so NEW_TASK is needed to start an
            // activity from it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // The board is hidden in both cases, whether the lock ran or the permission screen was
        // opened.
        hideTouchBoard();
    }

    private void toggleRotation() {
        // Without WRITE_SETTINGS nothing changes, not even the icons, but the board still closes
        // at the end.
        if (canWriteSettings()) {
            // A missing ACCELEROMETER_ROTATION setting is treated as 0, rotation locked, so the
            // toggle then turns auto-rotate on.
            int oldRotation = 0;
            try {
                oldRotation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            // The icon shows the state about to be written. An old value of 0 means auto-rotate is
            // being turned on, giving ic_rotate; an old value of 1 gives ic_rotate_lock. The
            // devices panel's rotateButton always changes, and of the grid only the first slot, in
            // order 1 to 9, holding code 11 does.
            if (oldRotation == 0) {
                rotateButton.setBackgroundResource(R.drawable.ic_rotate);
                if (toolSlot1 == 11) {
                    toolButton1.setBackgroundResource(R.drawable.ic_rotate);
                } else if (toolSlot2 == 11) {
                    toolButton2.setBackgroundResource(R.drawable.ic_rotate);
                } else if (toolSlot3 == 11) {
                    toolButton3.setBackgroundResource(R.drawable.ic_rotate);
                } else if (toolSlot4 == 11) {
                    toolButton4.setBackgroundResource(R.drawable.ic_rotate);
                } else if (toolSlot5 == 11) {
                    toolButton5.setBackgroundResource(R.drawable.ic_rotate);
                } else if (toolSlot6 == 11) {
                    toolButton6.setBackgroundResource(R.drawable.ic_rotate);
                } else if (toolSlot7 == 11) {
                    toolButton7.setBackgroundResource(R.drawable.ic_rotate);
                } else if (toolSlot8 == 11) {
                    toolButton8.setBackgroundResource(R.drawable.ic_rotate);
                } else if (toolSlot9 == 11) {
                    toolButton9.setBackgroundResource(R.drawable.ic_rotate);
                }
            } else {
                rotateButton.setBackgroundResource(R.drawable.ic_rotate_lock);
                if (toolSlot1 == 11) {
                    toolButton1.setBackgroundResource(R.drawable.ic_rotate_lock);
                } else if (toolSlot2 == 11) {
                    toolButton2.setBackgroundResource(R.drawable.ic_rotate_lock);
                } else if (toolSlot3 == 11) {
                    toolButton3.setBackgroundResource(R.drawable.ic_rotate_lock);
                } else if (toolSlot4 == 11) {
                    toolButton4.setBackgroundResource(R.drawable.ic_rotate_lock);
                } else if (toolSlot5 == 11) {
                    toolButton5.setBackgroundResource(R.drawable.ic_rotate_lock);
                } else if (toolSlot6 == 11) {
                    toolButton6.setBackgroundResource(R.drawable.ic_rotate_lock);
                } else if (toolSlot7 == 11) {
                    toolButton7.setBackgroundResource(R.drawable.ic_rotate_lock);
                } else if (toolSlot8 == 11) {
                    toolButton8.setBackgroundResource(R.drawable.ic_rotate_lock);
                } else if (toolSlot9 == 11) {
                    toolButton9.setBackgroundResource(R.drawable.ic_rotate_lock);
                }
            }
            // Flips between 0 and 1. Any nonzero stored value counts as on and becomes 0; for
            // example, 1 becomes 0 and 0 becomes 1.
            int newRotation = (oldRotation == 0) ? 1 : 0;
            Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, newRotation);
        }
        hideTouchBoard();
    }

    @SuppressLint("NewApi")
    private void cycleSoundMode() {
        audioManager = (AudioManager) this.getBaseContext().getSystemService(Context.AUDIO_SERVICE);
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // soundModeIndex is shared with toggleMute and steps 1, 2, 3, then back to 1: normal,
        // silent, vibrate. From the 1 set in onCreate, the first call selects silent. A 2 left by
        // toggleMute moves to 3, vibrate.
        soundModeIndex++;
        if (soundModeIndex > 3) {
            soundModeIndex = 1;
        }
        if (soundModeIndex == 1) {
            // Setting the ringer mode needs notification policy access. Without it, the access
            // settings screen opens instead and the mode is not set, but the index and the icon
            // still advance.
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            } else {
                Intent startPolicyAccessIntent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                startPolicyAccessIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startPolicyAccessIntent);
            }
            // Only the first slot, in order 1 to 9, holding code 12 gets the new icon. The board
            // is not hidden, so the mode can be stepped again from the open board.
            if (toolSlot1 == 12) {
                toolButton1.setBackgroundResource(R.drawable.ic_sound_mode);
            } else if (toolSlot2 == 12) {
                toolButton2.setBackgroundResource(R.drawable.ic_sound_mode);
            } else if (toolSlot3 == 12) {
                toolButton3.setBackgroundResource(R.drawable.ic_sound_mode);
            } else if (toolSlot4 == 12) {
                toolButton4.setBackgroundResource(R.drawable.ic_sound_mode);
            } else if (toolSlot5 == 12) {
                toolButton5.setBackgroundResource(R.drawable.ic_sound_mode);
            } else if (toolSlot6 == 12) {
                toolButton6.setBackgroundResource(R.drawable.ic_sound_mode);
            } else if (toolSlot7 == 12) {
                toolButton7.setBackgroundResource(R.drawable.ic_sound_mode);
            } else if (toolSlot8 == 12) {
                toolButton8.setBackgroundResource(R.drawable.ic_sound_mode);
            } else if (toolSlot9 == 12) {
                toolButton9.setBackgroundResource(R.drawable.ic_sound_mode);
            }
        } else if (soundModeIndex == 2) {
            // Silent mode, second step of the cycle, again only with policy access granted.
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            } else {
                Intent startPolicyAccessIntent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                startPolicyAccessIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startPolicyAccessIntent);
            }
            // Silent is shown with ic_mute, the same icon toggleMute uses for its silent state.
            if (toolSlot1 == 12) {
                toolButton1.setBackgroundResource(R.drawable.ic_mute);
            } else if (toolSlot2 == 12) {
                toolButton2.setBackgroundResource(R.drawable.ic_mute);
            } else if (toolSlot3 == 12) {
                toolButton3.setBackgroundResource(R.drawable.ic_mute);
            } else if (toolSlot4 == 12) {
                toolButton4.setBackgroundResource(R.drawable.ic_mute);
            } else if (toolSlot5 == 12) {
                toolButton5.setBackgroundResource(R.drawable.ic_mute);
            } else if (toolSlot6 == 12) {
                toolButton6.setBackgroundResource(R.drawable.ic_mute);
            } else if (toolSlot7 == 12) {
                toolButton7.setBackgroundResource(R.drawable.ic_mute);
            } else if (toolSlot8 == 12) {
                toolButton8.setBackgroundResource(R.drawable.ic_mute);
            } else if (toolSlot9 == 12) {
                toolButton9.setBackgroundResource(R.drawable.ic_mute);
            }
        } else if (soundModeIndex == 3) {
            // Vibrate mode, third step; the next call wraps the index back to 1, normal.
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            } else {
                Intent startPolicyAccessIntent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                startPolicyAccessIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startPolicyAccessIntent);
            }
            if (toolSlot1 == 12) {
                toolButton1.setBackgroundResource(R.drawable.ic_vibration);
            } else if (toolSlot2 == 12) {
                toolButton2.setBackgroundResource(R.drawable.ic_vibration);
            } else if (toolSlot3 == 12) {
                toolButton3.setBackgroundResource(R.drawable.ic_vibration);
            } else if (toolSlot4 == 12) {
                toolButton4.setBackgroundResource(R.drawable.ic_vibration);
            } else if (toolSlot5 == 12) {
                toolButton5.setBackgroundResource(R.drawable.ic_vibration);
            } else if (toolSlot6 == 12) {
                toolButton6.setBackgroundResource(R.drawable.ic_vibration);
            } else if (toolSlot7 == 12) {
                toolButton7.setBackgroundResource(R.drawable.ic_vibration);
            } else if (toolSlot8 == 12) {
                toolButton8.setBackgroundResource(R.drawable.ic_vibration);
            } else if (toolSlot9 == 12) {
                toolButton9.setBackgroundResource(R.drawable.ic_vibration);
            }
        }
    }

    private void volumeUp() {
        AudioManager audioManager = (AudioManager) getApplication().getSystemService(AUDIO_SERVICE);
        // Raises the media stream by one step and shows the system volume UI. The board stays
        // open, so repeated presses keep adjusting.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
    }

    private void volumeDown() {
        AudioManager audioManager = (AudioManager) getApplication().getSystemService(AUDIO_SERVICE);
        // Lowers the media stream by one step with the system volume UI; the board stays open as
        // in volumeUp.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }

    private void toggleWifi() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The icon is chosen from the state before toggling, so an enabled radio leads to the off
        // icon and a disabled one to the on icon, matching the state just requested. Only the
        // first slot holding code 15 is repainted, and the board stays open.
        if (wifiManager.isWifiEnabled()) {
            if (toolSlot1 == 15) {
                toolButton1.setBackgroundResource(R.drawable.ic_wifi_off);
            } else if (toolSlot2 == 15) {
                toolButton2.setBackgroundResource(R.drawable.ic_wifi_off);
            } else if (toolSlot3 == 15) {
                toolButton3.setBackgroundResource(R.drawable.ic_wifi_off);
            } else if (toolSlot4 == 15) {
                toolButton4.setBackgroundResource(R.drawable.ic_wifi_off);
            } else if (toolSlot5 == 15) {
                toolButton5.setBackgroundResource(R.drawable.ic_wifi_off);
            } else if (toolSlot6 == 15) {
                toolButton6.setBackgroundResource(R.drawable.ic_wifi_off);
            } else if (toolSlot7 == 15) {
                toolButton7.setBackgroundResource(R.drawable.ic_wifi_off);
            } else if (toolSlot8 == 15) {
                toolButton8.setBackgroundResource(R.drawable.ic_wifi_off);
            } else if (toolSlot9 == 15) {
                toolButton9.setBackgroundResource(R.drawable.ic_wifi_off);
            }
            // The request to change the radio is made after the icon change.
            wifiManager.setWifiEnabled(false);
        } else {
            if (toolSlot1 == 15) {
                toolButton1.setBackgroundResource(R.drawable.ic_wifi_on);
            } else if (toolSlot2 == 15) {
                toolButton2.setBackgroundResource(R.drawable.ic_wifi_on);
            } else if (toolSlot3 == 15) {
                toolButton3.setBackgroundResource(R.drawable.ic_wifi_on);
            } else if (toolSlot4 == 15) {
                toolButton4.setBackgroundResource(R.drawable.ic_wifi_on);
            } else if (toolSlot5 == 15) {
                toolButton5.setBackgroundResource(R.drawable.ic_wifi_on);
            } else if (toolSlot6 == 15) {
                toolButton6.setBackgroundResource(R.drawable.ic_wifi_on);
            } else if (toolSlot7 == 15) {
                toolButton7.setBackgroundResource(R.drawable.ic_wifi_on);
            } else if (toolSlot8 == 15) {
                toolButton8.setBackgroundResource(R.drawable.ic_wifi_on);
            } else if (toolSlot9 == 15) {
                toolButton9.setBackgroundResource(R.drawable.ic_wifi_on);
            }
            wifiManager.setWifiEnabled(true);
        }
    }

    private void openDataUsage() {
        Intent intent = new Intent();
        // Targets the settings app's data usage screen by its explicit component name rather than
        // by an intent action, then closes the board.
        intent.setComponent(new ComponentName("com.android.settings","com.android.settings.Settings$DataUsageSummaryActivity"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        hideTouchBoard();
    }

    private void showFavoritePanel() {
        favoritePanel.setVisibility(View.VISIBLE);
        // setListener(null) matters here. ViewPropertyAnimator keeps its last listener, and
        // hideTouchBoard or the back button may have left one that would set this panel GONE and
        // show the floating button when this scale-up ends.
        favoritePanel.animate().scaleX(1).scaleY(1).setListener(null).setDuration(200).start();
        // mainPanel shrinks to 0 at the same time. It is not made GONE; hideTouchBoard or the back
        // buttons scale it back to 1.
        mainPanel.animate().scaleX(0).scaleY(0).setListener(null).setDuration(200).start();
    }

    private void showTimeoutPanel() {
        timeoutPanel.setVisibility(View.VISIBLE);
        // Cleared listener for the same reason as in showFavoritePanel, since hideTouchBoard and
        // hideTimeoutPanel both leave a GONE-on-end listener on this animator.
        timeoutPanel.animate().scaleX(1).scaleY(1).setListener(null).setDuration(200).start();
        mainPanel.animate().scaleX(0).scaleY(0).setListener(null).setDuration(200).start();
    }

    private void openDeveloperPage() {
        // Opens a fixed store developer page with ACTION_VIEW in a new task, then hides the board.
        Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("https://play.google.com/store/apps/developer?id=example.publisher"));
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(goToMarket);
        hideTouchBoard();
    }

    @SuppressLint("NewApi")
    private void toggleMute() {
        audioManager = (AudioManager) this.getBaseContext().getSystemService(Context.AUDIO_SERVICE);
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same soundModeIndex as cycleSoundMode but wraps after 2, so it alternates
        // between normal and silent. Example: after cycleSoundMode left 3, this call makes it 4,
        // which wraps to 1, normal.
        soundModeIndex++;
        if (soundModeIndex > 2) {
            soundModeIndex = 1;
        }
        if (soundModeIndex == 1) {
            // As in cycleSoundMode, the ringer mode changes only with notification policy access;
            // without it the access screen opens, and the index and icons still advance.
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            } else {
                Intent startPolicyAccessIntent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                startPolicyAccessIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startPolicyAccessIntent);
            }
            // The devices panel's muteButton always shows the new state: ic_unmute for normal and
            // ic_mute for silent.
            muteButton.setBackgroundResource(R.drawable.ic_unmute);
            // Only the first grid slot, in order 1 to 9, holding code 20 is repainted. The board
            // stays open here as well.
            if (toolSlot1 == 20) {
                toolButton1.setBackgroundResource(R.drawable.ic_unmute);
            } else if (toolSlot2 == 20) {
                toolButton2.setBackgroundResource(R.drawable.ic_unmute);
            } else if (toolSlot3 == 20) {
                toolButton3.setBackgroundResource(R.drawable.ic_unmute);
            } else if (toolSlot4 == 20) {
                toolButton4.setBackgroundResource(R.drawable.ic_unmute);
            } else if (toolSlot5 == 20) {
                toolButton5.setBackgroundResource(R.drawable.ic_unmute);
            } else if (toolSlot6 == 20) {
                toolButton6.setBackgroundResource(R.drawable.ic_unmute);
            } else if (toolSlot7 == 20) {
                toolButton7.setBackgroundResource(R.drawable.ic_unmute);
            } else if (toolSlot8 == 20) {
                toolButton8.setBackgroundResource(R.drawable.ic_unmute);
            } else if (toolSlot9 == 20) {
                toolButton9.setBackgroundResource(R.drawable.ic_unmute);
            }
        } else if (soundModeIndex == 2) {
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            } else {
                Intent startPolicyAccessIntent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                startPolicyAccessIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startPolicyAccessIntent);
            }
            // Silent state: both the devices panel button and the first slot holding code 20 show
            // ic_mute.
            muteButton.setBackgroundResource(R.drawable.ic_mute);
            if (toolSlot1 == 20) {
                toolButton1.setBackgroundResource(R.drawable.ic_mute);
            } else if (toolSlot2 == 20) {
                toolButton2.setBackgroundResource(R.drawable.ic_mute);
            } else if (toolSlot3 == 20) {
                toolButton3.setBackgroundResource(R.drawable.ic_mute);
            } else if (toolSlot4 == 20) {
                toolButton4.setBackgroundResource(R.drawable.ic_mute);
            } else if (toolSlot5 == 20) {
                toolButton5.setBackgroundResource(R.drawable.ic_mute);
            } else if (toolSlot6 == 20) {
                toolButton6.setBackgroundResource(R.drawable.ic_mute);
            } else if (toolSlot7 == 20) {
                toolButton7.setBackgroundResource(R.drawable.ic_mute);
            } else if (toolSlot8 == 20) {
                toolButton8.setBackgroundResource(R.drawable.ic_mute);
            } else if (toolSlot9 == 20) {
                toolButton9.setBackgroundResource(R.drawable.ic_mute);
            }
        }
    }

    private void showDevicesPanel() {
        devicesPanel.setVisibility(View.VISIBLE);
        // Same show pattern as the other sub-panels: the listener is cleared so an old GONE-on-end
        // listener does not hide the panel after it grows.
        devicesPanel.animate().scaleX(1).scaleY(1).setListener(null).setDuration(200).start();
        mainPanel.animate().scaleX(0).scaleY(0).setListener(null).setDuration(200).start();
    }

    private void toggleSync() {
        try {
            // Flips the global automatic sync switch. Any exception is printed and ignored, and
            // the board closes either way.
            if (ContentResolver.getMasterSyncAutomatically()) {
                ContentResolver.setMasterSyncAutomatically(false);
            } else {
                ContentResolver.setMasterSyncAutomatically(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideTouchBoard();
    }

    private void initMenuLayout() {
        boardCenter = (LinearLayout) touchBoard.findViewById(R.id.touchboardCenter);
        boardCenter2 = (LinearLayout) touchBoard.findViewById(R.id.touchboardCenter2);
        menuColor = preferences.getInt("color_layout_menu", getResources().getColor(R.color.black));
        // The layout must give boardCenter a GradientDrawable background, or this cast fails. Only
        // boardCenter is tinted and faded; boardCenter2 keeps its own look.
        GradientDrawable gradientDrawable = (GradientDrawable) boardCenter.getBackground();
        gradientDrawable.setColor(menuColor);
        menuAlpha = preferences.getInt("alphaMenu", 50);
        // Converts a percent to a fraction: the default 50 gives 0.5, and 100 gives fully opaque.
        float alpha = (float) (menuAlpha * 0.01);
        boardCenter.setAlpha(alpha);
    }

    private void showFloatingButton() {
        floatingBackground.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        // The alphas here are fixed, 0.5 for the backing and 0.7 for the icon, rather than the
        // stored percent applied in createFloatingButton.
        floatingBackground.setAlpha(0.5f);
        floatingButton.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        floatingButton.setAlpha(0.7f);
    }

    private void hideFloatingButton() {
        // Only scales the two windows down to 0; they stay attached and keep their position, so
        // showFloatingButton can bring them back in place.
        floatingBackground.animate().scaleX(0f).scaleY(0f).setDuration(200).start();
        floatingButton.animate().scaleX(0f).scaleY(0f).setDuration(200).start();
    }

    private void showTouchBoard() {
        // The board must be detached when this runs, since WindowManager.addView throws for a view
        // that is already attached. hideTouchBoard detaches it at the end of its animation.
        windowManager.addView(touchBoard, touchBoardParams);
        // The centres grow back from the 0 scale hideTouchBoard left. setListener(null) drops
        // hideTouchBoard's remove-on-end listener; without that, this scale-up would detach the
        // board as soon as it finished.
        boardCenter.animate().scaleX(1f).scaleY(1f).setListener(null).setDuration(200).start();
        boardCenter2.animate().scaleX(1f).scaleY(1f).setListener(null).setDuration(200).start();
    }

    private void hideTouchBoard() {
        // The picker grid is hidden at once rather than animated, so a reopened board never starts
        // on the picker.
        appGridPanel.setVisibility(View.GONE);
        // Each sub-panel shrinks over 200 ms and is set GONE when done. Panels that are already
        // GONE still run the animation, so every call leaves these listeners on their animators.
        favoritePanel.animate().scaleX(0f).scaleY(0f).setDuration(200).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Every end listener in this method calls showFloatingButton, so the button may be
                // restored up to six times per close; each call sets the same scale and alpha.
                showFloatingButton();
                try {
                    if (touchBoard != null) {
                        favoritePanel.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        }).start();
        // Same shrink-then-GONE step for the devices panel.
        devicesPanel.animate().scaleX(0f).scaleY(0f).setDuration(200).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                showFloatingButton();
                try {
                    if (touchBoard != null) {
                        devicesPanel.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        }).start();
        // Same shrink-then-GONE step for the brightness panel.
        brightnessPanel.animate().scaleX(0f).scaleY(0f).setDuration(200).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                showFloatingButton();
                try {
                    if (touchBoard != null) {
                        brightnessPanel.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        }).start();
        // Same shrink-then-GONE step for the timeout panel.
        timeoutPanel.animate().scaleX(0f).scaleY(0f).setDuration(200).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                showFloatingButton();
                try {
                    if (touchBoard != null) {
                        timeoutPanel.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        }).start();
        // mainPanel returns to full size with no listener, so the next showTouchBoard opens on the
        // tool grid whichever sub-panel was visible.
        mainPanel.animate().scaleX(1f).scaleY(1f).setListener(null).setDuration(200).start();
        // Both centres remove the board when their animations end. The first removal detaches it;
        // the second finds it detached and throws, and the empty catch absorbs that.
        boardCenter.animate().scaleX(0f).scaleY(0f).setDuration(200).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                showFloatingButton();
                try {
                    if (touchBoard != null) {
                        windowManager.removeView(touchBoard);
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        }).start();
        boardCenter2.animate().scaleX(0f).scaleY(0f).setDuration(200).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                showFloatingButton();
                try {
                    if (touchBoard != null) {
                        // Second removal attempt; it succeeds only if this animation ends first,
                        // otherwise its exception is swallowed.
                        windowManager.removeView(touchBoard);
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        }).start();
    }

    private void createFloatingButton() {
        floatingButton = new ImageView(this);
        // Starts at 0.7 alpha, the same resting value the touch handler restores one second after
        // each touch.
        floatingButton.setImageResource(R.drawable.ic_home);
        floatingButton.setClickable(true);
        floatingButton.setAlpha(0.7f);

        // sizeButton is in dp with a default of 50; alpha is a percent with a default of 50; color
        // defaults to the black colour resource.
        buttonSize = preferences.getInt("sizeButton", 50);
        buttonAlpha = preferences.getInt("alpha", 50);
        buttonColor = preferences.getInt("color", getResources().getColor(R.color.black));
        // Action codes for tap, double tap and long press, with defaults 6, 3 and 1: 1 does
        // nothing, 2 goes home, 3 toggles recent apps, 4 locks, 5 posts the notification, 6 opens
        // the board. Any other value does nothing.
        tapAction = preferences.getInt("rd", 6);
        doubleTapAction = preferences.getInt("rd2", 3);
        longPressAction = preferences.getInt("rd3", 1);

        // An alpha of 50 becomes 0.5. buttonSizePx is the dp size on this display; for example, 50
        // dp at density 2.0 is 100 px.
        float alpha = (float) (buttonAlpha * 0.01);
        int buttonSizePx = toPixels(buttonSize);

        floatingBackground = new Button(getApplicationContext());
        floatingBackground.setBackgroundResource(R.drawable.mouse_button_lighter_gray_holo_light);
        // The drawable resource must inflate to a GradientDrawable for setColor to work;
        // getBackground returns the drawable just set.
        GradientDrawable gradientDrawable = (GradientDrawable) floatingBackground.getBackground();
        gradientDrawable.setColor(buttonColor);
        floatingBackground.setAlpha(alpha);

        floatingParams = new WindowManager.LayoutParams();
        // TYPE_SYSTEM_ALERT places the window above other apps, which requires the overlay
        // permission.
        floatingParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        floatingParams.format = PixelFormat.RGBA_8888;
        // NOT_FOCUSABLE leaves key input with the app underneath, and NOT_TOUCH_MODAL lets touches
        // outside this small window reach the windows behind it.
        floatingParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        floatingParams.width = buttonSizePx;
        floatingParams.height = buttonSizePx;
        positionX = preferences.getInt("vitriX", 0);
        positionY = preferences.getInt("vitriY", 100);
        // With START and TOP gravity, x and y are offsets from the top-left corner of the screen;
        // the stored defaults place the button at 0, 100.
        floatingParams.gravity = Gravity.START | Gravity.TOP;
        floatingParams.x = positionX;
        floatingParams.y = positionY;


        floatingButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // After a drag of 15 px or more in either direction, touchEnabled is false until
                // 1000 ms after the finger lifts, and a long press in that time is ignored.
                if (touchEnabled) {
                    // Same code table as the tap action: 1 nothing, 2 home, 3 recent apps, 4 lock,
                    // 5 notification, 6 hide the button and open the board.
                    if (longPressAction == 1) {
                        // Do nothing
                    } else if (longPressAction == 2) {
                        goHome();
                    } else if (longPressAction == 3) {
                        toggleRecentApps();
                    } else if (longPressAction == 4) {
                        lockScreen();
                    } else if (longPressAction == 5) {
                        showNotification();
                    } else if (longPressAction == 6) {
                        hideFloatingButton();
                        showTouchBoard();
                    }
                    // Vibrates for 200 ms after the action, only when the preference is exactly
                    // "on".
                    vibrateSetting = preferences.getString("vibrate", "on");
                    if (vibrateSetting.equals("on")) {
                        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(200);
                    }
                }
                // Clears the count so a tap runnable still pending does not also act on this
                // press.
                tapCount = 0;
                // Returning true consumes the long click, so the view does not also report a click
                // for it.
                return true;
            }
        });

        floatingButton.setOnTouchListener(new View.OnTouchListener() {
            // The raw screen position and the window offset recorded at ACTION_DOWN. Each move
            // places the window at the start offset plus the finger's travel, so the window does
            // not jump to the finger.
            private float downX;
            private float downY;
            private int startX;
            private int startY;
            // True from a down until its up; the tap runnable skips the single-tap action while it
            // is true.
            private boolean fingerDown;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Full opacity while pressed; the one-second runnable posted below puts it
                        // back to 0.7.
                        floatingButton.setAlpha(1f);
                        startX = floatingParams.x;
                        startY = floatingParams.y;
                        downX = event.getRawX();
                        downY = event.getRawY();
                        System.out.println("LOGGGG, 111 ");
                        // Each down adds one. The runnable posted next decides 350 ms later
                        // whether this was a single or a double tap.
                        tapCount++;

                        // Worked case: downs at 0 ms and 200 ms make tapCount 2 before the first
                        // runnable runs at 350 ms, so it runs the double-tap action and resets the
                        // count to 0. The second runnable, at 550 ms, then sees 0 and does
                        // nothing. A lone down at 0 ms leaves 1 at 350 ms.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // Refreshes positionX and positionY from the stored position;
                                // nothing else in this runnable uses them.
                                positionX = preferences.getInt("vitriX", 0);
                                positionY = preferences.getInt("vitriY", 100);

                                // A single tap acts only while touchEnabled is true and the
                                // finger is up, so a tap inside the second after a drag is
                                // ignored and a press still held is left to the long press. The
                                // double-tap branch below checks neither.
                                if (tapCount == 1 && touchEnabled && !fingerDown) {
                                    vibrateSetting = preferences.getString("vibrate", "on");
                                    if (vibrateSetting.equals("on")) {
                                        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                        vibrator.vibrate(200);
                                    }
                                    // Dispatches the stored tap code with the same 1 to 6 table as
                                    // the long press.
                                    if (tapAction == 1) {
                                        // Do nothing
                                    } else if (tapAction == 2) {
                                        goHome();
                                    } else if (tapAction == 3) {
                                        toggleRecentApps();
                                    } else if (tapAction == 4) {
                                        lockScreen();
                                    } else if (tapAction == 5) {
                                        showNotification();
                                    } else if (tapAction == 6) {
                                        hideFloatingButton();
                                        showTouchBoard();
                                    }
                                } else if (tapCount == 2) {
                                    vibrateSetting = preferences.getString("vibrate", "on");
                                    if (vibrateSetting.equals("on")) {
                                        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                        vibrator.vibrate(200);
                                    }
                                    // Dispatches doubleTapAction with the same 1 to 6 table, after
                                    // the same optional vibration.
                                    if (doubleTapAction == 1) {
                                        // Do nothing
                                    } else if (doubleTapAction == 2) {
                                        goHome();
                                    } else if (doubleTapAction == 3) {
                                        toggleRecentApps();
                                    } else if (doubleTapAction == 4) {
                                        lockScreen();
                                    } else if (doubleTapAction == 5) {
                                        showNotification();
                                    } else if (doubleTapAction == 6) {
                                        hideFloatingButton();
                                        showTouchBoard();
                                    }
                                }
                                // Resetting here lets the next down start a new count from 1.
                                tapCount = 0;
                            }
                        }, 350);
                        // no break: a press also schedules the idle reset below
                    }

                    case MotionEvent.ACTION_UP: {
                        // A press falls through to here too, so this is true only until the
                        // release.
                        fingerDown = event.getAction() == MotionEvent.ACTION_DOWN;
                        // Posted on every down and every up and never cancelled, so touchEnabled
                        // returns to true and the alpha to 0.7 one second after each of these
                        // events. A move after that clears touchEnabled again if the travel is
                        // still 15 px or more.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                touchEnabled = true;
                                floatingButton.setAlpha(0.7f);
                            }
                        }, 1000);

                        // On a down, reached by fall-through, the difference is 0 and false is
                        // returned, so the view's own handling still sees the press and can report
                        // the long click. On an up, any travel returns true and the up is consumed
                        // here.
                        float upDiffX = event.getRawX() - downX;
                        float upDiffY = event.getRawY() - downY;
                        return upDiffX != 0 || upDiffY != 0;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        floatingButton.setAlpha(1f);
                        // Worked case: start offset (0, 100) and down at raw (40, 300). A move to
                        // raw (70, 320) gives a diff of (30, 20) and places the window at (30,
                        // 120); since 30 is not under 15, touchEnabled is cleared.
                        float diffX = event.getRawX() - downX;
                        float diffY = event.getRawY() - downY;
                        floatingParams.x = startX + (int) diffX;
                        floatingParams.y = startY + (int) diffY;
                        // Travel in either direction counts. With dx 20 and dy 0, or dx 5 and dy
                        // 100, touchEnabled becomes false. With dx 5 and dy 5, it stays true.
                        if (-15 < diffX && diffX < 15 && -15 < diffY && diffY < 15) {
                            touchEnabled = true;
                        } else {
                            touchEnabled = false;
                        }
                        // Both windows share floatingParams, so each must be updated for the
                        // backing and the icon to stay together.
                        windowManager.updateViewLayout(floatingBackground, floatingParams);
                        windowManager.updateViewLayout(floatingButton, floatingParams);
                        // The position is saved on every move step, so the last point reached
                        // survives a restart and is read again by createFloatingButton.
                        preferencesEditor.putInt("vitriX", floatingParams.x);
                        preferencesEditor.putInt("vitriY", floatingParams.y);
                        preferencesEditor.apply();
                        // Consuming moves keeps the drag away from the view's own touch handling.
                        return true;
                    }
                }
                // Other actions, such as a cancel, are not handled and fall out here as
                // unconsumed.
                return false;
            }
        });

        // The backing is added first so the icon window stacks above it; both start at the stored
        // position and size.
        windowManager.addView(floatingBackground, floatingParams);
        windowManager.addView(floatingButton, floatingParams);
    }

    private boolean canWriteSettings() {
        // From API 23, WRITE_SETTINGS is a special grant checked with canWrite. Below that, the
        // manifest permission is granted at install, so true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.System.canWrite(this);
        } else {
            return true;
        }
    }

    private int toPixels(int dp) {
        // Converts dp to px with the display density and truncates; for example, 50 dp at density
        // 2.75 is 137.5, which gives 137.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }

    private List<ApplicationInfo> filterLaunchableApps(List<ApplicationInfo> unfiltered) {
        ArrayList<ApplicationInfo> filtered = new ArrayList<>();
        // Keeps only apps that have a launcher entry, in their original order, because stored
        // favourites are positions in this list. An app whose lookup throws is logged and left
        // out.
        for (ApplicationInfo app : unfiltered) {
            try {
                Intent launchIntent = packageManager.getLaunchIntentForPackage(app.packageName);
                if (launchIntent != null) {
                    filtered.add(app);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return filtered;
    }

    public static void cancelNotification(Context ctx, int notifyId) {
        // Static so any context can call it. Id 0 removes the notification posted by
        // showNotification, which uses the same id.
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notifyId);
    }

    private void initTouchBoard() {
        // Inflated without a parent because it becomes the root of its own window; its layout
        // params come from touchBoardParams when it is attached.
        touchBoard = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.touch_board, null, false);
        // findBoardViews must run first, since the later setup methods use the fields it fills.
        // setupClickListeners also loads the toolSlot fields that the toggles and tool buttons
        // read.
        findBoardViews();
        initMenuLayout();
        setupToolLabels();
        setupAppGrid();
        setupClickListeners();
        // A click that reaches touchBoardMain closes the board with the same animation as every
        // action.
        touchBoard.findViewById(R.id.touchBoardMain).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                hideTouchBoard();
            }
        });
        // Full-screen and not focusable, so no key input reaches the board. With MATCH_PARENT on
        // both axes, CENTER gravity fills the screen.
        touchBoardParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.RGBA_8888);
        touchBoardParams.gravity = Gravity.CENTER;
    }

    private ArrayList<MenuItem> createToolItems() {
        ArrayList<MenuItem> toolList = new ArrayList<MenuItem>();
        // Builds 23 items whose list index equals the stored tool code used by setupToolLabels;
        // each item's type is that index plus one. Example: code 17 reads item 17, labelled with
        // the favorites string.
        MenuItem item0 = new MenuItem();
        item0.setLabel(getResources().getString(R.string.no_action));
        item0.setType(1);
        toolList.add(item0);
        MenuItem item1 = new MenuItem();
        item1.setLabel(getResources().getString(R.string.main_sc));
        item1.setType(2);
        toolList.add(item1);
        MenuItem item2 = new MenuItem();
        item2.setLabel(getResources().getString(R.string.recent));
        item2.setType(3);
        toolList.add(item2);
        MenuItem item3 = new MenuItem();
        item3.setLabel(getResources().getString(R.string.back));
        item3.setType(4);
        toolList.add(item3);
        MenuItem item4 = new MenuItem();
        item4.setLabel(getResources().getString(R.string.maybay));
        item4.setType(5);
        toolList.add(item4);
        MenuItem item5 = new MenuItem();
        // The Bluetooth and Wifi labels are literal strings rather than resources, so they show
        // the same text in every locale.
        item5.setLabel("Bluetooth");
        item5.setType(6);
        toolList.add(item5);
        MenuItem item6 = new MenuItem();
        item6.setLabel(getResources().getString(R.string.brightness));
        item6.setType(7);
        toolList.add(item6);
        MenuItem item7 = new MenuItem();
        item7.setLabel(getResources().getString(R.string.settings));
        item7.setType(8);
        toolList.add(item7);
        MenuItem item8 = new MenuItem();
        item8.setLabel(getResources().getString(R.string.noti));
        item8.setType(9);
        toolList.add(item8);
        MenuItem item9 = new MenuItem();
        item9.setLabel(getResources().getString(R.string.denpin));
        item9.setType(10);
        toolList.add(item9);
        MenuItem item10 = new MenuItem();
        item10.setLabel(getResources().getString(R.string.lock_sc));
        item10.setType(11);
        toolList.add(item10);
        MenuItem item11 = new MenuItem();
        item11.setLabel(getResources().getString(R.string.xoaymanhinh));
        item11.setType(12);
        toolList.add(item11);
        MenuItem item12 = new MenuItem();
        item12.setLabel(getResources().getString(R.string.sound_mode));
        item12.setType(13);
        toolList.add(item12);
        MenuItem item13 = new MenuItem();
        item13.setLabel(getResources().getString(R.string.volume_up));
        item13.setType(14);
        toolList.add(item13);
        MenuItem item14 = new MenuItem();
        item14.setLabel(getResources().getString(R.string.volume_down));
        item14.setType(15);
        toolList.add(item14);
        MenuItem item15 = new MenuItem();
        item15.setLabel("Wifi");
        item15.setType(16);
        toolList.add(item15);
        MenuItem item16 = new MenuItem();
        item16.setLabel(getResources().getString(R.string.data));
        item16.setType(17);
        toolList.add(item16);
        MenuItem item17 = new MenuItem();
        item17.setLabel(getResources().getString(R.string.favorites));
        item17.setType(18);
        toolList.add(item17);
        MenuItem item18 = new MenuItem();
        item18.setLabel(getResources().getString(R.string.time_out));
        item18.setType(19);
        toolList.add(item18);
        MenuItem item19 = new MenuItem();
        item19.setLabel(getResources().getString(R.string.wallpaper));
        item19.setType(20);
        toolList.add(item19);
        MenuItem item20 = new MenuItem();
        item20.setLabel(getResources().getString(R.string.mute));
        item20.setType(21);
        toolList.add(item20);
        MenuItem item21 = new MenuItem();
        item21.setLabel(getResources().getString(R.string.devices));
        item21.setType(22);
        toolList.add(item21);
        MenuItem item22 = new MenuItem();
        item22.setLabel(getResources().getString(R.string.sync));
        item22.setType(23);
        toolList.add(item22);
        return toolList;
    }

    private void findBoardViews() {
        // Every lookup is in the inflated board. findViewById returns null for an id the layout
        // lacks, which then fails at the first use of that field.
        mainPanel = (RelativeLayout) touchBoard.findViewById(R.id.layout9Button);
        devicesPanel = (RelativeLayout) touchBoard.findViewById(R.id.layoutDevices);
        brightnessPanel = (RelativeLayout) touchBoard.findViewById(R.id.layoutBrightness);
        timeoutPanel = (RelativeLayout) touchBoard.findViewById(R.id.layoutTimeout);
        favoritePanel = (RelativeLayout) touchBoard.findViewById(R.id.layoutFavorite);
        appGridPanel = (RelativeLayout) touchBoard.findViewById(R.id.layoutGridApp);

        // Grid buttons 1 to 9 and their labels, in the same order as the tool_bt preference keys.
        toolButton1 = (ImageButton) touchBoard.findViewById(R.id.imgBt1);
        toolButton2 = (ImageButton) touchBoard.findViewById(R.id.imgBt2);
        toolButton3 = (ImageButton) touchBoard.findViewById(R.id.imgBt3);
        toolButton4 = (ImageButton) touchBoard.findViewById(R.id.imgBt4);
        toolButton5 = (ImageButton) touchBoard.findViewById(R.id.imgBt5);
        toolButton6 = (ImageButton) touchBoard.findViewById(R.id.imgBt6);
        toolButton7 = (ImageButton) touchBoard.findViewById(R.id.imgBt7);
        toolButton8 = (ImageButton) touchBoard.findViewById(R.id.imgBt8);
        toolButton9 = (ImageButton) touchBoard.findViewById(R.id.imgBt9);
        toolLabel1 = (TextView) touchBoard.findViewById(R.id.tvTit1);
        toolLabel2 = (TextView) touchBoard.findViewById(R.id.tvTit2);
        toolLabel3 = (TextView) touchBoard.findViewById(R.id.tvTit3);
        toolLabel4 = (TextView) touchBoard.findViewById(R.id.tvTit4);
        toolLabel5 = (TextView) touchBoard.findViewById(R.id.tvTit5);
        toolLabel6 = (TextView) touchBoard.findViewById(R.id.tvTit6);
        toolLabel7 = (TextView) touchBoard.findViewById(R.id.tvTit7);
        toolLabel8 = (TextView) touchBoard.findViewById(R.id.tvTit8);
        toolLabel9 = (TextView) touchBoard.findViewById(R.id.tvTit9);

        // The devices panel: back, volume down, mute, lock, home, volume up and rotate.
        backFromDevicesButton = (ImageButton) touchBoard.findViewById(R.id.btBackto9BT);
        volumeDownButton = (ImageButton) touchBoard.findViewById(R.id.imgBt_DV1);
        muteButton = (ImageButton) touchBoard.findViewById(R.id.imgBt_DV2);
        lockScreenButton = (ImageButton) touchBoard.findViewById(R.id.imgBt_DV3);
        homeButton = (ImageButton) touchBoard.findViewById(R.id.imgBt_DV4);
        volumeUpButton = (ImageButton) touchBoard.findViewById(R.id.imgBt_DV5);
        rotateButton = (ImageButton) touchBoard.findViewById(R.id.imgBt_DV6);

        brightnessSeekBar = (SeekBar) touchBoard.findViewById(R.id.skBrightness);
        autoBrightnessCheckBox = (CheckBox) touchBoard.findViewById(R.id.checkboxAutoBri);
        backFromBrightnessButton = (ImageButton) touchBoard.findViewById(R.id.btBackto9BT_Bri);
        brightnessIcon = (ImageView) touchBoard.findViewById(R.id.imageBri);

        timeoutButton1 = (Button) touchBoard.findViewById(R.id.btTime1);
        timeoutButton2 = (Button) touchBoard.findViewById(R.id.btTime2);
        timeoutButton3 = (Button) touchBoard.findViewById(R.id.btTime3);
        timeoutButton4 = (Button) touchBoard.findViewById(R.id.btTime4);
        timeoutButton5 = (Button) touchBoard.findViewById(R.id.btTime5);
        timeoutButton6 = (Button) touchBoard.findViewById(R.id.btTime6);

        appGrid = (GridView) touchBoard.findViewById(R.id.gridView);
        backFromFavoriteButton = (ImageButton) touchBoard.findViewById(R.id.btBackto9BT_Favor);
        backToFavoriteButton = (ImageButton) touchBoard.findViewById(R.id.btBacktoFavorite);
        // There is no btApp5 lookup; the favourite slots are 1 to 4 and 6 to 9.
        appButton1 = (ImageButton) touchBoard.findViewById(R.id.btApp1);
        appButton2 = (ImageButton) touchBoard.findViewById(R.id.btApp2);
        appButton3 = (ImageButton) touchBoard.findViewById(R.id.btApp3);
        appButton4 = (ImageButton) touchBoard.findViewById(R.id.btApp4);
        appButton6 = (ImageButton) touchBoard.findViewById(R.id.btApp6);
        appButton7 = (ImageButton) touchBoard.findViewById(R.id.btApp7);
        appButton8 = (ImageButton) touchBoard.findViewById(R.id.btApp8);
        appButton9 = (ImageButton) touchBoard.findViewById(R.id.btApp9);
    }

    private void setupToolLabels() {
        // Same keys and defaults as setupClickListeners, read again here into locals; the defaults
        // give slot 2 recent apps, slot 4 favourites, slot 6 settings and slot 8 home, with the
        // other slots empty.
        int buttonSlot1 = preferences.getInt("tool_bt1", 0);
        int buttonSlot2 = preferences.getInt("tool_bt2", 2);
        int buttonSlot3 = preferences.getInt("tool_bt3", 0);
        int buttonSlot4 = preferences.getInt("tool_bt4", 17);
        int buttonSlot5 = preferences.getInt("tool_bt5", 0);
        int buttonSlot6 = preferences.getInt("tool_bt6", 7);
        int buttonSlot7 = preferences.getInt("tool_bt7", 0);
        int buttonSlot8 = preferences.getInt("tool_bt8", 1);
        int buttonSlot9 = preferences.getInt("tool_bt9", 0);
        // Each label is the item at the code's index, so a stored code outside 0 to 22 makes get
        // throw before any icon is set.
        toolItems = createToolItems();
        toolLabel1.setText(toolItems.get(buttonSlot1).getLabel());
        toolLabel2.setText(toolItems.get(buttonSlot2).getLabel());
        toolLabel3.setText(toolItems.get(buttonSlot3).getLabel());
        toolLabel4.setText(toolItems.get(buttonSlot4).getLabel());
        toolLabel5.setText(toolItems.get(buttonSlot5).getLabel());
        toolLabel6.setText(toolItems.get(buttonSlot6).getLabel());
        toolLabel7.setText(toolItems.get(buttonSlot7).getLabel());
        toolLabel8.setText(toolItems.get(buttonSlot8).getLabel());
        toolLabel9.setText(toolItems.get(buttonSlot9).getLabel());

        // Code 0 is an empty slot: no background, and the label set just above is cleared. Every
        // other code maps to a fixed icon, except 12, which reflects the current ringer mode.
        if (buttonSlot1 == 0) {
            toolButton1.setBackgroundResource(0);
            toolLabel1.setText("");
        } else if (buttonSlot1 == 1) {
            toolButton1.setBackgroundResource(R.drawable.ic_home);
        } else if (buttonSlot1 == 2) {
            toolButton1.setBackgroundResource(R.drawable.ic_recent);
        } else if (buttonSlot1 == 3) {
            toolButton1.setBackgroundResource(R.drawable.ic_back);
        } else if (buttonSlot1 == 4) {
            toolButton1.setBackgroundResource(R.drawable.ic_airplanemode);
        } else if (buttonSlot1 == 5) {
            toolButton1.setBackgroundResource(R.drawable.ic_bluetooth);
        } else if (buttonSlot1 == 6) {
            toolButton1.setBackgroundResource(R.drawable.ic_brightness);
        } else if (buttonSlot1 == 7) {
            toolButton1.setBackgroundResource(R.drawable.ic_settings);
        } else if (buttonSlot1 == 8) {
            toolButton1.setBackgroundResource(R.drawable.ic_notification);
        } else if (buttonSlot1 == 9) {
            toolButton1.setBackgroundResource(R.drawable.ic_flashlight_on);
        } else if (buttonSlot1 == 10) {
            toolButton1.setBackgroundResource(R.drawable.ic_lock);
        } else if (buttonSlot1 == 11) {
            toolButton1.setBackgroundResource(R.drawable.ic_rotate);
        } else if (buttonSlot1 == 12) {
            // The ringer mode picks the icon: silent gives ic_mute, vibrate ic_vibration, normal
            // ic_sound_mode; any other value leaves the background as it was.
            audioManager = (AudioManager) this.getBaseContext().getSystemService(Context.AUDIO_SERVICE);

            int ringerMode = audioManager.getRingerMode();
            switch (ringerMode) {
                case AudioManager.RINGER_MODE_SILENT:
                    toolButton1.setBackgroundResource(R.drawable.ic_mute);
                    break;

                case AudioManager.RINGER_MODE_VIBRATE:
                    toolButton1.setBackgroundResource(R.drawable.ic_vibration);
                    break;

                case AudioManager.RINGER_MODE_NORMAL:
                    toolButton1.setBackgroundResource(R.drawable.ic_sound_mode);
                    break;

                default:
                    break;
            }
        } else if (buttonSlot1 == 13) {
            toolButton1.setBackgroundResource(R.drawable.ic_volume_up);
        } else if (buttonSlot1 == 14) {
            toolButton1.setBackgroundResource(R.drawable.ic_volume_down);
        } else if (buttonSlot1 == 15) {
            // The wifi, flashlight (code 9) and rotation (code 11) icons start in one fixed state
            // whatever the device state; the toggles repaint them only after their first use.
            toolButton1.setBackgroundResource(R.drawable.ic_wifi_on);
        } else if (buttonSlot1 == 16) {
            toolButton1.setBackgroundResource(R.drawable.ic_data_usage);
        } else if (buttonSlot1 == 17) {
            toolButton1.setBackgroundResource(R.drawable.ic_favorite);
        } else if (buttonSlot1 == 18) {
            toolButton1.setBackgroundResource(R.drawable.ic_time_out);
        } else if (buttonSlot1 == 19) {
            toolButton1.setBackgroundResource(R.drawable.ic_control_center_settings);
        } else if (buttonSlot1 == 20) {
            toolButton1.setBackgroundResource(R.drawable.ic_mute);
        } else if (buttonSlot1 == 21) {
            toolButton1.setBackgroundResource(R.drawable.ic_devices);
        } else if (buttonSlot1 == 22) {
            toolButton1.setBackgroundResource(R.drawable.ic_sync);
        }

        // Same code-to-icon mapping for slot 2, from buttonSlot2.
        if (buttonSlot2 == 0) {
            toolButton2.setBackgroundResource(0);
            toolLabel2.setText("");
        } else if (buttonSlot2 == 1) {
            toolButton2.setBackgroundResource(R.drawable.ic_home);
        } else if (buttonSlot2 == 2) {
            toolButton2.setBackgroundResource(R.drawable.ic_recent);
        } else if (buttonSlot2 == 3) {
            toolButton2.setBackgroundResource(R.drawable.ic_back);
        } else if (buttonSlot2 == 4) {
            toolButton2.setBackgroundResource(R.drawable.ic_airplanemode);
        } else if (buttonSlot2 == 5) {
            toolButton2.setBackgroundResource(R.drawable.ic_bluetooth);
        } else if (buttonSlot2 == 6) {
            toolButton2.setBackgroundResource(R.drawable.ic_brightness);
        } else if (buttonSlot2 == 7) {
            toolButton2.setBackgroundResource(R.drawable.ic_settings);
        } else if (buttonSlot2 == 8) {
            toolButton2.setBackgroundResource(R.drawable.ic_notification);
        } else if (buttonSlot2 == 9) {
            toolButton2.setBackgroundResource(R.drawable.ic_flashlight_on);
        } else if (buttonSlot2 == 10) {
            toolButton2.setBackgroundResource(R.drawable.ic_lock);
        } else if (buttonSlot2 == 11) {
            toolButton2.setBackgroundResource(R.drawable.ic_rotate);
        } else if (buttonSlot2 == 12) {
            audioManager = (AudioManager) this.getBaseContext().getSystemService(Context.AUDIO_SERVICE);

            int ringerMode = audioManager.getRingerMode();
            switch (ringerMode) {
                case AudioManager.RINGER_MODE_SILENT:
                    toolButton2.setBackgroundResource(R.drawable.ic_mute);
                    break;

                case AudioManager.RINGER_MODE_VIBRATE:
                    toolButton2.setBackgroundResource(R.drawable.ic_vibration);
                    break;

                case AudioManager.RINGER_MODE_NORMAL:
                    toolButton2.setBackgroundResource(R.drawable.ic_sound_mode);
                    break;

                default:
                    break;
            }
        } else if (buttonSlot2 == 13) {
            toolButton2.setBackgroundResource(R.drawable.ic_volume_up);
        } else if (buttonSlot2 == 14) {
            toolButton2.setBackgroundResource(R.drawable.ic_volume_down);
        } else if (buttonSlot2 == 15) {
            toolButton2.setBackgroundResource(R.drawable.ic_wifi_on);
        } else if (buttonSlot2 == 16) {
            toolButton2.setBackgroundResource(R.drawable.ic_data_usage);
        } else if (buttonSlot2 == 17) {
            toolButton2.setBackgroundResource(R.drawable.ic_favorite);
        } else if (buttonSlot2 == 18) {
            toolButton2.setBackgroundResource(R.drawable.ic_time_out);
        } else if (buttonSlot2 == 19) {
            toolButton2.setBackgroundResource(R.drawable.ic_control_center_settings);
        } else if (buttonSlot2 == 20) {
            toolButton2.setBackgroundResource(R.drawable.ic_mute);
        } else if (buttonSlot2 == 21) {
            toolButton2.setBackgroundResource(R.drawable.ic_devices);
        } else if (buttonSlot2 == 22) {
            toolButton2.setBackgroundResource(R.drawable.ic_sync);
        }

        // Same mapping for slot 3; the label is cleared before the background here, which gives
        // the same result as the reverse order.
        if (buttonSlot3 == 0) {
            toolLabel3.setText("");
            toolButton3.setBackgroundResource(0);
        } else if (buttonSlot3 == 1) {
            toolButton3.setBackgroundResource(R.drawable.ic_home);
        } else if (buttonSlot3 == 2) {
            toolButton3.setBackgroundResource(R.drawable.ic_recent);
        } else if (buttonSlot3 == 3) {
            toolButton3.setBackgroundResource(R.drawable.ic_back);
        } else if (buttonSlot3 == 4) {
            toolButton3.setBackgroundResource(R.drawable.ic_airplanemode);
        } else if (buttonSlot3 == 5) {
            toolButton3.setBackgroundResource(R.drawable.ic_bluetooth);
        } else if (buttonSlot3 == 6) {
            toolButton3.setBackgroundResource(R.drawable.ic_brightness);
        } else if (buttonSlot3 == 7) {
            toolButton3.setBackgroundResource(R.drawable.ic_settings);
        } else if (buttonSlot3 == 8) {
            toolButton3.setBackgroundResource(R.drawable.ic_notification);
        } else if (buttonSlot3 == 9) {
            toolButton3.setBackgroundResource(R.drawable.ic_flashlight_on);
        } else if (buttonSlot3 == 10) {
            toolButton3.setBackgroundResource(R.drawable.ic_lock);
        } else if (buttonSlot3 == 11) {
            toolButton3.setBackgroundResource(R.drawable.ic_rotate);
        } else if (buttonSlot3 == 12) {
            audioManager = (AudioManager) this.getBaseContext().getSystemService(Context.AUDIO_SERVICE);

            int ringerMode = audioManager.getRingerMode();
            switch (ringerMode) {
                case AudioManager.RINGER_MODE_SILENT:
                    toolButton3.setBackgroundResource(R.drawable.ic_mute);
                    break;

                case AudioManager.RINGER_MODE_VIBRATE:
                    toolButton3.setBackgroundResource(R.drawable.ic_vibration);
                    break;

                case AudioManager.RINGER_MODE_NORMAL:
                    toolButton3.setBackgroundResource(R.drawable.ic_sound_mode);
                    break;

                default:
                    break;
            }
        } else if (buttonSlot3 == 13) {
            toolButton3.setBackgroundResource(R.drawable.ic_volume_up);
        } else if (buttonSlot3 == 14) {
            toolButton3.setBackgroundResource(R.drawable.ic_volume_down);
        } else if (buttonSlot3 == 15) {
            toolButton3.setBackgroundResource(R.drawable.ic_wifi_on);
        } else if (buttonSlot3 == 16) {
            toolButton3.setBackgroundResource(R.drawable.ic_data_usage);
        } else if (buttonSlot3 == 17) {
            toolButton3.setBackgroundResource(R.drawable.ic_favorite);
        } else if (buttonSlot3 == 18) {
            toolButton3.setBackgroundResource(R.drawable.ic_time_out);
        } else if (buttonSlot3 == 19) {
            toolButton3.setBackgroundResource(R.drawable.ic_control_center_settings);
        } else if (buttonSlot3 == 20) {
            toolButton3.setBackgroundResource(R.drawable.ic_mute);
        } else if (buttonSlot3 == 21) {
            toolButton3.setBackgroundResource(R.drawable.ic_devices);
        } else if (buttonSlot3 == 22) {
            toolButton3.setBackgroundResource(R.drawable.ic_sync);
        }

        // Same mapping for slot 4, whose default code 17 gives the favourites icon.
        if (buttonSlot4 == 0) {
            toolLabel4.setText("");
            toolButton4.setBackgroundResource(0);
        } else if (buttonSlot4 == 1) {
            toolButton4.setBackgroundResource(R.drawable.ic_home);
        } else if (buttonSlot4 == 2) {
            toolButton4.setBackgroundResource(R.drawable.ic_recent);
        } else if (buttonSlot4 == 3) {
            toolButton4.setBackgroundResource(R.drawable.ic_back);
        } else if (buttonSlot4 == 4) {
            toolButton4.setBackgroundResource(R.drawable.ic_airplanemode);
        } else if (buttonSlot4 == 5) {
            toolButton4.setBackgroundResource(R.drawable.ic_bluetooth);
        } else if (buttonSlot4 == 6) {
            toolButton4.setBackgroundResource(R.drawable.ic_brightness);
        } else if (buttonSlot4 == 7) {
            toolButton4.setBackgroundResource(R.drawable.ic_settings);
        } else if (buttonSlot4 == 8) {
            toolButton4.setBackgroundResource(R.drawable.ic_notification);
        } else if (buttonSlot4 == 9) {
            toolButton4.setBackgroundResource(R.drawable.ic_flashlight_on);
        } else if (buttonSlot4 == 10) {
            toolButton4.setBackgroundResource(R.drawable.ic_lock);
        } else if (buttonSlot4 == 11) {
            toolButton4.setBackgroundResource(R.drawable.ic_rotate);
        } else if (buttonSlot4 == 12) {
            audioManager = (AudioManager) this.getBaseContext().getSystemService(Context.AUDIO_SERVICE);

            int ringerMode = audioManager.getRingerMode();
            switch (ringerMode) {
                case AudioManager.RINGER_MODE_SILENT:
                    toolButton4.setBackgroundResource(R.drawable.ic_mute);
                    break;

                case AudioManager.RINGER_MODE_VIBRATE:
                    toolButton4.setBackgroundResource(R.drawable.ic_vibration);
                    break;

                case AudioManager.RINGER_MODE_NORMAL:
                    toolButton4.setBackgroundResource(R.drawable.ic_sound_mode);
                    break;

                default:
                    break;
            }
        } else if (buttonSlot4 == 13) {
            toolButton4.setBackgroundResource(R.drawable.ic_volume_up);
        } else if (buttonSlot4 == 14) {
            toolButton4.setBackgroundResource(R.drawable.ic_volume_down);
        } else if (buttonSlot4 == 15) {
            toolButton4.setBackgroundResource(R.drawable.ic_wifi_on);
        } else if (buttonSlot4 == 16) {
            toolButton4.setBackgroundResource(R.drawable.ic_data_usage);
        } else if (buttonSlot4 == 17) {
            toolButton4.setBackgroundResource(R.drawable.ic_favorite);
        } else if (buttonSlot4 == 18) {
            toolButton4.setBackgroundResource(R.drawable.ic_time_out);
        } else if (buttonSlot4 == 19) {
            toolButton4.setBackgroundResource(R.drawable.ic_control_center_settings);
        } else if (buttonSlot4 == 20) {
            toolButton4.setBackgroundResource(R.drawable.ic_mute);
        } else if (buttonSlot4 == 21) {
            toolButton4.setBackgroundResource(R.drawable.ic_devices);
        } else if (buttonSlot4 == 22) {
            toolButton4.setBackgroundResource(R.drawable.ic_sync);
        }

        // Same mapping for slot 5.
        if (buttonSlot5 == 0) {
            toolLabel5.setText("");
            toolButton5.setBackgroundResource(0);
        } else if (buttonSlot5 == 1) {
            toolButton5.setBackgroundResource(R.drawable.ic_home);
        } else if (buttonSlot5 == 2) {
            toolButton5.setBackgroundResource(R.drawable.ic_recent);
        } else if (buttonSlot5 == 3) {
            toolButton5.setBackgroundResource(R.drawable.ic_back);
        } else if (buttonSlot5 == 4) {
            toolButton5.setBackgroundResource(R.drawable.ic_airplanemode);
        } else if (buttonSlot5 == 5) {
            toolButton5.setBackgroundResource(R.drawable.ic_bluetooth);
        } else if (buttonSlot5 == 6) {
            toolButton5.setBackgroundResource(R.drawable.ic_brightness);
        } else if (buttonSlot5 == 7) {
            toolButton5.setBackgroundResource(R.drawable.ic_settings);
        } else if (buttonSlot5 == 8) {
            toolButton5.setBackgroundResource(R.drawable.ic_notification);
        } else if (buttonSlot5 == 9) {
            toolButton5.setBackgroundResource(R.drawable.ic_flashlight_on);
        } else if (buttonSlot5 == 10) {
            toolButton5.setBackgroundResource(R.drawable.ic_lock);
        } else if (buttonSlot5 == 11) {
            toolButton5.setBackgroundResource(R.drawable.ic_rotate);
        } else if (buttonSlot5 == 12) {
            audioManager = (AudioManager) this.getBaseContext().getSystemService(Context.AUDIO_SERVICE);

            int ringerMode = audioManager.getRingerMode();
            switch (ringerMode) {
                case AudioManager.RINGER_MODE_SILENT:
                    toolButton5.setBackgroundResource(R.drawable.ic_mute);
                    break;

                case AudioManager.RINGER_MODE_VIBRATE:
                    toolButton5.setBackgroundResource(R.drawable.ic_vibration);
                    break;

                case AudioManager.RINGER_MODE_NORMAL:
                    toolButton5.setBackgroundResource(R.drawable.ic_sound_mode);
                    break;

                default:
                    break;
            }
        } else if (buttonSlot5 == 13) {
            toolButton5.setBackgroundResource(R.drawable.ic_volume_up);
        } else if (buttonSlot5 == 14) {
            toolButton5.setBackgroundResource(R.drawable.ic_volume_down);
        } else if (buttonSlot5 == 15) {
            toolButton5.setBackgroundResource(R.drawable.ic_wifi_on);
        } else if (buttonSlot5 == 16) {
            toolButton5.setBackgroundResource(R.drawable.ic_data_usage);
        } else if (buttonSlot5 == 17) {
            toolButton5.setBackgroundResource(R.drawable.ic_favorite);
        } else if (buttonSlot5 == 18) {
            toolButton5.setBackgroundResource(R.drawable.ic_time_out);
        } else if (buttonSlot5 == 19) {
            toolButton5.setBackgroundResource(R.drawable.ic_control_center_settings);
        } else if (buttonSlot5 == 20) {
            toolButton5.setBackgroundResource(R.drawable.ic_mute);
        } else if (buttonSlot5 == 21) {
            toolButton5.setBackgroundResource(R.drawable.ic_devices);
        } else if (buttonSlot5 == 22) {
            toolButton5.setBackgroundResource(R.drawable.ic_sync);
        }

        // Same mapping for slot 6, whose default code 7 gives the settings icon.
        if (buttonSlot6 == 0) {
            toolLabel6.setText("");
            toolButton6.setBackgroundResource(0);
        } else if (buttonSlot6 == 1) {
            toolButton6.setBackgroundResource(R.drawable.ic_home);
        } else if (buttonSlot6 == 2) {
            toolButton6.setBackgroundResource(R.drawable.ic_recent);
        } else if (buttonSlot6 == 3) {
            toolButton6.setBackgroundResource(R.drawable.ic_back);
        } else if (buttonSlot6 == 4) {
            toolButton6.setBackgroundResource(R.drawable.ic_airplanemode);
        } else if (buttonSlot6 == 5) {
            toolButton6.setBackgroundResource(R.drawable.ic_bluetooth);
        } else if (buttonSlot6 == 6) {
            toolButton6.setBackgroundResource(R.drawable.ic_brightness);
        } else if (buttonSlot6 == 7) {
            toolButton6.setBackgroundResource(R.drawable.ic_settings);
        } else if (buttonSlot6 == 8) {
            toolButton6.setBackgroundResource(R.drawable.ic_notification);
        } else if (buttonSlot6 == 9) {
            toolButton6.setBackgroundResource(R.drawable.ic_flashlight_on);
        } else if (buttonSlot6 == 10) {
            toolButton6.setBackgroundResource(R.drawable.ic_lock);
        } else if (buttonSlot6 == 11) {
            toolButton6.setBackgroundResource(R.drawable.ic_rotate);
        } else if (buttonSlot6 == 12) {
            audioManager = (AudioManager) this.getBaseContext().getSystemService(Context.AUDIO_SERVICE);

            int ringerMode = audioManager.getRingerMode();
            switch (ringerMode) {
                case AudioManager.RINGER_MODE_SILENT:
                    toolButton6.setBackgroundResource(R.drawable.ic_mute);
                    break;

                case AudioManager.RINGER_MODE_VIBRATE:
                    toolButton6.setBackgroundResource(R.drawable.ic_vibration);
                    break;

                case AudioManager.RINGER_MODE_NORMAL:
                    toolButton6.setBackgroundResource(R.drawable.ic_sound_mode);
                    break;

                default:
                    break;
            }
        } else if (buttonSlot6 == 13) {
            toolButton6.setBackgroundResource(R.drawable.ic_volume_up);
        } else if (buttonSlot6 == 14) {
            toolButton6.setBackgroundResource(R.drawable.ic_volume_down);
        } else if (buttonSlot6 == 15) {
            toolButton6.setBackgroundResource(R.drawable.ic_wifi_on);
        } else if (buttonSlot6 == 16) {
            toolButton6.setBackgroundResource(R.drawable.ic_data_usage);
        } else if (buttonSlot6 == 17) {
            toolButton6.setBackgroundResource(R.drawable.ic_favorite);
        } else if (buttonSlot6 == 18) {
            toolButton6.setBackgroundResource(R.drawable.ic_time_out);
        } else if (buttonSlot6 == 19) {
            toolButton6.setBackgroundResource(R.drawable.ic_control_center_settings);
        } else if (buttonSlot6 == 20) {
            toolButton6.setBackgroundResource(R.drawable.ic_mute);
        } else if (buttonSlot6 == 21) {
            toolButton6.setBackgroundResource(R.drawable.ic_devices);
        } else if (buttonSlot6 == 22) {
            toolButton6.setBackgroundResource(R.drawable.ic_sync);
        }

        // Same mapping for slot 7.
        if (buttonSlot7 == 0) {
            toolLabel7.setText("");
            toolButton7.setBackgroundResource(0);
        } else if (buttonSlot7 == 1) {
            toolButton7.setBackgroundResource(R.drawable.ic_home);
        } else if (buttonSlot7 == 2) {
            toolButton7.setBackgroundResource(R.drawable.ic_recent);
        } else if (buttonSlot7 == 3) {
            toolButton7.setBackgroundResource(R.drawable.ic_back);
        } else if (buttonSlot7 == 4) {
            toolButton7.setBackgroundResource(R.drawable.ic_airplanemode);
        } else if (buttonSlot7 == 5) {
            toolButton7.setBackgroundResource(R.drawable.ic_bluetooth);
        } else if (buttonSlot7 == 6) {
            toolButton7.setBackgroundResource(R.drawable.ic_brightness);
        } else if (buttonSlot7 == 7) {
            toolButton7.setBackgroundResource(R.drawable.ic_settings);
        } else if (buttonSlot7 == 8) {
            toolButton7.setBackgroundResource(R.drawable.ic_notification);
        } else if (buttonSlot7 == 9) {
            toolButton7.setBackgroundResource(R.drawable.ic_flashlight_on);
        } else if (buttonSlot7 == 10) {
            toolButton7.setBackgroundResource(R.drawable.ic_lock);
        } else if (buttonSlot7 == 11) {
            toolButton7.setBackgroundResource(R.drawable.ic_rotate);
        } else if (buttonSlot7 == 12) {
            audioManager = (AudioManager) this.getBaseContext().getSystemService(Context.AUDIO_SERVICE);

            int ringerMode = audioManager.getRingerMode();
            switch (ringerMode) {
                case AudioManager.RINGER_MODE_SILENT:
                    toolButton7.setBackgroundResource(R.drawable.ic_mute);
                    break;

                case AudioManager.RINGER_MODE_VIBRATE:
                    toolButton7.setBackgroundResource(R.drawable.ic_vibration);
                    break;

                case AudioManager.RINGER_MODE_NORMAL:
                    toolButton7.setBackgroundResource(R.drawable.ic_sound_mode);
                    break;

                default:
                    break;
            }
        } else if (buttonSlot7 == 13) {
            toolButton7.setBackgroundResource(R.drawable.ic_volume_up);
        } else if (buttonSlot7 == 14) {
            toolButton7.setBackgroundResource(R.drawable.ic_volume_down);
        } else if (buttonSlot7 == 15) {
            toolButton7.setBackgroundResource(R.drawable.ic_wifi_on);
        } else if (buttonSlot7 == 16) {
            toolButton7.setBackgroundResource(R.drawable.ic_data_usage);
        } else if (buttonSlot7 == 17) {
            toolButton7.setBackgroundResource(R.drawable.ic_favorite);
        } else if (buttonSlot7 == 18) {
            toolButton7.setBackgroundResource(R.drawable.ic_time_out);
        } else if (buttonSlot7 == 19) {
            toolButton7.setBackgroundResource(R.drawable.ic_control_center_settings);
        } else if (buttonSlot7 == 20) {
            toolButton7.setBackgroundResource(R.drawable.ic_mute);
        } else if (buttonSlot7 == 21) {
            toolButton7.setBackgroundResource(R.drawable.ic_devices);
        } else if (buttonSlot7 == 22) {
            toolButton7.setBackgroundResource(R.drawable.ic_sync);
        }

        // Same mapping for slot 8, whose default code 1 gives the home icon.
        if (buttonSlot8 == 0) {
            toolLabel8.setText("");
            toolButton8.setBackgroundResource(0);
        } else if (buttonSlot8 == 1) {
            toolButton8.setBackgroundResource(R.drawable.ic_home);
        } else if (buttonSlot8 == 2) {
            toolButton8.setBackgroundResource(R.drawable.ic_recent);
        } else if (buttonSlot8 == 3) {
            toolButton8.setBackgroundResource(R.drawable.ic_back);
        } else if (buttonSlot8 == 4) {
            toolButton8.setBackgroundResource(R.drawable.ic_airplanemode);
        } else if (buttonSlot8 == 5) {
            toolButton8.setBackgroundResource(R.drawable.ic_bluetooth);
        } else if (buttonSlot8 == 6) {
            toolButton8.setBackgroundResource(R.drawable.ic_brightness);
        } else if (buttonSlot8 == 7) {
            toolButton8.setBackgroundResource(R.drawable.ic_settings);
        } else if (buttonSlot8 == 8) {
            toolButton8.setBackgroundResource(R.drawable.ic_notification);
        } else if (buttonSlot8 == 9) {
            toolButton8.setBackgroundResource(R.drawable.ic_flashlight_on);
        } else if (buttonSlot8 == 10) {
            toolButton8.setBackgroundResource(R.drawable.ic_lock);
        } else if (buttonSlot8 == 11) {
            toolButton8.setBackgroundResource(R.drawable.ic_rotate);
        } else if (buttonSlot8 == 12) {
            audioManager = (AudioManager) this.getBaseContext().getSystemService(Context.AUDIO_SERVICE);

            int ringerMode = audioManager.getRingerMode();
            switch (ringerMode) {
                case AudioManager.RINGER_MODE_SILENT:
                    toolButton8.setBackgroundResource(R.drawable.ic_mute);
                    break;

                case AudioManager.RINGER_MODE_VIBRATE:
                    toolButton8.setBackgroundResource(R.drawable.ic_vibration);
                    break;

                case AudioManager.RINGER_MODE_NORMAL:
                    toolButton8.setBackgroundResource(R.drawable.ic_sound_mode);
                    break;

                default:
                    break;
            }
        } else if (buttonSlot8 == 13) {
            toolButton8.setBackgroundResource(R.drawable.ic_volume_up);
        } else if (buttonSlot8 == 14) {
            toolButton8.setBackgroundResource(R.drawable.ic_volume_down);
        } else if (buttonSlot8 == 15) {
            toolButton8.setBackgroundResource(R.drawable.ic_wifi_on);
        } else if (buttonSlot8 == 16) {
            toolButton8.setBackgroundResource(R.drawable.ic_data_usage);
        } else if (buttonSlot8 == 17) {
            toolButton8.setBackgroundResource(R.drawable.ic_favorite);
        } else if (buttonSlot8 == 18) {
            toolButton8.setBackgroundResource(R.drawable.ic_time_out);
        } else if (buttonSlot8 == 19) {
            toolButton8.setBackgroundResource(R.drawable.ic_control_center_settings);
        } else if (buttonSlot8 == 20) {
            toolButton8.setBackgroundResource(R.drawable.ic_mute);
        } else if (buttonSlot8 == 21) {
            toolButton8.setBackgroundResource(R.drawable.ic_devices);
        } else if (buttonSlot8 == 22) {
            toolButton8.setBackgroundResource(R.drawable.ic_sync);
        }

        // Same mapping for slot 9, the last block; a code above 22 would already have failed at
        // the label lookup.
        if (buttonSlot9 == 0) {
            toolLabel9.setText("");
            toolButton9.setBackgroundResource(0);
        } else if (buttonSlot9 == 1) {
            toolButton9.setBackgroundResource(R.drawable.ic_home);
        } else if (buttonSlot9 == 2) {
            toolButton9.setBackgroundResource(R.drawable.ic_recent);
        } else if (buttonSlot9 == 3) {
            toolButton9.setBackgroundResource(R.drawable.ic_back);
        } else if (buttonSlot9 == 4) {
            toolButton9.setBackgroundResource(R.drawable.ic_airplanemode);
        } else if (buttonSlot9 == 5) {
            toolButton9.setBackgroundResource(R.drawable.ic_bluetooth);
        } else if (buttonSlot9 == 6) {
            toolButton9.setBackgroundResource(R.drawable.ic_brightness);
        } else if (buttonSlot9 == 7) {
            toolButton9.setBackgroundResource(R.drawable.ic_settings);
        } else if (buttonSlot9 == 8) {
            toolButton9.setBackgroundResource(R.drawable.ic_notification);
        } else if (buttonSlot9 == 9) {
            toolButton9.setBackgroundResource(R.drawable.ic_flashlight_on);
        } else if (buttonSlot9 == 10) {
            toolButton9.setBackgroundResource(R.drawable.ic_lock);
        } else if (buttonSlot9 == 11) {
            toolButton9.setBackgroundResource(R.drawable.ic_rotate);
        } else if (buttonSlot9 == 12) {
            audioManager = (AudioManager) this.getBaseContext().getSystemService(Context.AUDIO_SERVICE);

            int ringerMode = audioManager.getRingerMode();
            switch (ringerMode) {
                case AudioManager.RINGER_MODE_SILENT:
                    toolButton9.setBackgroundResource(R.drawable.ic_mute);
                    break;

                case AudioManager.RINGER_MODE_VIBRATE:
                    toolButton9.setBackgroundResource(R.drawable.ic_vibration);
                    break;

                case AudioManager.RINGER_MODE_NORMAL:
                    toolButton9.setBackgroundResource(R.drawable.ic_sound_mode);
                    break;

                default:
                    break;
            }
        } else if (buttonSlot9 == 13) {
            toolButton9.setBackgroundResource(R.drawable.ic_volume_up);
        } else if (buttonSlot9 == 14) {
            toolButton9.setBackgroundResource(R.drawable.ic_volume_down);
        } else if (buttonSlot9 == 15) {
            toolButton9.setBackgroundResource(R.drawable.ic_wifi_on);
        } else if (buttonSlot9 == 16) {
            toolButton9.setBackgroundResource(R.drawable.ic_data_usage);
        } else if (buttonSlot9 == 17) {
            toolButton9.setBackgroundResource(R.drawable.ic_favorite);
        } else if (buttonSlot9 == 18) {
            toolButton9.setBackgroundResource(R.drawable.ic_time_out);
        } else if (buttonSlot9 == 19) {
            toolButton9.setBackgroundResource(R.drawable.ic_control_center_settings);
        } else if (buttonSlot9 == 20) {
            toolButton9.setBackgroundResource(R.drawable.ic_mute);
        } else if (buttonSlot9 == 21) {
            toolButton9.setBackgroundResource(R.drawable.ic_devices);
        } else if (buttonSlot9 == 22) {
            toolButton9.setBackgroundResource(R.drawable.ic_sync);
        }
    }

    /**
     * Builds the favourite-app slots and the picker grid. A stored favourite is a position in
     * installedApps after filtering, not a package name, so it names the same app only while the
     * set and order of launchable apps stay the same. A stored position of list size or more,
     * left by apps uninstalled since, shows and acts as an empty slot.
     */
    private void setupAppGrid() {
        packageManager = getPackageManager();
        // GET_META_DATA also fills each app's metaData, which nothing here reads; the filter then
        // keeps only launchable apps.
        installedApps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        installedApps = filterLaunchableApps(installedApps);
        // 990 marks an empty slot and is the default for every favourite key.
        int appIndex1 = preferences.getInt("app_bt1", 990);
        int appIndex2 = preferences.getInt("app_bt2", 990);
        int appIndex3 = preferences.getInt("app_bt3", 990);
        int appIndex4 = preferences.getInt("app_bt4", 990);
        int appIndex6 = preferences.getInt("app_bt6", 990);
        int appIndex7 = preferences.getInt("app_bt7", 990);
        int appIndex8 = preferences.getInt("app_bt8", 990);
        int appIndex9 = preferences.getInt("app_bt9", 990);

        // The app icon replaces the add background, which is cleared to 0 so only the icon shows.
        if (appIndex1 != 990 && appIndex1 < installedApps.size()) {
            appButton1.setBackgroundResource(0);
            Drawable icon = installedApps.get(appIndex1).loadIcon(packageManager);
            appButton1.setImageDrawable(icon);
        }
        if (appIndex2 != 990 && appIndex2 < installedApps.size()) {
            appButton2.setBackgroundResource(0);
            Drawable icon = installedApps.get(appIndex2).loadIcon(packageManager);
            appButton2.setImageDrawable(icon);
        }
        if (appIndex3 != 990 && appIndex3 < installedApps.size()) {
            appButton3.setBackgroundResource(0);
            Drawable icon = installedApps.get(appIndex3).loadIcon(packageManager);
            appButton3.setImageDrawable(icon);
        }
        if (appIndex4 != 990 && appIndex4 < installedApps.size()) {
            appButton4.setBackgroundResource(0);
            Drawable icon = installedApps.get(appIndex4).loadIcon(packageManager);
            appButton4.setImageDrawable(icon);
        }
        if (appIndex6 != 990 && appIndex6 < installedApps.size()) {
            appButton6.setBackgroundResource(0);
            Drawable icon = installedApps.get(appIndex6).loadIcon(packageManager);
            appButton6.setImageDrawable(icon);
        }
        if (appIndex7 != 990 && appIndex7 < installedApps.size()) {
            appButton7.setBackgroundResource(0);
            Drawable icon = installedApps.get(appIndex7).loadIcon(packageManager);
            appButton7.setImageDrawable(icon);
        }
        if (appIndex8 != 990 && appIndex8 < installedApps.size()) {
            appButton8.setBackgroundResource(0);
            Drawable icon = installedApps.get(appIndex8).loadIcon(packageManager);
            appButton8.setImageDrawable(icon);
        }
        if (appIndex9 != 990 && appIndex9 < installedApps.size()) {
            appButton9.setBackgroundResource(0);
            Drawable icon = installedApps.get(appIndex9).loadIcon(packageManager);
            appButton9.setImageDrawable(icon);
        }

        // The grid shows the same filtered list, so a clicked position is directly a position in
        // installedApps.
        appAdapter = new AppGridAdapter(getApplicationContext(), R.layout.grid_item, installedApps);
        appGrid.setAdapter(appAdapter);

        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The slot to fill comes from "indexApp", written by that slot's tap or long press
                // just before the picker opened; the default is 1.
                pickerSlot = preferences.getInt("indexApp", 1);
                ApplicationInfo pickedApp = installedApps.get(position);
                switch (pickerSlot) {
                    // Each case shows the icon, returns from the picker to the favourites panel
                    // and stores the position under that slot's key. An exception is printed and
                    // skips the rest of that case.
                    case 1:
                        try {
                            appButton1.setImageDrawable(pickedApp.loadIcon(packageManager));
                            appButton1.setBackgroundResource(0);
                            favoritePanel.setVisibility(View.VISIBLE);
                            appGridPanel.setVisibility(View.GONE);
                            preferencesEditor.putInt("app_bt1", position);
                            preferencesEditor.apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            appButton2.setImageDrawable(pickedApp.loadIcon(packageManager));
                            appButton2.setBackgroundResource(0);
                            favoritePanel.setVisibility(View.VISIBLE);
                            appGridPanel.setVisibility(View.GONE);
                            preferencesEditor.putInt("app_bt2", position);
                            preferencesEditor.apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            appButton3.setImageDrawable(pickedApp.loadIcon(packageManager));
                            appButton3.setBackgroundResource(0);
                            favoritePanel.setVisibility(View.VISIBLE);
                            appGridPanel.setVisibility(View.GONE);
                            preferencesEditor.putInt("app_bt3", position);
                            preferencesEditor.apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        try {
                            appButton4.setImageDrawable(pickedApp.loadIcon(packageManager));
                            appButton4.setBackgroundResource(0);
                            favoritePanel.setVisibility(View.VISIBLE);
                            appGridPanel.setVisibility(View.GONE);
                            preferencesEditor.putInt("app_bt4", position);
                            preferencesEditor.apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // There is no case 5; a slot value not listed here changes nothing and leaves
                    // the picker open.
                    case 6:
                        try {
                            appButton6.setImageDrawable(pickedApp.loadIcon(packageManager));
                            appButton6.setBackgroundResource(0);
                            favoritePanel.setVisibility(View.VISIBLE);
                            appGridPanel.setVisibility(View.GONE);
                            preferencesEditor.putInt("app_bt6", position);
                            preferencesEditor.apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 7:
                        try {
                            appButton7.setImageDrawable(pickedApp.loadIcon(packageManager));
                            appButton7.setBackgroundResource(0);
                            favoritePanel.setVisibility(View.VISIBLE);
                            appGridPanel.setVisibility(View.GONE);
                            preferencesEditor.putInt("app_bt7", position);
                            preferencesEditor.apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 8:
                        try {
                            appButton8.setImageDrawable(pickedApp.loadIcon(packageManager));
                            appButton8.setBackgroundResource(0);
                            favoritePanel.setVisibility(View.VISIBLE);
                            appGridPanel.setVisibility(View.GONE);
                            preferencesEditor.putInt("app_bt8", position);
                            preferencesEditor.apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 9:
                        try {
                            appButton9.setImageDrawable(pickedApp.loadIcon(packageManager));
                            appButton9.setBackgroundResource(0);
                            favoritePanel.setVisibility(View.VISIBLE);
                            appGridPanel.setVisibility(View.GONE);
                            preferencesEditor.putInt("app_bt9", position);
                            preferencesEditor.apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });

    }

    private void setupClickListeners() {
        // The toolSlot fields are set only here, during onCreate, so a slot code changed in the
        // preferences takes effect only when the service is created again.
        toolSlot1 = preferences.getInt("tool_bt1", 0);
        toolSlot2 = preferences.getInt("tool_bt2", 2);
        toolSlot3 = preferences.getInt("tool_bt3", 0);
        toolSlot4 = preferences.getInt("tool_bt4", 17);
        toolSlot5 = preferences.getInt("tool_bt5", 0);
        toolSlot6 = preferences.getInt("tool_bt6", 7);
        toolSlot7 = preferences.getInt("tool_bt7", 0);
        toolSlot8 = preferences.getInt("tool_bt8", 1);
        toolSlot9 = preferences.getInt("tool_bt9", 0);

        // lockScreen uses these two. They are set here during onCreate, before any listener can
        // fire.
        devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(this, AdminReceiver.class);

        // Each call installs the click handler for one grid button, reading that button's toolSlot
        // field at click time.
        setupToolButton1();
        setupToolButton2();
        setupToolButton3();
        setupToolButton4();
        setupToolButton5();
        setupToolButton6();
        setupToolButton7();
        setupToolButton8();
        setupToolButton9();

        backFromDevicesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Returns to the tool grid. mainPanel grows while the devices panel shrinks, then
                // goes GONE and showFloatingButton runs, while the board stays attached.
                mainPanel.animate().scaleX(1).scaleY(1).setListener(null).setDuration(200).start();
                devicesPanel.animate().scaleX(0).scaleY(0).setDuration(200).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        showFloatingButton();
                        try {
                            if (touchBoard != null) {
                                devicesPanel.setVisibility(View.GONE);
                            }
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                }).start();
            }
        });
        // Devices panel buttons run their actions directly. Lock, home and rotate also close the
        // board; volume and mute leave it open so they can be pressed again.
        volumeDownButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                volumeDown();
            }
        });
        muteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleMute();
            }
        });
        lockScreenButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                lockScreen();
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goHome();
            }
        });
        volumeUpButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                volumeUp();
            }
        });
        rotateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleRotation();
            }
        });

        autoBrightnessCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The state is read from the view, which matches the isChecked argument.
                if (autoBrightnessCheckBox.isChecked()) {
                    // In automatic mode the slider is disabled, so manual brightness is only
                    // written while the mode is manual. As in toggleRotation, the mode is written
                    // only with WRITE_SETTINGS.
                    if (canWriteSettings()) {
                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                    }
                    brightnessSeekBar.setEnabled(false);
                } else {
                    if (canWriteSettings()) {
                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    }
                    brightnessSeekBar.setEnabled(true);
                }
            }
        });

        // The listener writes on every change, whether or not fromUser is set.
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The slider position is scaled by 2.55 and truncated to an int, and written only
                // with WRITE_SETTINGS. Example: 50 gives 127 and 10 gives 25.
                if (canWriteSettings()) {
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (int) (progress * 2.55));
                }
                // Icon bands: 34 to 65 is medium and 67 to 100 is high; everything else, including
                // 0 to 33 and exactly 66, is low.
                if (33 < progress && progress < 66) {
                    brightnessIcon.setBackgroundResource(R.drawable.ic_brightness_medium);
                } else if (66 < progress && progress <= 100) {
                    brightnessIcon.setBackgroundResource(R.drawable.ic_brightness_high);
                } else {
                    brightnessIcon.setBackgroundResource(R.drawable.ic_brightness_low);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        backFromBrightnessButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same return-to-grid pattern as the devices back button, for the brightness
                // panel.
                mainPanel.animate().scaleX(1).scaleY(1).setListener(null).setDuration(200).start();
                brightnessPanel.animate().scaleX(0).scaleY(0).setDuration(200).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        showFloatingButton();
                        try {
                            if (touchBoard != null) {
                                brightnessPanel.setVisibility(View.GONE);
                            }
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                }).start();
            }
        });

        timeoutButton1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each timeout button first records the current SCREEN_OFF_TIMEOUT, defaulting to
                // its own value, then, with WRITE_SETTINGS, writes its fixed value in milliseconds.
                // The six buttons use 15000, 30000, 60000, 120000, 600000 and 1800000, which is 15
                // s, 30 s, 1 min, 2 min, 10 min and 30 min.
                savedScreenTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);
                if (canWriteSettings()) {
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);
                }
                // The board stays open; hideTimeoutPanel only returns to the tool grid.
                hideTimeoutPanel();
            }
        });
        timeoutButton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same record-then-write sequence as timeoutButton1, with 30000 ms.
                savedScreenTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
                if (canWriteSettings()) {
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
                }
                hideTimeoutPanel();
            }
        });
        timeoutButton3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same sequence with 60000 ms, one minute.
                savedScreenTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
                if (canWriteSettings()) {
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
                }
                hideTimeoutPanel();
            }
        });
        timeoutButton4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same sequence with 120000 ms, two minutes.
                savedScreenTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 120000);
                if (canWriteSettings()) {
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 120000);
                }
                hideTimeoutPanel();
            }
        });
        timeoutButton5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same sequence with 600000 ms, ten minutes.
                savedScreenTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 600000);
                if (canWriteSettings()) {
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 600000);
                }
                hideTimeoutPanel();
            }
        });
        timeoutButton6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same sequence with 1800000 ms, thirty minutes.
                savedScreenTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 1800000);
                if (canWriteSettings()) {
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 1800000);
                }
                hideTimeoutPanel();
            }
        });

        backFromFavoriteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Same return-to-grid pattern for the favourites panel.
                mainPanel.animate().scaleX(1).scaleY(1).setListener(null).setDuration(200).start();
                favoritePanel.animate().scaleX(0).scaleY(0).setDuration(200).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        showFloatingButton();
                        try {
                            if (touchBoard != null) {
                                favoritePanel.setVisibility(View.GONE);
                            }
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                }).start();
            }
        });

        backToFavoriteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Leaves the picker without changing any slot.
                favoritePanel.setVisibility(View.VISIBLE);
                appGridPanel.setVisibility(View.GONE);
            }
        });

        // Tapping a favourite slot either opens the picker, when the slot is empty (990 or past
        // the list's end), or launches the stored app. The board closes only when a launch intent
        // was found.
        appButton1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int appPosition = preferences.getInt("app_bt1", 990);

                if (appPosition == 990 || appPosition >= installedApps.size()) {
                    favoritePanel.setVisibility(View.GONE);
                    appGridPanel.setVisibility(View.VISIBLE);
                    preferencesEditor.putInt("indexApp", 1);
                    preferencesEditor.apply();
                } else {
                    // The launch intent is looked up again for the package at the stored position,
                    // and the board closes only if one exists.
                    Intent appIntent = packageManager.getLaunchIntentForPackage(installedApps.get(appPosition).packageName);
                    if (appIntent != null) {
                        startActivity(appIntent);
                        hideTouchBoard();
                    }
                }
            }
        });

        appButton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same tap logic as slot 1, with key app_bt2 and picker slot 2.
                int appPosition = preferences.getInt("app_bt2", 990);

                if (appPosition == 990 || appPosition >= installedApps.size()) {
                    favoritePanel.setVisibility(View.GONE);
                    appGridPanel.setVisibility(View.VISIBLE);
                    preferencesEditor.putInt("indexApp", 2);
                    preferencesEditor.apply();
                } else {
                    Intent appIntent = packageManager.getLaunchIntentForPackage(installedApps.get(appPosition).packageName);
                    if (appIntent != null) {
                        startActivity(appIntent);
                        hideTouchBoard();
                    }
                }
            }
        });

        appButton3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same tap logic, with key app_bt3 and picker slot 3.
                int appPosition = preferences.getInt("app_bt3", 990);

                if (appPosition == 990 || appPosition >= installedApps.size()) {
                    favoritePanel.setVisibility(View.GONE);
                    appGridPanel.setVisibility(View.VISIBLE);
                    preferencesEditor.putInt("indexApp", 3);
                    preferencesEditor.apply();
                } else {
                    Intent appIntent = packageManager.getLaunchIntentForPackage(installedApps.get(appPosition).packageName);
                    if (appIntent != null) {
                        startActivity(appIntent);
                        hideTouchBoard();
                    }
                }
            }
        });

        appButton4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same tap logic, with key app_bt4 and picker slot 4.
                int appPosition = preferences.getInt("app_bt4", 990);

                if (appPosition == 990 || appPosition >= installedApps.size()) {
                    favoritePanel.setVisibility(View.GONE);
                    appGridPanel.setVisibility(View.VISIBLE);
                    preferencesEditor.putInt("indexApp", 4);
                    preferencesEditor.apply();
                } else {
                    Intent appIntent = packageManager.getLaunchIntentForPackage(installedApps.get(appPosition).packageName);
                    if (appIntent != null) {
                        startActivity(appIntent);
                        hideTouchBoard();
                    }
                }
            }
        });

        appButton6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same tap logic, with key app_bt6 and picker slot 6.
                int appPosition = preferences.getInt("app_bt6", 990);

                if (appPosition == 990 || appPosition >= installedApps.size()) {
                    favoritePanel.setVisibility(View.GONE);
                    appGridPanel.setVisibility(View.VISIBLE);
                    preferencesEditor.putInt("indexApp", 6);
                    preferencesEditor.apply();
                } else {
                    Intent appIntent = packageManager.getLaunchIntentForPackage(installedApps.get(appPosition).packageName);
                    if (appIntent != null) {
                        startActivity(appIntent);
                        hideTouchBoard();
                    }
                }
            }
        });

        appButton7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same tap logic, with key app_bt7 and picker slot 7.
                int appPosition = preferences.getInt("app_bt7", 990);

                if (appPosition == 990 || appPosition >= installedApps.size()) {
                    favoritePanel.setVisibility(View.GONE);
                    appGridPanel.setVisibility(View.VISIBLE);
                    preferencesEditor.putInt("indexApp", 7);
                    preferencesEditor.apply();
                } else {
                    Intent appIntent = packageManager.getLaunchIntentForPackage(installedApps.get(appPosition).packageName);
                    if (appIntent != null) {
                        startActivity(appIntent);
                        hideTouchBoard();
                    }
                }
            }
        });

        appButton8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same tap logic, with key app_bt8 and picker slot 8.
                int appPosition = preferences.getInt("app_bt8", 990);

                if (appPosition == 990 || appPosition >= installedApps.size()) {
                    favoritePanel.setVisibility(View.GONE);
                    appGridPanel.setVisibility(View.VISIBLE);
                    preferencesEditor.putInt("indexApp", 8);
                    preferencesEditor.apply();
                } else {
                    Intent appIntent = packageManager.getLaunchIntentForPackage(installedApps.get(appPosition).packageName);
                    if (appIntent != null) {
                        startActivity(appIntent);
                        hideTouchBoard();
                    }
                }
            }
        });

        appButton9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same tap logic, with key app_bt9 and picker slot 9.
                int appPosition = preferences.getInt("app_bt9", 990);

                if (appPosition == 990 || appPosition >= installedApps.size()) {
                    favoritePanel.setVisibility(View.GONE);
                    appGridPanel.setVisibility(View.VISIBLE);
                    preferencesEditor.putInt("indexApp", 9);
                    preferencesEditor.apply();
                } else {
                    Intent appIntent = packageManager.getLaunchIntentForPackage(installedApps.get(appPosition).packageName);
                    if (appIntent != null) {
                        startActivity(appIntent);
                        hideTouchBoard();
                    }
                }
            }
        });

        appButton1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press always opens the picker for this slot, even when it already holds
                // an app, so the stored app can be replaced. Returning true keeps a click from
                // also running.
                favoritePanel.setVisibility(View.GONE);
                appGridPanel.setVisibility(View.VISIBLE);
                preferencesEditor.putInt("indexApp", 1);
                preferencesEditor.apply();
                return true;
            }
        });
        appButton2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Same picker opening for slot 2; each long-press handler below differs only in
                // the slot number written.
                favoritePanel.setVisibility(View.GONE);
                appGridPanel.setVisibility(View.VISIBLE);
                preferencesEditor.putInt("indexApp", 2);
                preferencesEditor.apply();
                return true;
            }
        });
        appButton3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                favoritePanel.setVisibility(View.GONE);
                appGridPanel.setVisibility(View.VISIBLE);
                preferencesEditor.putInt("indexApp", 3);
                preferencesEditor.apply();
                return true;
            }
        });
        appButton4.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                favoritePanel.setVisibility(View.GONE);
                appGridPanel.setVisibility(View.VISIBLE);
                preferencesEditor.putInt("indexApp", 4);
                preferencesEditor.apply();
                return true;
            }
        });
        appButton6.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                favoritePanel.setVisibility(View.GONE);
                appGridPanel.setVisibility(View.VISIBLE);
                preferencesEditor.putInt("indexApp", 6);
                preferencesEditor.apply();
                return true;
            }
        });
        appButton7.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                favoritePanel.setVisibility(View.GONE);
                appGridPanel.setVisibility(View.VISIBLE);
                preferencesEditor.putInt("indexApp", 7);
                preferencesEditor.apply();
                return true;
            }
        });
        appButton8.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                favoritePanel.setVisibility(View.GONE);
                appGridPanel.setVisibility(View.VISIBLE);
                preferencesEditor.putInt("indexApp", 8);
                preferencesEditor.apply();
                return true;
            }
        });
        appButton9.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                favoritePanel.setVisibility(View.GONE);
                appGridPanel.setVisibility(View.VISIBLE);
                preferencesEditor.putInt("indexApp", 9);
                preferencesEditor.apply();
                return true;
            }
        });

        touchBoard.findViewById(R.id.btNone).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clears the slot the picker was opened for: its key is set to 990, its icon
                // removed and the add icon restored. With no "indexApp" stored, 0 matches no case
                // and only the panels switch back.
                int pickerSlot = preferences.getInt("indexApp", 0);
                switch (pickerSlot) {
                    case 1:
                        preferencesEditor.putInt("app_bt1", 990);
                        preferencesEditor.apply();
                        appButton1.setImageDrawable(null);
                        appButton1.setBackgroundResource(R.drawable.ic_add_action);
                        break;
                    case 2:
                        preferencesEditor.putInt("app_bt2", 990);
                        preferencesEditor.apply();
                        appButton2.setImageDrawable(null);
                        appButton2.setBackgroundResource(R.drawable.ic_add_action);
                        break;
                    case 3:
                        preferencesEditor.putInt("app_bt3", 990);
                        preferencesEditor.apply();
                        appButton3.setImageDrawable(null);
                        appButton3.setBackgroundResource(R.drawable.ic_add_action);
                        break;
                    case 4:
                        preferencesEditor.putInt("app_bt4", 990);
                        preferencesEditor.apply();
                        appButton4.setImageDrawable(null);
                        appButton4.setBackgroundResource(R.drawable.ic_add_action);
                        break;
                    case 6:
                        preferencesEditor.putInt("app_bt6", 990);
                        preferencesEditor.apply();
                        appButton6.setImageDrawable(null);
                        appButton6.setBackgroundResource(R.drawable.ic_add_action);
                        break;
                    case 7:
                        preferencesEditor.putInt("app_bt7", 990);
                        preferencesEditor.apply();
                        appButton7.setImageDrawable(null);
                        appButton7.setBackgroundResource(R.drawable.ic_add_action);
                        break;
                    case 8:
                        preferencesEditor.putInt("app_bt8", 990);
                        preferencesEditor.apply();
                        appButton8.setImageDrawable(null);
                        appButton8.setBackgroundResource(R.drawable.ic_add_action);
                        break;
                    case 9:
                        preferencesEditor.putInt("app_bt9", 990);
                        preferencesEditor.apply();
                        appButton9.setImageDrawable(null);
                        appButton9.setBackgroundResource(R.drawable.ic_add_action);
                }
                // In every case the picker closes and the favourites panel returns.
                appGridPanel.setVisibility(View.GONE);
                favoritePanel.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideTimeoutPanel() {
        // Returns to the tool grid after a timeout choice; the timeout panel goes GONE when its
        // shrink ends, and the floating button is shown while the board stays attached.
        mainPanel.animate().scaleX(1).scaleY(1).setListener(null).setDuration(200).start();
        timeoutPanel.animate().scaleX(0).scaleY(0).setDuration(200).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                showFloatingButton();
                try {
                    if (touchBoard != null) {
                        timeoutPanel.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        }).start();
    }

    private void setupToolButton1() {
        toolButton1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Vibration happens before the action, for every code including 0.
                vibrateSetting = preferences.getString("vibrate", "on");
                if (vibrateSetting.equals("on")) {
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(200);
                }
                // Codes 0 to 22 select the action. Panel openers (6, 17, 18, 21) and the volume,
                // sound, mute, wifi and flashlight toggles (12, 13, 14, 15, 20, 9) leave the board
                // open. The other actions close it themselves.
                switch (toolSlot1) {
                    case 0:
                        // No Action
                        toolButton1.setBackgroundResource(0);
                        toolLabel1.setText("");
                        break;
                    case 1:
                        goHome();
                        break;
                    case 2:
                        toggleRecentApps();
                        break;
                    case 3:
                        openCalculator();
                        break;
                    case 4:
                        openAirplaneSettings();
                        break;
                    case 5:
                        toggleBluetooth();
                        break;
                    case 6:
                        showBrightnessPanel();
                        break;
                    case 7:
                        openMainActivity();
                        break;
                    case 8:
                        toggleNotificationMode();
                        break;
                    case 9:
                        toggleFlashlight();
                        break;
                    case 10:
                        lockScreen();
                        break;
                    case 11:
                        toggleRotation();
                        break;
                    case 12:
                        cycleSoundMode();
                        break;
                    case 13:
                        volumeUp();
                        break;
                    case 14:
                        volumeDown();
                        break;
                    case 15:
                        toggleWifi();
                        break;
                    case 16:
                        openDataUsage();
                        break;
                    case 17:
                        showFavoritePanel();
                        break;
                    case 18:
                        showTimeoutPanel();
                        break;
                    case 19:
                        openDeveloperPage();
                        break;
                    case 20:
                        toggleMute();
                        break;
                    case 21:
                        showDevicesPanel();
                        break;
                    case 22:
                        toggleSync();
                        break;
                    // A code outside 0 to 22 only prints.
                    default:
                        System.out.println("error");
                }
            }
        });
    }

    private void setupToolButton2() {
        toolButton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same vibration and dispatch for slot 2, on toolSlot2.
                vibrateSetting = preferences.getString("vibrate", "on");
                if (vibrateSetting.equals("on")) {
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(200);
                }
                switch (toolSlot2) {
                    case 0:
                        // No Action
                        toolButton2.setBackgroundResource(0);
                        toolLabel2.setText("");
                        break;
                    case 1:
                        goHome();
                        break;
                    case 2:
                        toggleRecentApps();
                        break;
                    case 3:
                        openCalculator();
                        break;
                    case 4:
                        openAirplaneSettings();
                        break;
                    case 5:
                        toggleBluetooth();
                        break;
                    case 6:
                        showBrightnessPanel();
                        break;
                    case 7:
                        openMainActivity();
                        break;
                    case 8:
                        toggleNotificationMode();
                        break;
                    case 9:
                        toggleFlashlight();
                        break;
                    case 10:
                        lockScreen();
                        break;
                    case 11:
                        toggleRotation();
                        break;
                    case 12:
                        cycleSoundMode();
                        break;
                    case 13:
                        volumeUp();
                        break;
                    case 14:
                        volumeDown();
                        break;
                    case 15:
                        toggleWifi();
                        break;
                    case 16:
                        openDataUsage();
                        break;
                    case 17:
                        showFavoritePanel();
                        break;
                    case 18:
                        showTimeoutPanel();
                        break;
                    case 19:
                        openDeveloperPage();
                        break;
                    case 20:
                        toggleMute();
                        break;
                    case 21:
                        showDevicesPanel();
                        break;
                    case 22:
                        toggleSync();
                        break;
                    default:
                        System.out.println("error");
                }
            }
        });
    }

    private void setupToolButton3() {
        toolButton3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrateSetting = preferences.getString("vibrate", "on");
                if (vibrateSetting.equals("on")) {
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(200);
                }
                // Same table as slots 1 and 2, written as an if-chain. Code 0 clears the icon but
                // leaves the label, and an unknown code does nothing.
                if (toolSlot3 == 0) {
                    // No Action
                    toolButton3.setBackgroundResource(0);
                } else if (toolSlot3 == 1) {
                    goHome();
                } else if (toolSlot3 == 2) {
                    toggleRecentApps();
                } else if (toolSlot3 == 3) {
                    openCalculator();
                } else if (toolSlot3 == 4) {
                    openAirplaneSettings();
                } else if (toolSlot3 == 5) {
                    toggleBluetooth();
                } else if (toolSlot3 == 6) {
                    showBrightnessPanel();
                } else if (toolSlot3 == 7) {
                    openMainActivity();
                } else if (toolSlot3 == 8) {
                    toggleNotificationMode();
                } else if (toolSlot3 == 9) {
                    toggleFlashlight();
                } else if (toolSlot3 == 10) {
                    lockScreen();
                } else if (toolSlot3 == 11) {
                    toggleRotation();
                } else if (toolSlot3 == 12) {
                    cycleSoundMode();
                } else if (toolSlot3 == 13) {
                    volumeUp();
                } else if (toolSlot3 == 14) {
                    volumeDown();
                } else if (toolSlot3 == 15) {
                    toggleWifi();
                } else if (toolSlot3 == 16) {
                    openDataUsage();
                } else if (toolSlot3 == 17) {
                    showFavoritePanel();
                } else if (toolSlot3 == 18) {
                    showTimeoutPanel();
                } else if (toolSlot3 == 19) {
                    openDeveloperPage();
                } else if (toolSlot3 == 20) {
                    toggleMute();
                } else if (toolSlot3 == 21) {
                    showDevicesPanel();
                } else if (toolSlot3 == 22) {
                    toggleSync();
                }
            }
        });
    }

    private void setupToolButton4() {
        toolButton4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrateSetting = preferences.getString("vibrate", "on");
                if (vibrateSetting.equals("on")) {
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(200);
                }
                // Same if-chain for slot 4, on toolSlot4.
                if (toolSlot4 == 0) {
                    // No Action
                    toolButton4.setBackgroundResource(0);
                } else if (toolSlot4 == 1) {
                    goHome();
                } else if (toolSlot4 == 2) {
                    toggleRecentApps();
                } else if (toolSlot4 == 3) {
                    openCalculator();
                } else if (toolSlot4 == 4) {
                    openAirplaneSettings();
                } else if (toolSlot4 == 5) {
                    toggleBluetooth();
                } else if (toolSlot4 == 6) {
                    showBrightnessPanel();
                } else if (toolSlot4 == 7) {
                    openMainActivity();
                } else if (toolSlot4 == 8) {
                    toggleNotificationMode();
                } else if (toolSlot4 == 9) {
                    toggleFlashlight();
                } else if (toolSlot4 == 10) {
                    lockScreen();
                } else if (toolSlot4 == 11) {
                    toggleRotation();
                } else if (toolSlot4 == 12) {
                    cycleSoundMode();
                } else if (toolSlot4 == 13) {
                    volumeUp();
                } else if (toolSlot4 == 14) {
                    volumeDown();
                } else if (toolSlot4 == 15) {
                    toggleWifi();
                } else if (toolSlot4 == 16) {
                    openDataUsage();
                } else if (toolSlot4 == 17) {
                    showFavoritePanel();
                } else if (toolSlot4 == 18) {
                    showTimeoutPanel();
                } else if (toolSlot4 == 19) {
                    openDeveloperPage();
                } else if (toolSlot4 == 20) {
                    toggleMute();
                } else if (toolSlot4 == 21) {
                    showDevicesPanel();
                } else if (toolSlot4 == 22) {
                    toggleSync();
                }
            }
        });
    }

    private void setupToolButton5() {
        toolButton5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrateSetting = preferences.getString("vibrate", "on");
                if (vibrateSetting.equals("on")) {
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(200);
                }
                // Same if-chain for slot 5, on toolSlot5.
                if (toolSlot5 == 0) {
                    // No Action
                    toolButton5.setBackgroundResource(0);
                } else if (toolSlot5 == 1) {
                    goHome();
                } else if (toolSlot5 == 2) {
                    toggleRecentApps();
                } else if (toolSlot5 == 3) {
                    openCalculator();
                } else if (toolSlot5 == 4) {
                    openAirplaneSettings();
                } else if (toolSlot5 == 5) {
                    toggleBluetooth();
                } else if (toolSlot5 == 6) {
                    showBrightnessPanel();
                } else if (toolSlot5 == 7) {
                    openMainActivity();
                } else if (toolSlot5 == 8) {
                    toggleNotificationMode();
                } else if (toolSlot5 == 9) {
                    toggleFlashlight();
                } else if (toolSlot5 == 10) {
                    lockScreen();
                } else if (toolSlot5 == 11) {
                    toggleRotation();
                } else if (toolSlot5 == 12) {
                    cycleSoundMode();
                } else if (toolSlot5 == 13) {
                    volumeUp();
                } else if (toolSlot5 == 14) {
                    volumeDown();
                } else if (toolSlot5 == 15) {
                    toggleWifi();
                } else if (toolSlot5 == 16) {
                    openDataUsage();
                } else if (toolSlot5 == 17) {
                    showFavoritePanel();
                } else if (toolSlot5 == 18) {
                    showTimeoutPanel();
                } else if (toolSlot5 == 19) {
                    openDeveloperPage();
                } else if (toolSlot5 == 20) {
                    toggleMute();
                } else if (toolSlot5 == 21) {
                    showDevicesPanel();
                } else if (toolSlot5 == 22) {
                    toggleSync();
                }
            }
        });
    }

    private void setupToolButton6() {
        toolButton6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrateSetting = preferences.getString("vibrate", "on");
                if (vibrateSetting.equals("on")) {
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(200);
                }
                // Same if-chain for slot 6, on toolSlot6.
                if (toolSlot6 == 0) {
                    // No Action
                    toolButton6.setBackgroundResource(0);
                } else if (toolSlot6 == 1) {
                    goHome();
                } else if (toolSlot6 == 2) {
                    toggleRecentApps();
                } else if (toolSlot6 == 3) {
                    openCalculator();
                } else if (toolSlot6 == 4) {
                    openAirplaneSettings();
                } else if (toolSlot6 == 5) {
                    toggleBluetooth();
                } else if (toolSlot6 == 6) {
                    showBrightnessPanel();
                } else if (toolSlot6 == 7) {
                    openMainActivity();
                } else if (toolSlot6 == 8) {
                    toggleNotificationMode();
                } else if (toolSlot6 == 9) {
                    toggleFlashlight();
                } else if (toolSlot6 == 10) {
                    lockScreen();
                } else if (toolSlot6 == 11) {
                    toggleRotation();
                } else if (toolSlot6 == 12) {
                    cycleSoundMode();
                } else if (toolSlot6 == 13) {
                    volumeUp();
                } else if (toolSlot6 == 14) {
                    volumeDown();
                } else if (toolSlot6 == 15) {
                    toggleWifi();
                } else if (toolSlot6 == 16) {
                    openDataUsage();
                } else if (toolSlot6 == 17) {
                    showFavoritePanel();
                } else if (toolSlot6 == 18) {
                    showTimeoutPanel();
                } else if (toolSlot6 == 19) {
                    openDeveloperPage();
                } else if (toolSlot6 == 20) {
                    toggleMute();
                } else if (toolSlot6 == 21) {
                    showDevicesPanel();
                } else if (toolSlot6 == 22) {
                    toggleSync();
                }
            }
        });
    }

    private void setupToolButton7() {
        toolButton7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrateSetting = preferences.getString("vibrate", "on");
                if (vibrateSetting.equals("on")) {
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(200);
                }
                // Same if-chain for slot 7, on toolSlot7.
                if (toolSlot7 == 0) {
                    // No Action
                    toolButton7.setBackgroundResource(0);
                } else if (toolSlot7 == 1) {
                    goHome();
                } else if (toolSlot7 == 2) {
                    toggleRecentApps();
                } else if (toolSlot7 == 3) {
                    openCalculator();
                } else if (toolSlot7 == 4) {
                    openAirplaneSettings();
                } else if (toolSlot7 == 5) {
                    toggleBluetooth();
                } else if (toolSlot7 == 6) {
                    showBrightnessPanel();
                } else if (toolSlot7 == 7) {
                    openMainActivity();
                } else if (toolSlot7 == 8) {
                    toggleNotificationMode();
                } else if (toolSlot7 == 9) {
                    toggleFlashlight();
                } else if (toolSlot7 == 10) {
                    lockScreen();
                } else if (toolSlot7 == 11) {
                    toggleRotation();
                } else if (toolSlot7 == 12) {
                    cycleSoundMode();
                } else if (toolSlot7 == 13) {
                    volumeUp();
                } else if (toolSlot7 == 14) {
                    volumeDown();
                } else if (toolSlot7 == 15) {
                    toggleWifi();
                } else if (toolSlot7 == 16) {
                    openDataUsage();
                } else if (toolSlot7 == 17) {
                    showFavoritePanel();
                } else if (toolSlot7 == 18) {
                    showTimeoutPanel();
                } else if (toolSlot7 == 19) {
                    openDeveloperPage();
                } else if (toolSlot7 == 20) {
                    toggleMute();
                } else if (toolSlot7 == 21) {
                    showDevicesPanel();
                } else if (toolSlot7 == 22) {
                    toggleSync();
                }
            }
        });
    }

    private void setupToolButton8() {
        toolButton8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrateSetting = preferences.getString("vibrate", "on");
                if (vibrateSetting.equals("on")) {
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(200);
                }
                // Same if-chain for slot 8, on toolSlot8.
                if (toolSlot8 == 0) {
                    // No Action
                    toolButton8.setBackgroundResource(0);
                } else if (toolSlot8 == 1) {
                    goHome();
                } else if (toolSlot8 == 2) {
                    toggleRecentApps();
                } else if (toolSlot8 == 3) {
                    openCalculator();
                } else if (toolSlot8 == 4) {
                    openAirplaneSettings();
                } else if (toolSlot8 == 5) {
                    toggleBluetooth();
                } else if (toolSlot8 == 6) {
                    showBrightnessPanel();
                } else if (toolSlot8 == 7) {
                    openMainActivity();
                } else if (toolSlot8 == 8) {
                    toggleNotificationMode();
                } else if (toolSlot8 == 9) {
                    toggleFlashlight();
                } else if (toolSlot8 == 10) {
                    lockScreen();
                } else if (toolSlot8 == 11) {
                    toggleRotation();
                } else if (toolSlot8 == 12) {
                    cycleSoundMode();
                } else if (toolSlot8 == 13) {
                    volumeUp();
                } else if (toolSlot8 == 14) {
                    volumeDown();
                } else if (toolSlot8 == 15) {
                    toggleWifi();
                } else if (toolSlot8 == 16) {
                    openDataUsage();
                } else if (toolSlot8 == 17) {
                    showFavoritePanel();
                } else if (toolSlot8 == 18) {
                    showTimeoutPanel();
                } else if (toolSlot8 == 19) {
                    openDeveloperPage();
                } else if (toolSlot8 == 20) {
                    toggleMute();
                } else if (toolSlot8 == 21) {
                    showDevicesPanel();
                } else if (toolSlot8 == 22) {
                    toggleSync();
                }
            }
        });
    }

    private void setupToolButton9() {
        toolButton9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrateSetting = preferences.getString("vibrate", "on");
                if (vibrateSetting.equals("on")) {
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(200);
                }
                // Same if-chain for slot 9, on toolSlot9, the last of the grid handlers.
                if (toolSlot9 == 0) {
                    // No Action
                    toolButton9.setBackgroundResource(0);
                } else if (toolSlot9 == 1) {
                    goHome();
                } else if (toolSlot9 == 2) {
                    toggleRecentApps();
                } else if (toolSlot9 == 3) {
                    openCalculator();
                } else if (toolSlot9 == 4) {
                    openAirplaneSettings();
                } else if (toolSlot9 == 5) {
                    toggleBluetooth();
                } else if (toolSlot9 == 6) {
                    showBrightnessPanel();
                } else if (toolSlot9 == 7) {
                    openMainActivity();
                } else if (toolSlot9 == 8) {
                    toggleNotificationMode();
                } else if (toolSlot9 == 9) {
                    toggleFlashlight();
                } else if (toolSlot9 == 10) {
                    lockScreen();
                } else if (toolSlot9 == 11) {
                    toggleRotation();
                } else if (toolSlot9 == 12) {
                    cycleSoundMode();
                } else if (toolSlot9 == 13) {
                    volumeUp();
                } else if (toolSlot9 == 14) {
                    volumeDown();
                } else if (toolSlot9 == 15) {
                    toggleWifi();
                } else if (toolSlot9 == 16) {
                    openDataUsage();
                } else if (toolSlot9 == 17) {
                    showFavoritePanel();
                } else if (toolSlot9 == 18) {
                    showTimeoutPanel();
                } else if (toolSlot9 == 19) {
                    openDeveloperPage();
                } else if (toolSlot9 == 20) {
                    toggleMute();
                } else if (toolSlot9 == 21) {
                    showDevicesPanel();
                } else if (toolSlot9 == 22) {
                    toggleSync();
                }
            }
        });
    }

    private void goHome() {
        // Opens the home screen through ACTION_MAIN with CATEGORY_HOME; NEW_TASK is needed because
        // the call comes from a service.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        hideTouchBoard();
    }

    private void toggleRecentApps() {
        try {
            // Reaches the status bar service by reflection. ServiceManager.getService("statusbar")
            // gives its binder, and the binder's interface descriptor names the interface class.
            // The static asInterface of that class's first public member class turns the binder
            // into an object whose toggleRecentApps is then invoked.
            Class serviceManagerClass = Class.forName("android.os.ServiceManager");
            Method getService = serviceManagerClass.getMethod("getService", String.class);
            IBinder statusBarBinder = (IBinder) getService.invoke(serviceManagerClass, "statusbar");
            Class statusBarClass = Class.forName(statusBarBinder.getInterfaceDescriptor());
            Object statusBarObject = statusBarClass.getClasses()[0].getMethod("asInterface", IBinder.class).invoke(null, statusBarBinder);
            Method toggleRecentAppsMethod = statusBarClass.getMethod("toggleRecentApps");
            toggleRecentAppsMethod.setAccessible(true);
            toggleRecentAppsMethod.invoke(statusBarObject);
        } catch (Exception e) {
            System.out.println("000000, lỗi recent");
        }
        hideTouchBoard();
    }

    private void openCalculator() {
        List<HashMap<String, Object>> apps = new ArrayList<HashMap<String, Object>>();
        PackageManager packageManager = getPackageManager();
        List<PackageInfo> infos = packageManager.getInstalledPackages(0);
        for (PackageInfo packageInfo : infos) {
            // Collects every installed package whose lowercased name contains "calcul", with its
            // label and name, in the order returned.
            if (packageInfo.packageName.toLowerCase().contains("calcul")) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("appName", packageInfo.applicationInfo.loadLabel(packageManager));
                map.put("packageName", packageInfo.packageName);
                apps.add(map);
            }
        }
        // The first match is launched if it has a launcher entry. If no package matched, the
        // calculator category intent is tried instead. A match without a launch intent opens
        // nothing, and the board still closes.
        if (apps.size() >= 1) {
            Intent launchIntent = packageManager.getLaunchIntentForPackage((String) apps.get(0).get("packageName"));
            if (launchIntent != null) {
                startActivity(launchIntent);
            }
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_APP_CALCULATOR);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        hideTouchBoard();
    }

    private void openAirplaneSettings() {
        // Opens the airplane mode settings screen rather than switching the mode directly, then
        // closes the board.
        Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        hideTouchBoard();
    }

    private void toggleBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The state is read fresh on each call, so no flag is kept. enable and disable only
        // request the change, which completes asynchronously, and the board closes right away.
        if (bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.disable();
        } else {
            bluetoothAdapter.enable();
        }
        hideTouchBoard();
    }


    private void showBrightnessPanel() {
        brightnessPanel.setVisibility(View.VISIBLE);
        // Same show pattern as the other sub-panels, clearing any GONE-on-end listener left by
        // hideTouchBoard or the brightness back button.
        brightnessPanel.animate().scaleX(1).scaleY(1).setListener(null).setDuration(200).start();
        mainPanel.animate().scaleX(0).scaleY(0).setListener(null).setDuration(200).start();
    }

    private void openMainActivity() {
        Intent main = new Intent(this, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK replaces any existing task holding MainActivity with a
        // fresh instance, then the board closes.
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(main);
        hideTouchBoard();
    }

    private void toggleNotificationMode() {
        // Starting from 0, calls give 1 (post), then 2 (cancel), then wrap to 1 again. The cycle
        // is kept only in this field.
        notificationModeIndex++;
        if (notificationModeIndex > 2) {
            notificationModeIndex = 1;
        }

        if (notificationModeIndex == 1) {
            showNotification();
        } else {
            // Id 0 matches the id used by showNotification.
            cancelNotification(getApplication(), 0);
        }
        hideTouchBoard();
    }

    private void toggleFlashlight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the torch is driven through CameraManager on the first camera id listed.
            // Any failure, including an empty id list, only prints, and flashlightOn is then left
            // unchanged.
            try {
                CameraManager camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                String cameraId = camManager.getCameraIdList()[0];
                if (flashlightOn == false) {
                    camManager.setTorchMode(cameraId, true);
                    flashlightOn = true;
                    // Only the first slot, in order 1 to 9, holding code 9 gets ic_flashlight_on;
                    // turning the torch off gives it ic_flashlight. The board stays open in both
                    // paths.
                    if (toolSlot1 == 9) {
                        toolButton1.setBackgroundResource(R.drawable.ic_flashlight_on);
                    } else if (toolSlot2 == 9) {
                        toolButton2.setBackgroundResource(R.drawable.ic_flashlight_on);
                    } else if (toolSlot3 == 9) {
                        toolButton3.setBackgroundResource(R.drawable.ic_flashlight_on);
                    } else if (toolSlot4 == 9) {
                        toolButton4.setBackgroundResource(R.drawable.ic_flashlight_on);
                    } else if (toolSlot5 == 9) {
                        toolButton5.setBackgroundResource(R.drawable.ic_flashlight_on);
                    } else if (toolSlot6 == 9) {
                        toolButton6.setBackgroundResource(R.drawable.ic_flashlight_on);
                    } else if (toolSlot7 == 9) {
                        toolButton7.setBackgroundResource(R.drawable.ic_flashlight_on);
                    } else if (toolSlot8 == 9) {
                        toolButton8.setBackgroundResource(R.drawable.ic_flashlight_on);
                    } else if (toolSlot9 == 9) {
                        toolButton9.setBackgroundResource(R.drawable.ic_flashlight_on);
                    }
                } else {
                    camManager.setTorchMode(cameraId, false);
                    flashlightOn = false;
                    if (toolSlot1 == 9) {
                        toolButton1.setBackgroundResource(R.drawable.ic_flashlight);
                    } else if (toolSlot2 == 9) {
                        toolButton2.setBackgroundResource(R.drawable.ic_flashlight);
                    } else if (toolSlot3 == 9) {
                        toolButton3.setBackgroundResource(R.drawable.ic_flashlight);
                    } else if (toolSlot4 == 9) {
                        toolButton4.setBackgroundResource(R.drawable.ic_flashlight);
                    } else if (toolSlot5 == 9) {
                        toolButton5.setBackgroundResource(R.drawable.ic_flashlight);
                    } else if (toolSlot6 == 9) {
                        toolButton6.setBackgroundResource(R.drawable.ic_flashlight);
                    } else if (toolSlot7 == 9) {
                        toolButton7.setBackgroundResource(R.drawable.ic_flashlight);
                    } else if (toolSlot8 == 9) {
                        toolButton8.setBackgroundResource(R.drawable.ic_flashlight);
                    } else if (toolSlot9 == 9) {
                        toolButton9.setBackgroundResource(R.drawable.ic_flashlight);
                    }
                }
            } catch (Exception ex) {
                System.out.println("Error: Camera");
            }
        } else {
            // Below API 23 the legacy camera is opened once and kept in the field while the torch
            // is on, so the next call reuses it to turn the torch off.
            if (camera == null) {
                camera = Camera.open();
            }
            Camera.Parameters parameters = camera.getParameters();
            camera.startPreview();
            if (flashlightOn == false) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                camera.startPreview();
                flashlightOn = true;
                if (toolSlot1 == 9) {
                    toolButton1.setBackgroundResource(R.drawable.ic_flashlight_on);
                } else if (toolSlot2 == 9) {
                    toolButton2.setBackgroundResource(R.drawable.ic_flashlight_on);
                } else if (toolSlot3 == 9) {
                    toolButton3.setBackgroundResource(R.drawable.ic_flashlight_on);
                } else if (toolSlot4 == 9) {
                    toolButton4.setBackgroundResource(R.drawable.ic_flashlight_on);
                } else if (toolSlot5 == 9) {
                    toolButton5.setBackgroundResource(R.drawable.ic_flashlight_on);
                } else if (toolSlot6 == 9) {
                    toolButton6.setBackgroundResource(R.drawable.ic_flashlight_on);
                } else if (toolSlot7 == 9) {
                    toolButton7.setBackgroundResource(R.drawable.ic_flashlight_on);
                } else if (toolSlot8 == 9) {
                    toolButton8.setBackgroundResource(R.drawable.ic_flashlight_on);
                } else if (toolSlot9 == 9) {
                    toolButton9.setBackgroundResource(R.drawable.ic_flashlight_on);
                }
            } else {
                // Turning off also stops the preview and releases the camera, then clears the
                // field so the next call opens it again.
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                camera.stopPreview();
                camera.release();
                camera = null;
                flashlightOn = false;
                if (toolSlot1 == 9) {
                    toolButton1.setBackgroundResource(R.drawable.ic_flashlight);
                } else if (toolSlot2 == 9) {
                    toolButton2.setBackgroundResource(R.drawable.ic_flashlight);
                } else if (toolSlot3 == 9) {
                    toolButton3.setBackgroundResource(R.drawable.ic_flashlight);
                } else if (toolSlot4 == 9) {
                    toolButton4.setBackgroundResource(R.drawable.ic_flashlight);
                } else if (toolSlot5 == 9) {
                    toolButton5.setBackgroundResource(R.drawable.ic_flashlight);
                } else if (toolSlot6 == 9) {
                    toolButton6.setBackgroundResource(R.drawable.ic_flashlight);
                } else if (toolSlot7 == 9) {
                    toolButton7.setBackgroundResource(R.drawable.ic_flashlight);
                } else if (toolSlot8 == 9) {
                    toolButton8.setBackgroundResource(R.drawable.ic_flashlight);
                } else if (toolSlot9 == 9) {
                    toolButton9.setBackgroundResource(R.drawable.ic_flashlight);
                }
            }
        }
    }

    @SuppressLint("NewApi")
    public void showNotification() {
        // Ongoing and not auto-cancelled, so it stays posted until cancelNotification with id 0
        // removes it.
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.iconapp)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.app_name))
                .setAutoCancel(false)
                .setOngoing(true);
        Intent intent = new Intent(this, MainActivity.class);
        // Tapping it opens MainActivity with the NOTI_ONSCREEN_OFF extra.
        intent.putExtra("NOTI_ONSCREEN_OFF", "Noti");
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on each call.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // builder.build() exists only from API 16, so older systems post nothing. Id 0 makes a
        // repeat call replace the same notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notificationManager.notify(0, builder.build());
        }
    }

}
