package com.cyroza.classiclauncher.allapps;

import android.view.MotionEvent;
import android.view.View;

/**
 * Records the touch position, shows the side index and scrolls to the touched entry.
 */
class TouchPositionListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Stored coordinates are later shifted by GestureScrollListener as the finger scrolls.
        AllAppsFragment.touchStartX = event.getX();
        AllAppsFragment.touchY = event.getY();
        AllAppsFragment.alphabetSideIndex.setVisibility(View.VISIBLE);
        AllAppsFragment.scrollToTouch();
        // Returning false lets the view's own touch handling run as well.
        return false;
    }
}
