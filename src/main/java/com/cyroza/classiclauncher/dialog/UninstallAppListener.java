/*
 * On click, starts the system uninstall screen for the package named in packageParts[1]. It then
 * sets IS_PACKAGE_ADDED_REMOVED in preferences and hides HomeActivity.messageLayout when that
 * static field is set.
 */
package com.cyroza.classiclauncher.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyroza.classiclauncher.HomeActivity;

class UninstallAppListener implements View.OnClickListener {
    final String[] packageParts;
    final Context context;
    final SharedPreferences preferences;

    UninstallAppListener(String[] packageParts, Context context, SharedPreferences preferences) {
        this.packageParts = packageParts;
        this.context = context;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View v) {
        // packageParts needs at least two entries; a shorter array makes this index throw
        // ArrayIndexOutOfBoundsException.
        Uri packageUri = Uri.parse("package:" + packageParts[1]);
        Intent uninstallIntent = null;
        // Intent.ACTION_UNINSTALL_PACKAGE exists from API level 14, ICE_CREAM_SANDWICH.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
        }

        context.startActivity(uninstallIntent);
        // The flag is set as soon as the uninstall screen is launched, before the user confirms or
        // cancels.
        preferences.edit().putBoolean("IS_PACKAGE_ADDED_REMOVED", true).apply(); // 设置标志
        RelativeLayout overlayLayout = HomeActivity.messageLayout; // 隐藏覆盖层
        if (overlayLayout != null) {
            overlayLayout.setVisibility(View.GONE);
        }
    }
}
