/*
 * Opens LanguageActivity on a tap, then hides the shared HomeActivity overlay if it exists.
 */
package com.cyroza.classiclauncher.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cyroza.classiclauncher.HomeActivity;
import com.cyroza.classiclauncher.otheractivity.LanguageActivity;

class LanguageClickListener implements View.OnClickListener {
    final Context context;

    LanguageClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent langIntent = new Intent(context, LanguageActivity.class);
        context.startActivity(langIntent);
        // messageLayout is a static field that can be null, so it is checked before use; the
        // activity start does not depend on it.
        if (HomeActivity.messageLayout != null)
            HomeActivity.messageLayout.setVisibility(View.GONE);
    }
}
