package com.cyroza.classiclauncher.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyroza.classiclauncher.HomeActivity;
import com.cyroza.classiclauncher.bindapp.BindAppActivity;

/**
 * Starts BindAppActivity, then hides the shared overlay. HomeActivity.messageLayout may be null,
 * so it is checked first.
 */
class BindAppListener implements View.OnClickListener {
    final Context context;

    BindAppListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // 启动绑定应用 Activity
        context.startActivity(new Intent(context, BindAppActivity.class));
        RelativeLayout overlayLayout = HomeActivity.messageLayout; // 隐藏覆盖层
        if (overlayLayout != null) {
            overlayLayout.setVisibility(View.GONE);
        }
    }
}
