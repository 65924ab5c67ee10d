/*
 * Feeds scroll gestures on the all-apps screen into the shared touch coordinates, then scrolls the
 * list to the point they now mark.
 */
package com.cyroza.classiclauncher.allapps;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Moves the tracked touch point by the scroll distance on the all-apps screen.
 */
class GestureScrollListener extends GestureDetector.SimpleOnGestureListener {
    final AllAppsFragment host;

    GestureScrollListener(AllAppsFragment host) {
        this.host = host;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Scroll distance is the previous position minus the new one, so subtracting follows the
        // finger: x 100 with distanceX 15 becomes 85.
        AllAppsFragment.touchStartX = AllAppsFragment.touchStartX - distanceX;
        AllAppsFragment.touchY = AllAppsFragment.touchY - distanceY;
        // Negative coordinates skip the scroll but stay stored.
        if (AllAppsFragment.touchStartX >= 0 && AllAppsFragment.touchY >= 0) {
            AllAppsFragment.scrollToTouch();
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claiming the down event makes the detector report it as handled.
        return true;
    }
}
