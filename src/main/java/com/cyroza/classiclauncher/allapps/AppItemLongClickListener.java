/*
 * On a long press of an app tile, reads the tile's name and its activity-and-package tag, builds
 * an app card from them in the shared panel container, and shows that container.
 */
package com.cyroza.classiclauncher.allapps;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.cyroza.classiclauncher.HomeActivity;
import com.cyroza.classiclauncher.Launcher;
import com.cyroza.classiclauncher.R;
import com.cyroza.classiclauncher.dialog.AppCardFactory;

/**
 * Shows app card options for an app tile.
 */
class AppItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final AllAppsFragment host;

    AppItemLongClickListener(AllAppsFragment host) {
        this.host = host;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        RelativeLayout panelContent = (RelativeLayout) HomeActivity.messageLayout.getChildAt(0);
        // Clearing first leaves the new card alone in the panel.
        panelContent.removeAllViews();
        // String.valueOf turns a missing tag into the text "null" rather than throwing.
        String appName = String.valueOf(view.getTag(R.string.ALL_APP_APP_NAME));
        String packageNameKey = String.valueOf(view.getTag(R.string.ACTIVITY_AND_PKG_STR_TAG));
        panelContent.addView(AppCardFactory.createAppCard(Launcher.appContext, Launcher.screenWidth, appName, packageNameKey, Launcher.themeColor, Launcher.prefs));
        HomeActivity.messageLayout.setVisibility(View.VISIBLE);
        // Returning true consumes the long press, so no item click follows.
        return true;
    }
}
