package com.cyroza.classiclauncher.allapps;

import android.view.View;

import com.cyroza.classiclauncher.Launcher;

/**
 * Switches the launcher pager to its second page.
 */
class PageSwitchListener implements View.OnClickListener {
    final MusicFragment host;

    PageSwitchListener(MusicFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Index 1 is the pager's second page.
        Launcher.pager.setCurrentItem(1);
    }
}
