/*
 * Opens the system alarm list, or the set-alarm screen on releases before KitKat. It launches
 * through the host fragment, and does nothing when no installed app handles the action.
 */
package com.cyroza.classiclauncher.allapps;

import android.content.Intent;
import android.os.Build;
import android.provider.AlarmClock;
import android.view.View;

import com.cyroza.classiclauncher.Launcher;

/**
 * Opens the device alarm or clock application.
 */
class AlarmClickListener implements View.OnClickListener {
    final MusicFragment host;

    AlarmClickListener(MusicFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // KitKat added the show-alarms action, so older releases fall back to set-alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
        } else {
            intent = new Intent(AlarmClock.ACTION_SET_ALARM);
        }
        // A null result means no activity matches, so the click is ignored instead of launching an
        // unhandled intent.
        if (Launcher.appContext.getPackageManager().resolveActivity(intent, 0) != null) {
            host.launchIntent(intent);
        }
    }
}
