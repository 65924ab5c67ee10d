package com.cyroza.classiclauncher.allapps;

import android.view.View;
import android.widget.RelativeLayout;

import com.cyroza.classiclauncher.HomeActivity;
import com.cyroza.classiclauncher.Launcher;
import com.cyroza.classiclauncher.dialog.SettingsPanel;

/**
 * Shows the settings panel in the shared panel container.
 */
class ShowPanelClickListener implements View.OnClickListener {
    final MusicFragment host;

    ShowPanelClickListener(MusicFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The first child of messageLayout holds the current panel. It is cleared first so only
        // one panel shows at a time.
        RelativeLayout panelContent = (RelativeLayout) HomeActivity.messageLayout.getChildAt(0);
        panelContent.removeAllViews();
        // A new settings panel is built on every click.
        panelContent.addView(SettingsPanel.createSettingsPanel(Launcher.appContext, Launcher.screenWidth, Launcher.themeColor, Launcher.screenWidth,
                Launcher.prefs, Launcher.activity));
        HomeActivity.messageLayout.setVisibility(View.VISIBLE);
    }
}
