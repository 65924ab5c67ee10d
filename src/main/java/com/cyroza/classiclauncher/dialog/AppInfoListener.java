/*
 * On click, opens the system app-details page for parts[1] when parts has at least two entries. It
 * then hides HomeActivity.messageLayout if that static field is set, even when no page was opened.
 */
package com.cyroza.classiclauncher.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyroza.classiclauncher.HomeActivity;

class AppInfoListener implements View.OnClickListener {
    final String[] parts;
    final Context context;

    AppInfoListener(String[] parts, Context context) {
        this.parts = parts;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // 打开应用信息页面
        if (parts.length > 1) {
            AppCardFactory.openAppSettings(parts[1], context); // 打开应用设置
        }

        // 隐藏覆盖层
        RelativeLayout overlayLayout = HomeActivity.messageLayout;
        if (overlayLayout != null) {
            overlayLayout.setVisibility(View.GONE);
        }
    }
}
