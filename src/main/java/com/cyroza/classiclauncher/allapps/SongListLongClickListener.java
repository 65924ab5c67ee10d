package com.cyroza.classiclauncher.allapps;

import android.view.View;
import android.widget.RelativeLayout;

import com.cyroza.classiclauncher.HomeActivity;
import com.cyroza.classiclauncher.Launcher;
import com.cyroza.classiclauncher.dialog.MusicPlayerDialog;

/**
 * Shows the music player panel when there are entries to show.
 */
class SongListLongClickListener implements View.OnLongClickListener {
    final MusicFragment host;

    SongListLongClickListener(MusicFragment host) {
        this.host = host;
    }

    @Override
    public boolean onLongClick(View v) {
        // With no players loaded the panel stays hidden, but the long press is still consumed.
        if (Launcher.audioApps != null && Launcher.audioApps.size() > 0) {
            RelativeLayout panelContent = (RelativeLayout) HomeActivity.messageLayout.getChildAt(0);
            panelContent.removeAllViews();
            panelContent.addView(MusicPlayerDialog.createMusicPlayerView(Launcher.appContext, Launcher.screenWidth, Launcher.screenHeight,
                    Launcher.audioApps, Launcher.themeColor, Launcher.prefs));
            HomeActivity.messageLayout.setVisibility(View.VISIBLE);
        }
        // Always true, so a click never follows the long press, even when nothing was shown.
        return true;
    }
}
