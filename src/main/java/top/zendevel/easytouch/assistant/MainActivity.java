/*
 * Runs the main settings screen of a floating-touch helper. It combines a collapsing-header scroll
 * effect with controls that start and stop TouchService and rows that store gesture actions and
 * options in the private "setting" SharedPreferences file. onCreate opens the preferences, binds
 * the views and sets the switches and buttons from the stored strings, and only then attaches the
 * listeners, so restoring that state does not start, stop or rewrite anything. Each gesture row
 * stores "typeClick" and then builds OneClickDialog, whose constructor reads that key to decide
 * which of "rd", "rd2" or "rd3" the chosen code 1 to 6 goes into. Permissions are chained:
 * WRITE_SETTINGS (code 3) leads to the storage check (code 4), which leads to the write-settings
 * screen (code 200), while overlay (5469) and device-admin (15) requests run separately. All
 * writes go through the single shared prefsEditor.
 */
package top.zendevel.easytouch.assistant;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.SwitchCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import top.zendevel.easytouch.assistant.Services.TouchService;
import top.zendevel.easytouch.assistant.permission.AdminReceiver;

public class MainActivity extends BaseActivity implements ObservableScrollViewCallbacks {
    /**
     * Request code for the overlay settings screen, which onActivityResult matches to finish the
     * activity when permission is still missing. It is public, static and not final, so it must
     * stay distinct from the other request codes used here: 15, 200, 3 and 4.
     */
    public static int overlayRequestCode = 5469;
    /**
     * Its listener writes the same "admin" flag as windowButton. onCreate sets its checked state
     * before that listener is attached, so restoring the switch does not touch the service.
     */
    SwitchCompat switchWindow;

    /**
     * 2 means the next windowButton click starts TouchService, and 1 means it stops it. onCreate
     * sets 1 when the stored "admin" flag is "on", and 2 otherwise.
     */
    int serviceState;
    /**
     * These radio fields belong to the activity but are assigned inside each OneClickDialog
     * constructor, so they point at the buttons of the most recently built dialog.
     */
    RadioGroup radioGroup;
    RadioButton radioNoAction, radioHome, radioMenu, radioRecent, radioLockScreen, radioNotification;
    Button cancelButton;
    /**
     * Action codes 1 to 6 for the first gesture, second gesture and hold, read from "rd", "rd2"
     * and "rd3". bindViews loads them, and each OneClickDialog loads them again, so they reflect
     * the stored values as of the last load.
     */
    int modeClick1, modeClick2, modeHold;
    private View headerImage;
    private View overlayView;
    private View listBackground;
    private TextView titleView;
    private View fabView;
    /**
     * Pixel sizes read once in onCreate from the theme and dimension resources and used by every
     * onScrollChanged call.
     */
    private int actionBarSize;
    private int fabShowOffset;
    private int headerHeight;
    private int marginStandard;
    /**
     * Records the target of the last show or hide animation, not the current scale. It starts
     * false to match the zero scale onCreate gives fabView.
     */
    private boolean fabVisible;
    /**
     * The AdminReceiver component sent with the add-device-admin request from adminButton.
     */
    private ComponentName adminComponent;
    /**
     * The "setting" file in private mode. One editor, prefsEditor, is shared by every writer in
     * this class, and anything put on it is staged until the next apply() on that same editor.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    RelativeLayout layoutColor, layoutSize, layoutPosition, layoutColorMenu;
    TextView textClick1, textClick2, textHold;
    RelativeLayout layoutClick1, layoutClick2, layoutHold, layoutVibrate, layoutNotification;
    Switch switchVibrate, switchNotification;
    /**
     * Tap counters for the vibrate and notification rows. They cycle 1 (on), 2 (off), 1, 2.
     * onCreate sets one to 1 when its option is stored on, so the first tap switches it off.
     */
    int vibrateClickCount = 0;
    int notificationClickCount = 0;
    /**
     * Read from prefs in onCreate. The OneClickDialog listeners read adminSetting again before
     * deciding whether to restart the service.
     */
    String vibrateSetting, notificationSetting, adminSetting;
    Button windowButton;
    Button adminButton;

    /**
     * Cancels a posted notification by id through any Context. The notification row passes id 0,
     * the same id showNotification posts under.
     */
    public static void cancelNotification(Context context, int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    /**
     * Stops and then starts TouchService, so a running service is replaced by a fresh instance.
     * The dialog listeners call it only while the stored "admin" flag is "on", so a stopped
     * service is not started by changing an action.
     */
    private void restartTouchService() {
        stopService(new Intent(this, TouchService.class));
        startService(new Intent(this, TouchService.class));
    }

    /**
     * When the configuration reports a right-to-left layout direction, the root content width
     * becomes titleView's pivotX; otherwise 0 does. Before the first layout pass that width can
     * still be 0.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void updateTitleAlignment() {
        Configuration configuration = getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            ViewHelper.setPivotX(this.titleView, findViewById(android.R.id.content).getWidth());
        } else {
            ViewHelper.setPivotX(this.titleView, 0.0f);
        }
    }

    /**
     * Scales fabView up to full size over 200 ms. The fabVisible guard stops repeated scroll
     * events from restarting the animation, and the cancel call keeps a half-finished hide from
     * fighting the show.
     */
    private void showFab() {
        if (!this.fabVisible) {
            ViewPropertyAnimator.animate(this.fabView).cancel();
            ViewPropertyAnimator.animate(this.fabView).scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
            this.fabVisible = true;
        }
    }

    /**
     * The reverse of showFab: scales to 0 over 200 ms, with the same guard and cancel so
     * consecutive scroll events cause at most one hide animation.
     */
    private void hideFab() {
        if (this.fabVisible) {
            ViewPropertyAnimator.animate(this.fabView).cancel();
            ViewPropertyAnimator.animate(this.fabView).scaleX(0.0f).scaleY(0.0f).setDuration(200).start();
            this.fabVisible = false;
        }
    }

    /**
     * Required by ObservableScrollViewCallbacks; touch-down needs no handling here.
     */
    @Override
    public void onDownMotionEvent() {
    }

    // Moves the header, title and floating button along with the scroll position
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // flexibleRange is the scroll distance over which the header collapses down to the action
        // bar. Example: a 240 px header and a 56 px action bar give flexibleRange = 184.
        float flexibleRange = this.headerHeight - this.actionBarSize;
        // The overlay may move up only until its bottom sits at the action bar. Example: a 240 px
        // overlay and a 56 px action bar give -184, so scrollY = 100 moves it by -100 and scrollY
        // = 300 stops at -184.
        int minOverlayTranslationY = this.actionBarSize - this.overlayView.getHeight();
        ViewHelper.setTranslationY(this.overlayView, ScrollUtils.getFloat(-scrollY, minOverlayTranslationY, 0.0f));
        // The header image moves at half the scroll speed, using integer division, for a parallax
        // effect. Example: scrollY = 100 gives -50. It is clamped to the same floor as the
        // overlay.
        ViewHelper.setTranslationY(this.headerImage, ScrollUtils.getFloat((-scrollY) / 2, minOverlayTranslationY, 0.0f));
        // Keeps the list background's top edge under the header until it reaches the top. Example:
        // with a 240 px header, scrollY = 100 gives 140, and any scrollY of 240 or more gives 0.
        ViewHelper.setTranslationY(this.listBackground, Math.max(0, (-scrollY) + this.headerHeight));
        // The value grows from 0 to 1 across flexibleRange. With flexibleRange = 184 and
        // scrollY = 92 it is 0.5, and it stays 1 from scrollY = 184 on.
        ViewHelper.setAlpha(this.overlayView, ScrollUtils.getFloat(scrollY / flexibleRange, 0.0f, 1.0f));
        // scale runs from 1.2 down to 0.9: the ratio is clamped to [0, 0.3] and 0.9 is added. With
        // flexibleRange = 184 it stays 1.2 while scrollY is below about 129 (0.7 flexibleRange)
        // and reaches 0.9 at scrollY = 184.
        float scale = (float) (ScrollUtils.getFloat((flexibleRange - scrollY) / flexibleRange, 0.0f, 0.3f) + 0.9d);
        // Recomputed on every scroll because the content width read for right-to-left layouts is
        // real only after layout, whereas the call in onCreate may still see 0.
        updateTitleAlignment();
        // The pivot sits on the top edge, so scaling keeps the title anchored at its top.
        ViewHelper.setPivotY(this.titleView, 0.0f);
        // Sets the title's scale to 0 on both axes on each scroll event, while the tvAppname view
        // is made visible.
        ViewHelper.setScaleX(this.titleView, 0.0f);
        ViewHelper.setScaleY(this.titleView, 0.0f);
        ((TextView) findViewById(R.id.tvAppname)).setVisibility(View.VISIBLE);
        // Places the title's top so that its scaled height ends at the header's bottom, then moves
        // it up with the scroll. Example: header 240, scale 1.2, title height 50 and scrollY 0
        // give 240 - 60 = 180; scrollY = 40 gives 140.
        int titleTranslationY = (int) (this.headerHeight - scale * this.titleView.getHeight()) - scrollY;
        ViewHelper.setTranslationY(this.titleView, titleTranslationY);
        // The lowest point for fabView: its centre sits on the header's bottom edge.
        int maxFabTranslationY = this.headerHeight - (this.fabView.getHeight() / 2);
        // The fab's centre follows the header's bottom edge, clamped between the action bar line
        // and that lowest point. Example: header 240, fab 56 (half is 28), action bar 56 and
        // scrollY = 100 give 240 - 100 - 28 = 112, within [28, 212].
        float fabTranslationY = ScrollUtils.getFloat(((-scrollY) + this.headerHeight) - (this.fabView.getHeight() / 2), this.actionBarSize - (this.fabView.getHeight() / 2), maxFabTranslationY);
        // Before Honeycomb, views have no translation properties, so the fab is positioned through
        // its FrameLayout margins and a new layout pass.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.fabView.getLayoutParams();
            layoutParams.leftMargin = (this.overlayView.getWidth() - this.marginStandard) - this.fabView.getWidth();
            layoutParams.topMargin = (int) fabTranslationY;
            this.fabView.requestLayout();
        } else {
            // Puts the fab's right edge marginStandard in from the overlay's right edge. Example:
            // overlay width 1080, margin 16 and fab width 56 give 1008.
            ViewHelper.setTranslationX(this.fabView, (this.overlayView.getWidth() - this.marginStandard) - this.fabView.getWidth());
            ViewHelper.setTranslationY(this.fabView, fabTranslationY);
        }
        // The fab shrinks away once its position rises above fabShowOffset and grows back when
        // scrolling returns below it. The fabVisible guard turns repeated calls into at most one
        // animation each way.
        if (fabTranslationY < this.fabShowOffset) {
            hideFab();
        } else {
            showFab();
        }
    }

    /**
     * Required by the scroll callback interface; the layout depends only on the current scroll
     * position, so the end of a gesture needs no handling.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    /**
     * Resolves the actionBarSize theme attribute to pixels. It returns -1 when the attribute does
     * not resolve, and recycle() hands the TypedArray back after the single read.
     */
    @Override
    protected int getActionBarHeight() {
        TypedValue typedValue = new TypedValue();
        int[] attrs = new int[]{R.attr.actionBarSize};
        TypedArray typedArray = obtainStyledAttributes(typedValue.data, attrs);
        int actionBarHeight = typedArray.getDimensionPixelSize(0, -1);
        typedArray.recycle();
        return actionBarHeight;
    }

    /**
     * Must run after prefs is set in onCreate, because it reads the three action codes and the
     * "setting_turn_off" flag. It also sets the row labels from those codes.
     */
    public void bindViews() {
        layoutClick1 = (RelativeLayout) findViewById(R.id.layoutTypeClick1);
        layoutClick2 = (RelativeLayout) findViewById(R.id.layoutTypeClick2);
        layoutHold = (RelativeLayout) findViewById(R.id.layoutHoldButton);
        layoutVibrate = (RelativeLayout) findViewById(R.id.layoutSetting);
        layoutNotification = (RelativeLayout) findViewById(R.id.layoutNotification);
        textClick1 = (TextView) findViewById(R.id.tvTypeClick1);
        textClick2 = (TextView) findViewById(R.id.tvTypeClick2);
        textHold = (TextView) findViewById(R.id.tvTypeHold);
        windowButton = (Button) findViewById(R.id.btWindown);
        switchWindow = (SwitchCompat) findViewById(R.id.swWindown);
        adminButton = (Button) findViewById(R.id.btAdmin);
        layoutColor = (RelativeLayout) findViewById(R.id.layoutColor);
        layoutSize = (RelativeLayout) findViewById(R.id.layoutSize);
        layoutPosition = (RelativeLayout) findViewById(R.id.layoutPositionMenu);
        layoutColorMenu = (RelativeLayout) findViewById(R.id.layoutColorMenu);
        switchVibrate = (Switch) findViewById(R.id.swVibrate);
        switchNotification = (Switch) findViewById(R.id.swNotification);
        // Defaults when nothing is stored: first gesture 6 (menu), second 3 (recent), hold 1
        // (no_action). OneClickDialog reads the same keys with the same defaults.
        modeClick1 = prefs.getInt("rd", 6);
        modeClick2 = prefs.getInt("rd2", 3);
        modeHold = prefs.getInt("rd3", 1);

        // "setting_turn_off" becomes "on" only after onActivityResult sees the admin request
        // succeed. Until then, including when the key is absent, the admin button stays visible.
        if (prefs.getString("setting_turn_off", "off").equals("off")) {
            adminButton.setVisibility(View.VISIBLE);
        } else {
            adminButton.setVisibility(View.INVISIBLE);
        }


        // Code-to-label mapping shared with OneClickDialog: 1 no_action, 2 main_sc, 3 recent, 4
        // lock_sc, 5 noti, 6 menu. With nothing stored, the first gesture shows menu (6).
        if (modeClick1 == 1) {
            textClick1.setText(getResources().getString(R.string.no_action));
        } else if (modeClick1 == 2) {
            textClick1.setText(getResources().getString(R.string.main_sc));
        } else if (modeClick1 == 3) {
            textClick1.setText(getResources().getString(R.string.recent));
        } else if (modeClick1 == 4) {
            textClick1.setText(getResources().getString(R.string.lock_sc));
        } else if (modeClick1 == 5) {
            textClick1.setText(getResources().getString(R.string.noti));
        } else if (modeClick1 == 6) {
            textClick1.setText(getResources().getString(R.string.menu));
        }


        // Same mapping for the second gesture. With nothing stored it shows recent (3).
        if (modeClick2 == 1) {
            textClick2.setText(getResources().getString(R.string.no_action));
        } else if (modeClick2 == 2) {
            textClick2.setText(getResources().getString(R.string.main_sc));
        } else if (modeClick2 == 3) {
            textClick2.setText(getResources().getString(R.string.recent));
        } else if (modeClick2 == 4) {
            textClick2.setText(getResources().getString(R.string.lock_sc));
        } else if (modeClick2 == 5) {
            textClick2.setText(getResources().getString(R.string.noti));
        } else if (modeClick2 == 6) {
            textClick2.setText(getResources().getString(R.string.menu));
        }

        // Same mapping for the hold gesture. With nothing stored it shows no_action (1).
        if (modeHold == 1) {
            textHold.setText(getResources().getString(R.string.no_action));
        } else if (modeHold == 2) {
            textHold.setText(getResources().getString(R.string.main_sc));
        } else if (modeHold == 3) {
            textHold.setText(getResources().getString(R.string.recent));
        } else if (modeHold == 4) {
            textHold.setText(getResources().getString(R.string.lock_sc));
        } else if (modeHold == 5) {
            textHold.setText(getResources().getString(R.string.noti));
        } else if (modeHold == 6) {
            textHold.setText(getResources().getString(R.string.menu));
        }


    }

    /**
     * Expects bindViews to have filled every view field, since each listener here is attached to
     * one of them. onCreate calls it only after restoring the switch states, so those restorations
     * fire no listener.
     */
    public void setClickListeners() {
        adminButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Asks the system to enable AdminReceiver as a device administrator. The outcome
                // arrives in onActivityResult under request code 15, which hides the button and
                // stores "setting_turn_off".
                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, MainActivity.this.adminComponent);
                intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "Some Description About Your Admin");
                MainActivity.this.startActivityForResult(intent, 15);
            }
        });


        windowButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // serviceState is a two-value toggle. From 2 the button starts TouchService,
                // stores "admin" = "on" and moves to 1. From 1 it stops the service, stores "off"
                // and moves back to 2.
                if (serviceState == 2) {
                    serviceState = 1;
                    windowButton.setBackgroundResource(R.drawable.on);
                    startService(new Intent(MainActivity.this, TouchService.class));
                    prefsEditor.putString("admin", "on");
                    prefsEditor.apply();
                } else {
                    serviceState = 2;
                    windowButton.setBackgroundResource(R.drawable.off);
                    stopService(new Intent(MainActivity.this, TouchService.class));
                    prefsEditor.putString("admin", "off");
                    prefsEditor.apply();
                }
            }
        });

        // Fires on every checked change, including those made through setChecked. When checked it
        // starts the service after a delay; when unchecked it stops it right away. Both paths
        // persist the matching "admin" value.
        switchWindow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (switchWindow.isChecked()) {
                    // new Handler() here is bound to the main thread's looper. The start and the
                    // "on" write run 200 ms later on that thread, after the switch animation has
                    // begun.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startService(new Intent(MainActivity.this, TouchService.class));
                            prefsEditor.putString("admin", "on");
                            prefsEditor.apply();
                        }
                    }, 200);

                } else {
                    stopService(new Intent(MainActivity.this, TouchService.class));
                    prefsEditor.putString("admin", "off");
                    prefsEditor.apply();
                }
            }
        });

        // "typeClick" must be stored before the dialog is built, because the OneClickDialog
        // constructor reads it to decide which gesture it edits: 1 means the first gesture and
        // "rd".
        layoutClick1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefsEditor.putInt("typeClick", 1);
                prefsEditor.apply();
                new OneClickDialog(MainActivity.this).show();
            }
        });
        // 2 selects the second gesture, so the dialog edits "rd2" and textClick2.
        layoutClick2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefsEditor.putInt("typeClick", 2);
                prefsEditor.apply();
                new OneClickDialog(MainActivity.this).show();
            }
        });

        // 3 selects the hold gesture, so the dialog edits "rd3" and textHold.
        layoutHold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefsEditor.putInt("typeClick", 3);
                prefsEditor.apply();
                new OneClickDialog(MainActivity.this).show();

            }
        });

        // The tap counter, not the switch's own state, decides the new value. Each tap rolls the
        // counter past 2 back to 1, so taps alternate between on and off.
        layoutVibrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrateClickCount++;
                if (vibrateClickCount > 2) {
                    vibrateClickCount = 1;
                }
                if (vibrateClickCount == 1) {
                    switchVibrate.setChecked(true);
                    // A 200 ms vibration gives feedback when vibration is switched on. Nothing
                    // vibrates when it is switched off.
                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    vibrator.vibrate(200);
                    prefsEditor.putString("vibrate", "on");
                    prefsEditor.apply();
                } else {
                    switchVibrate.setChecked(false);
                    prefsEditor.putString("vibrate", "off");
                    prefsEditor.apply();
                }
            }
        });

        // Same alternating counter as the vibrate row. On, it posts the ongoing notification; off,
        // it cancels notification id 0. Either way the result is stored as "notification_show".
        layoutNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationClickCount++;
                if (notificationClickCount > 2) {
                    notificationClickCount = 1;
                }
                if (notificationClickCount == 1) {
                    switchNotification.setChecked(true);
                    showNotification();
                    prefsEditor.putString("notification_show", "on");
                    prefsEditor.apply();
                } else {
                    switchNotification.setChecked(false);
                    cancelNotification(getApplication(), 0);
                    prefsEditor.putString("notification_show", "off");
                    prefsEditor.apply();
                }
            }
        });

        // The color and size rows both open ColorActivity.
        layoutColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ColorActivity.class);
                startActivity(intent);
            }
        });

        layoutSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ColorActivity.class);
                startActivity(intent);
            }
        });

        // The menu position and menu color rows both open ColorActivityMenu.
        layoutPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ColorActivityMenu.class);
                startActivity(intent);
            }
        });

        layoutColorMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ColorActivityMenu.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts a persistent notification under id 0: it is ongoing and not auto-cancelled, so it
     * stays until cancelNotification(…, 0) removes it.
     */
    @SuppressLint("NewApi")
    public void showNotification() {
        Notification.Builder builder = new Notification.Builder(this).
                setSmallIcon(R.drawable.iconapp).
                setContentTitle(getString(R.string.app_name)).
                setContentText(getString(R.string.app_name)).
                setAutoCancel(false).
                setOngoing(true);
        // Tapping the notification reopens MainActivity with the extra "NOTI_ONSCREEN_OFF" set.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("NOTI_ONSCREEN_OFF", "Noti");
        // FLAG_UPDATE_CURRENT with request code 0 makes a repeat post reuse the same PendingIntent
        // and replace its extras instead of creating a second one.
        builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Builder.build() exists from API 16. Below that, nothing is posted even though the switch
        // and the stored flag say "on".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notificationManager.notify(0, builder.build());
        }
    }

    /**
     * From Android M, drawing over other apps needs a per-app grant given on a system screen. This
     * opens that screen for this package when the grant is missing; below M, or when already
     * granted, it does nothing.
     */
    public void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            // The result comes back to onActivityResult with overlayRequestCode, which finishes
            // the activity if the grant is still missing.
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), overlayRequestCode);
        }
    }

    /**
     * Opens the system screen for modifying system settings for this package.
     * onRequestPermissionsResult reaches it after the storage request (code 4). A refusal is
     * recorded in onActivityResult under code 200.
     */
    public void requestWriteSettingsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getApplicationContext())) {
            startActivityForResult(
                    new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())), 200);
        }
    }

    /**
     * Returns false after launching a runtime request (code 3) when WRITE_SETTINGS is not held on
     * M or later. Below M it shows the permission toast and returns true. The answer to code 3
     * continues the chain through checkWriteStoragePermission.
     */
    public boolean checkWriteSettingsPermission() {
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_SETTINGS}, 3);
                granted = false;
            }
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.permission), Toast.LENGTH_LONG).show();
        }
        return granted;
    }

    /**
     * Returns false after requesting WRITE_EXTERNAL_STORAGE (code 4) when it is missing on M or
     * later; below M it only logs and returns true. The answer to code 4 leads on to
     * requestWriteSettingsPermission.
     */
    public boolean checkWriteStoragePermission() {
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
                granted = false;
            }
        } else {
            Log.v("aaa", "Permission is granted");
        }
        return granted;
    }

    /**
     * Shows the exit confirmation. Only its confirm button finishes the activity; the cancel
     * button, a touch outside the dialog and the back key only close the dialog.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_exit);
        dialog.setTitle("");
        dialog.setCanceledOnTouchOutside(true);
        // The window background is made transparent so that only the dialog layout's own shape is
        // drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button button = (Button) dialog.findViewById(R.id.btHuy);
        ((Button) dialog.findViewById(R.id.btXong)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                MainActivity.this.finish();
            }
        });
        // cancel() rather than dismiss() also notifies any cancel listener; none is set here.
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Handles results from three screens: overlay (overlayRequestCode), write settings (200) and
     * device admin (15).
     */
    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == overlayRequestCode) {
            // Without the overlay grant the activity finishes. The toast uses the application
            // context so it can still show after the activity is gone.
            if (!Settings.canDrawOverlays(this)) {
                finish();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.permission), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 200 && !Settings.System.canWrite(getApplicationContext())) {
            prefsEditor.putString("write_settings", "off");
            prefsEditor.apply();
        }

        // A separate if, not part of the chain above, because code 15 is independent of those
        // codes. A cancelled or refused admin request stores "off", which leaves adminButton
        // visible on the next bindViews.
        if (requestCode == 15) {
            if (resultCode == Activity.RESULT_OK) {
                adminButton.setVisibility(View.INVISIBLE);
                prefsEditor.putString("setting_turn_off", "on");
                prefsEditor.apply();
                Toast.makeText(this, "Register as Admin", Toast.LENGTH_SHORT).show();
            } else {
                prefsEditor.putString("setting_turn_off", "off");
                prefsEditor.apply();
                Toast.makeText(this, "Failed to register as Admin", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * super.onBackPressed() is not called, so back shows the exit dialog instead of closing the
     * screen. The interstitial call is wrapped so that a failure there cannot take the exit dialog
     * down with it.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
        try {
            showInterstitial();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters here. prefs and prefsEditor must exist before bindViews, bindViews before the
     * switches are restored, and the restore before setClickListeners, so that setChecked does not
     * fire listeners that start the service or write preferences.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        // Runs before prefs is opened because it reads no preferences. It starts the permission
        // chain handled in onRequestPermissionsResult.
        checkWriteSettingsPermission();
        prefs = getSharedPreferences("setting", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        adminComponent = new ComponentName(this, AdminReceiver.class);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screen width and height are only staged on the shared editor. They reach the file with
        // the next apply() on prefsEditor, made by whichever listener writes first.
        this.prefsEditor.putInt("width", displayMetrics.widthPixels);
        this.prefsEditor.putInt("height", displayMetrics.heightPixels);
        // headerHeight and fabShowOffset come from dimension resources and actionBarSize comes
        // from the theme, so all three are in pixels like the scroll values they are compared
        // with.
        this.headerHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
        this.fabShowOffset = getResources().getDimensionPixelSize(R.dimen.flexible_space_show_fab_offset);
        this.actionBarSize = getActionBarHeight();
        this.headerImage = findViewById(R.id.image);
        this.overlayView = findViewById(R.id.overlay);
        ((ObservableScrollView) findViewById(R.id.list)).setScrollViewCallbacks(this);
        this.titleView = (TextView) findViewById(R.id.title);
        // The activity title is moved into titleView, and setTitle(null) clears the window title
        // so the same text does not show in two places.
        this.titleView.setText(getTitle());
        setTitle(null);
        this.fabView = findViewById(R.id.fab);
        // The fab opens a store page for this package through an ACTION_VIEW intent.
        this.fabView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=top.zendevel.easytouch.assistant")));
            }
        });
        this.marginStandard = getResources().getDimensionPixelSize(R.dimen.margin_standard);
        // The fab starts scaled to 0 to match fabVisible = false, so the first scroll past
        // fabShowOffset grows it with showFab.
        ViewHelper.setScaleX(this.fabView, 0.0f);
        ViewHelper.setScaleY(this.fabView, 0.0f);
        this.listBackground = findViewById(R.id.list_background);
        // Called once before layout; the content width may still be 0 here, and onScrollChanged
        // calls it again later.
        updateTitleAlignment();
        requestOverlayPermission();
        // Defaults to the "next click starts" state. The "admin" check below switches it to 1 when
        // the flag is stored as "on".
        this.serviceState = 2;
        bindViews();
        // Defaults when the keys are absent: vibration and notification "on", service flag "off".
        vibrateSetting = prefs.getString("vibrate", "on");
        notificationSetting = prefs.getString("notification_show", "on");
        adminSetting = prefs.getString("admin", "off");
        if (vibrateSetting.equals("on")) {
            switchVibrate.setChecked(true);
            vibrateClickCount = 1;
        } else {
            switchVibrate.setChecked(false);
        }
        // Only the switch and counter are restored. No notification is posted here, even when
        // "notification_show" is "on".
        if (notificationSetting.equals("on")) {
            switchNotification.setChecked(true);
            notificationClickCount = 1;
        } else {
            switchNotification.setChecked(false);
        }
        // windowButton's background, switchWindow and serviceState all follow the stored flag.
        if (adminSetting.equals("on")) {
            this.serviceState = 1;
            this.windowButton.setBackgroundResource(R.drawable.on);
            switchWindow.setChecked(true);
        } else {
            this.windowButton.setBackgroundResource(R.drawable.off);
            switchWindow.setChecked(false);
        }
        // Listeners are attached only now, after every restored setChecked call, so none of those
        // calls fire them.
        setClickListeners();


        // initBannerAd is provided by BaseActivity and receives this activity.
        initBannerAd(this);
    }

    /**
     * Continues the permission chain. The answer to code 3 (WRITE_SETTINGS) triggers the storage
     * check, and the answer to code 4 (storage) opens the write-settings screen. Both steps run
     * whether or not the earlier request was granted.
     */
    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 3:
                checkWriteStoragePermission();
                break;
            case 4:
                requestWriteSettingsPermission();
                break;
        }
        if (requestCode == overlayRequestCode && !Settings.canDrawOverlays(this)) {
            finish();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.permission), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Full-screen chooser for one gesture's action. The constructor ticks the stored choice, then
     * attaches listeners that store the new code, update the activity's matching label, close the
     * dialog and restart TouchService when the stored "admin" flag is "on".
     */
    private class OneClickDialog extends Dialog {
        Activity activity;

        private OneClickDialog(Context context) {
            // Theme_Black_NoTitleBar plus the transparent window background lets the
            // dialog_one_click layout draw its own frame without a title bar.
            super(context, android.R.style.Theme_Black_NoTitleBar);
            setContentView(R.layout.dialog_one_click);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            activity = (Activity) context;
            // showInterstitial comes from the enclosing activity. Any exception is printed and
            // dialog setup carries on.
            try {
                showInterstitial();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // findViewById here searches the dialog's content view, so these ids must exist in
            // dialog_one_click.
            radioGroup = (RadioGroup) findViewById(R.id.rdGroup);
            radioNoAction = (RadioButton) findViewById(R.id.rdNoAct);
            radioHome = (RadioButton) findViewById(R.id.rdHome);
            radioRecent = (RadioButton) findViewById(R.id.rdRecent);
            radioMenu = (RadioButton) findViewById(R.id.rdMenu);
            radioLockScreen = (RadioButton) findViewById(R.id.rdLockscreen);
            radioNotification = (RadioButton) findViewById(R.id.rdNoti);
            // The same defaults as bindViews and TouchService: 6, 3 and 1.
            modeClick1 = prefs.getInt("rd", 6);
            modeClick2 = prefs.getInt("rd2", 3);
            modeHold = prefs.getInt("rd3", 1);
            // "typeClick" is written by the row that opened the dialog, and 1 is used when it is
            // absent. A value other than 1, 2 or 3 matches no case, so no choice is ticked and no
            // listener is attached; only the cancel button works.
            switch (prefs.getInt("typeClick", 1)) {
                case 1:
                    // The stored choice is ticked before any listener is attached, so opening the
                    // dialog writes nothing. A code outside 1 to 6 leaves every button unticked.
                    if (modeClick1 == 1) {
                        radioNoAction.setChecked(true);
                        radioHome.setChecked(false);
                        radioRecent.setChecked(false);
                        radioLockScreen.setChecked(false);
                        radioNotification.setChecked(false);
                        radioMenu.setChecked(false);
                    } else if (modeClick1 == 2) {
                        radioNoAction.setChecked(false);
                        radioHome.setChecked(true);
                        radioRecent.setChecked(false);
                        radioLockScreen.setChecked(false);
                        radioNotification.setChecked(false);
                        radioMenu.setChecked(false);
                    } else if (modeClick1 == 3) {
                        radioNoAction.setChecked(false);
                        radioHome.setChecked(false);
                        radioRecent.setChecked(true);
                        radioLockScreen.setChecked(false);
                        radioNotification.setChecked(false);
                        radioMenu.setChecked(false);
                    } else if (modeClick1 == 4) {
                        radioNoAction.setChecked(false);
                        radioHome.setChecked(false);
                        radioRecent.setChecked(false);
                        radioLockScreen.setChecked(true);
                        radioNotification.setChecked(false);
                        radioMenu.setChecked(false);
                    } else if (modeClick1 == 5) {
                        radioNoAction.setChecked(false);
                        radioHome.setChecked(false);
                        radioRecent.setChecked(false);
                        radioLockScreen.setChecked(false);
                        radioNotification.setChecked(true);
                        radioMenu.setChecked(false);
                    } else if (modeClick1 == 6) {
                        radioNoAction.setChecked(false);
                        radioHome.setChecked(false);
                        radioRecent.setChecked(false);
                        radioLockScreen.setChecked(false);
                        radioNotification.setChecked(false);
                        radioMenu.setChecked(true);
                    }
                    // Each first-gesture listener clears all six buttons, sets textClick1 directly
                    // (bindViews runs only in onCreate), stores its code under "rd", dismisses the
                    // dialog and reads "admin" again from prefs, because windowButton and
                    // switchWindow may have changed it since onCreate.
                    radioNoAction.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            radioNoAction.setChecked(false);
                            radioHome.setChecked(false);
                            radioRecent.setChecked(false);
                            radioLockScreen.setChecked(false);
                            radioNotification.setChecked(false);
                            radioMenu.setChecked(false);
                            textClick1.setText(getResources().getString(R.string.no_action));

                            prefsEditor.putInt("rd", 1);
                            prefsEditor.apply();
                            dismiss();
                            // The flag is read from prefs rather than taken from serviceState,
                            // since switchWindow writes "admin" without changing serviceState.
                            adminSetting = prefs.getString("admin", "off");
                            if (adminSetting.equals("on")) {
                                restartTouchService();
                            }
                        }
                    });
                    // Code 2 selects main_sc for the first gesture; the steps are the same as for
                    // no action.
                    radioHome.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            radioNoAction.setChecked(false);
                            radioHome.setChecked(false);
                            radioRecent.setChecked(false);
                            radioLockScreen.setChecked(false);
                            radioNotification.setChecked(false);
                            radioMenu.setChecked(false);
                            textClick1.setText(getResources().getString(R.string.main_sc));

                            prefsEditor.putInt("rd", 2);
                            prefsEditor.apply();
                            dismiss();
                            adminSetting = prefs.getString("admin", "off");
                            if (adminSetting.equals("on")) {
                                restartTouchService();
                            }

                        }
                    });
                    // Code 3 selects recent for the first gesture.
                    radioRecent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            radioNoAction.setChecked(false);
                            radioHome.setChecked(false);
                            radioRecent.setChecked(false);
                            radioLockScreen.setChecked(false);
                            radioNotification.setChecked(false);
                            radioMenu.setChecked(false);
                            textClick1.setText(getResources().getString(R.string.recent));

                            prefsEditor.putInt("rd", 3);
                            prefsEditor.apply();
                            dismiss();
                            adminSetting = prefs.getString("admin", "off");
                            if (adminSetting.equals("on")) {
                                restartTouchService();
                            }

                        }
                    });
                    // Code 4 selects lock_sc for the first gesture.
                    radioLockScreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            radioNoAction.setChecked(false);
                            radioHome.setChecked(false);
                            radioRecent.setChecked(false);
                            radioLockScreen.setChecked(false);
                            radioNotification.setChecked(false);
                            radioMenu.setChecked(false);
                            textClick1.setText(getResources().getString(R.string.lock_sc));

                            prefsEditor.putInt("rd", 4);
                            prefsEditor.apply();
                            dismiss();
                            adminSetting = prefs.getString("admin", "off");
                            if (adminSetting.equals("on")) {
                                restartTouchService();
                            }

                        }
                    });
                    // Code 5 selects noti for the first gesture.
                    radioNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            radioNoAction.setChecked(false);
                            radioHome.setChecked(false);
                            radioRecent.setChecked(false);
                            radioLockScreen.setChecked(false);
                            radioNotification.setChecked(false);
                            radioMenu.setChecked(false);
                            textClick1.setText(getResources().getString(R.string.noti));
                            prefsEditor.putInt("rd", 5);
                            prefsEditor.apply();

                            dismiss();
                            adminSetting = prefs.getString("admin", "off");
                            if (adminSetting.equals("on")) {
                                restartTouchService();
                            }

                        }
                    });

                    // Code 6 selects menu for the first gesture, which is also the default when
                    // "rd" is absent.
                    radioMenu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            radioNoAction.setChecked(false);
                            radioHome.setChecked(false);
                            radioRecent.setChecked(false);
                            radioLockScreen.setChecked(false);
                            radioNotification.setChecked(false);
                            radioMenu.setChecked(false);
                            textClick1.setText(getResources().getString(R.string.menu));

                            prefsEditor.putInt("rd", 6);
                            prefsEditor.apply();
                            dismiss();
                            adminSetting = prefs.getString("admin", "off");
                            if (adminSetting.equals("on")) {
                                restartTouchService();
                            }
                        }
                    });

                    break;
                // Second gesture: the same structure as case 1, but it reads modeClick2, writes
                // "rd2" and updates textClick2.
                case 2:
                    // Ticks the stored second-gesture code before listeners exist, so nothing is
                    // written on open.
                    if (modeClick2 == 1) {
                        radioNoAction.setChecked(true);
                        radioHome.setChecked(false);
                        radioRecent.setChecked(false);
                        radioLockScreen.setChecked(false);
                        radioNotification.setChecked(false);
                        radioMenu.setChecked(false);
                    } else if (modeClick2 == 2) {
                        radioNoAction.setChecked(false);
                        radioHome.setChecked(true);
                        radioRecent.setChecked(false);
                        radioLockScreen.setChecked(false);
                        radioNotification.setChecked(false);
                        radioMenu.setChecked(false);
                    } else if (modeClick2 == 3) {
                        radioNoAction.setChecked(false);
                        radioHome.setChecked(false);
                        radioRecent.setChecked(true);
                        radioLockScreen.setChecked(false);
                        radioNotification.setChecked(false);
                        radioMenu.setChecked(false);
                    } else if (modeClick2 == 4) {
                        radioNoAction.setChecked(false);
                        radioHome.setChecked(false);
                        radioRecent.setChecked(false);
                        radioLockScreen.setChecked(true);
                        radioNotification.setChecked(false);
                        radioMenu.setChecked(false);
                    } else if (modeClick2 == 5) {
                        radioNoAction.setChecked(false);
                        radioHome.setChecked(false);
                        radioRecent.setChecked(false);
                        radioLockScreen.setChecked(false);
                        radioNotification.setChecked(true);
                        radioMenu.setChecked(false);
                    } else if (modeClick2 == 6) {
                        radioNoAction.setChecked(false);
                        radioHome.setChecked(false);
                        radioRecent.setChecked(false);
                        radioLockScreen.setChecked(false);
                        radioNotification.setChecked(false);
                        radioMenu.setChecked(true);
                    }

                    // Each second-gesture listener stores its code, 1 to 6, under "rd2" and
                    // restarts TouchService only while "admin" is "on".
                    radioNoAction.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            radioNoAction.setChecked(false);
                            radioHome.setChecked(false);
                            radioRecent.setChecked(false);
                            radioLockScreen.setChecked(false);
                            radioNotification.setChecked(false);
                            radioMenu.setChecked(false);
                            textClick2.setText(getResources().getString(R.string.no_action));

                            prefsEditor.putInt("rd2", 1);
                            prefsEditor.apply();
                            dismiss();
                            adminSetting = prefs.getString("admin", "off");
                            if (adminSetting.equals("on")) {
                                restartTouchService();
                            }
                        }
                    });
                    // Code 2 (main_sc) for the second gesture.
                    radioHome.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            radioNoAction.setChecked(false);
                            radioHome.setChecked(false);
                            radioRecent.setChecked(false);
                            radioLockScreen.setChecked(false);
                            radioNotification.setChecked(false);
                            radioMenu.setChecked(false);
                            textClick2.setText(getResources().getString(R.string.main_sc));

                            prefsEditor.putInt("rd2", 2);
                            prefsEditor.apply();
                            dismiss();
                            adminSetting = prefs.getString("admin", "off");
                            if (adminSetting.equals("on")) {
                                restartTouchService();
                            }
                        }
                    });
                    // Code 3 (recent) for the second gesture, also the default when "rd2" is
                    // absent.
                    radioRecent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            radioNoAction.setChecked(false);
                            radioHome.setChecked(false);
                            radioRecent.setChecked(false);
                            radioLockScreen.setChecked(false);
                            radioNotification.setChecked(false);
                            radioMenu.setChecked(false);
                            textClick2.setText(getResources().getString(R.string.recent));

                            prefsEditor.putInt("rd2", 3);
                            prefsEditor.apply();
                            dismiss();
                            adminSetting = prefs.getString("admin", "off");
                            if (adminSetting.equals("on")) {
                                restartTouchService();
                            }
                        }
                    });
                    // Code 4 (lock_sc) for the second gesture.
                    radioLockScreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            radioNoAction.setChecked(false);
                            radioHome.setChecked(false);
                            radioRecent.setChecked(false);
                            radioLockScreen.setChecked(false);
                            radioNotification.setChecked(false);
                            radioMenu.setChecked(false);
                            textClick2.setText(getResources().getString(R.string.lock_sc));

                            prefsEditor.putInt("rd2", 4);
                            prefsEditor.apply();
                            dismiss();
                            adminSetting = prefs.getString("admin", "off");
                            if (adminSetting.equals("on")) {
                                restartTouchService();
                            }
                        }
                    });
                    // Code 5 (noti) for the second gesture.
                    radioNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            radioNoAction.setChecked(false);
                            radioHome.setChecked(false);
                            radioRecent.setChecked(false);
                            radioLockScreen.setChecked(false);
                            radioNotification.setChecked(false);
                            radioMenu.setChecked(false);
                            textClick2.setText(getResources().getString(R.string.noti));

                            prefsEditor.putInt("rd2", 5);
                            prefsEditor.apply();
                            dismiss();
                            adminSetting = prefs.getString("admin", "off");
                            if (adminSetting.equals("on")) {
                                restartTouchService();
                            }
                        }
                    });
                    // Code 6 (menu) for the second gesture.
                    radioMenu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            radioNoAction.setChecked(false);
                            radioHome.setChecked(false);
                            radioRecent.setChecked(false);
                            radioLockScreen.setChecked(false);
                            radioNotification.setChecked(false);
                            radioMenu.setChecked(false);
                            textClick2.setText(getResources().getString(R.string.menu));

                            prefsEditor.putInt("rd2", 6);
                            prefsEditor.apply();
                            dismiss();
                            adminSetting = prefs.getString("admin", "off");
                            if (adminSetting.equals("on")) {
                                restartTouchService();
                            }
                        }
                    });
                    break;
                // Hold gesture: the same structure again, reading modeHold, writing "rd3" and
                // updating textHold.
                case 3:
                    // Ticks the stored hold code before listeners are attached, so opening the
                    // dialog writes nothing.
                    if (modeHold == 1) {
                        radioNoAction.setChecked(true);
                        radioHome.setChecked(false);
                        radioRecent.setChecked(false);
                        radioLockScreen.setChecked(false);
                        radioNotification.setChecked(false);
                        radioMenu.setChecked(false);
                    } else if (modeHold == 2) {
                        radioNoAction.setChecked(false);
                        radioHome.setChecked(true);
                        radioRecent.setChecked(false);
                        radioLockScreen.setChecked(false);
                        radioNotification.setChecked(false);
                        radioMenu.setChecked(false);
                    } else if (modeHold == 3) {
                        radioNoAction.setChecked(false);
                        radioHome.setChecked(false);
                        radioRecent.setChecked(true);
                        radioLockScreen.setChecked(false);
                        radioNotification.setChecked(false);
                        radioMenu.setChecked(false);
                    } else if (modeHold == 4) {
                        radioNoAction.setChecked(false);
                        radioHome.setChecked(false);
                        radioRecent.setChecked(false);
                        radioLockScreen.setChecked(true);
                        radioNotification.setChecked(false);
                        radioMenu.setChecked(false);
                    } else if (modeHold == 5) {
                        radioNoAction.setChecked(false);
                        radioHome.setChecked(false);
                        radioRecent.setChecked(false);
                        radioLockScreen.setChecked(false);
                        radioNotification.setChecked(true);
                        radioMenu.setChecked(false);
                    } else if (modeHold == 6) {
                        radioNoAction.setChecked(false);
                        radioHome.setChecked(false);
                        radioRecent.setChecked(false);
                        radioLockScreen.setChecked(false);
                        radioNotification.setChecked(false);
                        radioMenu.setChecked(true);
                    }
                    // Code 1 (no_action) for hold, also the default when "rd3" is absent. Every
                    // hold listener stores under "rd3" and restarts TouchService only while
                    // "admin" is "on".
                    radioNoAction.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            radioNoAction.setChecked(false);
                            radioHome.setChecked(false);
                            radioRecent.setChecked(false);
                            radioLockScreen.setChecked(false);
                            radioNotification.setChecked(false);
                            radioMenu.setChecked(false);
                            textHold.setText(getResources().getString(R.string.no_action));

                            prefsEditor.putInt("rd3", 1);
                            prefsEditor.apply();
                            dismiss();
                            adminSetting = prefs.getString("admin", "off");
                            if (adminSetting.equals("on")) {
                                restartTouchService();
                            }
                        }
                    });
                    // Code 2 (main_sc) for the hold gesture.
                    radioHome.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            radioNoAction.setChecked(false);
                            radioHome.setChecked(false);
                            radioRecent.setChecked(false);
                            radioLockScreen.setChecked(false);
                            radioNotification.setChecked(false);
                            radioMenu.setChecked(false);
                            textHold.setText(getResources().getString(R.string.main_sc));

                            prefsEditor.putInt("rd3", 2);
                            prefsEditor.apply();
                            dismiss();
                            adminSetting = prefs.getString("admin", "off");
                            if (adminSetting.equals("on")) {
                                restartTouchService();
                            }
                        }
                    });
                    // Code 3 (recent) for the hold gesture.
                    radioRecent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            radioNoAction.setChecked(false);
                            radioHome.setChecked(false);
                            radioRecent.setChecked(false);
                            radioLockScreen.setChecked(false);
                            radioNotification.setChecked(false);
                            radioMenu.setChecked(false);
                            textHold.setText(getResources().getString(R.string.recent));

                            prefsEditor.putInt("rd3", 3);
                            prefsEditor.apply();
                            dismiss();
                            adminSetting = prefs.getString("admin", "off");
                            if (adminSetting.equals("on")) {
                                restartTouchService();
                            }
                        }
                    });
                    // Code 4 (lock_sc) for the hold gesture.
                    radioLockScreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            radioNoAction.setChecked(false);
                            radioHome.setChecked(false);
                            radioRecent.setChecked(false);
                            radioLockScreen.setChecked(false);
                            radioNotification.setChecked(false);
                            radioMenu.setChecked(false);
                            textHold.setText(getResources().getString(R.string.lock_sc));

                            prefsEditor.putInt("rd3", 4);
                            prefsEditor.apply();
                            dismiss();
                            adminSetting = prefs.getString("admin", "off");
                            if (adminSetting.equals("on")) {
                                restartTouchService();
                            }
                        }
                    });
                    // Code 5 (noti) for the hold gesture.
                    radioNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            radioNoAction.setChecked(false);
                            radioHome.setChecked(false);
                            radioRecent.setChecked(false);
                            radioLockScreen.setChecked(false);
                            radioNotification.setChecked(false);
                            radioMenu.setChecked(false);
                            textHold.setText(getResources().getString(R.string.noti));

                            prefsEditor.putInt("rd3", 5);
                            prefsEditor.apply();
                            dismiss();
                            adminSetting = prefs.getString("admin", "off");
                            if (adminSetting.equals("on")) {
                                restartTouchService();
                            }
                        }
                    });
                    // Code 6 (menu) for the hold gesture.
                    radioMenu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            radioNoAction.setChecked(false);
                            radioHome.setChecked(false);
                            radioRecent.setChecked(false);
                            radioLockScreen.setChecked(false);
                            radioNotification.setChecked(false);
                            radioMenu.setChecked(false);
                            textHold.setText(getResources().getString(R.string.menu));

                            prefsEditor.putInt("rd3", 6);
                            prefsEditor.apply();
                            dismiss();
                            adminSetting = prefs.getString("admin", "off");
                            if (adminSetting.equals("on")) {
                                restartTouchService();
                            }
                        }
                    });
                    break;
            }

            // The cancel button is wired for every "typeClick" value. It closes the dialog without
            // writing any code, so the stored action and the row label stay unchanged.
            cancelButton = (Button) findViewById(R.id.btCancel);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
        }
    }
}
