package com.cyroza.classiclauncher.allapps;

import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;

/**
 * Clears the list background on scroll and hides the side index when the scroll state changes.
 */
class GridScrollListener implements AbsListView.OnScrollListener {
    final AllAppsFragment host;

    GridScrollListener(AllAppsFragment host) {
        this.host = host;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs on every scroll callback and resets the list background to fully transparent.
        AllAppsFragment.appListView.setBackgroundColor(Color.parseColor("#00000000"));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Every scroll state change, including the start of a scroll, hides the index.
        if (AllAppsFragment.alphabetSideIndex != null) {
            AllAppsFragment.alphabetSideIndex.setVisibility(View.INVISIBLE);
        }
    }
}
