/*
 * Opens the change-city popup. With a network it replaces whatever panel sits inside the shared
 * overlay with a freshly built WeatherSearchPanel and shows the overlay; otherwise it shows the
 * no-connection message.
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

class SearchPanelClickListener implements View.OnClickListener {
    final WeatherActivity activity;
    /**
     * Popup width and height passed to WeatherSearchPanel.createView, which derives every margin
     * and size from them.
     */
    final int panelWidth;
    final int panelHeight;
    final RelativeLayout layout;

    SearchPanelClickListener(WeatherActivity activity, int panelWidth, int panelHeight, RelativeLayout layout) {
        this.activity = activity;
        this.panelWidth = panelWidth;
        this.panelHeight = panelHeight;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        if (AppLauncherUtils.isNetworkAvailable(WeatherActivity.appContext)) {
            // The overlay's first child must be a RelativeLayout, or the cast throws
            // ClassCastException.
            RelativeLayout weatherRoot = (RelativeLayout) HomeActivity.messageLayout.getChildAt(0);
            weatherRoot.removeAllViews();
            // Building a new panel reassigns WeatherSearchPanel's static views, so the listeners
            // act on the views now on screen.
            weatherRoot.addView(WeatherSearchPanel.createView(WeatherActivity.appContext, panelWidth, panelHeight, WeatherActivity.themeHex, WeatherActivity.preferences));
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
