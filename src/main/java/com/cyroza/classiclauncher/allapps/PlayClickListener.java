package com.cyroza.classiclauncher.allapps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyroza.classiclauncher.AppLauncherUtils;
import com.cyroza.classiclauncher.Launcher;

/**
 * Launches the externally selected music player when one is configured.
 */
class PlayClickListener implements View.OnClickListener {
    final MusicFragment host;

    PlayClickListener(MusicFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The request is asynchronous, so the launch below runs without waiting for the user's
        // answer.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(
                Launcher.appContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(Launcher.activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Launcher.permissionRequestCode);
        }
        String selectedMusicPackage = Launcher.prefs.getString("MUSIC_PLAYER_SELECTED", "default");
        // When the built-in player ("default") is selected, this click does nothing.
        if (!selectedMusicPackage.equals("default")) {
            AppLauncherUtils.launchApp(Launcher.appContext, selectedMusicPackage);
        }
    }
}
