/*
 * Opens the weather activity on a click. It is started from the launcher's shared application
 * context rather than from the host fragment.
 */
package com.cyroza.classiclauncher.allapps;

import android.content.Intent;
import android.view.View;

import com.cyroza.classiclauncher.Launcher;
import com.cyroza.classiclauncher.weather_activity.WeatherActivity;

/**
 * Opens the in-app weather screen.
 */
class WeatherClickListener implements View.OnClickListener {
    final MusicFragment host;

    WeatherClickListener(MusicFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Launcher.appContext.startActivity(new Intent(Launcher.appContext, WeatherActivity.class));
    }
}
