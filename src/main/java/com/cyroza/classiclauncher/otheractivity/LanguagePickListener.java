/*
 * Passes the tapped row's position to LanguageActivity.pickLanguage, which uses it as an index
 * into languageCodes, because LanguageAdapter lists languageNames in the same order.
 */
package com.cyroza.classiclauncher.otheractivity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the tapped language and closes the list.
 */
class LanguagePickListener implements AdapterView.OnItemClickListener {
    final LanguageActivity activity;

    LanguagePickListener(LanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.pickLanguage(position);
    }
}
