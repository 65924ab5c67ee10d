package com.cyroza.classiclauncher.allapps;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shows or hides the side index and processes gestures on all-apps.
 */
class TouchVisibilityListener implements View.OnTouchListener {
    final AllAppsFragment host;

    TouchVisibilityListener(AllAppsFragment host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (MotionEvent.ACTION_UP == event.getAction()) {
            // Lifting the finger always hides the side index.
            AllAppsFragment.alphabetSideIndex.setVisibility(View.INVISIBLE);
        }
        // The index is shown on press only when the touched view is the side index itself.
        if (event.getAction() == MotionEvent.ACTION_DOWN && AllAppsFragment.alphabetSideIndex == view) {
            AllAppsFragment.alphabetSideIndex.setVisibility(View.VISIBLE);
        }
        if (MotionEvent.ACTION_POINTER_UP == event.getActionMasked() && AllAppsFragment.alphabetSideIndex != null) {
            AllAppsFragment.alphabetSideIndex.setVisibility(View.INVISIBLE);
        }
        // The detector's result is not used; the event is always consumed.
        host.gestureDetector.onTouchEvent(event);
        // Always consumes the touch, so this view keeps receiving the rest of the gesture.
        return true;
    }
}
