/*
 * Handles the install button of the not-found card: it opens the market details page for
 * packageName, then hides HomeActivity.messageLayout if it is set.
 */
package com.cyroza.classiclauncher.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyroza.classiclauncher.HomeActivity;

class MarketClickListener implements View.OnClickListener {
    final Context context;
    final String packageName;

    MarketClickListener(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override

    public void onClick(View v) {
        // Any exception from startActivity is swallowed, such as ActivityNotFoundException when
        // nothing handles the market scheme. The message layout is still hidden even if no store
        // opened.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (Exception ex) {
        }
        if (HomeActivity.messageLayout != null) {
            HomeActivity.messageLayout.setVisibility(View.GONE);
        }
    }
}
