package com.cyroza.classiclauncher.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyroza.classiclauncher.HomeActivity;
import com.cyroza.classiclauncher.Launcher;

/**
 * Replaces the settings panel with the rate card in the same overlay, as showAppRater shows it.
 */
class RateUsClickListener implements View.OnClickListener {
    final Context context;

    RateUsClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The overlay's first child holds one panel at a time, so the settings panel is removed
        // before the card is added.
        RelativeLayout relativeLayout = (RelativeLayout) HomeActivity.messageLayout.getChildAt(0);
        relativeLayout.removeAllViews();
        relativeLayout.addView(RateDialog.createRateView(context, Launcher.screenWidth, Launcher.prefs, Launcher.themeColor));
        HomeActivity.messageLayout.setVisibility(View.VISIBLE);
    }
}
