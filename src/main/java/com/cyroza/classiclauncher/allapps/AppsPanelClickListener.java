/*
 * On a click, replaces the shared panel container's content with the view-type dialog, sized by
 * the launcher's screen width and height, and makes the container visible.
 */
package com.cyroza.classiclauncher.allapps;

import android.view.View;
import android.widget.RelativeLayout;

import com.cyroza.classiclauncher.HomeActivity;
import com.cyroza.classiclauncher.Launcher;
import com.cyroza.classiclauncher.dialog.ViewTypeDialog;

/**
 * Opens the app-list view type dialog.
 */
class AppsPanelClickListener implements View.OnClickListener {
    final AllAppsFragment host;

    AppsPanelClickListener(AllAppsFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        RelativeLayout panelContent = (RelativeLayout) HomeActivity.messageLayout.getChildAt(0);
        // Any earlier panel is removed so the dialog shows alone.
        panelContent.removeAllViews();
        panelContent.addView(ViewTypeDialog.createViewTypeDialog(Launcher.appContext, Launcher.screenWidth, Launcher.screenHeight, Launcher.themeColor, Launcher.prefs));
        HomeActivity.messageLayout.setVisibility(View.VISIBLE);
    }
}
