package com.cyroza.classiclauncher.allapps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyroza.classiclauncher.AppLauncherUtils;
import com.cyroza.classiclauncher.HomeActivity;
import com.cyroza.classiclauncher.Launcher;

/**
 * Launches the externally selected music player when one is configured; with the built-in player,
 * shows the progress row in place of the song title, or the title again.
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(
                Launcher.appContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(Launcher.activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Launcher.permissionRequestCode);
        }
        String selectedMusicPackage = Launcher.prefs.getString("MUSIC_PLAYER_SELECTED", "default");
        // When the built-in player ("default") is selected, this click swaps the title row and the
        // progress row, and the seek bar flag tells which one shows.
        if (!selectedMusicPackage.equals("default")) {
            AppLauncherUtils.launchApp(Launcher.appContext, selectedMusicPackage);
        } else {
            boolean showProgress = !Launcher.prefs.getBoolean(HomeActivity.KEY_SEEK_BAR_FLAG, false);
            MusicFragment.bottomLayout.getChildAt(0).setVisibility(showProgress ? View.GONE : View.VISIBLE);
            MusicFragment.bottomLayout.getChildAt(1).setVisibility(showProgress ? View.VISIBLE : View.GONE);
            Launcher.prefs.edit().putBoolean(HomeActivity.KEY_SEEK_BAR_FLAG, showProgress).apply();
        }
    }
}
