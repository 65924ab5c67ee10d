package com.cyroza.classiclauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The receiver Launcher registers in onCreate. A package added or removed sets
 * IS_PACKAGE_ADDED_REMOVED, so the all-apps page reloads when the launcher resumes.
 */
class AppListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_FULLY_REMOVED.equals(action)) {
            Launcher.prefs.edit().putBoolean("IS_PACKAGE_ADDED_REMOVED", true).apply();
        }
    }
}
