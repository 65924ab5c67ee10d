package com.cyroza.classiclauncher;

import android.view.View;

import com.cyroza.classiclauncher.allapps.MusicFragment;

/**
 * Hides the letter bubble over the song list.
 */
class LetterHider implements Runnable {
    @Override
    public void run() {
        MusicFragment.letterText.setVisibility(View.GONE);
    }
}
