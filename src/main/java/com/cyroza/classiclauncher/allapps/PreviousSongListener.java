/*
 * Steps the built-in player back one song and stores the new index in preferences, or launches the
 * chosen external player. It never wraps: at the first song it only shows a toast. Shared launcher
 * fields hold the index, the song list and the playback position.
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
import com.cyroza.classiclauncher.HomeActivity;
import com.cyroza.classiclauncher.Launcher;
import com.cyroza.classiclauncher.R;

/**
 * Moves playback to the previous local song or opens the selected external music app.
 */
class PreviousSongListener implements View.OnClickListener {
    final MusicFragment host;

    PreviousSongListener(MusicFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(
                Launcher.appContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The request is not awaited, so the checks below use the permission state at click
            // time.
            ActivityCompat.requestPermissions(Launcher.activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Launcher.permissionRequestCode);
        }
        String selectedMusicPackage = Launcher.prefs.getString("MUSIC_PLAYER_SELECTED", "default");
        if (selectedMusicPackage.equals("default")) {
            // At index 0, 0 - 1 is negative, so the no-previous-song toast shows instead.
            if (Launcher.currentSongIndex - 1 >= 0) {
                if (Launcher.songs.size() > 0) {
                    // With index 3 the index becomes 2, is saved under indexKey, and song 2 plays
                    // from position 0.
                    Launcher.currentSongIndex--;
                    Launcher.playbackPosition = 0;
                    // Saving before playback keeps the stored index matching the song that starts.
                    Launcher.prefs.edit().putInt(HomeActivity.indexKey, Launcher.currentSongIndex).apply();
                    Launcher.playSong(Launcher.currentSongIndex, Launcher.songs);
                } else if (ContextCompat.checkSelfPermission(Launcher.appContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(Launcher.appContext, host.getResources().getString(R.string.Nosongtoplay), Toast.LENGTH_SHORT).show();
                }
            } else if (ContextCompat.checkSelfPermission(Launcher.appContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(Launcher.appContext, host.getResources().getString(R.string.Noprevioussongtoplay), Toast.LENGTH_SHORT).show();
            }
        } else {
            AppLauncherUtils.launchApp(Launcher.appContext, selectedMusicPackage);
        }
    }
}
