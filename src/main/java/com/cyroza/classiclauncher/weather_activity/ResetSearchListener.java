/*
 * Clear button handler: empties the city field, hides itself and shows the check button again for
 * a new search.
 */
package com.cyroza.classiclauncher.weather_activity;

import android.view.View;

class ResetSearchListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        WeatherSearchPanel.cityInput.setText("");
        WeatherSearchPanel.clearButton.setVisibility(View.GONE);
        WeatherSearchPanel.checkButton.setVisibility(View.VISIBLE);
    }
}
