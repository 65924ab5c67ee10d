/*
 * Builds the card for one app: a rounded tile in colorBackground with an icon-and-label row at the
 * top and two slanted buttons below it. One button starts BindAppActivity through
 * ChangeAppListener, and the other opens the app's settings through AppItemInfoListener. Every
 * size and offset comes from the passed width after an eighth is cut from it, so the card scales
 * with the caller's width. The outer vertical LinearLayout is returned for the caller to attach.
 */
package com.cyroza.classiclauncher.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyroza.classiclauncher.AppLauncherUtils;
import com.cyroza.classiclauncher.R;
import com.cyroza.classiclauncher.widget.SlantTileView;
import com.cyroza.classiclauncher.widget.ThemedTileView;

public class AppItemView {
    public static LinearLayout createAppItemView(Context context, int width, String colorBackground, String label, String pkgName) {
        // The card is seven eighths of the given width. With 800 passed, width becomes 800 - 100 =
        // 700, and every example figure below follows from that 700.
        width = width - width / 8;
        LinearLayout llAppInfo = null;
        LinearLayout.LayoutParams lp;
        RelativeLayout relativeLayout = null;
        RelativeLayout.LayoutParams rl;
        GradientDrawable drawable = null;
        ImageView ivAppIcon = null;
        TextView tvAppName = null;
        RelativeLayout rlChangeApp = null;
        RelativeLayout rlAppInfo = null;
        // With width 700, padding is 17 and the tile height is 350 + 233 = 583. Each button is 350
        // + 87 = 437 wide and 437 / 5 = 87 tall. Integer division truncates at each step, so sums
        // of fractions can be a pixel off the exact ratio.
        int padding = width / 40;
        int height = (width / 2) + (width / 3);
        int btnHeight = (((width / 2) + (width / 8))) / 5;

        int btnWidth = (width / 2) + (width / 8);
        // App info opens what getFirstInstalledPackage returns for pkgName, while the icon below
        // still uses pkgName.
        String installedPackage = AppLauncherUtils.getFirstInstalledPackage(context, pkgName);
        llAppInfo = new LinearLayout(context);
        lp = new LinearLayout.LayoutParams(
                width,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        llAppInfo.setLayoutParams(lp);
        llAppInfo.setOrientation(LinearLayout.VERTICAL);
        relativeLayout = new ThemedTileView(context, colorBackground,"");
        rl = new RelativeLayout.LayoutParams(
                width, height
        );
        relativeLayout.setLayoutParams(rl);
        relativeLayout.setBackgroundColor(Color.TRANSPARENT);
        llAppInfo.addView(relativeLayout);
        drawable = new GradientDrawable();
        // Color.parseColor throws IllegalArgumentException unless colorBackground is six or eight
        // hex digits without a leading '#', so callers must pass it in that form.
        drawable.setColor(Color.parseColor("#" + colorBackground));
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(20);
        // The rounded drawable replaces the transparent colour set a few lines above and becomes
        // the visible tile.
        relativeLayout.setBackgroundDrawable(drawable);
        LinearLayout llAppName = new LinearLayout(context);
        // The name row is width/8 tall, which is 87 px in the example.
        llAppName.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width / 8));
        llAppName.setOrientation(LinearLayout.HORIZONTAL);
        // With padding 17, the name row starts at x = 51 - 5 = 46 and y = 34 + 3 = 37 inside the
        // tile.
        llAppName.setX(padding * 3 - padding / 3);
        llAppName.setY(padding * 2 + (padding / 5));
        llAppName.setBackgroundColor(Color.TRANSPARENT);
        relativeLayout.addView(llAppName);
        ivAppIcon = new ImageView(context);
        RelativeLayout.LayoutParams lpImg = new RelativeLayout.LayoutParams(width / 12, width / 12);
        ivAppIcon.setLayoutParams(lpImg);
        lpImg.addRule(RelativeLayout.CENTER_IN_PARENT);
        ivAppIcon.setBackgroundColor(Color.TRANSPARENT);
        // Centres the icon vertically in the name row. With width 700 the icon is 58 px and the
        // row is 87 px, so y = 43 - 29 = 14.
        ivAppIcon.setY(((width / 8) / 2) - ((width / 12) / 2));
        llAppName.addView(ivAppIcon, 0);
        AppLauncherUtils.setAppIcon(context,ivAppIcon, pkgName);
        tvAppName = new TextView(context);
        tvAppName.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvAppName.setText(label);
        tvAppName.setBackgroundColor(Color.TRANSPARENT);
        // Shifts the centred label left by three paddings, 51 px with width 700, pulling it toward
        // the icon that shares the row.
        tvAppName.setX(-padding * 3);
        tvAppName.setY(height / 30);
        tvAppName.setTextColor(Color.WHITE);
        tvAppName.setEllipsize(TextUtils.TruncateAt.END);
        tvAppName.setMaxLines(1);
        tvAppName.setGravity(Gravity.CENTER);
        llAppName.addView(tvAppName, 1);
        AppLauncherUtils.applyTextStyle(context, width / 15, tvAppName, true);
        rlChangeApp = new SlantTileView(context);
        rlChangeApp.setLayoutParams(new RelativeLayout.LayoutParams(btnWidth, btnHeight));
        rlChangeApp.setBackgroundColor(Color.TRANSPARENT);
        relativeLayout.addView(rlChangeApp);
        // Both buttons are centred horizontally. With width 700, x = 350 - 218 = 132, so each
        // spans 132 to 569.
        rlChangeApp.setX(width / 2 - btnWidth / 2);
        // The change-app button sits just above the tile's middle, at 291 - 53 = 238 with height
        // 583.
        rlChangeApp.setY((height / 2) - (height / 11));
        TextView tvChangeApp = new TextView(context);
        tvChangeApp.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tvChangeApp.setText(context.getResources().getString(R.string.changeApp));
        tvChangeApp.setTextColor(Color.WHITE);
        tvChangeApp.setGravity(Gravity.CENTER_VERTICAL);
        // Indents the text by a quarter of the button width, 109 px with btnWidth 437. The info
        // button below uses the same indent.
        tvChangeApp.setPadding(btnWidth / 4, 0, 0, 0);
        rlChangeApp.addView(tvChangeApp);
        tvChangeApp.setEllipsize(TextUtils.TruncateAt.END);
        tvChangeApp.setMaxLines(1);
        AppLauncherUtils.applyTextStyle(context, width / 20, tvChangeApp, true);
        rlChangeApp.setOnClickListener(new ChangeAppListener(context));
        rlAppInfo = new SlantTileView(context);
        rlAppInfo.setLayoutParams(new RelativeLayout.LayoutParams(btnWidth, btnHeight));
        rlAppInfo.setBackgroundColor(Color.TRANSPARENT);
        relativeLayout.addView(rlAppInfo);
        rlAppInfo.setX(width / 2 - btnWidth / 2);
        // Two button heights below the change-app button, which leaves a gap of one button height:
        // 238 + 174 = 412. It ends at 499, inside the 583-tall tile.
        rlAppInfo.setY((height / 2) - (height / 11) + (btnHeight * 2));
        TextView tvAppInfo = new TextView(context);
        tvAppInfo.setLayoutParams(new RelativeLayout.LayoutParams(
                btnWidth,
                btnHeight
        ));
        tvAppInfo.setText(context.getResources().getString(R.string.appInfo));
        tvAppInfo.setTextColor(Color.WHITE);
        tvAppInfo.setGravity(Gravity.CENTER_VERTICAL);
        tvAppInfo.setPadding(btnWidth / 4, 0, 0, 0);
        rlAppInfo.addView(tvAppInfo);
        tvAppInfo.setEllipsize(TextUtils.TruncateAt.END);
        tvAppInfo.setMaxLines(1);
        AppLauncherUtils.applyTextStyle(context, width / 20, tvAppInfo, true);
        rlAppInfo.setOnClickListener(new AppItemInfoListener(context, installedPackage));
        return llAppInfo;
    }
}
