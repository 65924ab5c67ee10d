/*
 * Opens the temperature-unit popup when the unit control is clicked. Online, it swaps the
 * overlay's content for a new UnitSettingsPanel and makes the overlay visible; offline, it reports
 * the missing connection by snackbar or toast, depending on API level.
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

class UnitPanelClickListener implements View.OnClickListener {
    final WeatherActivity activity;
    final int panelWidth;
    final int panelHeight;
    /**
     * Anchor for the offline snackbar.
     */
    final RelativeLayout layout;

    UnitPanelClickListener(WeatherActivity activity, int panelWidth, int panelHeight, RelativeLayout layout) {
        this.activity = activity;
        this.panelWidth = panelWidth;
        this.panelHeight = panelHeight;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        if (AppLauncherUtils.isNetworkAvailable(WeatherActivity.appContext)) {
            RelativeLayout weatherRoot = (RelativeLayout) HomeActivity.messageLayout.getChildAt(0);
            // Clearing first keeps only one panel inside the overlay at a time.
            weatherRoot.removeAllViews();
            // The panel reads the stored unit from WeatherActivity.preferences to preselect a
            // radio button.
            weatherRoot.addView(UnitSettingsPanel.createView(WeatherActivity.appContext, panelWidth, panelHeight, WeatherActivity.themeHex));
            HomeActivity.messageLayout.setVisibility(View.VISIBLE);
        } else {
            String message = WeatherActivity.appContext.getResources().getString(R.string.internetconn);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                AppLauncherUtils.showSnackbar(layout, message, Snackbar.LENGTH_LONG, WeatherActivity.themeHex);
            } else {
                Toast.makeText(WeatherActivity.appContext, message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
