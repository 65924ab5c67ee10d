/*
 * Handles Yes in the city search popup: saves the city held in WeatherActivity.cityKey using the
 * preferences given at construction, then hides the popup overlay.
 */
package com.cyroza.classiclauncher.weather_activity;

import android.content.SharedPreferences;
import android.view.View;

import com.cyroza.classiclauncher.HomeActivity;

class ConfirmYesListener implements View.OnClickListener {
    final SharedPreferences sharedPreferences;

    ConfirmYesListener(SharedPreferences preferences) {
        sharedPreferences = preferences;
    }

    @Override
    public void onClick(View view) {
        WeatherActivity.saveCity(sharedPreferences, WeatherActivity.cityKey);
        HomeActivity.messageLayout.setVisibility(View.GONE);
    }
}
