/*
 * Handles clicks on a change-app button: it starts BindAppActivity from the stored context, then
 * hides the static HomeActivity.messageLayout if it has been set.
 */
package com.cyroza.classiclauncher.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cyroza.classiclauncher.HomeActivity;
import com.cyroza.classiclauncher.bindapp.BindAppActivity;

class ChangeAppListener implements View.OnClickListener {
    final Context context;

    ChangeAppListener(Context context) {
        this.context = context;
    }

    @Override

    public void onClick(View v) {
        context.startActivity(new Intent(context, BindAppActivity.class));
        // The null check lets the click still start the activity when no message layout exists
        // yet.
        if (HomeActivity.messageLayout != null) {
            HomeActivity.messageLayout.setVisibility(View.GONE);
        }
    }
}
