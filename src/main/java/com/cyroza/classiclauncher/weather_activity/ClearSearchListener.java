/*
 * Returns the city search popup to its empty starting state when No is pressed.
 */
package com.cyroza.classiclauncher.weather_activity;

import android.view.View;

class ClearSearchListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        // Clearing the text also fires SearchTextWatcher, which hides clearButton too while
        // checkButton is hidden.
        WeatherSearchPanel.cityInput.setText("");
        WeatherSearchPanel.confirmRow.setVisibility(View.GONE);
        WeatherSearchPanel.checkButton.setVisibility(View.VISIBLE);
        WeatherSearchPanel.detailText.setText("");
        WeatherSearchPanel.statusText.setText("");
    }
}
