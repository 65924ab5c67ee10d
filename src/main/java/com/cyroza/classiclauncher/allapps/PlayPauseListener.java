/*
 * Toggles the built-in player between playing and paused, or launches the chosen external player.
 * Its state comes from shared launcher fields: the player, the song list and the current index.
 * The button icon is set to the action the next click will perform.
 */
package com.cyroza.classiclauncher.allapps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyroza.classiclauncher.AppLauncherUtils;
import com.cyroza.classiclauncher.Launcher;
import com.cyroza.classiclauncher.R;

/**
 * Toggles song playback or opens the selected external music app.
 */
class PlayPauseListener implements View.OnClickListener {
    final MusicFragment host;

    PlayPauseListener(MusicFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(
                Launcher.appContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous, so this click continues with the permission state it
            // started with.
            ActivityCompat.requestPermissions(Launcher.activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Launcher.permissionRequestCode);
        }
        String selectedMusicPackage = Launcher.prefs.getString("MUSIC_PLAYER_SELECTED", "default");
        if (selectedMusicPackage.equals("default")) {
            // A playing song is paused and the icon switches to play.
            if (Launcher.player.isPlaying()) {
                Launcher.pauseSong();
                MusicFragment.playPauseButton.setImageResource(R.drawable.play);
            } else if (Launcher.songs.size() > 0) {
                // Otherwise the song at the current index plays, provided the list has any
                // entries.
                Launcher.playSong(Launcher.currentSongIndex, Launcher.songs);
                MusicFragment.playPauseButton.setImageResource(R.drawable.pause);
            } else if (ContextCompat.checkSelfPermission(Launcher.appContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(Launcher.appContext, host.getResources().getString(R.string.Nosongtoplay), Toast.LENGTH_SHORT).show();
            }
        } else {
            // A non-default value is a package name.
            AppLauncherUtils.launchApp(Launcher.appContext, selectedMusicPackage);
        }
    }
}
