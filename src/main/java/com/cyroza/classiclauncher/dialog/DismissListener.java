package com.cyroza.classiclauncher.dialog;

import android.view.View;

import com.cyroza.classiclauncher.HomeActivity;

class DismissListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // This listener has no null check, so messageLayout must be set before it fires.
        HomeActivity.messageLayout.setVisibility(View.GONE);
    }
}
