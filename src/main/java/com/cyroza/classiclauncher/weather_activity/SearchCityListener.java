/*
 * Starts a weather lookup for the city typed into the search popup, or asks for a name when the
 * field is empty.
 */
package com.cyroza.classiclauncher.weather_activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.cyroza.classiclauncher.R;

class SearchCityListener implements View.OnClickListener {
    final Context context;

    SearchCityListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Kept in the shared static cityName, replacing the previous search.
        WeatherSearchPanel.cityName = WeatherSearchPanel.cityInput.getText().toString();
        if (!WeatherSearchPanel.cityName.equals("")) {
            // Hiding the check button arms SearchTextWatcher, which resets the panel on the next
            // edit.
            WeatherSearchPanel.checkButton.setVisibility(View.GONE);
            WeatherActivity.WeatherFetchTask task = new WeatherActivity.WeatherFetchTask(context, WeatherActivity.preferences, false, true);
            task.execute(WeatherSearchPanel.cityName);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.Entercitynamr), Toast.LENGTH_SHORT).show();
        }
    }
}
