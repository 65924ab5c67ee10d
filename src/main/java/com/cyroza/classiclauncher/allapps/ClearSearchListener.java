package com.cyroza.classiclauncher.allapps;

import android.view.View;

/**
 * Clears the search field and hides the clear control.
 */
class ClearSearchListener implements View.OnClickListener {
    final AllAppsFragment host;

    ClearSearchListener(AllAppsFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        AllAppsFragment.closeButton.setVisibility(View.GONE);
        // setText runs any attached TextWatcher with the empty text.
        AllAppsFragment.searchEditText.setText("");
    }
}
