/*
 * Lets the user set the floating touch button's size, transparency and color on a live preview,
 * and stores each choice in the private "setting" preferences. onCreate opens the preferences and
 * their editor first. initViews then loads the saved size and alpha into the seek bars and the
 * preview, and setListeners wires up the bars, the color button and the save button. Size and
 * alpha are written when a drag ends; a color is written when a swatch in ColorDialog is tapped,
 * after which loadColor repaints the preview. The dialog stores its swatch views in this
 * activity's fields, which resetButtonBackgrounds then reads, so that method only works once a
 * dialog has been built.
 */
package top.zendevel.easytouch.assistant;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import top.zendevel.easytouch.assistant.Services.TouchService;

/**
 * Holds the preview views, cached copies of size, alpha and color, and one preferences editor. The
 * activity's listeners and the inner dialog share all of these through outer-instance fields
 * rather than passing them around.
 */
public class ColorActivity extends BaseActivity {

    RelativeLayout previewLayout;
    SeekBar sizeSeekBar, alphaSeekBar;
    ImageView previewImage;
    /**
     * Cached stored values: buttonSize in dp, alpha as a percent that becomes a 0.0 to 1.0 view
     * alpha when multiplied by 0.01, and color as a packed ARGB int that is compared directly
     * against color resources.
     */
    int buttonSize, alpha, color;
    Button colorButton;
    /**
     * Both are set in onCreate before initViews runs. initViews, the listeners and ColorDialog all
     * dereference them, so any path that reached them earlier would fail with a
     * NullPointerException.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Filled only when the save button is tapped, from the "admin" preference, with "off" as the
     * default.
     */
    String adminState;


    /**
     * Swatch buttons, assigned by the ColorDialog constructor each time a dialog is created, so
     * they point at the most recently built dialog's views. They stay null until the first dialog
     * opens.
     */
    ImageButton redButton, blackButton, whiteButton, holoPurpleDeepButton, holoPurpleButton, pinkButton, blueButton, blueLight1Button, blueLight2Button, blueLight3Button, blueLight4Button, aceButton, greenButton, holoGreenButton, holoGreenDeepButton, lama3Button, yellowButton, yellowOrangeButton, holoOrangeDeepButton, orangeButton, brownButton, brown2Button, grayButton, gray2Button;
    /**
     * Root container of the dialog layout; tapping it closes the dialog without changing the
     * color.
     */
    LinearLayout colorLayout;

    // Chuyển dp sang pixel
    private int dpToPx(int dp) {
        // applyDimension multiplies the dp value by the display density, and the cast truncates
        // toward zero. For example, 50 dp gives 100 px at density 2.0 and 75 px at 1.5; at 1.33125
        // the exact 66.5625 becomes 66.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Clears the highlight from all 24 swatches by setting resource id 0, which removes the
     * background, so that a pick can then mark exactly one. It reads the fields set by the
     * ColorDialog constructor and is only called from that dialog's click handlers.
     */
    private void resetButtonBackgrounds() {
        redButton.setBackgroundResource(0);
        blackButton.setBackgroundResource(0);
        whiteButton.setBackgroundResource(0);
        grayButton.setBackgroundResource(0);
        gray2Button.setBackgroundResource(0);
        greenButton.setBackgroundResource(0);
        blueButton.setBackgroundResource(0);
        blueLight1Button.setBackgroundResource(0);
        blueLight2Button.setBackgroundResource(0);
        blueLight3Button.setBackgroundResource(0);
        blueLight4Button.setBackgroundResource(0);
        aceButton.setBackgroundResource(0);
        holoGreenButton.setBackgroundResource(0);
        holoGreenDeepButton.setBackgroundResource(0);
        yellowButton.setBackgroundResource(0);
        yellowOrangeButton.setBackgroundResource(0);
        brownButton.setBackgroundResource(0);
        brown2Button.setBackgroundResource(0);
        orangeButton.setBackgroundResource(0);
        holoOrangeDeepButton.setBackgroundResource(0);
        lama3Button.setBackgroundResource(0);
        holoPurpleDeepButton.setBackgroundResource(0);
        holoPurpleButton.setBackgroundResource(0);
        pinkButton.setBackgroundResource(0);
    }

    /**
     * Full-screen picker dialog. As a non-static inner class it reads and writes the activity's
     * prefs, editor, color and swatch fields directly instead of keeping its own state.
     */
    public class ColorDialog extends Dialog {

        Activity ownerActivity;


        public ColorDialog(Context context) {
            // This no-title activity theme makes the dialog window fill the screen; the
            // transparent window background set below lets the activity show through around the
            // layout.
            super(context, android.R.style.Theme_Black_NoTitleBar);
            // The content view must be set before the findViewById calls below, because
            // Dialog.findViewById searches this layout and would find nothing without it.
            setContentView(R.layout.dialog_select_color);

            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));//custom dialog

            // The cast requires the context to be an Activity; the only caller passes
            // ColorActivity.this.
            ownerActivity = (Activity) context;

            // These assignments overwrite the activity's fields, so opening a second dialog points
            // resetButtonBackgrounds at the new dialog's views.
            colorLayout = findViewById(R.id.layoutColor);
            redButton = findViewById(R.id.btDo);
            blackButton = findViewById(R.id.btDen);
            whiteButton = findViewById(R.id.btTrang);
            pinkButton = findViewById(R.id.btHong);
            holoPurpleDeepButton = findViewById(R.id.btTim);
            holoPurpleButton = findViewById(R.id.btTim2);
            blueButton = findViewById(R.id.btXanhbien);
            blueLight1Button = findViewById(R.id.btXanhsang1);
            blueLight2Button = findViewById(R.id.btXanhsang2);
            blueLight3Button = findViewById(R.id.btXanhsang3);
            blueLight4Button = findViewById(R.id.btXanhsang4);
            aceButton = findViewById(R.id.btXanhsang5);
            greenButton = findViewById(R.id.btXanhcay);
            holoGreenDeepButton = findViewById(R.id.btXanhlama1);
            holoGreenButton = findViewById(R.id.btXanhlama2);
            lama3Button = findViewById(R.id.btXanhlama3);
            yellowButton = findViewById(R.id.btVang);
            yellowOrangeButton = findViewById(R.id.btVangCam);
            holoOrangeDeepButton = findViewById(R.id.btCam);
            orangeButton = findViewById(R.id.btCam2);
            brownButton = findViewById(R.id.btNau);
            brown2Button = findViewById(R.id.btNau2);
            grayButton = findViewById(R.id.btXam);
            gray2Button = findViewById(R.id.btXam2);

            // Black is the default here, so when no color has been saved yet the black swatch is
            // the one matched below.
            color = prefs.getInt("color", getResources().getColor(R.color.black));

            // Highlights the swatch whose resource color equals the stored int. The chain stops at
            // the first match, so if two resources resolved to the same value only the earlier
            // branch would be marked. A stored value that matches no resource leaves every swatch
            // unhighlighted. With nothing saved, color equals black's value, so the black branch
            // near the end is taken unless an earlier resource shares that value.
            if (color == getResources().getColor(R.color.red))
                redButton.setBackgroundResource(R.drawable.bt_select);
            else if (color == getResources().getColor(R.color.pink))
                pinkButton.setBackgroundResource(R.drawable.bt_select);
            else if (color == getResources().getColor(R.color.holo_purple_deep))
                holoPurpleDeepButton.setBackgroundResource(R.drawable.bt_select);
            else if (color == getResources().getColor(R.color.holo_purple))
                holoPurpleButton.setBackgroundResource(R.drawable.bt_select);
            else if (color == getResources().getColor(R.color.blue))
                blueButton.setBackgroundResource(R.drawable.bt_select);
            else if (color == getResources().getColor(R.color.blue_light1))
                blueLight1Button.setBackgroundResource(R.drawable.bt_select);
            else if (color == getResources().getColor(R.color.blue_light2))
                blueLight2Button.setBackgroundResource(R.drawable.bt_select);
            else if (color == getResources().getColor(R.color.blue_light3))
                blueLight3Button.setBackgroundResource(R.drawable.bt_select);
            else if (color == getResources().getColor(R.color.blue_light4))
                blueLight4Button.setBackgroundResource(R.drawable.bt_select);
            else if (color == getResources().getColor(R.color.ace))
                aceButton.setBackgroundResource(R.drawable.bt_select);
            else if (color == getResources().getColor(R.color.green))
                greenButton.setBackgroundResource(R.drawable.bt_select);
            else if (color == getResources().getColor(R.color.holo_green_deep))
                holoGreenDeepButton.setBackgroundResource(R.drawable.bt_select);
            else if (color == getResources().getColor(R.color.holo_green))
                holoGreenButton.setBackgroundResource(R.drawable.bt_select);
            else if (color == getResources().getColor(R.color.lama3))
                lama3Button.setBackgroundResource(R.drawable.bt_select);
            else if (color == getResources().getColor(R.color.yellow))
                yellowButton.setBackgroundResource(R.drawable.bt_select);
            else if (color == getResources().getColor(R.color.yellow_orange))
                yellowOrangeButton.setBackgroundResource(R.drawable.bt_select);
            else if (color == getResources().getColor(R.color.holo_orange_deep))
                holoOrangeDeepButton.setBackgroundResource(R.drawable.bt_select);
            else if (color == getResources().getColor(R.color.orange))
                orangeButton.setBackgroundResource(R.drawable.bt_select);
            else if (color == getResources().getColor(R.color.brown))
                brownButton.setBackgroundResource(R.drawable.bt_select);
            else if (color == getResources().getColor(R.color.brown2))
                brown2Button.setBackgroundResource(R.drawable.bt_select);
            else if (color == getResources().getColor(R.color.gray2))
                gray2Button.setBackgroundResource(R.drawable.bt_select);
            else if (color == getResources().getColor(R.color.gray))
                grayButton.setBackgroundResource(R.drawable.bt_select);
            else if (color == getResources().getColor(R.color.black))
                blackButton.setBackgroundResource(R.drawable.bt_select);
            else if (color == getResources().getColor(R.color.white))
                whiteButton.setBackgroundResource(R.drawable.bt_select);

            // Tapping the outer layout dismisses the dialog without writing preferences, so the
            // previous color and highlight stay in place.
            colorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // Every swatch handler repeats the same sequence: clear all highlights, mark this
            // swatch, store its resource color under "color", apply, close, then repaint the
            // preview. Only the resource id differs from one handler to the next.
            redButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetButtonBackgrounds();
                    redButton.setBackgroundResource(R.drawable.bt_select);
                    editor.putInt("color", getResources().getColor(R.color.red));
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background. loadColor relies on this, since it reads "color" back from prefs
                    // two lines later.
                    editor.apply();
                    dismiss();
                    // Runs after dismiss, so the repaint happens on the activity's preview, which
                    // stays alive after the dialog closes.
                    loadColor();
                }
            });
            pinkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetButtonBackgrounds();
                    pinkButton.setBackgroundResource(R.drawable.bt_select);
                    editor.putInt("color", getResources().getColor(R.color.pink));
                    editor.apply();
                    dismiss();
                    loadColor();
                }
            });
            holoPurpleDeepButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetButtonBackgrounds();
                    holoPurpleDeepButton.setBackgroundResource(R.drawable.bt_select);
                    editor.putInt("color", getResources().getColor(R.color.holo_purple_deep));
                    editor.apply();
                    dismiss();
                    loadColor();
                }
            });
            holoPurpleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetButtonBackgrounds();
                    holoPurpleButton.setBackgroundResource(R.drawable.bt_select);
                    editor.putInt("color", getResources().getColor(R.color.holo_purple));
                    editor.apply();
                    dismiss();
                    loadColor();
                }
            });
            blueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetButtonBackgrounds();
                    blueButton.setBackgroundResource(R.drawable.bt_select);
                    editor.putInt("color", getResources().getColor(R.color.blue));
                    editor.apply();
                    dismiss();
                    loadColor();
                }
            });
            blueLight1Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetButtonBackgrounds();
                    blueLight1Button.setBackgroundResource(R.drawable.bt_select);
                    editor.putInt("color", getResources().getColor(R.color.blue_light1));
                    editor.apply();
                    dismiss();
                    loadColor();
                }
            });
            blueLight2Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetButtonBackgrounds();
                    blueLight2Button.setBackgroundResource(R.drawable.bt_select);
                    editor.putInt("color", getResources().getColor(R.color.blue_light2));
                    editor.apply();
                    dismiss();
                    loadColor();
                }
            });
            blueLight3Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetButtonBackgrounds();
                    blueLight3Button.setBackgroundResource(R.drawable.bt_select);
                    editor.putInt("color", getResources().getColor(R.color.blue_light3));
                    editor.apply();
                    dismiss();
                    loadColor();
                }
            });
            blueLight4Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetButtonBackgrounds();
                    blueLight4Button.setBackgroundResource(R.drawable.bt_select);
                    editor.putInt("color", getResources().getColor(R.color.blue_light4));
                    editor.apply();
                    dismiss();
                    loadColor();
                }
            });
            aceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetButtonBackgrounds();
                    aceButton.setBackgroundResource(R.drawable.bt_select);
                    editor.putInt("color", getResources().getColor(R.color.ace));
                    editor.apply();
                    dismiss();
                    loadColor();
                }
            });
            greenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetButtonBackgrounds();
                    greenButton.setBackgroundResource(R.drawable.bt_select);
                    editor.putInt("color", getResources().getColor(R.color.green));
                    editor.apply();
                    dismiss();
                    loadColor();
                }
            });
            holoGreenDeepButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetButtonBackgrounds();
                    holoGreenDeepButton.setBackgroundResource(R.drawable.bt_select);
                    editor.putInt("color", getResources().getColor(R.color.holo_green_deep));
                    editor.apply();
                    dismiss();
                    loadColor();
                }
            });
            holoGreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetButtonBackgrounds();
                    holoGreenButton.setBackgroundResource(R.drawable.bt_select);
                    editor.putInt("color", getResources().getColor(R.color.holo_green));
                    editor.apply();
                    dismiss();
                    loadColor();
                }
            });
            lama3Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetButtonBackgrounds();
                    lama3Button.setBackgroundResource(R.drawable.bt_select);
                    editor.putInt("color", getResources().getColor(R.color.lama3));
                    editor.apply();
                    dismiss();
                    loadColor();
                }
            });
            yellowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetButtonBackgrounds();
                    yellowButton.setBackgroundResource(R.drawable.bt_select);
                    editor.putInt("color", getResources().getColor(R.color.yellow));
                    editor.apply();
                    dismiss();
                    loadColor();
                }
            });
            yellowOrangeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetButtonBackgrounds();
                    yellowOrangeButton.setBackgroundResource(R.drawable.bt_select);
                    editor.putInt("color", getResources().getColor(R.color.yellow_orange));
                    editor.apply();
                    dismiss();
                    loadColor();
                }
            });
            holoOrangeDeepButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetButtonBackgrounds();
                    holoOrangeDeepButton.setBackgroundResource(R.drawable.bt_select);
                    editor.putInt("color", getResources().getColor(R.color.holo_orange_deep));
                    editor.apply();
                    dismiss();
                    loadColor();
                }
            });
            orangeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetButtonBackgrounds();
                    orangeButton.setBackgroundResource(R.drawable.bt_select);
                    editor.putInt("color", getResources().getColor(R.color.orange));
                    editor.apply();
                    dismiss();
                    loadColor();
                }
            });
            brownButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetButtonBackgrounds();
                    brownButton.setBackgroundResource(R.drawable.bt_select);
                    editor.putInt("color", getResources().getColor(R.color.brown));
                    editor.apply();
                    dismiss();
                    loadColor();
                }
            });
            brown2Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetButtonBackgrounds();
                    brown2Button.setBackgroundResource(R.drawable.bt_select);
                    editor.putInt("color", getResources().getColor(R.color.brown2));
                    editor.apply();
                    dismiss();
                    loadColor();
                }
            });
            grayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetButtonBackgrounds();
                    grayButton.setBackgroundResource(R.drawable.bt_select);
                    editor.putInt("color", getResources().getColor(R.color.gray));
                    editor.apply();
                    dismiss();
                    loadColor();
                }
            });
            gray2Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetButtonBackgrounds();
                    gray2Button.setBackgroundResource(R.drawable.bt_select);
                    editor.putInt("color", getResources().getColor(R.color.gray2));
                    editor.apply();
                    dismiss();
                    loadColor();
                }
            });
            // Black is also the default used when reading "color", so picking it stores the same
            // value that reading an empty preference file yields.
            blackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetButtonBackgrounds();
                    blackButton.setBackgroundResource(R.drawable.bt_select);
                    editor.putInt("color", getResources().getColor(R.color.black));
                    editor.apply();
                    dismiss();
                    loadColor();
                }
            });
            whiteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetButtonBackgrounds();
                    whiteButton.setBackgroundResource(R.drawable.bt_select);
                    editor.putInt("color", getResources().getColor(R.color.white));
                    editor.apply();
                    dismiss();
                    loadColor();
                }
            });
        }
    }

    // Binds the preview views and applies the saved size and alpha
    public void initViews() {
        previewLayout = findViewById(R.id.layoutView);
        sizeSeekBar = findViewById(R.id.skSize);
        alphaSeekBar = findViewById(R.id.skAlpha);
        previewImage = findViewById(R.id.imgBG);
        colorButton = findViewById(R.id.btColor);

        // Defaults to 50 dp when nothing is stored. setProgress runs before setListeners attaches
        // the size listener, so this load neither clamps nor saves the value.
        buttonSize = prefs.getInt("sizeButton", 50);
        sizeSeekBar.setProgress(buttonSize);
        int buttonSizeInPx = dpToPx(buttonSize);
        // Edits the preview's layout params in place to a square in pixels; at density 2.0, 50 dp
        // gives 100 px per side.
        previewLayout.getLayoutParams().width = buttonSizeInPx;
        previewLayout.getLayoutParams().height = buttonSizeInPx;

        // With the default of 50, the view alpha becomes 0.5f; a stored 100 would make it 1.0f,
        // fully opaque.
        alpha = prefs.getInt("alpha", 50);
        alphaSeekBar.setProgress(alpha);
        previewImage.setAlpha(alpha * 0.01f);

        // The layout params were changed in place rather than through setLayoutParams, so
        // requestLayout is needed for the new size to take effect.
        previewImage.requestLayout();
        previewLayout.requestLayout();

    }

    /**
     * Must run after initViews, because it dereferences the seek bars and the color button that
     * initViews looks up.
     */
    public void setListeners() {
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int newSize = progress;

                // Enforces a 20 dp floor: a progress of 5, for example, is pushed back to 20 on
                // the bar and the preview is sized at 20 dp. The nested setProgress re-enters this
                // listener with 20, which takes the same branch and sets 20 again without changing
                // the progress.
                if (newSize <= 20) {
                    newSize = 20;
                    seekBar.setProgress(newSize);
                }
                int newSizeInPx = dpToPx(newSize);
                previewLayout.getLayoutParams().width = newSizeInPx;
                previewLayout.getLayoutParams().height = newSizeInPx;
                // Needed because width and height were edited directly on the existing layout
                // params.
                previewLayout.requestLayout();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The size is saved only when the drag ends, using the bar's current progress,
                // which the clamp above keeps at 20 or more after any drag into the low range.
                editor.putInt("sizeButton", seekBar.getProgress());
                editor.apply();
            }
        });

        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The alpha field is not updated here and keeps the value loaded in initViews.
                previewImage.setAlpha(progress * 0.01f);
                // Only the preview changes while dragging; nothing is stored until the drag ends.
                previewImage.requestLayout();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stores the raw progress: releasing at 30 stores 30, which initViews later turns
                // into setAlpha(0.3f).
                editor.putInt("alpha", seekBar.getProgress());
                editor.apply();
            }
        });

        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new ColorDialog, whose constructor reassigns the swatch fields
                // and re-reads the stored color to mark the current choice.
                new ColorDialog(ColorActivity.this).show();
            }
        });

        findViewById(R.id.btSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact string "on" triggers the restart; a missing preference reads as
                // "off".
                adminState = prefs.getString("admin", "off");
                if (adminState.equals("on")) {
                    // Stopping and then starting TouchService means the start creates the service
                    // again rather than sending a start command to an instance that is already
                    // running.
                    stopService(new Intent(ColorActivity.this, TouchService.class));
                    startService(new Intent(ColorActivity.this, TouchService.class));
                    // showInterstitial comes from the base class; any exception it throws is
                    // printed and swallowed, so finish below still runs.
                    try {
                        showInterstitial();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Finishes whether or not the service was restarted. Size, alpha and color were
                // already written earlier, so this button writes no preferences itself.
                finish();
            }
        });
    }

    /**
     * Rereads "color" with black as the default and paints it into the preview's background. The
     * cast requires imgBG's background to be a GradientDrawable and throws ClassCastException
     * otherwise. Only the dialog's swatch handlers call it, each after applying its new value.
     */
    public void loadColor() {
        color = prefs.getInt("color", getResources().getColor(R.color.black));
        ((GradientDrawable)previewImage.getBackground()).setColor(color);
        previewImage.requestLayout();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the interstitial is attempted, with failures
        // printed and ignored as on the other exit paths.
        super.onBackPressed();
        try {
            showInterstitial();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color);
        getSupportActionBar().hide();

        // prefs and editor are created before initViews and setListeners because both read them
        // straight away. The same editor instance serves every later write, and each write is
        // flushed with apply.
        prefs = getSharedPreferences("setting", MODE_PRIVATE);
        editor = prefs.edit();
        initViews();
        setListeners();
        // The back button finishes first and then tries the interstitial, whereas the save button
        // attempts the ad before calling finish.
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
        // initBannerAd is provided by the base class and is given this activity.
        initBannerAd(this);


    }

}
