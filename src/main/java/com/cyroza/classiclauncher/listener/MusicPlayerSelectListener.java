package com.cyroza.classiclauncher.listener;

import android.content.SharedPreferences;
import android.view.View;

import com.cyroza.classiclauncher.HomeActivity;
import com.cyroza.classiclauncher.R;

/**
 * A tap on a row of the music-player choice list stores that row's player as the one the music
 * buttons use, and closes the list.
 */
public class MusicPlayerSelectListener implements View.OnClickListener {
    final SharedPreferences prefs;

    public MusicPlayerSelectListener(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public void onClick(View v) {
        // The row's TAG_TEXT is a package name, or "default" for the built-in player.
        prefs.edit().putString("MUSIC_PLAYER_SELECTED", (String) v.getTag(R.string.TAG_TEXT)).apply();
        HomeActivity.messageLayout.setVisibility(View.GONE);
    }
}
