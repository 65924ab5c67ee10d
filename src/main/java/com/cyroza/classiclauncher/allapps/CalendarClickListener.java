/*
 * Opens the calendar's time view through the host fragment, choosing the content URI by platform
 * release.
 */
package com.cyroza.classiclauncher.allapps;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

/**
 * Opens the device calendar application.
 */
class CalendarClickListener implements View.OnClickListener {
    final MusicFragment host;

    CalendarClickListener(MusicFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Releases above Ice Cream Sandwich use the com.android.calendar authority, and older ones
        // use the plain calendar authority.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            intent.setData(Uri.parse("content://com.android.calendar/time"));
        } else {
            intent.setData(Uri.parse("content://calendar/time"));
        }
        try {
            host.launchIntent(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
