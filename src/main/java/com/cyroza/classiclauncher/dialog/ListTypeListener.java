/*
 * Handles the list option of ViewTypeDialog: it stores LIST_TYPE under LIST_SELECTED_TYPE, hides
 * HomeActivity.messageLayout and reloads the app list.
 */
package com.cyroza.classiclauncher.dialog;

import android.content.SharedPreferences;
import android.view.View;

import com.cyroza.classiclauncher.HomeActivity;
import com.cyroza.classiclauncher.allapps.AllAppsFragment;

class ListTypeListener implements View.OnClickListener {
    final SharedPreferences preferences;

    ListTypeListener(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override

    public void onClick(View v) {
        // The value is visible in memory as soon as apply() returns, before the disk write
        // finishes, so the reload below can read it.
        preferences.edit().putString("LIST_SELECTED_TYPE", "LIST_TYPE").apply();
        // messageLayout must be non-null here; unlike several other listeners, this one does not
        // check.
        HomeActivity.messageLayout.setVisibility(View.GONE);
        AllAppsFragment.loadApps();
    }
}
