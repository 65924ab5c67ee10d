/*
 * Advances the built-in player to the next song or, when an external player is selected, launches
 * that player instead. Shared launcher fields hold the song list, the current index and the
 * playback position. This listener updates them and calls playSong. Past the last song it wraps to
 * the first, which is loaded but left paused.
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
 * Moves playback to the next local song or opens the selected external music app.
 */
class NextSongListener implements View.OnClickListener {
    final MusicFragment host;

    NextSongListener(MusicFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The permission request does not block, so the rest of the click runs on the current
        // state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(
                Launcher.appContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(Launcher.activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Launcher.permissionRequestCode);
        }
        String selectedMusicPackage = Launcher.prefs.getString("MUSIC_PLAYER_SELECTED", "default");
        if (selectedMusicPackage.equals("default")) {
            // With 5 songs and index 2, 3 < 5, so the index becomes 3 and that song plays from the
            // start.
            if (Launcher.currentSongIndex + 1 < Launcher.songs.size()) {
                Launcher.currentSongIndex++;
                // Resetting the position makes the new song start at zero rather than at the old
                // song's offset.
                Launcher.playbackPosition = 0;
                if (Launcher.songs.size() > 0) {
                    Launcher.playSong(Launcher.currentSongIndex, Launcher.songs);
                } else if (ContextCompat.checkSelfPermission(Launcher.appContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(Launcher.appContext, host.getResources().getString(R.string.Nosongtoplaynext), Toast.LENGTH_SHORT).show();
                }
                // The icon shows pause because a song is now playing.
                MusicFragment.playPauseButton.setImageResource(R.drawable.pause);
            } else {
                // At the last index, for example 4 of 5, the index wraps to 0.
                if (Launcher.songs.size() > 0) {
                    Launcher.currentSongIndex = 0;
                    // Only the wrap-around path stores the index under indexKey here.
                    Launcher.prefs.edit().putInt(HomeActivity.indexKey, Launcher.currentSongIndex).apply();
                    Launcher.playbackPosition = 0;
                    Launcher.playSong(Launcher.currentSongIndex, Launcher.songs);
                    // playSong starts the first song, and pausing right away leaves it loaded but
                    // silent, so the icon shows play.
                    Launcher.player.pause();
                    MusicFragment.playPauseButton.setImageResource(R.drawable.play);
                } else if (ContextCompat.checkSelfPermission(Launcher.appContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // The toast needs granted permission; without it the click only triggers the
                    // permission request.
                    Toast.makeText(Launcher.appContext, host.getResources().getString(R.string.Nosongtoplaynext), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            AppLauncherUtils.launchApp(Launcher.appContext, selectedMusicPackage);
        }
    }
}
