/*
 * Handles a click on the music area. Where runtime permissions apply, it first asks for storage
 * read permission. It then shows or hides the inline song list for the built-in player, or
 * launches the chosen external player.
 */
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
 * Toggles the inline song list or opens the selected music player.
 */
class MusicVisibilityListener implements View.OnClickListener {
    final MusicFragment host;

    MusicVisibilityListener(MusicFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The request is asynchronous, so the code below still sees the old permission state on
        // this click.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(
                Launcher.appContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(Launcher.activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Launcher.permissionRequestCode);
        }
        String selectedMusicPackage = Launcher.prefs.getString("MUSIC_PLAYER_SELECTED", "default");
        // "default" means no external player is chosen.
        if (selectedMusicPackage.equals("default")) {
            // Without storage permission both the song list and its label are hidden, so a click
            // made before granting shows nothing.
            if (ContextCompat.checkSelfPermission(Launcher.appContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                MusicFragment.songListLayout.setVisibility(View.VISIBLE);
                MusicFragment.allSongsText.setVisibility(View.VISIBLE);
            } else {
                MusicFragment.songListLayout.setVisibility(View.GONE);
                MusicFragment.allSongsText.setVisibility(View.GONE);
            }
        } else {
            // Any other stored value is treated as a package name to launch.
            AppLauncherUtils.launchApp(Launcher.appContext, selectedMusicPackage);
        }
    }
}
