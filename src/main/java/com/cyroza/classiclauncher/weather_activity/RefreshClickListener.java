/*
 * Handles the refresh control of the weather screen. Online, it starts a WeatherFetchTask for the
 * stored city when cached data exists; otherwise it stamps the current time as the last update and
 * rebuilds the content area. Offline, it shows the no-connection message. Apart from the snackbar
 * anchor, it reads everything from WeatherActivity's static fields, which must be set before a
 * click.
 */
package com.cyroza.classiclauncher.weather_activity;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyroza.classiclauncher.AppLauncherUtils;
import com.cyroza.classiclauncher.HomeActivity;
import com.cyroza.classiclauncher.R;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class RefreshClickListener implements View.OnClickListener {
    final WeatherActivity activity;
    /**
     * Anchor view for the offline snackbar.
     */
    final RelativeLayout layout;

    RefreshClickListener(WeatherActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        if (AppLauncherUtils.isNetworkAvailable(WeatherActivity.appContext)) {
            if (WeatherActivity.hasCachedData(WeatherActivity.preferences)) {
                // Falls back to HomeActivity.DEFAULT_CITY when no city has been saved yet.
                String defaultValue = WeatherActivity.preferences.getString(HomeActivity.KEY_CITY, HomeActivity.DEFAULT_CITY);
                // Same task class as the city search, but with the two boolean flags in the
                // opposite order.
                new WeatherActivity.WeatherFetchTask(WeatherActivity.appContext, WeatherActivity.preferences, true, false).execute(defaultValue);
            } else {
                Date now = Calendar.getInstance().getTime();
                // hh with aa gives a 12-hour clock plus an AM or PM marker; Locale.ENGLISH keeps
                // that marker in English on any device.
                String formattedDate = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH).format(now);
                WeatherActivity.preferences.edit().putString(HomeActivity.KEY_LAST_UPDATE, formattedDate).apply();
                WeatherActivity.lastUpdatedView.setText(formattedDate);
                WeatherActivity.rebuildContent(WeatherActivity.contentLayout, WeatherActivity.contentWidth, WeatherActivity.contentHeight);
            }
        } else {
            String message = WeatherActivity.appContext.getResources().getString(R.string.internetconn);
            // Offline message: showSnackbar from API 22, a Toast on older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                AppLauncherUtils.showSnackbar(layout, message, Snackbar.LENGTH_LONG, WeatherActivity.themeHex);
            } else {
                Toast.makeText(WeatherActivity.appContext, message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
