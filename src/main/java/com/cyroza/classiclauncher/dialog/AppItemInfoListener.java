package com.cyroza.classiclauncher.dialog;

import android.content.Context;
import android.view.View;

import com.cyroza.classiclauncher.AppLauncherUtils;
import com.cyroza.classiclauncher.HomeActivity;

/**
 * The App info button of AppItemView's card: opens the settings page of the installed package.
 */
class AppItemInfoListener implements View.OnClickListener {
    final Context context;
    final String packageName;

    AppItemInfoListener(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override

    public void onClick(View v) {
        // packageName is the value AppItemView got from getFirstInstalledPackage, not the pkgName
        // passed to that view.
        AppLauncherUtils.openAppSettings(context, packageName);
        if (HomeActivity.messageLayout != null) {
            HomeActivity.messageLayout.setVisibility(View.GONE);
        }
    }
}
