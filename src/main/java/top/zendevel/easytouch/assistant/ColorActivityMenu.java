/*
 * Settings screen for a floating menu. It shows a preview panel with nine tool slots and lets the
 * user pick one of 23 actions for each slot from a list dialog, choose one of 24 background
 * colours from a swatch dialog, and set the panel's transparency with a seek bar. Every choice is
 * written at once to the private "setting" preferences under tool_bt1 to tool_bt9,
 * color_layout_menu and alphaMenu, and the preview is redrawn from the same values. onCreate opens
 * the preferences before initViews loads the saved state, and only then does setupListeners wire
 * the controls. A slot button stores its number under "button" before opening ToolPickerDialog,
 * whose row click reads that number back and calls the matching applyToolSlotN. Save restarts
 * TouchService when "admin" is on and closes the screen.
 */
package top.zendevel.easytouch.assistant;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

import top.zendevel.easytouch.assistant.Services.TouchService;
import top.zendevel.easytouch.assistant.menu.MenuAdapter;
import top.zendevel.easytouch.assistant.menu.MenuItem;

/**
 * All view references and the current dialog selection are plain instance fields. The two dialog
 * classes are non-static inner classes, so they read and write these fields directly through the
 * enclosing activity instead of returning results.
 */
public class ColorActivityMenu extends BaseActivity {

    /**
     * Opened in onCreate on the private "setting" file. Every read in this class goes through it,
     * so it must be assigned before initViews, which calls applySavedSettings; otherwise that
     * first read throws NullPointerException.
     */
    SharedPreferences prefs;
    /**
     * A single editor is created in onCreate and reused for every write, and each put is followed
     * by apply. apply updates the in-memory preference values at once, so a getInt straight after
     * a write already sees the new value. The tool list click and refreshMenuColor rely on that.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Preview panel. Its background is cast to GradientDrawable to change the fill colour, so the
     * layout must give it a shape drawable. Its alpha follows the seek bar as a percentage.
     */
    RelativeLayout menuLayout;
    /**
     * The nine slot buttons. Slot n shows the icon for the list index stored under tool_btn.
     * Tapping it stores n under "button" and opens a new ToolPickerDialog.
     */
    ImageButton toolButton1, toolButton2, toolButton3, toolButton4, toolButton5, toolButton6, toolButton7,
            toolButton8, toolButton9;
    /**
     * Label under each slot button. It shows the picked item's label, or is emptied when the slot
     * holds index 0, the "no action" entry.
     */
    TextView toolTitle1, toolTitle2, toolTitle3, toolTitle4, toolTitle5, toolTitle6, toolTitle7, toolTitle8, toolTitle9;
    /**
     * checkButton starts the write-settings request, and saveButton takes its place once that
     * access is recorded as "on". colorButton opens a new ColorPickerDialog on every tap.
     */
    Button checkButton, saveButton, colorButton;
    /**
     * Read again from the "admin" preference on each Save tap. Only the value "on" leads to a
     * TouchService restart.
     */
    String adminState;
    /**
     * selectedToolIndex and selectedSlot are set by the tool list click just before applyToolSlotN
     * reads them. menuAlpha is the seek bar value in percent, and menuColor is the stored ARGB
     * colour int, not a resource id.
     */
    int selectedToolIndex, menuAlpha, menuColor, selectedSlot;
    /**
     * Label of the row just picked. applyToolSlotN copies it into the slot's title, except for
     * index 0, which blanks the title.
     */
    String selectedToolTitle;
    /**
     * Root layouts of the two dialogs, assigned again each time a dialog is built. A tap on either
     * one dismisses its dialog without changing anything.
     */
    LinearLayout toolsDialogLayout, colorListLayout;
    /**
     * List inside ToolPickerDialog. It is replaced by the list of the newest dialog each time one
     * is constructed.
     */
    ListView toolListView;
    /**
     * Transparency control. Its progress is stored under alphaMenu and applied as progress × 0.01,
     * so 50 means alpha 0.5.
     */
    SeekBar alphaSeekBar;
    /**
     * The 24 swatches of ColorPickerDialog. They stay null until that dialog's constructor looks
     * them up, so clearColorSelection can only run after a colour dialog has been built.
     */
    ImageButton redColorButton, pinkColorButton, deepPurpleColorButton, purpleColorButton,
            blueColorButton, lightBlue1ColorButton, lightBlue2ColorButton, lightBlue3ColorButton,
            lightBlue4ColorButton, aceColorButton, greenColorButton, deepGreenColorButton,
            holoGreenColorButton, lama3ColorButton, yellowColorButton, yellowOrangeColorButton,
            deepOrangeColorButton, orangeColorButton, brownColorButton, brown2ColorButton, whiteColorButton,
            blackColorButton, grayColorButton, gray2ColorButton;
    /**
     * Two separate lists produced by buildToolItems in the same order. toolItems supplies the slot
     * titles when saved settings load; dialogToolItems backs the picker's adapter and supplies the
     * picked label.
     */
    ArrayList<MenuItem> toolItems, dialogToolItems;

    /**
     * Restores the whole preview from preferences: slot titles and icons, alpha and colour. A
     * stored slot value is used twice, as a position in toolItems for the title and as a key into
     * the icon chains below, so both must keep the order of buildToolItems.
     */
    private void applySavedSettings() {
        // On a fresh install, slots 2, 4, 6 and 8 default to indexes 2, 17, 7 and 1. The chains
        // below draw these as ic_recent, ic_favorite, ic_settings and ic_home. The odd slots
        // default to 0, the empty add-action state.
        int bt1 = prefs.getInt("tool_bt1", 0);
        int bt2 = prefs.getInt("tool_bt2", 2);
        int bt3 = prefs.getInt("tool_bt3", 0);
        int bt4 = prefs.getInt("tool_bt4", 17);
        int bt5 = prefs.getInt("tool_bt5", 0);
        int bt6 = prefs.getInt("tool_bt6", 7);
        int bt7 = prefs.getInt("tool_bt7", 0);
        int bt8 = prefs.getInt("tool_bt8", 1);
        int bt9 = prefs.getInt("tool_bt9", 0);
        // The list is rebuilt on every call. Valid stored values are positions 0 to 22. Anything
        // outside that range makes the get calls below throw IndexOutOfBoundsException before any
        // icon is set.
        toolItems = buildToolItems();
        // All nine titles are set before any icon. For a slot holding 0, the chain further down
        // overwrites the "no action" label with an empty string.
        toolTitle1.setText(toolItems.get(bt1).getLabel());
        toolTitle2.setText(toolItems.get(bt2).getLabel());
        toolTitle3.setText(toolItems.get(bt3).getLabel());
        toolTitle4.setText(toolItems.get(bt4).getLabel());
        toolTitle5.setText(toolItems.get(bt5).getLabel());
        toolTitle6.setText(toolItems.get(bt6).getLabel());
        toolTitle7.setText(toolItems.get(bt7).getLabel());
        toolTitle8.setText(toolItems.get(bt8).getLabel());
        toolTitle9.setText(toolItems.get(bt9).getLabel());
        // The default of 50 gives alpha 0.5 on first run. The setProgress call below fires no
        // listener, because setupListeners installs the seek bar listener only after initViews
        // returns; that is why the alpha is also set by hand here.
        menuAlpha = prefs.getInt("alphaMenu", 50);
        alphaSeekBar.setProgress(menuAlpha);
        // Percent to View alpha: a stored 80 becomes 0.8f, and 0 makes the panel fully
        // transparent.
        menuLayout.setAlpha(menuAlpha * 0.01f);
        // Falls back to R.color.black. ColorPickerDialog and refreshMenuColor use the same
        // fallback, so on a fresh install the preview is black and the black swatch gets
        // highlighted.
        menuColor = prefs.getInt("color_layout_menu", getResources().getColor(R.color.black));
        // Throws ClassCastException if the panel's background is any other drawable type. setColor
        // changes the fill of the returned drawable instance in place.
        GradientDrawable menuDrawable = (GradientDrawable) menuLayout.getBackground();
        menuDrawable.setColor(menuColor);
        menuLayout.requestLayout();
        // Slot 1 icon. Index 0 blanks the title and shows ic_add_action. Indexes 1 to 22 pick the
        // icon at the same position as in buildToolItems, for example 9 gives ic_flashlight_on and
        // 15 gives ic_wifi_on. Values above 22 never reach this chain, because the title lookup
        // above has already thrown.
        if (bt1 == 0) {
            toolTitle1.setText("");
            toolButton1.setBackgroundResource(R.drawable.ic_add_action);
        } else if (bt1 == 1) {
            toolButton1.setBackgroundResource(R.drawable.ic_home);
        } else if (bt1 == 2) {
            toolButton1.setBackgroundResource(R.drawable.ic_recent);
        } else if (bt1 == 3) {
            toolButton1.setBackgroundResource(R.drawable.ic_back);
        } else if (bt1 == 4) {
            toolButton1.setBackgroundResource(R.drawable.ic_airplanemode);
        } else if (bt1 == 5) {
            toolButton1.setBackgroundResource(R.drawable.ic_bluetooth);
        } else if (bt1 == 6) {
            toolButton1.setBackgroundResource(R.drawable.ic_brightness);
        } else if (bt1 == 7) {
            toolButton1.setBackgroundResource(R.drawable.ic_settings);
        } else if (bt1 == 8) {
            toolButton1.setBackgroundResource(R.drawable.ic_notification);
        } else if (bt1 == 9) {
            toolButton1.setBackgroundResource(R.drawable.ic_flashlight_on);
        } else if (bt1 == 10) {
            toolButton1.setBackgroundResource(R.drawable.ic_lock);
        } else if (bt1 == 11) {
            toolButton1.setBackgroundResource(R.drawable.ic_rotate);
        } else if (bt1 == 12) {
            toolButton1.setBackgroundResource(R.drawable.ic_sound_mode);
        } else if (bt1 == 13) {
            toolButton1.setBackgroundResource(R.drawable.ic_volume_up);
        } else if (bt1 == 14) {
            toolButton1.setBackgroundResource(R.drawable.ic_volume_down);
        } else if (bt1 == 15) {
            toolButton1.setBackgroundResource(R.drawable.ic_wifi_on);
        } else if (bt1 == 16) {
            toolButton1.setBackgroundResource(R.drawable.ic_data_usage);
        } else if (bt1 == 17) {
            toolButton1.setBackgroundResource(R.drawable.ic_favorite);
        } else if (bt1 == 18) {
            toolButton1.setBackgroundResource(R.drawable.ic_time_out);
        } else if (bt1 == 19) {
            toolButton1.setBackgroundResource(R.drawable.ic_control_center_settings);
        } else if (bt1 == 20) {
            toolButton1.setBackgroundResource(R.drawable.ic_mute);
        } else if (bt1 == 21) {
            toolButton1.setBackgroundResource(R.drawable.ic_devices);
        } else if (bt1 == 22) {
            toolButton1.setBackgroundResource(R.drawable.ic_sync);
        }
        // Slot 2 uses the same index-to-icon table as slot 1. Its default of 2 puts ic_recent next
        // to the recent label.
        if (bt2 == 0) {
            toolTitle2.setText("");
            toolButton2.setBackgroundResource(R.drawable.ic_add_action);
        } else if (bt2 == 1) {
            toolButton2.setBackgroundResource(R.drawable.ic_home);
        } else if (bt2 == 2) {
            toolButton2.setBackgroundResource(R.drawable.ic_recent);
        } else if (bt2 == 3) {
            toolButton2.setBackgroundResource(R.drawable.ic_back);
        } else if (bt2 == 4) {
            toolButton2.setBackgroundResource(R.drawable.ic_airplanemode);
        } else if (bt2 == 5) {
            toolButton2.setBackgroundResource(R.drawable.ic_bluetooth);
        } else if (bt2 == 6) {
            toolButton2.setBackgroundResource(R.drawable.ic_brightness);
        } else if (bt2 == 7) {
            toolButton2.setBackgroundResource(R.drawable.ic_settings);
        } else if (bt2 == 8) {
            toolButton2.setBackgroundResource(R.drawable.ic_notification);
        } else if (bt2 == 9) {
            toolButton2.setBackgroundResource(R.drawable.ic_flashlight_on);
        } else if (bt2 == 10) {
            toolButton2.setBackgroundResource(R.drawable.ic_lock);
        } else if (bt2 == 11) {
            toolButton2.setBackgroundResource(R.drawable.ic_rotate);
        } else if (bt2 == 12) {
            toolButton2.setBackgroundResource(R.drawable.ic_sound_mode);
        } else if (bt2 == 13) {
            toolButton2.setBackgroundResource(R.drawable.ic_volume_up);
        } else if (bt2 == 14) {
            toolButton2.setBackgroundResource(R.drawable.ic_volume_down);
        } else if (bt2 == 15) {
            toolButton2.setBackgroundResource(R.drawable.ic_wifi_on);
        } else if (bt2 == 16) {
            toolButton2.setBackgroundResource(R.drawable.ic_data_usage);
        } else if (bt2 == 17) {
            toolButton2.setBackgroundResource(R.drawable.ic_favorite);
        } else if (bt2 == 18) {
            toolButton2.setBackgroundResource(R.drawable.ic_time_out);
        } else if (bt2 == 19) {
            toolButton2.setBackgroundResource(R.drawable.ic_control_center_settings);
        } else if (bt2 == 20) {
            toolButton2.setBackgroundResource(R.drawable.ic_mute);
        } else if (bt2 == 21) {
            toolButton2.setBackgroundResource(R.drawable.ic_devices);
        } else if (bt2 == 22) {
            toolButton2.setBackgroundResource(R.drawable.ic_sync);
        }
        // Slot 3 uses the same table. Its default of 0 leaves it empty, showing only the
        // add-action icon.
        if (bt3 == 0) {
            toolTitle3.setText("");
            toolButton3.setBackgroundResource(R.drawable.ic_add_action);
        } else if (bt3 == 1) {
            toolButton3.setBackgroundResource(R.drawable.ic_home);
        } else if (bt3 == 2) {
            toolButton3.setBackgroundResource(R.drawable.ic_recent);
        } else if (bt3 == 3) {
            toolButton3.setBackgroundResource(R.drawable.ic_back);
        } else if (bt3 == 4) {
            toolButton3.setBackgroundResource(R.drawable.ic_airplanemode);
        } else if (bt3 == 5) {
            toolButton3.setBackgroundResource(R.drawable.ic_bluetooth);
        } else if (bt3 == 6) {
            toolButton3.setBackgroundResource(R.drawable.ic_brightness);
        } else if (bt3 == 7) {
            toolButton3.setBackgroundResource(R.drawable.ic_settings);
        } else if (bt3 == 8) {
            toolButton3.setBackgroundResource(R.drawable.ic_notification);
        } else if (bt3 == 9) {
            toolButton3.setBackgroundResource(R.drawable.ic_flashlight_on);
        } else if (bt3 == 10) {
            toolButton3.setBackgroundResource(R.drawable.ic_lock);
        } else if (bt3 == 11) {
            toolButton3.setBackgroundResource(R.drawable.ic_rotate);
        } else if (bt3 == 12) {
            toolButton3.setBackgroundResource(R.drawable.ic_sound_mode);
        } else if (bt3 == 13) {
            toolButton3.setBackgroundResource(R.drawable.ic_volume_up);
        } else if (bt3 == 14) {
            toolButton3.setBackgroundResource(R.drawable.ic_volume_down);
        } else if (bt3 == 15) {
            toolButton3.setBackgroundResource(R.drawable.ic_wifi_on);
        } else if (bt3 == 16) {
            toolButton3.setBackgroundResource(R.drawable.ic_data_usage);
        } else if (bt3 == 17) {
            toolButton3.setBackgroundResource(R.drawable.ic_favorite);
        } else if (bt3 == 18) {
            toolButton3.setBackgroundResource(R.drawable.ic_time_out);
        } else if (bt3 == 19) {
            toolButton3.setBackgroundResource(R.drawable.ic_control_center_settings);
        } else if (bt3 == 20) {
            toolButton3.setBackgroundResource(R.drawable.ic_mute);
        } else if (bt3 == 21) {
            toolButton3.setBackgroundResource(R.drawable.ic_devices);
        } else if (bt3 == 22) {
            toolButton3.setBackgroundResource(R.drawable.ic_sync);
        }
        // Slot 4 uses the same table. Its default of 17 puts ic_favorite next to the favorites
        // label.
        if (bt4 == 0) {
            toolTitle4.setText("");
            toolButton4.setBackgroundResource(R.drawable.ic_add_action);
        } else if (bt4 == 1) {
            toolButton4.setBackgroundResource(R.drawable.ic_home);
        } else if (bt4 == 2) {
            toolButton4.setBackgroundResource(R.drawable.ic_recent);
        } else if (bt4 == 3) {
            toolButton4.setBackgroundResource(R.drawable.ic_back);
        } else if (bt4 == 4) {
            toolButton4.setBackgroundResource(R.drawable.ic_airplanemode);
        } else if (bt4 == 5) {
            toolButton4.setBackgroundResource(R.drawable.ic_bluetooth);
        } else if (bt4 == 6) {
            toolButton4.setBackgroundResource(R.drawable.ic_brightness);
        } else if (bt4 == 7) {
            toolButton4.setBackgroundResource(R.drawable.ic_settings);
        } else if (bt4 == 8) {
            toolButton4.setBackgroundResource(R.drawable.ic_notification);
        } else if (bt4 == 9) {
            toolButton4.setBackgroundResource(R.drawable.ic_flashlight_on);
        } else if (bt4 == 10) {
            toolButton4.setBackgroundResource(R.drawable.ic_lock);
        } else if (bt4 == 11) {
            toolButton4.setBackgroundResource(R.drawable.ic_rotate);
        } else if (bt4 == 12) {
            toolButton4.setBackgroundResource(R.drawable.ic_sound_mode);
        } else if (bt4 == 13) {
            toolButton4.setBackgroundResource(R.drawable.ic_volume_up);
        } else if (bt4 == 14) {
            toolButton4.setBackgroundResource(R.drawable.ic_volume_down);
        } else if (bt4 == 15) {
            toolButton4.setBackgroundResource(R.drawable.ic_wifi_on);
        } else if (bt4 == 16) {
            toolButton4.setBackgroundResource(R.drawable.ic_data_usage);
        } else if (bt4 == 17) {
            toolButton4.setBackgroundResource(R.drawable.ic_favorite);
        } else if (bt4 == 18) {
            toolButton4.setBackgroundResource(R.drawable.ic_time_out);
        } else if (bt4 == 19) {
            toolButton4.setBackgroundResource(R.drawable.ic_control_center_settings);
        } else if (bt4 == 20) {
            toolButton4.setBackgroundResource(R.drawable.ic_mute);
        } else if (bt4 == 21) {
            toolButton4.setBackgroundResource(R.drawable.ic_devices);
        } else if (bt4 == 22) {
            toolButton4.setBackgroundResource(R.drawable.ic_sync);
        }
        // Slot 5 uses the same table. Its default of 0 blanks its title and shows ic_add_action.
        if (bt5 == 0) {
            toolTitle5.setText("");
            toolButton5.setBackgroundResource(R.drawable.ic_add_action);
        } else if (bt5 == 1) {
            toolButton5.setBackgroundResource(R.drawable.ic_home);
        } else if (bt5 == 2) {
            toolButton5.setBackgroundResource(R.drawable.ic_recent);
        } else if (bt5 == 3) {
            toolButton5.setBackgroundResource(R.drawable.ic_back);
        } else if (bt5 == 4) {
            toolButton5.setBackgroundResource(R.drawable.ic_airplanemode);
        } else if (bt5 == 5) {
            toolButton5.setBackgroundResource(R.drawable.ic_bluetooth);
        } else if (bt5 == 6) {
            toolButton5.setBackgroundResource(R.drawable.ic_brightness);
        } else if (bt5 == 7) {
            toolButton5.setBackgroundResource(R.drawable.ic_settings);
        } else if (bt5 == 8) {
            toolButton5.setBackgroundResource(R.drawable.ic_notification);
        } else if (bt5 == 9) {
            toolButton5.setBackgroundResource(R.drawable.ic_flashlight_on);
        } else if (bt5 == 10) {
            toolButton5.setBackgroundResource(R.drawable.ic_lock);
        } else if (bt5 == 11) {
            toolButton5.setBackgroundResource(R.drawable.ic_rotate);
        } else if (bt5 == 12) {
            toolButton5.setBackgroundResource(R.drawable.ic_sound_mode);
        } else if (bt5 == 13) {
            toolButton5.setBackgroundResource(R.drawable.ic_volume_up);
        } else if (bt5 == 14) {
            toolButton5.setBackgroundResource(R.drawable.ic_volume_down);
        } else if (bt5 == 15) {
            toolButton5.setBackgroundResource(R.drawable.ic_wifi_on);
        } else if (bt5 == 16) {
            toolButton5.setBackgroundResource(R.drawable.ic_data_usage);
        } else if (bt5 == 17) {
            toolButton5.setBackgroundResource(R.drawable.ic_favorite);
        } else if (bt5 == 18) {
            toolButton5.setBackgroundResource(R.drawable.ic_time_out);
        } else if (bt5 == 19) {
            toolButton5.setBackgroundResource(R.drawable.ic_control_center_settings);
        } else if (bt5 == 20) {
            toolButton5.setBackgroundResource(R.drawable.ic_mute);
        } else if (bt5 == 21) {
            toolButton5.setBackgroundResource(R.drawable.ic_devices);
        } else if (bt5 == 22) {
            toolButton5.setBackgroundResource(R.drawable.ic_sync);
        }
        // Slot 6 uses the same table. Its default of 7 shows ic_settings under the settings label.
        if (bt6 == 0) {
            toolTitle6.setText("");
            toolButton6.setBackgroundResource(R.drawable.ic_add_action);
        } else if (bt6 == 1) {
            toolButton6.setBackgroundResource(R.drawable.ic_home);
        } else if (bt6 == 2) {
            toolButton6.setBackgroundResource(R.drawable.ic_recent);
        } else if (bt6 == 3) {
            toolButton6.setBackgroundResource(R.drawable.ic_back);
        } else if (bt6 == 4) {
            toolButton6.setBackgroundResource(R.drawable.ic_airplanemode);
        } else if (bt6 == 5) {
            toolButton6.setBackgroundResource(R.drawable.ic_bluetooth);
        } else if (bt6 == 6) {
            toolButton6.setBackgroundResource(R.drawable.ic_brightness);
        } else if (bt6 == 7) {
            toolButton6.setBackgroundResource(R.drawable.ic_settings);
        } else if (bt6 == 8) {
            toolButton6.setBackgroundResource(R.drawable.ic_notification);
        } else if (bt6 == 9) {
            toolButton6.setBackgroundResource(R.drawable.ic_flashlight_on);
        } else if (bt6 == 10) {
            toolButton6.setBackgroundResource(R.drawable.ic_lock);
        } else if (bt6 == 11) {
            toolButton6.setBackgroundResource(R.drawable.ic_rotate);
        } else if (bt6 == 12) {
            toolButton6.setBackgroundResource(R.drawable.ic_sound_mode);
        } else if (bt6 == 13) {
            toolButton6.setBackgroundResource(R.drawable.ic_volume_up);
        } else if (bt6 == 14) {
            toolButton6.setBackgroundResource(R.drawable.ic_volume_down);
        } else if (bt6 == 15) {
            toolButton6.setBackgroundResource(R.drawable.ic_wifi_on);
        } else if (bt6 == 16) {
            toolButton6.setBackgroundResource(R.drawable.ic_data_usage);
        } else if (bt6 == 17) {
            toolButton6.setBackgroundResource(R.drawable.ic_favorite);
        } else if (bt6 == 18) {
            toolButton6.setBackgroundResource(R.drawable.ic_time_out);
        } else if (bt6 == 19) {
            toolButton6.setBackgroundResource(R.drawable.ic_control_center_settings);
        } else if (bt6 == 20) {
            toolButton6.setBackgroundResource(R.drawable.ic_mute);
        } else if (bt6 == 21) {
            toolButton6.setBackgroundResource(R.drawable.ic_devices);
        } else if (bt6 == 22) {
            toolButton6.setBackgroundResource(R.drawable.ic_sync);
        }
        // Slot 7 uses the same table and defaults to the empty state, index 0.
        if (bt7 == 0) {
            toolTitle7.setText("");
            toolButton7.setBackgroundResource(R.drawable.ic_add_action);
        } else if (bt7 == 1) {
            toolButton7.setBackgroundResource(R.drawable.ic_home);
        } else if (bt7 == 2) {
            toolButton7.setBackgroundResource(R.drawable.ic_recent);
        } else if (bt7 == 3) {
            toolButton7.setBackgroundResource(R.drawable.ic_back);
        } else if (bt7 == 4) {
            toolButton7.setBackgroundResource(R.drawable.ic_airplanemode);
        } else if (bt7 == 5) {
            toolButton7.setBackgroundResource(R.drawable.ic_bluetooth);
        } else if (bt7 == 6) {
            toolButton7.setBackgroundResource(R.drawable.ic_brightness);
        } else if (bt7 == 7) {
            toolButton7.setBackgroundResource(R.drawable.ic_settings);
        } else if (bt7 == 8) {
            toolButton7.setBackgroundResource(R.drawable.ic_notification);
        } else if (bt7 == 9) {
            toolButton7.setBackgroundResource(R.drawable.ic_flashlight_on);
        } else if (bt7 == 10) {
            toolButton7.setBackgroundResource(R.drawable.ic_lock);
        } else if (bt7 == 11) {
            toolButton7.setBackgroundResource(R.drawable.ic_rotate);
        } else if (bt7 == 12) {
            toolButton7.setBackgroundResource(R.drawable.ic_sound_mode);
        } else if (bt7 == 13) {
            toolButton7.setBackgroundResource(R.drawable.ic_volume_up);
        } else if (bt7 == 14) {
            toolButton7.setBackgroundResource(R.drawable.ic_volume_down);
        } else if (bt7 == 15) {
            toolButton7.setBackgroundResource(R.drawable.ic_wifi_on);
        } else if (bt7 == 16) {
            toolButton7.setBackgroundResource(R.drawable.ic_data_usage);
        } else if (bt7 == 17) {
            toolButton7.setBackgroundResource(R.drawable.ic_favorite);
        } else if (bt7 == 18) {
            toolButton7.setBackgroundResource(R.drawable.ic_time_out);
        } else if (bt7 == 19) {
            toolButton7.setBackgroundResource(R.drawable.ic_control_center_settings);
        } else if (bt7 == 20) {
            toolButton7.setBackgroundResource(R.drawable.ic_mute);
        } else if (bt7 == 21) {
            toolButton7.setBackgroundResource(R.drawable.ic_devices);
        } else if (bt7 == 22) {
            toolButton7.setBackgroundResource(R.drawable.ic_sync);
        }
        // Slot 8 uses the same table. Its default of 1 shows ic_home beside the first real action
        // in the list.
        if (bt8 == 0) {
            toolTitle8.setText("");
            toolButton8.setBackgroundResource(R.drawable.ic_add_action);
        } else if (bt8 == 1) {
            toolButton8.setBackgroundResource(R.drawable.ic_home);
        } else if (bt8 == 2) {
            toolButton8.setBackgroundResource(R.drawable.ic_recent);
        } else if (bt8 == 3) {
            toolButton8.setBackgroundResource(R.drawable.ic_back);
        } else if (bt8 == 4) {
            toolButton8.setBackgroundResource(R.drawable.ic_airplanemode);
        } else if (bt8 == 5) {
            toolButton8.setBackgroundResource(R.drawable.ic_bluetooth);
        } else if (bt8 == 6) {
            toolButton8.setBackgroundResource(R.drawable.ic_brightness);
        } else if (bt8 == 7) {
            toolButton8.setBackgroundResource(R.drawable.ic_settings);
        } else if (bt8 == 8) {
            toolButton8.setBackgroundResource(R.drawable.ic_notification);
        } else if (bt8 == 9) {
            toolButton8.setBackgroundResource(R.drawable.ic_flashlight_on);
        } else if (bt8 == 10) {
            toolButton8.setBackgroundResource(R.drawable.ic_lock);
        } else if (bt8 == 11) {
            toolButton8.setBackgroundResource(R.drawable.ic_rotate);
        } else if (bt8 == 12) {
            toolButton8.setBackgroundResource(R.drawable.ic_sound_mode);
        } else if (bt8 == 13) {
            toolButton8.setBackgroundResource(R.drawable.ic_volume_up);
        } else if (bt8 == 14) {
            toolButton8.setBackgroundResource(R.drawable.ic_volume_down);
        } else if (bt8 == 15) {
            toolButton8.setBackgroundResource(R.drawable.ic_wifi_on);
        } else if (bt8 == 16) {
            toolButton8.setBackgroundResource(R.drawable.ic_data_usage);
        } else if (bt8 == 17) {
            toolButton8.setBackgroundResource(R.drawable.ic_favorite);
        } else if (bt8 == 18) {
            toolButton8.setBackgroundResource(R.drawable.ic_time_out);
        } else if (bt8 == 19) {
            toolButton8.setBackgroundResource(R.drawable.ic_control_center_settings);
        } else if (bt8 == 20) {
            toolButton8.setBackgroundResource(R.drawable.ic_mute);
        } else if (bt8 == 21) {
            toolButton8.setBackgroundResource(R.drawable.ic_devices);
        } else if (bt8 == 22) {
            toolButton8.setBackgroundResource(R.drawable.ic_sync);
        }
        // Slot 9 uses the same table. A new list entry at position 23 would need a branch here, in
        // the other eight chains and in every applyToolSlotN; otherwise the slot keeps whatever
        // background it had.
        if (bt9 == 0) {
            toolTitle9.setText("");
            toolButton9.setBackgroundResource(R.drawable.ic_add_action);
        } else if (bt9 == 1) {
            toolButton9.setBackgroundResource(R.drawable.ic_home);
        } else if (bt9 == 2) {
            toolButton9.setBackgroundResource(R.drawable.ic_recent);
        } else if (bt9 == 3) {
            toolButton9.setBackgroundResource(R.drawable.ic_back);
        } else if (bt9 == 4) {
            toolButton9.setBackgroundResource(R.drawable.ic_airplanemode);
        } else if (bt9 == 5) {
            toolButton9.setBackgroundResource(R.drawable.ic_bluetooth);
        } else if (bt9 == 6) {
            toolButton9.setBackgroundResource(R.drawable.ic_brightness);
        } else if (bt9 == 7) {
            toolButton9.setBackgroundResource(R.drawable.ic_settings);
        } else if (bt9 == 8) {
            toolButton9.setBackgroundResource(R.drawable.ic_notification);
        } else if (bt9 == 9) {
            toolButton9.setBackgroundResource(R.drawable.ic_flashlight_on);
        } else if (bt9 == 10) {
            toolButton9.setBackgroundResource(R.drawable.ic_lock);
        } else if (bt9 == 11) {
            toolButton9.setBackgroundResource(R.drawable.ic_rotate);
        } else if (bt9 == 12) {
            toolButton9.setBackgroundResource(R.drawable.ic_sound_mode);
        } else if (bt9 == 13) {
            toolButton9.setBackgroundResource(R.drawable.ic_volume_up);
        } else if (bt9 == 14) {
            toolButton9.setBackgroundResource(R.drawable.ic_volume_down);
        } else if (bt9 == 15) {
            toolButton9.setBackgroundResource(R.drawable.ic_wifi_on);
        } else if (bt9 == 16) {
            toolButton9.setBackgroundResource(R.drawable.ic_data_usage);
        } else if (bt9 == 17) {
            toolButton9.setBackgroundResource(R.drawable.ic_favorite);
        } else if (bt9 == 18) {
            toolButton9.setBackgroundResource(R.drawable.ic_time_out);
        } else if (bt9 == 19) {
            toolButton9.setBackgroundResource(R.drawable.ic_control_center_settings);
        } else if (bt9 == 20) {
            toolButton9.setBackgroundResource(R.drawable.ic_mute);
        } else if (bt9 == 21) {
            toolButton9.setBackgroundResource(R.drawable.ic_devices);
        } else if (bt9 == 22) {
            toolButton9.setBackgroundResource(R.drawable.ic_sync);
        }

    }

    /**
     * Builds the 23 action entries in a fixed order. The position in this list is what each slot
     * stores and what the icon chains switch on. Each item's type is always its position plus one,
     * running from 1 for no_action to 23 for sync.
     */
    private ArrayList<MenuItem> buildToolItems() {
        ArrayList<MenuItem> items = new ArrayList<>();
        MenuItem menuItem;
        menuItem = new MenuItem();
        // Position 0 is the entry every slot treats as empty: its title is blanked and the
        // add-action icon shown.
        menuItem.setLabel(getResources().getString(R.string.no_action));
        menuItem.setType(1);
        items.add(menuItem);
        menuItem = new MenuItem();
        menuItem.setLabel(getResources().getString(R.string.main_sc));
        menuItem.setType(2);
        items.add(menuItem);
        menuItem = new MenuItem();
        menuItem.setLabel(getResources().getString(R.string.recent));
        menuItem.setType(3);
        items.add(menuItem);
        menuItem = new MenuItem();
        menuItem.setLabel(getResources().getString(R.string.back));
        menuItem.setType(4);
        items.add(menuItem);
        menuItem = new MenuItem();
        menuItem.setLabel(getResources().getString(R.string.maybay));
        menuItem.setType(5);
        items.add(menuItem);
        menuItem = new MenuItem();
        // This label and "Wifi" further down are literal strings rather than resources, so they
        // stay the same in every locale.
        menuItem.setLabel("Bluetooth");
        menuItem.setType(6);
        items.add(menuItem);
        menuItem = new MenuItem();
        menuItem.setLabel(getResources().getString(R.string.brightness));
        menuItem.setType(7);
        items.add(menuItem);
        menuItem = new MenuItem();
        menuItem.setLabel(getResources().getString(R.string.settings));
        menuItem.setType(8);
        items.add(menuItem);
        menuItem = new MenuItem();
        menuItem.setLabel(getResources().getString(R.string.noti));
        menuItem.setType(9);
        items.add(menuItem);
        menuItem = new MenuItem();
        menuItem.setLabel(getResources().getString(R.string.denpin));
        menuItem.setType(10);
        items.add(menuItem);
        menuItem = new MenuItem();
        menuItem.setLabel(getResources().getString(R.string.lock_sc));
        menuItem.setType(11);
        items.add(menuItem);
        menuItem = new MenuItem();
        menuItem.setLabel(getResources().getString(R.string.xoaymanhinh));
        menuItem.setType(12);
        items.add(menuItem);
        menuItem = new MenuItem();
        menuItem.setLabel(getResources().getString(R.string.sound_mode));
        menuItem.setType(13);
        items.add(menuItem);
        menuItem = new MenuItem();
        menuItem.setLabel(getResources().getString(R.string.volume_up));
        menuItem.setType(14);
        items.add(menuItem);
        menuItem = new MenuItem();
        menuItem.setLabel(getResources().getString(R.string.volume_down));
        menuItem.setType(15);
        items.add(menuItem);
        menuItem = new MenuItem();
        menuItem.setLabel("Wifi");
        menuItem.setType(16);
        items.add(menuItem);
        menuItem = new MenuItem();
        menuItem.setLabel(getResources().getString(R.string.data));
        menuItem.setType(17);
        items.add(menuItem);
        menuItem = new MenuItem();
        menuItem.setLabel(getResources().getString(R.string.favorites));
        menuItem.setType(18);
        items.add(menuItem);
        menuItem = new MenuItem();
        menuItem.setLabel(getResources().getString(R.string.time_out));
        menuItem.setType(19);
        items.add(menuItem);
        menuItem = new MenuItem();
        // Position 19 carries the wallpaper label, while every icon chain draws it with
        // ic_control_center_settings.
        menuItem.setLabel(getResources().getString(R.string.wallpaper));
        menuItem.setType(20);
        items.add(menuItem);
        menuItem = new MenuItem();
        menuItem.setLabel(getResources().getString(R.string.mute));
        menuItem.setType(21);
        items.add(menuItem);
        menuItem = new MenuItem();
        menuItem.setLabel(getResources().getString(R.string.devices));
        menuItem.setType(22);
        items.add(menuItem);
        menuItem = new MenuItem();
        menuItem.setLabel(getResources().getString(R.string.sync));
        menuItem.setType(23);
        items.add(menuItem);
        return items;
    }

    /**
     * Full-screen list of the 23 actions over a transparent window. Picking a row assigns it to
     * the slot stored under "button", updates that slot's preview and preference, and closes the
     * dialog.
     */
    public class ToolPickerDialog extends Dialog {

        Activity hostActivity;

        public ToolPickerDialog(Context context) {
            // Theme_Black_NoTitleBar makes the dialog fill the screen without a title bar. The
            // transparent window background set below lets the activity show around the dialog
            // layout.
            super(context, android.R.style.Theme_Black_NoTitleBar);
            setContentView(R.layout.dialog_select_tools);
            this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The cast needs an Activity context. Every slot button passes ColorActivityMenu.this.
            hostActivity = (Activity) context;
            // Writes the list and its root layout into the activity's fields, replacing those of
            // any earlier dialog.
            toolListView = (ListView) findViewById(R.id.listView);
            toolsDialogLayout = (LinearLayout) findViewById(R.id.layoutDialogToolsMobile);
            // The adapter reads dialogToolItems, which initViews builds before any listener
            // exists, so the list is never null when a dialog opens.
            toolListView.setAdapter(new MenuAdapter(ColorActivityMenu.this, dialogToolItems));
            toolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row position is used directly as the list index. It is both the value
                    // saved for the slot and the key into the icon table, so it ranges over 0 to
                    // 22.
                    selectedToolIndex = position;
                    // "button" holds the slot whose button opened this dialog
                    selectedSlot = prefs.getInt("button", 1);
                    // The label is read here because applyToolSlotN takes the title from
                    // selectedToolTitle, not from the list.
                    selectedToolTitle = dialogToolItems.get(position).getLabel();
                    // With the fallback of 1, a missing "button" value sends the pick to slot 1. A
                    // value outside 1 to 9 only prints Error, and the dialog still closes below.
                    switch (selectedSlot) {
                        case 1:
                            applyToolSlot1();
                            break;
                        case 2:
                            applyToolSlot2();
                            break;
                        case 3:
                            applyToolSlot3();
                            break;
                        case 4:
                            applyToolSlot4();
                            break;
                        case 5:
                            applyToolSlot5();
                            break;
                        case 6:
                            applyToolSlot6();
                            break;
                        case 7:
                            applyToolSlot7();
                            break;
                        case 8:
                            applyToolSlot8();
                            break;
                        case 9:
                            applyToolSlot9();
                            break;
                        default:
                            System.out.println("Error");
                            break;
                    }
                    // The dialog closes after every pick, including the Error case; the next slot
                    // tap builds a new one.
                    dismiss();
                }
            });
            // Tapping the dialog's root layout outside the list closes it without touching any
            // slot or preference.
            toolsDialogLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

    }


    /**
     * Removes the background from all 24 swatches, which drops the bt_select highlight; resource
     * id 0 means no background. It relies on the swatch fields set by ColorPickerDialog, and
     * before any colour dialog exists the first call throws NullPointerException.
     */
    private void clearColorSelection() {
        redColorButton.setBackgroundResource(0);
        blackColorButton.setBackgroundResource(0);
        whiteColorButton.setBackgroundResource(0);
        gray2ColorButton.setBackgroundResource(0);
        grayColorButton.setBackgroundResource(0);
        greenColorButton.setBackgroundResource(0);
        blueColorButton.setBackgroundResource(0);
        lightBlue1ColorButton.setBackgroundResource(0);
        lightBlue2ColorButton.setBackgroundResource(0);
        lightBlue3ColorButton.setBackgroundResource(0);
        lightBlue4ColorButton.setBackgroundResource(0);
        aceColorButton.setBackgroundResource(0);
        yellowOrangeColorButton.setBackgroundResource(0);
        yellowColorButton.setBackgroundResource(0);
        orangeColorButton.setBackgroundResource(0);
        deepOrangeColorButton.setBackgroundResource(0);
        brownColorButton.setBackgroundResource(0);
        brown2ColorButton.setBackgroundResource(0);
        deepGreenColorButton.setBackgroundResource(0);
        holoGreenColorButton.setBackgroundResource(0);
        lama3ColorButton.setBackgroundResource(0);
        deepPurpleColorButton.setBackgroundResource(0);
        purpleColorButton.setBackgroundResource(0);
        pinkColorButton.setBackgroundResource(0);
    }

    /**
     * Full-screen swatch grid. On open it highlights the swatch whose colour equals the stored
     * value. A swatch tap stores that colour, closes the dialog and recolours the preview.
     */
    public class ColorPickerDialog extends Dialog {

        Activity hostActivity;

        public ColorPickerDialog(Context context) {
            super(context, android.R.style.Theme_Black_NoTitleBar);
            setContentView(R.layout.dialog_select_color);
            this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Same Activity cast as in ToolPickerDialog. colorButton passes
            // ColorActivityMenu.this.
            hostActivity = (Activity) context;
            colorListLayout = (LinearLayout) findViewById(R.id.layoutColor);
            // These lookups overwrite the activity's swatch fields each time a dialog is built, so
            // clearColorSelection always acts on the buttons of the newest dialog.
            redColorButton = (ImageButton) findViewById(R.id.btDo);
            blackColorButton = (ImageButton) findViewById(R.id.btDen);
            whiteColorButton = (ImageButton) findViewById(R.id.btTrang);
            pinkColorButton = (ImageButton) findViewById(R.id.btHong);
            deepPurpleColorButton = (ImageButton) findViewById(R.id.btTim);
            purpleColorButton = (ImageButton) findViewById(R.id.btTim2);
            blueColorButton = (ImageButton) findViewById(R.id.btXanhbien);
            lightBlue1ColorButton = (ImageButton) findViewById(R.id.btXanhsang1);
            lightBlue2ColorButton = (ImageButton) findViewById(R.id.btXanhsang2);
            lightBlue3ColorButton = (ImageButton) findViewById(R.id.btXanhsang3);
            lightBlue4ColorButton = (ImageButton) findViewById(R.id.btXanhsang4);
            aceColorButton = (ImageButton) findViewById(R.id.btXanhsang5);
            greenColorButton = (ImageButton) findViewById(R.id.btXanhcay);
            deepGreenColorButton = (ImageButton) findViewById(R.id.btXanhlama1);
            holoGreenColorButton = (ImageButton) findViewById(R.id.btXanhlama2);
            lama3ColorButton = (ImageButton) findViewById(R.id.btXanhlama3);
            yellowColorButton = (ImageButton) findViewById(R.id.btVang);
            yellowOrangeColorButton = (ImageButton) findViewById(R.id.btVangCam);
            deepOrangeColorButton = (ImageButton) findViewById(R.id.btCam);
            orangeColorButton = (ImageButton) findViewById(R.id.btCam2);
            brownColorButton = (ImageButton) findViewById(R.id.btNau);
            brown2ColorButton = (ImageButton) findViewById(R.id.btNau2);
            grayColorButton = (ImageButton) findViewById(R.id.btXam);
            gray2ColorButton = (ImageButton) findViewById(R.id.btXam2);
            // Reads the stored colour again rather than trusting the field, with the same black
            // fallback as applySavedSettings, so the highlight matches what the preview shows.
            menuColor = prefs.getInt("color_layout_menu", getResources().getColor(R.color.black));
            // Compares exact colour ints in this order, and the first match wins. If two colour
            // resources resolve to the same int, only the earlier swatch is marked; a stored value
            // that matches none leaves every swatch plain. On first run the fallback equals
            // R.color.black, so the black swatch is marked unless an earlier colour shares its
            // value.
            if (menuColor == getResources().getColor(R.color.red)) {
                redColorButton.setBackgroundResource(R.drawable.bt_select);
            } else if (menuColor == getResources().getColor(R.color.pink)) {
                pinkColorButton.setBackgroundResource(R.drawable.bt_select);
            } else if (menuColor == getResources().getColor(R.color.holo_purple_deep)) {
                deepPurpleColorButton.setBackgroundResource(R.drawable.bt_select);
            } else if (menuColor == getResources().getColor(R.color.holo_purple)) {
                purpleColorButton.setBackgroundResource(R.drawable.bt_select);
            } else if (menuColor == getResources().getColor(R.color.blue)) {
                blueColorButton.setBackgroundResource(R.drawable.bt_select);
            } else if (menuColor == getResources().getColor(R.color.blue_light1)) {
                lightBlue1ColorButton.setBackgroundResource(R.drawable.bt_select);
            } else if (menuColor == getResources().getColor(R.color.blue_light2)) {
                lightBlue2ColorButton.setBackgroundResource(R.drawable.bt_select);
            } else if (menuColor == getResources().getColor(R.color.blue_light3)) {
                lightBlue3ColorButton.setBackgroundResource(R.drawable.bt_select);
            } else if (menuColor == getResources().getColor(R.color.blue_light4)) {
                lightBlue4ColorButton.setBackgroundResource(R.drawable.bt_select);
            } else if (menuColor == getResources().getColor(R.color.ace)) {
                aceColorButton.setBackgroundResource(R.drawable.bt_select);
            } else if (menuColor == getResources().getColor(R.color.green)) {
                greenColorButton.setBackgroundResource(R.drawable.bt_select);
            } else if (menuColor == getResources().getColor(R.color.holo_green_deep)) {
                deepGreenColorButton.setBackgroundResource(R.drawable.bt_select);
            } else if (menuColor == getResources().getColor(R.color.holo_green)) {
                holoGreenColorButton.setBackgroundResource(R.drawable.bt_select);
            } else if (menuColor == getResources().getColor(R.color.lama3)) {
                lama3ColorButton.setBackgroundResource(R.drawable.bt_select);
            } else if (menuColor == getResources().getColor(R.color.yellow)) {
                yellowColorButton.setBackgroundResource(R.drawable.bt_select);
            } else if (menuColor == getResources().getColor(R.color.yellow_orange)) {
                yellowOrangeColorButton.setBackgroundResource(R.drawable.bt_select);
            } else if (menuColor == getResources().getColor(R.color.holo_orange_deep)) {
                deepOrangeColorButton.setBackgroundResource(R.drawable.bt_select);
            } else if (menuColor == getResources().getColor(R.color.orange)) {
                orangeColorButton.setBackgroundResource(R.drawable.bt_select);
            } else if (menuColor == getResources().getColor(R.color.brown)) {
                brownColorButton.setBackgroundResource(R.drawable.bt_select);
            } else if (menuColor == getResources().getColor(R.color.brown2)) {
                brown2ColorButton.setBackgroundResource(R.drawable.bt_select);
            } else if (menuColor == getResources().getColor(R.color.gray2)) {
                gray2ColorButton.setBackgroundResource(R.drawable.bt_select);
            } else if (menuColor == getResources().getColor(R.color.gray)) {
                grayColorButton.setBackgroundResource(R.drawable.bt_select);
            } else if (menuColor == getResources().getColor(R.color.black)) {
                blackColorButton.setBackgroundResource(R.drawable.bt_select);
            } else if (menuColor == getResources().getColor(R.color.white)) {
                whiteColorButton.setBackgroundResource(R.drawable.bt_select);
            }

            // Tapping the dialog's root layout closes it and keeps the current colour.
            colorListLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Every swatch handler runs the same steps in order: clear all highlights, mark
            // itself, store its colour under color_layout_menu, apply, close, then recolour.
            // refreshMenuColor reads the colour back from preferences, which works only because
            // apply has already updated the in-memory copy.
            redColorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearColorSelection();
                    redColorButton.setBackgroundResource(R.drawable.bt_select);
                    prefsEditor.putInt("color_layout_menu", getResources().getColor(R.color.red));
                    prefsEditor.apply();
                    dismiss();
                    refreshMenuColor();
                }
            });
            // The value stored is the resolved colour int, not the resource id. If this colour's
            // value changes in resources, an older stored value no longer matches any swatch when
            // the dialog reopens, but the preview still uses it.
            pinkColorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearColorSelection();
                    pinkColorButton.setBackgroundResource(R.drawable.bt_select);
                    prefsEditor.putInt("color_layout_menu", getResources().getColor(R.color.pink));
                    prefsEditor.apply();
                    dismiss();
                    refreshMenuColor();
                }
            });
            // The highlight set here is visible only briefly, since the dialog closes right after.
            // The next dialog rebuilds its highlight from the stored value.
            deepPurpleColorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearColorSelection();
                    deepPurpleColorButton.setBackgroundResource(R.drawable.bt_select);
                    prefsEditor.putInt("color_layout_menu", getResources().getColor(R.color.holo_purple_deep));
                    prefsEditor.apply();
                    dismiss();
                    refreshMenuColor();
                }
            });
            // Stores R.color.holo_purple. In the highlight chain its branch comes just after
            // holo_purple_deep, so the two must stay distinct ints to be told apart.
            purpleColorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearColorSelection();
                    purpleColorButton.setBackgroundResource(R.drawable.bt_select);
                    prefsEditor.putInt("color_layout_menu", getResources().getColor(R.color.holo_purple));
                    prefsEditor.apply();
                    dismiss();
                    refreshMenuColor();
                }
            });
            // Stores R.color.blue. Recolouring happens after dismiss, so the preview changes once
            // the dialog is gone.
            blueColorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearColorSelection();
                    blueColorButton.setBackgroundResource(R.drawable.bt_select);
                    prefsEditor.putInt("color_layout_menu", getResources().getColor(R.color.blue));
                    prefsEditor.apply();
                    dismiss();
                    refreshMenuColor();
                }
            });
            // The four light-blue swatches map in order to blue_light1 to blue_light4, each looked
            // up from the matching btXanhsang view.
            lightBlue1ColorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearColorSelection();
                    lightBlue1ColorButton.setBackgroundResource(R.drawable.bt_select);
                    prefsEditor.putInt("color_layout_menu", getResources().getColor(R.color.blue_light1));
                    prefsEditor.apply();
                    dismiss();
                    refreshMenuColor();
                }
            });
            // Stores R.color.blue_light2. The chain branch that marks this swatch on reopen checks
            // the same resource.
            lightBlue2ColorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearColorSelection();
                    lightBlue2ColorButton.setBackgroundResource(R.drawable.bt_select);
                    prefsEditor.putInt("color_layout_menu", getResources().getColor(R.color.blue_light2));
                    prefsEditor.apply();
                    dismiss();
                    refreshMenuColor();
                }
            });
            // Stores R.color.blue_light3 and, like every swatch, writes through the shared editor
            // before closing.
            lightBlue3ColorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearColorSelection();
                    lightBlue3ColorButton.setBackgroundResource(R.drawable.bt_select);
                    prefsEditor.putInt("color_layout_menu", getResources().getColor(R.color.blue_light3));
                    prefsEditor.apply();
                    dismiss();
                    refreshMenuColor();
                }
            });
            // Stores R.color.blue_light4, the last of the four light-blue entries.
            lightBlue4ColorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearColorSelection();
                    lightBlue4ColorButton.setBackgroundResource(R.drawable.bt_select);
                    prefsEditor.putInt("color_layout_menu", getResources().getColor(R.color.blue_light4));
                    prefsEditor.apply();
                    dismiss();
                    refreshMenuColor();
                }
            });
            // Bound to the btXanhsang5 view but stores R.color.ace. The highlight chain also
            // matches R.color.ace, so this swatch is marked again when the dialog reopens.
            aceColorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearColorSelection();
                    aceColorButton.setBackgroundResource(R.drawable.bt_select);
                    prefsEditor.putInt("color_layout_menu", getResources().getColor(R.color.ace));
                    prefsEditor.apply();
                    dismiss();
                    refreshMenuColor();
                }
            });
            // Stores R.color.green, looked up from btXanhcay.
            greenColorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearColorSelection();
                    greenColorButton.setBackgroundResource(R.drawable.bt_select);
                    prefsEditor.putInt("color_layout_menu", getResources().getColor(R.color.green));
                    prefsEditor.apply();
                    dismiss();
                    refreshMenuColor();
                }
            });
            // Bound to btXanhlama1 and stores R.color.holo_green_deep.
            deepGreenColorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearColorSelection();
                    deepGreenColorButton.setBackgroundResource(R.drawable.bt_select);
                    prefsEditor.putInt("color_layout_menu", getResources().getColor(R.color.holo_green_deep));
                    prefsEditor.apply();
                    dismiss();
                    refreshMenuColor();
                }
            });
            // Bound to btXanhlama2 and stores R.color.holo_green.
            holoGreenColorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearColorSelection();
                    holoGreenColorButton.setBackgroundResource(R.drawable.bt_select);
                    prefsEditor.putInt("color_layout_menu", getResources().getColor(R.color.holo_green));
                    prefsEditor.apply();
                    dismiss();
                    refreshMenuColor();
                }
            });
            // Bound to btXanhlama3 and stores R.color.lama3.
            lama3ColorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearColorSelection();
                    lama3ColorButton.setBackgroundResource(R.drawable.bt_select);
                    prefsEditor.putInt("color_layout_menu", getResources().getColor(R.color.lama3));
                    prefsEditor.apply();
                    dismiss();
                    refreshMenuColor();
                }
            });
            // Stores R.color.yellow, bound to btVang.
            yellowColorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearColorSelection();
                    yellowColorButton.setBackgroundResource(R.drawable.bt_select);
                    prefsEditor.putInt("color_layout_menu", getResources().getColor(R.color.yellow));
                    prefsEditor.apply();
                    dismiss();
                    refreshMenuColor();
                }
            });
            // Stores R.color.yellow_orange, bound to btVangCam.
            yellowOrangeColorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearColorSelection();
                    yellowOrangeColorButton.setBackgroundResource(R.drawable.bt_select);
                    prefsEditor.putInt("color_layout_menu", getResources().getColor(R.color.yellow_orange));
                    prefsEditor.apply();
                    dismiss();
                    refreshMenuColor();
                }
            });
            // Bound to btCam and stores R.color.holo_orange_deep.
            deepOrangeColorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearColorSelection();
                    deepOrangeColorButton.setBackgroundResource(R.drawable.bt_select);
                    prefsEditor.putInt("color_layout_menu", getResources().getColor(R.color.holo_orange_deep));
                    prefsEditor.apply();
                    dismiss();
                    refreshMenuColor();
                }
            });
            // Bound to btCam2 and stores R.color.orange.
            orangeColorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearColorSelection();
                    orangeColorButton.setBackgroundResource(R.drawable.bt_select);
                    prefsEditor.putInt("color_layout_menu", getResources().getColor(R.color.orange));
                    prefsEditor.apply();
                    dismiss();
                    refreshMenuColor();
                }
            });
            // Stores R.color.brown, bound to btNau.
            brownColorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearColorSelection();
                    brownColorButton.setBackgroundResource(R.drawable.bt_select);
                    prefsEditor.putInt("color_layout_menu", getResources().getColor(R.color.brown));
                    prefsEditor.apply();
                    dismiss();
                    refreshMenuColor();
                }
            });
            // Stores R.color.brown2, bound to btNau2.
            brown2ColorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearColorSelection();
                    brown2ColorButton.setBackgroundResource(R.drawable.bt_select);
                    prefsEditor.putInt("color_layout_menu", getResources().getColor(R.color.brown2));
                    prefsEditor.apply();
                    dismiss();
                    refreshMenuColor();
                }
            });
            // Stores R.color.gray. In the highlight chain gray2 is tested before gray, the reverse
            // of the lookup order above.
            grayColorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearColorSelection();
                    grayColorButton.setBackgroundResource(R.drawable.bt_select);
                    prefsEditor.putInt("color_layout_menu", getResources().getColor(R.color.gray));
                    prefsEditor.apply();
                    dismiss();
                    refreshMenuColor();
                }
            });
            // Stores R.color.gray2, bound to btXam2.
            gray2ColorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearColorSelection();
                    gray2ColorButton.setBackgroundResource(R.drawable.bt_select);
                    prefsEditor.putInt("color_layout_menu", getResources().getColor(R.color.gray2));
                    prefsEditor.apply();
                    dismiss();
                    refreshMenuColor();
                }
            });
            // Black is also the fallback read when nothing has been stored, so choosing it writes
            // the same value a fresh install already shows.
            blackColorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearColorSelection();
                    blackColorButton.setBackgroundResource(R.drawable.bt_select);
                    prefsEditor.putInt("color_layout_menu", getResources().getColor(R.color.black));
                    prefsEditor.apply();
                    dismiss();
                    refreshMenuColor();
                }
            });
            // White is the last branch of the highlight chain, so it is marked only if no earlier
            // colour has the same int.
            whiteColorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearColorSelection();
                    whiteColorButton.setBackgroundResource(R.drawable.bt_select);
                    prefsEditor.putInt("color_layout_menu", getResources().getColor(R.color.white));
                    prefsEditor.apply();
                    dismiss();
                    refreshMenuColor();
                }
            });
        }

    }

    /**
     * Builds the picker's list, looks up every activity view, then restores saved state.
     * applySavedSettings must come last because it touches every view found here.
     */
    public void initViews() {
        // Built before any listener is installed, so ToolPickerDialog's adapter never receives a
        // null list.
        dialogToolItems = buildToolItems();
        menuLayout = (RelativeLayout) findViewById(R.id.layoutView);
        alphaSeekBar = (SeekBar) findViewById(R.id.skAlphaMenu);
        colorButton = (Button) findViewById(R.id.btColor);
        saveButton = (Button) findViewById(R.id.btSave);
        checkButton = (Button) findViewById(R.id.btCheck);
        toolButton1 = (ImageButton) findViewById(R.id.imgBt1);
        toolButton2 = (ImageButton) findViewById(R.id.imgBt2);
        toolButton3 = (ImageButton) findViewById(R.id.imgBt3);
        toolButton4 = (ImageButton) findViewById(R.id.imgBt4);
        toolButton5 = (ImageButton) findViewById(R.id.imgBt5);
        toolButton6 = (ImageButton) findViewById(R.id.imgBt6);
        toolButton7 = (ImageButton) findViewById(R.id.imgBt7);
        toolButton8 = (ImageButton) findViewById(R.id.imgBt8);
        toolButton9 = (ImageButton) findViewById(R.id.imgBt9);
        toolTitle1 = (TextView) findViewById(R.id.tvTit1);
        toolTitle2 = (TextView) findViewById(R.id.tvTit2);
        toolTitle3 = (TextView) findViewById(R.id.tvTit3);
        toolTitle4 = (TextView) findViewById(R.id.tvTit4);
        toolTitle5 = (TextView) findViewById(R.id.tvTit5);
        toolTitle6 = (TextView) findViewById(R.id.tvTit6);
        toolTitle7 = (TextView) findViewById(R.id.tvTit7);
        toolTitle8 = (TextView) findViewById(R.id.tvTit8);
        toolTitle9 = (TextView) findViewById(R.id.tvTit9);
        // Placed after all lookups; calling it earlier would hit null view fields.
        applySavedSettings();
    }

    /**
     * Wires the seek bar, the colour, check and save buttons, and the nine slot buttons. It also
     * sets the Save and check visibility from the stored write_settings flag.
     */
    public void setupListeners() {
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Live preview while dragging: progress 30 gives alpha 0.3. Nothing is stored
                // here.
                menuLayout.setAlpha(progress * 0.01f);
                menuLayout.requestLayout();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stored only when a drag ends, so one write per gesture rather than one per
                // progress step.
                prefsEditor.putInt("alphaMenu", seekBar.getProgress());
                prefsEditor.apply();
            }
        });
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap; it rereads the stored colour and rebinds
                // every swatch field.
                new ColorPickerDialog(ColorActivityMenu.this).show();
            }
        });
        // Only "on" changes visibility here. With "off" or no value, both buttons keep the
        // visibility given by the layout.
        String writeSettingsState = prefs.getString("write_settings", "off");
        if (writeSettingsState.equals("on")) {
            saveButton.setVisibility(View.VISIBLE);
            checkButton.setVisibility(View.GONE);
        }
        checkButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // The @SuppressLint NewApi annotation covers this listener. requestWriteSettings
                // checks the SDK level itself before using the API 23 action.
                requestWriteSettings();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save writes no settings of its own, because slots, colour and alpha were already
                // stored when changed. With admin "on" it restarts TouchService and shows an
                // interstitial; otherwise it just closes.
                adminState = prefs.getString("admin", "off");
                if (adminState.equals("on")) {
                    // Stop followed by start restarts the service. Calling startService alone on a
                    // running service only delivers another start command to the existing
                    // instance.
                    stopService(new Intent(
                            ColorActivityMenu.this,
                            TouchService.class));
                    startService(new Intent(
                            ColorActivityMenu.this,
                            TouchService.class));
                    // Any exception from the ad call is printed and swallowed, so finish below
                    // still runs.
                    try {
                        showInterstitial();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs whether or not admin was "on".
                finish();
            }
        });
        // The slot number reaches the dialog through the "button" preference rather than a
        // constructor argument. apply makes it readable at once by the row click.
        toolButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefsEditor.putInt("button", 1);
                prefsEditor.apply();
                new ToolPickerDialog(ColorActivityMenu.this).show();
            }
        });
        // Slot 2 stores 2, so a pick from the list lands in applyToolSlot2 and under tool_bt2.
        toolButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefsEditor.putInt("button", 2);
                prefsEditor.apply();
                new ToolPickerDialog(ColorActivityMenu.this).show();
            }
        });
        // Slot 3 stores 3 before the dialog opens; the dialog reads it only when a row is tapped.
        toolButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefsEditor.putInt("button", 3);
                prefsEditor.apply();
                new ToolPickerDialog(ColorActivityMenu.this).show();
            }
        });
        // Slot 4 stores 4. The picker's switch maps this to applyToolSlot4.
        toolButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefsEditor.putInt("button", 4);
                prefsEditor.apply();
                new ToolPickerDialog(ColorActivityMenu.this).show();
            }
        });
        // Slot 5 stores 5 and opens a new picker.
        toolButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefsEditor.putInt("button", 5);
                prefsEditor.apply();
                new ToolPickerDialog(ColorActivityMenu.this).show();
            }
        });
        // Slot 6 stores 6; the pick is saved under tool_bt6.
        toolButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefsEditor.putInt("button", 6);
                prefsEditor.apply();
                new ToolPickerDialog(ColorActivityMenu.this).show();
            }
        });
        // Slot 7 stores 7; the pick is saved under tool_bt7.
        toolButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefsEditor.putInt("button", 7);
                prefsEditor.apply();
                new ToolPickerDialog(ColorActivityMenu.this).show();
            }
        });
        // Slot 8 stores 8; the pick is saved under tool_bt8.
        toolButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefsEditor.putInt("button", 8);
                prefsEditor.apply();
                new ToolPickerDialog(ColorActivityMenu.this).show();
            }
        });
        // Slot 9 stores 9, the highest value the picker's switch handles.
        toolButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefsEditor.putInt("button", 9);
                prefsEditor.apply();
                new ToolPickerDialog(ColorActivityMenu.this).show();
            }
        });
    }

    /**
     * From API 23 the system settings page for write access is opened, and the outcome arrives
     * later in onActivityResult. Below API 23 that page's action does not exist, so the flag is
     * set and the buttons swapped at once.
     */
    public void requestWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The package: URI opens the write-settings page for this app directly rather than a
            // list of apps.
            Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
            settingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
            // Request code 200 must match the check in onActivityResult. Otherwise the grant is
            // never recorded and Save stays hidden. The screen stays in this task, since one in a
            // new task answers at once as cancelled.
            this.startActivityForResult(settingsIntent, 200);
        } else {
            // The flag is stored so that setupListeners shows Save straight away on later
            // launches.
            prefsEditor.putString("write_settings", "on");
            prefsEditor.apply();
            saveButton.setVisibility(View.VISIBLE);
            checkButton.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the pick from ToolPickerDialog to slot 1. It sets the title from selectedToolTitle,
     * sets the icon from selectedToolIndex, then stores the index under tool_bt1. It uses the same
     * index table as applySavedSettings, so the icon shown after a restart matches the one shown
     * now.
     */
    public void applyToolSlot1() {
        toolTitle1.setText(selectedToolTitle);
        // Slot 1 uses a switch where slots 2 to 9 use if chains. The default only prints Error and
        // leaves the icon unchanged. Positions from the 23-row list stay within 0 to 22.
        switch (selectedToolIndex) {
            case 0:
                // Index 0 empties the slot: the title just set is blanked and the add-action icon
                // shown.
                toolButton1.setBackgroundResource(R.drawable.ic_add_action);
                toolTitle1.setText("");
                break;
            case 1:
                toolButton1.setBackgroundResource(R.drawable.ic_home);
                break;
            case 2:
                toolButton1.setBackgroundResource(R.drawable.ic_recent);
                break;
            case 3:
                toolButton1.setBackgroundResource(R.drawable.ic_back);
                break;
            case 4:
                toolButton1.setBackgroundResource(R.drawable.ic_airplanemode);
                break;
            case 5:
                toolButton1.setBackgroundResource(R.drawable.ic_bluetooth);
                break;
            case 6:
                toolButton1.setBackgroundResource(R.drawable.ic_brightness);
                break;
            case 7:
                toolButton1.setBackgroundResource(R.drawable.ic_settings);
                break;
            case 8:
                toolButton1.setBackgroundResource(R.drawable.ic_notification);
                break;
            case 9:
                toolButton1.setBackgroundResource(R.drawable.ic_flashlight_on);
                break;
            case 10:
                toolButton1.setBackgroundResource(R.drawable.ic_lock);
                break;
            case 11:
                toolButton1.setBackgroundResource(R.drawable.ic_rotate);
                break;
            case 12:
                toolButton1.setBackgroundResource(R.drawable.ic_sound_mode);
                break;
            case 13:
                toolButton1.setBackgroundResource(R.drawable.ic_volume_up);
                break;
            case 14:
                toolButton1.setBackgroundResource(R.drawable.ic_volume_down);
                break;
            case 15:
                toolButton1.setBackgroundResource(R.drawable.ic_wifi_on);
                break;
            case 16:
                toolButton1.setBackgroundResource(R.drawable.ic_data_usage);
                break;
            case 17:
                toolButton1.setBackgroundResource(R.drawable.ic_favorite);
                break;
            case 18:
                toolButton1.setBackgroundResource(R.drawable.ic_time_out);
                break;
            case 19:
                toolButton1.setBackgroundResource(R.drawable.ic_control_center_settings);
                break;
            case 20:
                toolButton1.setBackgroundResource(R.drawable.ic_mute);
                break;
            case 21:
                toolButton1.setBackgroundResource(R.drawable.ic_devices);
                break;
            case 22:
                toolButton1.setBackgroundResource(R.drawable.ic_sync);
                break;
            default:
                System.out.println("Error");
                break;
        }
        // Stored after the preview update, and read back by applySavedSettings on the next launch.
        // For example, picking row 9 stores 9, which restores ic_flashlight_on.
        prefsEditor.putInt("tool_bt1", selectedToolIndex);
        prefsEditor.apply();
    }

    /**
     * Same steps as applyToolSlot1 for slot 2, saved under tool_bt2. The if chain has no else, so
     * an index above 22 would leave the icon as it was.
     */
    public void applyToolSlot2() {
        toolTitle2.setText(selectedToolTitle);
        if (selectedToolIndex == 0) {
            toolTitle2.setText("");
            toolButton2.setBackgroundResource(R.drawable.ic_add_action);
        } else if (selectedToolIndex == 1) {
            toolButton2.setBackgroundResource(R.drawable.ic_home);
        } else if (selectedToolIndex == 2) {
            toolButton2.setBackgroundResource(R.drawable.ic_recent);
        } else if (selectedToolIndex == 3) {
            toolButton2.setBackgroundResource(R.drawable.ic_back);
        } else if (selectedToolIndex == 4) {
            toolButton2.setBackgroundResource(R.drawable.ic_airplanemode);
        } else if (selectedToolIndex == 5) {
            toolButton2.setBackgroundResource(R.drawable.ic_bluetooth);
        } else if (selectedToolIndex == 6) {
            toolButton2.setBackgroundResource(R.drawable.ic_brightness);
        } else if (selectedToolIndex == 7) {
            toolButton2.setBackgroundResource(R.drawable.ic_settings);
        } else if (selectedToolIndex == 8) {
            toolButton2.setBackgroundResource(R.drawable.ic_notification);
        } else if (selectedToolIndex == 9) {
            toolButton2.setBackgroundResource(R.drawable.ic_flashlight_on);
        } else if (selectedToolIndex == 10) {
            toolButton2.setBackgroundResource(R.drawable.ic_lock);
        } else if (selectedToolIndex == 11) {
            toolButton2.setBackgroundResource(R.drawable.ic_rotate);
        } else if (selectedToolIndex == 12) {
            toolButton2.setBackgroundResource(R.drawable.ic_sound_mode);
        } else if (selectedToolIndex == 13) {
            toolButton2.setBackgroundResource(R.drawable.ic_volume_up);
        } else if (selectedToolIndex == 14) {
            toolButton2.setBackgroundResource(R.drawable.ic_volume_down);
        } else if (selectedToolIndex == 15) {
            toolButton2.setBackgroundResource(R.drawable.ic_wifi_on);
        } else if (selectedToolIndex == 16) {
            toolButton2.setBackgroundResource(R.drawable.ic_data_usage);
        } else if (selectedToolIndex == 17) {
            toolButton2.setBackgroundResource(R.drawable.ic_favorite);
        } else if (selectedToolIndex == 18) {
            toolButton2.setBackgroundResource(R.drawable.ic_time_out);
        } else if (selectedToolIndex == 19) {
            toolButton2.setBackgroundResource(R.drawable.ic_control_center_settings);
        } else if (selectedToolIndex == 20) {
            toolButton2.setBackgroundResource(R.drawable.ic_mute);
        } else if (selectedToolIndex == 21) {
            toolButton2.setBackgroundResource(R.drawable.ic_devices);
        } else if (selectedToolIndex == 22) {
            toolButton2.setBackgroundResource(R.drawable.ic_sync);
        }
        prefsEditor.putInt("tool_bt2", selectedToolIndex);
        prefsEditor.apply();
    }

    /**
     * Same steps for slot 3, saved under tool_bt3. Picking row 0 returns the slot to its empty
     * add-action look and stores 0.
     */
    public void applyToolSlot3() {
        toolTitle3.setText(selectedToolTitle);
        if (selectedToolIndex == 0) {
            toolTitle3.setText("");
            toolButton3.setBackgroundResource(R.drawable.ic_add_action);
        } else if (selectedToolIndex == 1) {
            toolButton3.setBackgroundResource(R.drawable.ic_home);
        } else if (selectedToolIndex == 2) {
            toolButton3.setBackgroundResource(R.drawable.ic_recent);
        } else if (selectedToolIndex == 3) {
            toolButton3.setBackgroundResource(R.drawable.ic_back);
        } else if (selectedToolIndex == 4) {
            toolButton3.setBackgroundResource(R.drawable.ic_airplanemode);
        } else if (selectedToolIndex == 5) {
            toolButton3.setBackgroundResource(R.drawable.ic_bluetooth);
        } else if (selectedToolIndex == 6) {
            toolButton3.setBackgroundResource(R.drawable.ic_brightness);
        } else if (selectedToolIndex == 7) {
            toolButton3.setBackgroundResource(R.drawable.ic_settings);
        } else if (selectedToolIndex == 8) {
            toolButton3.setBackgroundResource(R.drawable.ic_notification);
        } else if (selectedToolIndex == 9) {
            toolButton3.setBackgroundResource(R.drawable.ic_flashlight_on);
        } else if (selectedToolIndex == 10) {
            toolButton3.setBackgroundResource(R.drawable.ic_lock);
        } else if (selectedToolIndex == 11) {
            toolButton3.setBackgroundResource(R.drawable.ic_rotate);
        } else if (selectedToolIndex == 12) {
            toolButton3.setBackgroundResource(R.drawable.ic_sound_mode);
        } else if (selectedToolIndex == 13) {
            toolButton3.setBackgroundResource(R.drawable.ic_volume_up);
        } else if (selectedToolIndex == 14) {
            toolButton3.setBackgroundResource(R.drawable.ic_volume_down);
        } else if (selectedToolIndex == 15) {
            toolButton3.setBackgroundResource(R.drawable.ic_wifi_on);
        } else if (selectedToolIndex == 16) {
            toolButton3.setBackgroundResource(R.drawable.ic_data_usage);
        } else if (selectedToolIndex == 17) {
            toolButton3.setBackgroundResource(R.drawable.ic_favorite);
        } else if (selectedToolIndex == 18) {
            toolButton3.setBackgroundResource(R.drawable.ic_time_out);
        } else if (selectedToolIndex == 19) {
            toolButton3.setBackgroundResource(R.drawable.ic_control_center_settings);
        } else if (selectedToolIndex == 20) {
            toolButton3.setBackgroundResource(R.drawable.ic_mute);
        } else if (selectedToolIndex == 21) {
            toolButton3.setBackgroundResource(R.drawable.ic_devices);
        } else if (selectedToolIndex == 22) {
            toolButton3.setBackgroundResource(R.drawable.ic_sync);
        }
        prefsEditor.putInt("tool_bt3", selectedToolIndex);
        prefsEditor.apply();
    }

    /**
     * Same steps for slot 4, saved under tool_bt4. Storing 17 here restores its fresh-install
     * favorites entry.
     */
    public void applyToolSlot4() {
        toolTitle4.setText(selectedToolTitle);
        if (selectedToolIndex == 0) {
            toolTitle4.setText("");
            toolButton4.setBackgroundResource(R.drawable.ic_add_action);
        } else if (selectedToolIndex == 1) {
            toolButton4.setBackgroundResource(R.drawable.ic_home);
        } else if (selectedToolIndex == 2) {
            toolButton4.setBackgroundResource(R.drawable.ic_recent);
        } else if (selectedToolIndex == 3) {
            toolButton4.setBackgroundResource(R.drawable.ic_back);
        } else if (selectedToolIndex == 4) {
            toolButton4.setBackgroundResource(R.drawable.ic_airplanemode);
        } else if (selectedToolIndex == 5) {
            toolButton4.setBackgroundResource(R.drawable.ic_bluetooth);
        } else if (selectedToolIndex == 6) {
            toolButton4.setBackgroundResource(R.drawable.ic_brightness);
        } else if (selectedToolIndex == 7) {
            toolButton4.setBackgroundResource(R.drawable.ic_settings);
        } else if (selectedToolIndex == 8) {
            toolButton4.setBackgroundResource(R.drawable.ic_notification);
        } else if (selectedToolIndex == 9) {
            toolButton4.setBackgroundResource(R.drawable.ic_flashlight_on);
        } else if (selectedToolIndex == 10) {
            toolButton4.setBackgroundResource(R.drawable.ic_lock);
        } else if (selectedToolIndex == 11) {
            toolButton4.setBackgroundResource(R.drawable.ic_rotate);
        } else if (selectedToolIndex == 12) {
            toolButton4.setBackgroundResource(R.drawable.ic_sound_mode);
        } else if (selectedToolIndex == 13) {
            toolButton4.setBackgroundResource(R.drawable.ic_volume_up);
        } else if (selectedToolIndex == 14) {
            toolButton4.setBackgroundResource(R.drawable.ic_volume_down);
        } else if (selectedToolIndex == 15) {
            toolButton4.setBackgroundResource(R.drawable.ic_wifi_on);
        } else if (selectedToolIndex == 16) {
            toolButton4.setBackgroundResource(R.drawable.ic_data_usage);
        } else if (selectedToolIndex == 17) {
            toolButton4.setBackgroundResource(R.drawable.ic_favorite);
        } else if (selectedToolIndex == 18) {
            toolButton4.setBackgroundResource(R.drawable.ic_time_out);
        } else if (selectedToolIndex == 19) {
            toolButton4.setBackgroundResource(R.drawable.ic_control_center_settings);
        } else if (selectedToolIndex == 20) {
            toolButton4.setBackgroundResource(R.drawable.ic_mute);
        } else if (selectedToolIndex == 21) {
            toolButton4.setBackgroundResource(R.drawable.ic_devices);
        } else if (selectedToolIndex == 22) {
            toolButton4.setBackgroundResource(R.drawable.ic_sync);
        }
        prefsEditor.putInt("tool_bt4", selectedToolIndex);
        prefsEditor.apply();
    }

    /**
     * Same steps for slot 5, saved under tool_bt5.
     */
    public void applyToolSlot5() {
        toolTitle5.setText(selectedToolTitle);
        if (selectedToolIndex == 0) {
            toolTitle5.setText("");
            toolButton5.setBackgroundResource(R.drawable.ic_add_action);
        } else if (selectedToolIndex == 1) {
            toolButton5.setBackgroundResource(R.drawable.ic_home);
        } else if (selectedToolIndex == 2) {
            toolButton5.setBackgroundResource(R.drawable.ic_recent);
        } else if (selectedToolIndex == 3) {
            toolButton5.setBackgroundResource(R.drawable.ic_back);
        } else if (selectedToolIndex == 4) {
            toolButton5.setBackgroundResource(R.drawable.ic_airplanemode);
        } else if (selectedToolIndex == 5) {
            toolButton5.setBackgroundResource(R.drawable.ic_bluetooth);
        } else if (selectedToolIndex == 6) {
            toolButton5.setBackgroundResource(R.drawable.ic_brightness);
        } else if (selectedToolIndex == 7) {
            toolButton5.setBackgroundResource(R.drawable.ic_settings);
        } else if (selectedToolIndex == 8) {
            toolButton5.setBackgroundResource(R.drawable.ic_notification);
        } else if (selectedToolIndex == 9) {
            toolButton5.setBackgroundResource(R.drawable.ic_flashlight_on);
        } else if (selectedToolIndex == 10) {
            toolButton5.setBackgroundResource(R.drawable.ic_lock);
        } else if (selectedToolIndex == 11) {
            toolButton5.setBackgroundResource(R.drawable.ic_rotate);
        } else if (selectedToolIndex == 12) {
            toolButton5.setBackgroundResource(R.drawable.ic_sound_mode);
        } else if (selectedToolIndex == 13) {
            toolButton5.setBackgroundResource(R.drawable.ic_volume_up);
        } else if (selectedToolIndex == 14) {
            toolButton5.setBackgroundResource(R.drawable.ic_volume_down);
        } else if (selectedToolIndex == 15) {
            toolButton5.setBackgroundResource(R.drawable.ic_wifi_on);
        } else if (selectedToolIndex == 16) {
            toolButton5.setBackgroundResource(R.drawable.ic_data_usage);
        } else if (selectedToolIndex == 17) {
            toolButton5.setBackgroundResource(R.drawable.ic_favorite);
        } else if (selectedToolIndex == 18) {
            toolButton5.setBackgroundResource(R.drawable.ic_time_out);
        } else if (selectedToolIndex == 19) {
            toolButton5.setBackgroundResource(R.drawable.ic_control_center_settings);
        } else if (selectedToolIndex == 20) {
            toolButton5.setBackgroundResource(R.drawable.ic_mute);
        } else if (selectedToolIndex == 21) {
            toolButton5.setBackgroundResource(R.drawable.ic_devices);
        } else if (selectedToolIndex == 22) {
            toolButton5.setBackgroundResource(R.drawable.ic_sync);
        }
        prefsEditor.putInt("tool_bt5", selectedToolIndex);
        prefsEditor.apply();
    }

    /**
     * Same steps for slot 6, saved under tool_bt6. Its fresh-install value is 7, the settings
     * entry.
     */
    public void applyToolSlot6() {
        toolTitle6.setText(selectedToolTitle);
        if (selectedToolIndex == 0) {
            toolTitle6.setText("");
            toolButton6.setBackgroundResource(R.drawable.ic_add_action);
        } else if (selectedToolIndex == 1) {
            toolButton6.setBackgroundResource(R.drawable.ic_home);
        } else if (selectedToolIndex == 2) {
            toolButton6.setBackgroundResource(R.drawable.ic_recent);
        } else if (selectedToolIndex == 3) {
            toolButton6.setBackgroundResource(R.drawable.ic_back);
        } else if (selectedToolIndex == 4) {
            toolButton6.setBackgroundResource(R.drawable.ic_airplanemode);
        } else if (selectedToolIndex == 5) {
            toolButton6.setBackgroundResource(R.drawable.ic_bluetooth);
        } else if (selectedToolIndex == 6) {
            toolButton6.setBackgroundResource(R.drawable.ic_brightness);
        } else if (selectedToolIndex == 7) {
            toolButton6.setBackgroundResource(R.drawable.ic_settings);
        } else if (selectedToolIndex == 8) {
            toolButton6.setBackgroundResource(R.drawable.ic_notification);
        } else if (selectedToolIndex == 9) {
            toolButton6.setBackgroundResource(R.drawable.ic_flashlight_on);
        } else if (selectedToolIndex == 10) {
            toolButton6.setBackgroundResource(R.drawable.ic_lock);
        } else if (selectedToolIndex == 11) {
            toolButton6.setBackgroundResource(R.drawable.ic_rotate);
        } else if (selectedToolIndex == 12) {
            toolButton6.setBackgroundResource(R.drawable.ic_sound_mode);
        } else if (selectedToolIndex == 13) {
            toolButton6.setBackgroundResource(R.drawable.ic_volume_up);
        } else if (selectedToolIndex == 14) {
            toolButton6.setBackgroundResource(R.drawable.ic_volume_down);
        } else if (selectedToolIndex == 15) {
            toolButton6.setBackgroundResource(R.drawable.ic_wifi_on);
        } else if (selectedToolIndex == 16) {
            toolButton6.setBackgroundResource(R.drawable.ic_data_usage);
        } else if (selectedToolIndex == 17) {
            toolButton6.setBackgroundResource(R.drawable.ic_favorite);
        } else if (selectedToolIndex == 18) {
            toolButton6.setBackgroundResource(R.drawable.ic_time_out);
        } else if (selectedToolIndex == 19) {
            toolButton6.setBackgroundResource(R.drawable.ic_control_center_settings);
        } else if (selectedToolIndex == 20) {
            toolButton6.setBackgroundResource(R.drawable.ic_mute);
        } else if (selectedToolIndex == 21) {
            toolButton6.setBackgroundResource(R.drawable.ic_devices);
        } else if (selectedToolIndex == 22) {
            toolButton6.setBackgroundResource(R.drawable.ic_sync);
        }
        prefsEditor.putInt("tool_bt6", selectedToolIndex);
        prefsEditor.apply();
    }

    /**
     * Same steps for slot 7, saved under tool_bt7.
     */
    public void applyToolSlot7() {
        toolTitle7.setText(selectedToolTitle);
        if (selectedToolIndex == 0) {
            toolTitle7.setText("");
            toolButton7.setBackgroundResource(R.drawable.ic_add_action);
        } else if (selectedToolIndex == 1) {
            toolButton7.setBackgroundResource(R.drawable.ic_home);
        } else if (selectedToolIndex == 2) {
            toolButton7.setBackgroundResource(R.drawable.ic_recent);
        } else if (selectedToolIndex == 3) {
            toolButton7.setBackgroundResource(R.drawable.ic_back);
        } else if (selectedToolIndex == 4) {
            toolButton7.setBackgroundResource(R.drawable.ic_airplanemode);
        } else if (selectedToolIndex == 5) {
            toolButton7.setBackgroundResource(R.drawable.ic_bluetooth);
        } else if (selectedToolIndex == 6) {
            toolButton7.setBackgroundResource(R.drawable.ic_brightness);
        } else if (selectedToolIndex == 7) {
            toolButton7.setBackgroundResource(R.drawable.ic_settings);
        } else if (selectedToolIndex == 8) {
            toolButton7.setBackgroundResource(R.drawable.ic_notification);
        } else if (selectedToolIndex == 9) {
            toolButton7.setBackgroundResource(R.drawable.ic_flashlight_on);
        } else if (selectedToolIndex == 10) {
            toolButton7.setBackgroundResource(R.drawable.ic_lock);
        } else if (selectedToolIndex == 11) {
            toolButton7.setBackgroundResource(R.drawable.ic_rotate);
        } else if (selectedToolIndex == 12) {
            toolButton7.setBackgroundResource(R.drawable.ic_sound_mode);
        } else if (selectedToolIndex == 13) {
            toolButton7.setBackgroundResource(R.drawable.ic_volume_up);
        } else if (selectedToolIndex == 14) {
            toolButton7.setBackgroundResource(R.drawable.ic_volume_down);
        } else if (selectedToolIndex == 15) {
            toolButton7.setBackgroundResource(R.drawable.ic_wifi_on);
        } else if (selectedToolIndex == 16) {
            toolButton7.setBackgroundResource(R.drawable.ic_data_usage);
        } else if (selectedToolIndex == 17) {
            toolButton7.setBackgroundResource(R.drawable.ic_favorite);
        } else if (selectedToolIndex == 18) {
            toolButton7.setBackgroundResource(R.drawable.ic_time_out);
        } else if (selectedToolIndex == 19) {
            toolButton7.setBackgroundResource(R.drawable.ic_control_center_settings);
        } else if (selectedToolIndex == 20) {
            toolButton7.setBackgroundResource(R.drawable.ic_mute);
        } else if (selectedToolIndex == 21) {
            toolButton7.setBackgroundResource(R.drawable.ic_devices);
        } else if (selectedToolIndex == 22) {
            toolButton7.setBackgroundResource(R.drawable.ic_sync);
        }
        prefsEditor.putInt("tool_bt7", selectedToolIndex);
        prefsEditor.apply();
    }

    /**
     * Same steps for slot 8, saved under tool_bt8. Its fresh-install value is 1, drawn as ic_home.
     */
    public void applyToolSlot8() {
        toolTitle8.setText(selectedToolTitle);
        if (selectedToolIndex == 0) {
            toolTitle8.setText("");
            toolButton8.setBackgroundResource(R.drawable.ic_add_action);
        } else if (selectedToolIndex == 1) {
            toolButton8.setBackgroundResource(R.drawable.ic_home);
        } else if (selectedToolIndex == 2) {
            toolButton8.setBackgroundResource(R.drawable.ic_recent);
        } else if (selectedToolIndex == 3) {
            toolButton8.setBackgroundResource(R.drawable.ic_back);
        } else if (selectedToolIndex == 4) {
            toolButton8.setBackgroundResource(R.drawable.ic_airplanemode);
        } else if (selectedToolIndex == 5) {
            toolButton8.setBackgroundResource(R.drawable.ic_bluetooth);
        } else if (selectedToolIndex == 6) {
            toolButton8.setBackgroundResource(R.drawable.ic_brightness);
        } else if (selectedToolIndex == 7) {
            toolButton8.setBackgroundResource(R.drawable.ic_settings);
        } else if (selectedToolIndex == 8) {
            toolButton8.setBackgroundResource(R.drawable.ic_notification);
        } else if (selectedToolIndex == 9) {
            toolButton8.setBackgroundResource(R.drawable.ic_flashlight_on);
        } else if (selectedToolIndex == 10) {
            toolButton8.setBackgroundResource(R.drawable.ic_lock);
        } else if (selectedToolIndex == 11) {
            toolButton8.setBackgroundResource(R.drawable.ic_rotate);
        } else if (selectedToolIndex == 12) {
            toolButton8.setBackgroundResource(R.drawable.ic_sound_mode);
        } else if (selectedToolIndex == 13) {
            toolButton8.setBackgroundResource(R.drawable.ic_volume_up);
        } else if (selectedToolIndex == 14) {
            toolButton8.setBackgroundResource(R.drawable.ic_volume_down);
        } else if (selectedToolIndex == 15) {
            toolButton8.setBackgroundResource(R.drawable.ic_wifi_on);
        } else if (selectedToolIndex == 16) {
            toolButton8.setBackgroundResource(R.drawable.ic_data_usage);
        } else if (selectedToolIndex == 17) {
            toolButton8.setBackgroundResource(R.drawable.ic_favorite);
        } else if (selectedToolIndex == 18) {
            toolButton8.setBackgroundResource(R.drawable.ic_time_out);
        } else if (selectedToolIndex == 19) {
            toolButton8.setBackgroundResource(R.drawable.ic_control_center_settings);
        } else if (selectedToolIndex == 20) {
            toolButton8.setBackgroundResource(R.drawable.ic_mute);
        } else if (selectedToolIndex == 21) {
            toolButton8.setBackgroundResource(R.drawable.ic_devices);
        } else if (selectedToolIndex == 22) {
            toolButton8.setBackgroundResource(R.drawable.ic_sync);
        }
        prefsEditor.putInt("tool_bt8", selectedToolIndex);
        prefsEditor.apply();
    }

    /**
     * Same steps for slot 9, saved under tool_bt9. This is the last slot the picker's switch can
     * reach.
     */
    public void applyToolSlot9() {
        toolTitle9.setText(selectedToolTitle);
        if (selectedToolIndex == 0) {
            toolTitle9.setText("");
            toolButton9.setBackgroundResource(R.drawable.ic_add_action);
        } else if (selectedToolIndex == 1) {
            toolButton9.setBackgroundResource(R.drawable.ic_home);
        } else if (selectedToolIndex == 2) {
            toolButton9.setBackgroundResource(R.drawable.ic_recent);
        } else if (selectedToolIndex == 3) {
            toolButton9.setBackgroundResource(R.drawable.ic_back);
        } else if (selectedToolIndex == 4) {
            toolButton9.setBackgroundResource(R.drawable.ic_airplanemode);
        } else if (selectedToolIndex == 5) {
            toolButton9.setBackgroundResource(R.drawable.ic_bluetooth);
        } else if (selectedToolIndex == 6) {
            toolButton9.setBackgroundResource(R.drawable.ic_brightness);
        } else if (selectedToolIndex == 7) {
            toolButton9.setBackgroundResource(R.drawable.ic_settings);
        } else if (selectedToolIndex == 8) {
            toolButton9.setBackgroundResource(R.drawable.ic_notification);
        } else if (selectedToolIndex == 9) {
            toolButton9.setBackgroundResource(R.drawable.ic_flashlight_on);
        } else if (selectedToolIndex == 10) {
            toolButton9.setBackgroundResource(R.drawable.ic_lock);
        } else if (selectedToolIndex == 11) {
            toolButton9.setBackgroundResource(R.drawable.ic_rotate);
        } else if (selectedToolIndex == 12) {
            toolButton9.setBackgroundResource(R.drawable.ic_sound_mode);
        } else if (selectedToolIndex == 13) {
            toolButton9.setBackgroundResource(R.drawable.ic_volume_up);
        } else if (selectedToolIndex == 14) {
            toolButton9.setBackgroundResource(R.drawable.ic_volume_down);
        } else if (selectedToolIndex == 15) {
            toolButton9.setBackgroundResource(R.drawable.ic_wifi_on);
        } else if (selectedToolIndex == 16) {
            toolButton9.setBackgroundResource(R.drawable.ic_data_usage);
        } else if (selectedToolIndex == 17) {
            toolButton9.setBackgroundResource(R.drawable.ic_favorite);
        } else if (selectedToolIndex == 18) {
            toolButton9.setBackgroundResource(R.drawable.ic_time_out);
        } else if (selectedToolIndex == 19) {
            toolButton9.setBackgroundResource(R.drawable.ic_control_center_settings);
        } else if (selectedToolIndex == 20) {
            toolButton9.setBackgroundResource(R.drawable.ic_mute);
        } else if (selectedToolIndex == 21) {
            toolButton9.setBackgroundResource(R.drawable.ic_devices);
        } else if (selectedToolIndex == 22) {
            toolButton9.setBackgroundResource(R.drawable.ic_sync);
        }
        prefsEditor.putInt("tool_bt9", selectedToolIndex);
        prefsEditor.apply();
    }

    /**
     * Takes the colour from preferences rather than a parameter, so each swatch handler must apply
     * its write first. It recolours the preview's GradientDrawable the same way applySavedSettings
     * does, with the same black fallback.
     */
    public void refreshMenuColor() {
        menuColor = prefs.getInt("color_layout_menu", getResources().getColor(R.color.black));
        GradientDrawable menuDrawable = (GradientDrawable) menuLayout.getBackground();
        menuDrawable.setColor(menuColor);
        menuLayout.requestLayout();
    }

    /**
     * Acts only on request code 200 from requestWriteSettings; other codes are left to the
     * superclass.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            // resultCode is not consulted; the permission is read directly with canWrite. That
            // method exists only from API 23, and this branch is reached only there, because
            // request 200 is sent only on API 23 and above.
            if (!Settings.System.canWrite(getApplicationContext())) {
                // When access was refused, "off" is stored and the check button stays, so the user
                // can ask again.
                prefsEditor.putString("write_settings", "off");
                prefsEditor.apply();
            } else {
                // When access was granted, "on" is stored, so later launches show Save from the
                // start.
                prefsEditor.putString("write_settings", "on");
                prefsEditor.apply();
                saveButton.setVisibility(View.VISIBLE);
                checkButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * super finishes the activity first; the interstitial call still runs afterwards, and any
     * exception from it is printed, not thrown.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            showInterstitial();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters here. The layout is set before any view lookup, preferences are opened before
     * initViews reads them, and setupListeners runs after initViews so the saved seek bar progress
     * is applied without firing the listener.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_menu);
        // getSupportActionBar returns null when the theme has no action bar, and hide would then
        // throw.
        getSupportActionBar().hide();
        prefs = getSharedPreferences("setting", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        initViews();
        setupListeners();
        // The back button closes the screen without restarting TouchService, unlike Save. Settings
        // already chosen stay stored.
        findViewById(R.id.btBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                try {
                    showInterstitial();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Banner setup receives this activity after the layout and every listener are in place.
        initBannerAd(this);
    }

}
