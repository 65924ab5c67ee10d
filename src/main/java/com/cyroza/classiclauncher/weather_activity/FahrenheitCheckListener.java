/*
 * Handles the Fahrenheit radio button of the unit popup. When a network is available it saves the
 * resulting unit to preferences, marks the unit as changed, reloads the weather and hides the
 * popup; without one it shows a toast and hides the popup.
 */
package com.cyroza.classiclauncher.weather_activity;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.cyroza.classiclauncher.AppLauncherUtils;
import com.cyroza.classiclauncher.HomeActivity;
import com.cyroza.classiclauncher.R;

class FahrenheitCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Context context;

    FahrenheitCheckListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (AppLauncherUtils.isNetworkAvailable(context)) {
            // When this button is being unchecked the other radio became active, so "C" is stored
            // instead.
            if (compoundButton.isChecked()) {
                UnitSettingsPanel.selectedUnit = "F";
            } else {
                UnitSettingsPanel.selectedUnit = "C";
            }
            WeatherActivity.unitLabel.setText(context.getResources().getString(R.string.Farenheit));
            WeatherActivity.preferences.edit().putString(HomeActivity.KEY_TEMP_UNIT, UnitSettingsPanel.selectedUnit).apply();
            WeatherActivity.preferences.edit().putBoolean(HomeActivity.KEY_UNIT_CHANGED, true).apply();
            // The reload runs after both preference writes, so it sees the new unit and the
            // changed flag.
            WeatherActivity.reloadWeather(WeatherActivity.preferences);
            HomeActivity.messageLayout.setVisibility(View.GONE);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.internetconn), Toast.LENGTH_SHORT).show();
            HomeActivity.messageLayout.setVisibility(View.GONE);
        }
    }
}
