package com.cyroza.classiclauncher.dialog;

import android.content.Context;
import android.view.View;

import com.cyroza.classiclauncher.HomeActivity;
import com.cyroza.classiclauncher.Launcher;

/**
 * Closes the settings overlay and shows the all-apps page, as the home page's more-apps button
 * does.
 */
class MoreAppsClickListener implements View.OnClickListener {
    final Context context;

    MoreAppsClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (HomeActivity.messageLayout != null) {
            HomeActivity.messageLayout.setVisibility(View.GONE);
        }
        // Index 1 is the pager's all-apps page.
        Launcher.pager.setCurrentItem(1);
    }
}
