package com.cyroza.classiclauncher;

import android.view.View;
import android.widget.AdapterView;

import com.cyroza.classiclauncher.allapps.MusicFragment;

/**
 * Plays the song tapped in the song list and closes the list.
 */
class SongClickListener implements AdapterView.OnItemClickListener
{
    final Launcher.SongScanner host;

    SongClickListener(Launcher.SongScanner host)
    {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The list rows are the songs in order, so the row position is the song index. The
        // tapped song becomes the current one and starts from its beginning; playSong saves the
        // index, title and artist.
        Launcher.currentSongIndex = position;
        Launcher.playbackPosition = 0;
        Launcher.playSong(position, Launcher.songs);
        MusicFragment.songListLayout.setVisibility(View.GONE);
    }
}
