/*
 * Opens the system screen where the user can choose a home app, falling back to general settings
 * on older releases.
 */
package com.cyroza.classiclauncher.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

class DefaultLauncherClickListener implements View.OnClickListener {
    final Context context;

    DefaultLauncherClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent callHomeSetting;
        // ACTION_HOME_SETTINGS exists only from API 21, so earlier devices get the main settings
        // screen instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            callHomeSetting = new Intent(android.provider.Settings.ACTION_HOME_SETTINGS);
        else
            callHomeSetting = new Intent(android.provider.Settings.ACTION_SETTINGS);
        context.startActivity(callHomeSetting);
    }
}
