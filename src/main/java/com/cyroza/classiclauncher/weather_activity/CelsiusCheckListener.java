/*
 * Reacts to the Celsius radio button in the unit popup. With a network it stores the chosen unit,
 * flags the change, reloads the weather and closes the popup; offline it only shows a message and
 * closes the popup.
 */
package com.cyroza.classiclauncher.weather_activity;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.cyroza.classiclauncher.AppLauncherUtils;
import com.cyroza.classiclauncher.HomeActivity;
import com.cyroza.classiclauncher.R;

class CelsiusCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Context context;

    CelsiusCheckListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (AppLauncherUtils.isNetworkAvailable(context)) {
            // Unchecking this button means the other unit took over, so the stored unit becomes
            // "F".
            if (compoundButton.isChecked()) {
                UnitSettingsPanel.selectedUnit = "C";
            } else {
                UnitSettingsPanel.selectedUnit = "F";
            }
            WeatherActivity.unitLabel.setText(context.getResources().getString(R.string.Celsius));
            // The unit and the changed flag are written in two separate apply() calls before the
            // reload reads the preferences.
            WeatherActivity.preferences.edit().putString(HomeActivity.KEY_TEMP_UNIT, UnitSettingsPanel.selectedUnit).apply();
            WeatherActivity.preferences.edit().putBoolean(HomeActivity.KEY_UNIT_CHANGED, true).apply();
            WeatherActivity.reloadWeather(WeatherActivity.preferences);
            HomeActivity.messageLayout.setVisibility(View.GONE);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.internetconn), Toast.LENGTH_SHORT).show();
            HomeActivity.messageLayout.setVisibility(View.GONE);
        }
    }
}
