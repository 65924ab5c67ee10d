package com.cyroza.classiclauncher.allapps;

import com.cyroza.classiclauncher.AppLauncherUtils;
import com.cyroza.classiclauncher.Launcher;

/**
 * Refreshes the date label and queues the next update.
 */
class ClockUpdater implements Runnable {
    @Override
    public void run() {
        // Skips the refresh until launcher state and the date label exist, but still reschedules
        // itself.
        if (Launcher.appContext != null && Launcher.prefs != null && MusicFragment.dateText != null) {
            MusicFragment.dateText.setText(AppLauncherUtils.getDayOfWeek() + ", " + AppLauncherUtils.getFormattedDate());
        }
        // Reposts updateTimeTask every second, so the date label stays current until the callback
        // is removed.
        MusicFragment.handler.postDelayed(MusicFragment.updateTimeTask, 1000L);
    }
}
