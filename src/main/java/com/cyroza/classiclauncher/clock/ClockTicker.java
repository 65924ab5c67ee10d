/*
 * One tick of the clock: it re-applies the launcher language when the Launcher statics are set,
 * writes the current time into the view in its format, and schedules the next tick.
 */
package com.cyroza.classiclauncher.clock;

import android.os.SystemClock;
import android.text.format.DateFormat;

import com.cyroza.classiclauncher.AppLauncherUtils;
import com.cyroza.classiclauncher.Launcher;

class ClockTicker implements Runnable {

    final ClockView clock;

    ClockTicker(ClockView cv) {
        clock = cv;
    }

    @Override
    public void run() {
        if (Launcher.activity != null && Launcher.prefs != null)
            AppLauncherUtils.applyLanguage(Launcher.activity, Launcher.prefs);

        // Once the view is detached, the chain ends here because no next tick is posted.
        if (clock.detached) return;
        clock.calendar.setTimeInMillis(System.currentTimeMillis());

        clock.setText(DateFormat.format(clock.format, clock.calendar));

        clock.invalidate();
        long now = SystemClock.uptimeMillis();
        // Rounds up to the next whole second of uptime: at 12345 ms the next tick runs at 13000.
        long next = now + (1000 - now % 1000);
        clock.handler.postAtTime(clock.tickRunnable, next);
    }
}
