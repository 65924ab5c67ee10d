package com.cyroza.classiclauncher.dialog;

import android.content.Context;
import android.view.View;

import com.cyroza.classiclauncher.AppLauncherUtils;
import com.cyroza.classiclauncher.HomeActivity;

class AppInfoListener2 implements View.OnClickListener {
    final Context context;
    final String packageName;

    AppInfoListener2(Context context, String packageName) {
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
