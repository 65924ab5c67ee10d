/*
 * Resets the city search popup once the user edits the field after a search. It does this by
 * hiding the confirm row and clear button, showing the check button again and blanking both
 * message lines. The other two callbacks are empty.
 */
package com.cyroza.classiclauncher.weather_activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The check button is hidden only after a search was started, so ordinary typing before a
        // search changes nothing.
        if (WeatherSearchPanel.checkButton.getVisibility() != View.VISIBLE) {
            WeatherSearchPanel.confirmRow.setVisibility(View.GONE);
            WeatherSearchPanel.checkButton.setVisibility(View.VISIBLE);
            WeatherSearchPanel.clearButton.setVisibility(View.GONE);
            WeatherSearchPanel.detailText.setText("");
            WeatherSearchPanel.statusText.setText("");
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }
}
