/*
 * Launches the app behind a tapped row of the list-mode app list, using the launch string stored
 * on the row view.
 */
package com.cyroza.classiclauncher.allapps;

import android.view.View;
import android.widget.AdapterView;

import com.cyroza.classiclauncher.AppLauncherUtils;
import com.cyroza.classiclauncher.Launcher;
import com.cyroza.classiclauncher.R;

class AppClickListener implements AdapterView.OnItemClickListener {
    final AllAppsFragment.ListLoadTask owner;

    AppClickListener(final AllAppsFragment.ListLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // An untagged view yields the string "null" from String.valueOf.
        AppLauncherUtils.launchApp(Launcher.appContext, String.valueOf(view.getTag(R.string.ACTIVITY_AND_PKG_STR_TAG)));
    }
}
