/*
 * Wraps the library's ColorPickerDialog.Builder. The type, colour, alpha slider, custom and preset
 * setters pass straight to the wrapped builder. The title, theme colour and listener are held here
 * and only applied to the built dialog. create builds the dialog and attaches the listener. show
 * then adds the dialog through the activity's support fragment manager, runs that transaction at
 * once, and styles the window that now exists.
 */
package com.zaldator.m18mobile;

import android.app.Activity;
import android.app.Dialog;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

/**
 * The colour picker dialog (jaredrummler ColorPickerDialog) with what its builder lacks: a text title, the theme
 * colour of its buttons and the listener. Shown over the given activity.
 */
public class ColorPickerBuilder {

    /**
     * The fragment tag the dialog is added under in show.
     */
    public static final String TAG = "ColorPickerDialog";

    private final ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
    private String dialogTitle;
    /**
     * Kept as Integer so that null means the buttons keep their own text colour; show recolours
     * them only when this has been set.
     */
    private Integer themeColor;
    private ColorPickerDialogListener listener;

    public ColorPickerBuilder setDialogType(int dialogType) {
        builder.setDialogType(dialogType);
        return this;
    }

    public ColorPickerBuilder setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
        return this;
    }

    public ColorPickerBuilder setColor(@ColorInt int color) {
        builder.setColor(color);
        return this;
    }

    public ColorPickerBuilder setThemeColor(@ColorInt int themeColor) {
        this.themeColor = themeColor;
        return this;
    }

    public ColorPickerBuilder setShowAlphaSlider(boolean show) {
        builder.setShowAlphaSlider(show);
        return this;
    }

    public ColorPickerBuilder setAllowCustom(boolean allow) {
        builder.setAllowCustom(allow);
        return this;
    }

    public ColorPickerBuilder setAllowPresets(boolean allow) {
        builder.setAllowPresets(allow);
        return this;
    }

    public ColorPickerBuilder setListener(ColorPickerDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public ColorPickerDialog create() {
        ColorPickerDialog dialog = builder.create();
        // The listener held at this moment is the one attached, so setListener must come before
        // create or show to reach this dialog.
        dialog.setColorPickerDialogListener(listener);
        return dialog;
    }

    /** Shows the picker over the activity (a FragmentActivity) and returns it. */
    public ColorPickerDialog show(Activity activity) {
        ColorPickerDialog dialog = create();
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        dialog.show(manager, TAG);
        // Running the pending transaction now lets the fragment create its dialog before getDialog
        // is read. getDialog can still be null, and the checks below cover that.
        manager.executePendingTransactions();
        Dialog shown = dialog.getDialog();
        if (shown != null && dialogTitle != null) shown.setTitle(dialogTitle);
        // Button colours are only changed on an AlertDialog; any other dialog class keeps its
        // colours.
        if (shown instanceof AlertDialog && themeColor != null) {
            AlertDialog alert = (AlertDialog) shown;
            int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
            for (int which : buttons) {
                // getButton gives null for a button the dialog lacks, so a picker with only
                // positive and negative buttons skips NEUTRAL.
                if (alert.getButton(which) != null) alert.getButton(which).setTextColor(themeColor);
            }
        }
        return dialog;
    }
}
