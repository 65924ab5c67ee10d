/*
 * Builds a card for one app: a rounded tile filled with the given hex color, holding an
 * icon-and-name row and two slanted buttons for uninstall and app info. Every size comes from the
 * single width argument by integer division. iconName is passed whole to
 * AppLauncherUtils.setAppIcon and is also split on "##"; the resulting array goes to
 * UninstallAppListener and AppInfoListener, which read index 1 as a package name. AppInfoListener
 * calls openAppSettings to show the system details page.
 */
package com.cyroza.classiclauncher.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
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

/**
 * 应用卡片创建工厂
 */
public class AppCardFactory {

    /**
     * 打开应用详情界面以查看应用信息
     * @param packageName 包名
     * @param context
     */
    static void openAppSettings(String packageName, Context context) {
        // This action string is the value of Settings.ACTION_APPLICATION_DETAILS_SETTINGS, and the
        // data must be a package: URI naming the app, as built below.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setData(Uri.parse("package:" + packageName));
        context.startActivity(intent);
    }
    /**
     * 创建应用信息卡片布局
     * @param context 上下文
     * @param width 卡片宽度
     * @param appName 应用名称
     * @param iconName 图标名称
     * @param color 主题颜色
     * @param preferences SharedPreferences
     * @return 应用卡片布局
     */
    public static LinearLayout createAppCard(Context context, int width, String appName, String iconName, String color, SharedPreferences preferences) {
        // With width 800, unit is 20, cardWidth is 800 - 100 = 700, and the icon row below is 100
        // px tall.
        int unit = width / 40;

        // 计算卡片的宽度和高度
        int cardWidth = width - (width / 8);
        // The height is about five sixths of the width: 700 gives 350 + 233 = 583.
        int cardHeight = cardWidth / 2 + cardWidth / 3; // 卡片基于宽度的比例高度
        LinearLayout cardContentLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardContentLayout.setLayoutParams(layoutParams);
        cardContentLayout.setOrientation(LinearLayout.VERTICAL);

        // 应用卡片的图形背景
        RelativeLayout tileView = new ThemedTileView(context, color, "");
        RelativeLayout.LayoutParams tileViewParams = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
        tileView.setLayoutParams(tileViewParams);
        tileView.setBackgroundColor(Color.TRANSPARENT);
        cardContentLayout.addView(tileView); // 添加到卡片布局
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // color must be a 6- or 8-digit hex string without '#'; otherwise Color.parseColor throws
        // IllegalArgumentException.
        gradientDrawable.setColor(Color.parseColor("#" + color));
        gradientDrawable.setStroke(0, Color.parseColor("#" + color));
        // The radius is in raw pixels and is not scaled for screen density.
        gradientDrawable.setCornerRadius(25f);
        tileView.setBackgroundDrawable(gradientDrawable);

        // Both button listeners share this array and read index 1 as the package name.
        String[] iconPathParts = iconName.split("##"); // 分割图标名称获取包名
        // For cardWidth 700, this is 87 + 350 = 437 wide and 437 / 5 = 87 tall.
        int buttonWidth = (cardWidth / 8) + (cardWidth / 2);
        int buttonHeight = buttonWidth / 5;

        // 应用信息布局设置
        LinearLayout infoLayout = new LinearLayout(context);
        LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width / 8);
        infoLayout.setLayoutParams(infoLayoutParams);
        infoLayout.setOrientation(LinearLayout.HORIZONTAL);
        // For width 800, the row is placed at X 60 - 6 = 54 and Y 40 + 4 = 44 inside the tile.
        infoLayout.setX(unit * 3 - unit / 3);
        infoLayout.setY(unit * 2 + unit / 5);
        infoLayout.setBackgroundColor(Color.TRANSPARENT);

        tileView.addView(infoLayout);

        ImageView appIconView = new ImageView(context);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(width / 12, width / 12);
        appIconView.setLayoutParams(iconParams);
        appIconView.setBackgroundColor(Color.TRANSPARENT);
        // This centres the 66 px icon in the 100 px row: 50 - 33 = 17.
        appIconView.setY((width / 8) / 2 - (width / 12) / 2);
        // The icon is inserted at index 0 and the name at index 1, so the icon sits left of the
        // name.
        infoLayout.addView(appIconView, 0);
        AppLauncherUtils.setAppIcon(context, appIconView, iconName);

        TextView appNameLabel = new TextView(context);
        RelativeLayout.LayoutParams appNameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        appNameLabel.setLayoutParams(appNameParams);
        appNameLabel.setEllipsize(TextUtils.TruncateAt.END);
        appNameLabel.setMaxLines(1);
        appNameLabel.setText(appName);
        appNameLabel.setBackgroundColor(Color.TRANSPARENT);
        appNameLabel.setPadding(unit * 2, 0, unit * 3, 0);
        // For cardHeight 583, this nudges the name down by 19 px.
        appNameLabel.setY(cardHeight / 30);
        appNameLabel.setTextColor(Color.WHITE);
        appNameLabel.setGravity(Gravity.CENTER_VERTICAL);
        infoLayout.addView(appNameLabel, 1);
        // The name is sized from the full width (800 / 20 = 40), while the button labels use
        // cardWidth / 20 (35).
        AppLauncherUtils.applyTextStyle(context, width / 20, appNameLabel, true);

        // 卸载按钮
        RelativeLayout uninstallButton = new SlantTileView(context);
        RelativeLayout.LayoutParams uninstallButtonParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        uninstallButton.setLayoutParams(uninstallButtonParams);
        uninstallButton.setBackgroundColor(Color.TRANSPARENT);
        tileView.addView(uninstallButton);
        // Both buttons use this X to centre horizontally: 350 - 218 = 132.
        uninstallButton.setX(cardWidth / 2 - buttonWidth / 2);
        // For cardHeight 583, this is 291 - 48 = 243.
        uninstallButton.setY(cardHeight / 2 - cardHeight / 12);
        TextView uninstallButtonLabel = new TextView(context);
        RelativeLayout.LayoutParams uninstallButtonLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        uninstallButtonLabel.setLayoutParams(uninstallButtonLabelParams);
        uninstallButtonLabel.setText(context.getResources().getString(R.string.uninstallApp));
        uninstallButtonLabel.setTextColor(Color.WHITE);
        uninstallButtonLabel.setGravity(Gravity.CENTER_VERTICAL);
        // The left padding is a quarter of the button width, 109 px for 437.
        uninstallButtonLabel.setPadding(buttonWidth / 4, 0, 0, 0);
        uninstallButton.addView(uninstallButtonLabel);
        uninstallButtonLabel.setEllipsize(TextUtils.TruncateAt.END);
        uninstallButtonLabel.setMaxLines(1);
        AppLauncherUtils.applyTextStyle(context, cardWidth / 20, uninstallButtonLabel, true);
        uninstallButton.setOnClickListener(new UninstallAppListener(iconPathParts, context, preferences));

        // 信息按钮
        SlantTileView appInfoButton = new SlantTileView(context);
        RelativeLayout.LayoutParams appInfoButtonParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        appInfoButton.setLayoutParams(appInfoButtonParams);
        appInfoButton.setBackgroundColor(Color.TRANSPARENT);
        tileView.addView(appInfoButton);
        appInfoButton.setX(cardWidth / 2 - buttonWidth / 2);
        // This places the info button at 87 + 43 + 291 = 421, leaving 421 - (243 + 87) = 91 px
        // below the uninstall button.
        appInfoButton.setY(buttonHeight + buttonHeight / 2 + cardHeight / 2);
        TextView appInfoButtonLabel = new TextView(context);
        RelativeLayout.LayoutParams appInfoButtonLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        appInfoButtonLabel.setLayoutParams(appInfoButtonLabelParams);
        appInfoButtonLabel.setText(context.getResources().getString(R.string.appInfo));
        appInfoButtonLabel.setTextColor(Color.WHITE);
        appInfoButtonLabel.setGravity(Gravity.CENTER_VERTICAL);
        appInfoButtonLabel.setPadding(buttonWidth / 4, 0, 0, 0);
        appInfoButtonLabel.setEllipsize(TextUtils.TruncateAt.END);
        appInfoButtonLabel.setMaxLines(1);
        appInfoButton.addView(appInfoButtonLabel);
        AppLauncherUtils.applyTextStyle(context, cardWidth / 20, appInfoButtonLabel, true);
        appInfoButton.setOnClickListener(new AppInfoListener(iconPathParts, context));

        // Only the outer vertical layout is returned, and the caller attaches it to a parent.
        return cardContentLayout;
    }

}
