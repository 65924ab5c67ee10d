/*
 * Click handler that hides the shared popup overlay, HomeActivity.messageLayout, dismissing
 * whichever panel is currently shown in it.
 */
package com.cyroza.classiclauncher.weather_activity;

import android.view.View;

import com.cyroza.classiclauncher.HomeActivity;

class HidePanelClickListener implements View.OnClickListener {
    final WeatherActivity activity;

    HidePanelClickListener(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        HomeActivity.messageLayout.setVisibility(View.GONE);
    }
}
