package com.cyroza.classiclauncher.allapps;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cyroza.classiclauncher.Launcher;

/**
 * Filters or scrolls the app list as search text changes.
 */
class SearchTextWatcher implements TextWatcher {
    final AllAppsFragment host;

    SearchTextWatcher(AllAppsFragment host) {
        this.host = host;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Grid mode, the default, jumps to the typed letter. Any other type filters the list in
        // place.
        String viewType = Launcher.prefs.getString("LIST_SELECTED_TYPE", "GRID_TYPE");
        if (!viewType.equals("GRID_TYPE")) {
            if (AllAppsFragment.listAdapter != null && AllAppsFragment.appList != null) {
                host.filterApps(s.toString());
                // This visibility is overridden by the empty-text check just below.
                AllAppsFragment.sideIndexContainer.setVisibility(View.GONE);
            }
            // Empty text restores the side index and hides the clear button. Any other text hides
            // the index. The filtered rows lack the section rows the index positions count, so
            // empty text reloads the sectioned list.
            if (s != null && s.toString().isEmpty()) {
                AllAppsFragment.loadApps();
                AllAppsFragment.closeButton.setVisibility(View.GONE);
                AllAppsFragment.sideIndexContainer.setVisibility(View.VISIBLE);
            } else {
                AllAppsFragment.closeButton.setVisibility(View.VISIBLE);
                AllAppsFragment.sideIndexContainer.setVisibility(View.GONE);
            }
        } else {
            // Scrolls only once letter positions have been built.
            if (AllAppsFragment.letterPositions != null && s != null) {
                host.scrollToLetter(s.toString());
            }
            if (s != null && s.toString().isEmpty()) {
                AllAppsFragment.closeButton.setVisibility(View.GONE);
            } else {
                AllAppsFragment.closeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
