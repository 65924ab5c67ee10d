/*
 * Handles clicks on the remind-later button: it records rater state (0, 1) through
 * AppLauncherUtils.setRaterState, unlike the (0, 3) that openMarket stores. It then hides
 * HomeActivity.messageLayout when it is set.
 */
package com.cyroza.classiclauncher.dialog;

import android.content.SharedPreferences;
import android.view.View;

import com.cyroza.classiclauncher.AppLauncherUtils;
import com.cyroza.classiclauncher.HomeActivity;

class RemindLaterListener implements View.OnClickListener {
    final SharedPreferences preferences;

    RemindLaterListener(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override

    public void onClick(View v) {
        AppLauncherUtils.setRaterState(0, 1,preferences);
        if (HomeActivity.messageLayout != null) {
            HomeActivity.messageLayout.setVisibility(View.GONE);
        }
    }
}
