package com.cyroza.classiclauncher;

import android.view.View;

/**
 * A tap on the overlay itself, outside the card it holds, hides the overlay.
 */
class MessageClickListener implements View.OnClickListener {
    final Launcher launcher;

    MessageClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(View v) {
        HomeActivity.messageLayout.setVisibility(View.GONE);
    }
}
