/*
 * Handles clicks on the rate-now button: it calls RateDialog.openMarket with the stored context
 * and preferences, then hides HomeActivity.messageLayout if it is set.
 */
package com.cyroza.classiclauncher.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.cyroza.classiclauncher.HomeActivity;

class RateNowListener implements View.OnClickListener {
    final Context context;
    final SharedPreferences preferences;

    RateNowListener(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    @Override

    public void onClick(View v) {
        RateDialog.openMarket(context, preferences);
        // The layout is hidden whether or not the store opened, since openMarket swallows its own
        // failures.
        if (HomeActivity.messageLayout != null) {
            HomeActivity.messageLayout.setVisibility(View.GONE);
        }
    }
}
