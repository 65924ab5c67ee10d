/*
 * Click handler with an empty body; setting it makes a view clickable, so it absorbs taps without
 * effect.
 */
package com.cyroza.classiclauncher.weather_activity;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final WeatherActivity activity;

    NoOpClickListener(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) { }
}
