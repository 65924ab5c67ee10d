package com.cyroza.classiclauncher;

import android.view.View;

import com.cyroza.classiclauncher.allapps.MusicFragment;
import com.cyroza.classiclauncher.music.SongListView;

/**
 * Scrolls the song list to the first song of the letter touched on the index, and shows that
 * letter in the bubble over the list for a moment.
 */
class LetterTouchListener implements SongListView.OnTouchingLetterChangedListener
{
    // How long the letter bubble stays up after the last letter touched, in milliseconds.
    private static final int LETTER_SHOW_TIME = 1000;

    private static final Runnable hideLetter = new LetterHider();

    final Launcher.SongScanner host;

    LetterTouchListener(Launcher.SongScanner host)
    {
        this.host = host;
    }

    @Override
    public void onTouchingLetterChanged(String letter)
    {
        // A letter no song starts with leaves the list where it is.
        for (int i = 0; i < Launcher.songs.size(); i++)
        {
            if (letter.equals(Launcher.songs.get(i).getSection()))
            {
                MusicFragment.songList.setSelection(i);
                break;
            }
        }

        // Each new letter restarts the time, so the bubble stays up while the finger moves along
        // the index.
        MusicFragment.letterText.setText(letter);
        MusicFragment.letterText.setVisibility(View.VISIBLE);
        MusicFragment.letterText.removeCallbacks(hideLetter);
        MusicFragment.letterText.postDelayed(hideLetter, LETTER_SHOW_TIME);
    }
}
