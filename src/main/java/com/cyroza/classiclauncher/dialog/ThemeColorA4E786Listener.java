/*
 * Click handler for one swatch in the color panel. In mode 0 it saves "A4E786" as the theme color
 * through ThemeColorPicker.applyThemeColor, which recreates the activity.
 */
package com.cyroza.classiclauncher.dialog;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

class ThemeColorA4E786Listener implements View.OnClickListener {
    final int mode;
    final SharedPreferences preferences;
    final Activity activity;

    ThemeColorA4E786Listener(int mode, SharedPreferences preferences, Activity activity) {
        this.mode = mode;
        this.preferences = preferences;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 0：主题颜色模式
        if (mode == 0) {
            // For any nonzero mode the click has no effect.
            ThemeColorPicker.applyThemeColor("A4E786", preferences, activity);
        }
    }
}
