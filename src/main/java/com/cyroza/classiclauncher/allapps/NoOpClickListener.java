package com.cyroza.classiclauncher.allapps;

import android.view.View;

/**
 * Click handler that does nothing.
 */
class NoOpClickListener implements View.OnClickListener {
    /**
     * Lets a view accept clicks without triggering any action.
     */
    @Override
    public void onClick(View v) {
    }
}
