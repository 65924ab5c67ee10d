/*
 * Handles the result of an AmbilWarna color dialog. On OK it turns the chosen color into a hex
 * code and, only when the owner's mode is 0, applies it as the theme color; then it hides the
 * shared overlay.
 */
package com.cyroza.classiclauncher.dialog;

import android.view.View;

import com.cyroza.classiclauncher.HomeActivity;

import yuku.ambilwarna.AmbilWarnaDialog;

class ColorPickedListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
    final MoreColorsListener owner;

    ColorPickedListener(MoreColorsListener owner) {
        this.owner = owner;
    }

    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {
        // The mask drops the alpha byte, so 0xFF3366CC gives "#3366CC", and substring(1) then
        // passes "3366CC" on.
        String colorHex = String.format("#%06X", (0xFFFFFF & color));
        if (owner.mode == 0) {
            String hexCode = colorHex.substring(1);
            ThemeColorPicker.applyThemeColor(hexCode, owner.preferences, owner.activity);
        }
        if (HomeActivity.messageLayout != null)
            HomeActivity.messageLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {
        // NO USE
    }
}
