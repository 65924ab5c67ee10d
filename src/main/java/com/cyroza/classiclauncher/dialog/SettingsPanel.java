/*
 * Builds the launcher's settings panel in code. It is a rounded box with a dark header and a round
 * settings icon, an optional red entry for making this app the home app, and six stacked tiles:
 * theme color, language, more apps, rate us, feedback and privacy policy. Each tile's text view
 * carries the click listener that performs the action. All geometry comes from a reduced height
 * and is placed with absolute setX and setY inside a RelativeLayout, while most text sizes come
 * from width.
 */
package com.cyroza.classiclauncher.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyroza.classiclauncher.AppLauncherUtils;
import com.cyroza.classiclauncher.R;
import com.cyroza.classiclauncher.widget.SlantTileView;

public class SettingsPanel {
    /**
     * width is used only for text sizes and for the theme color listener. prefs and activity are
     * used only by that listener.
     */
    public static LinearLayout createSettingsPanel(final Context context, int height, String colorCodeFill, int width, SharedPreferences prefs, Activity activity) {
        // height is cut by an eighth before anything else: 1600 becomes 1400, so
        // marginHorizontalLimit is 35.
        height = height - height / 8;
        int marginHorizontalLimit = height / 40;
        // create dialog layout
        LinearLayout dialogLayout = new LinearLayout(context);
        dialogLayout.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        dialogLayout.setGravity(Gravity.CENTER);

        // In the example, panelHeight is 1400 - 116 = 1284.
        int panelHeight = height - height / 12;
        // panel holding the header and the setting tiles
        RelativeLayout widgetLayout = new RelativeLayout(context);

        // The panel is height wide and one and a half panelHeights tall: 1400 by 642 + 1284 = 1926
        // in the example.
        RelativeLayout.LayoutParams widgetLayoutParams = new RelativeLayout.LayoutParams(
                height,
                panelHeight / 2 + panelHeight);
        widgetLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        widgetLayout.setLayoutParams(widgetLayoutParams);
        dialogLayout.addView(widgetLayout);
        GradientDrawable layoutShape = new GradientDrawable();
        layoutShape.setColor(Color.parseColor("#" + colorCodeFill));
        layoutShape.setShape(GradientDrawable.RECTANGLE);
        layoutShape.setCornerRadius(20);
        widgetLayout.setBackgroundDrawable(layoutShape);

        // For height 1400 this gives tiles 700 + 155 = 855 wide and 1284 / 8 = 160 tall.
        int tileWidth = height / 2 + height / 9;
        int tileHeight = panelHeight / 8;

        TextView headerTitle = new TextView(context);
        headerTitle.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        panelHeight / 6
                )
        );
        headerTitle.setText(context.getResources().getString(R.string.setting));
        headerTitle.setTextColor(Color.WHITE);
        // The header sits at panelHeight / 10, which is 128. The icon is placed half a margin
        // higher, at 111, and is panelHeight / 5 = 256 square against a header 214 tall, so it
        // sticks out above and below the header.
        int headerTop = panelHeight / 10;
        headerTitle.setY(headerTop);
        headerTitle.setBackgroundColor(Color.DKGRAY);
        headerTitle.setEllipsize(TextUtils.TruncateAt.END);
        headerTitle.setMaxLines(1);
        headerTitle.setPadding(marginHorizontalLimit, 0, 0, 0);
        headerTitle.setGravity(Gravity.CENTER);
        AppLauncherUtils.applyTextStyle(context, width / 15, headerTitle, true);
        widgetLayout.addView(headerTitle);

        ImageView headerIcon = new ImageView(context);
        headerIcon.setLayoutParams(new RelativeLayout.LayoutParams(panelHeight / 5, panelHeight / 5));
        headerIcon.setBackgroundColor(Color.WHITE);
        headerIcon.setPadding(marginHorizontalLimit, marginHorizontalLimit, marginHorizontalLimit, marginHorizontalLimit);
        headerIcon.setX(marginHorizontalLimit);
        headerIcon.setY(headerTop - marginHorizontalLimit / 2);
        headerIcon.setImageResource(R.drawable.settings);
        widgetLayout.addView(headerIcon);
        GradientDrawable iconBackground = new GradientDrawable();
        iconBackground.setShape(GradientDrawable.OVAL);
        iconBackground.setColor(Color.WHITE);
        iconBackground.setCornerRadius(15);
        headerIcon.setBackgroundDrawable(iconBackground);
        // offer the default launcher entry only while another app is the home screen
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_HOME);
        // This resolves the current default HOME handler. When no default is set, the system
        // chooser is returned instead. In both cases the package differs from this app's, so the
        // entry is shown.
        ActivityInfo homeActivityInfo = context.getPackageManager().resolveActivity(mainIntent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
        String homePackageName = homeActivityInfo.packageName;
        if (!context.getApplicationContext().getPackageName().equals(homePackageName)) {
            // The entry is placed at y = panelHeight / 4 (321 in the example) and is height / 7 =
            // 200 tall.
            LinearLayout defaultLauncherView = createDefaultLauncherItem(context, height, panelHeight / 4, marginHorizontalLimit);
            widgetLayout.addView(defaultLauncherView);
        }
        RelativeLayout themeColorTile = new SlantTileView(context);
        themeColorTile.setLayoutParams(new RelativeLayout.LayoutParams(tileWidth, tileHeight));
        themeColorTile.setBackgroundColor(Color.TRANSPARENT);
        widgetLayout.addView(themeColorTile);
        // Every tile uses the same x of height / 5, which is 280 in the example.
        themeColorTile.setX((height / 5));
        int tileTop = panelHeight / 4;
        // Tiles step down by one and a half tile heights from tileTop + tileHeight. With tileTop
        // 321 and tileHeight 160, the six tiles start at 481, 721, 961, 1201, 1441 and 1681. That
        // leaves half a tile between them, and the last one ends at 1841, inside the 1926 panel.
        themeColorTile.setY(tileTop + tileHeight);

        TextView uiText = new TextView(context);
        LinearLayout.LayoutParams uiTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // uiTextParams is one object shared by all six labels, so each label fills its tile; a
        // change to it affects them all.
        uiText.setLayoutParams(uiTextParams);
        uiText.setText(context.getResources().getString(R.string.themeColor));
        uiText.setTextColor(Color.WHITE);
        uiText.setGravity(Gravity.CENTER_VERTICAL);
        // The left padding is a quarter of the tile width, 213 in the example, and the same on
        // every tile.
        uiText.setPadding(tileWidth / 4, 0, 5, 0);
        uiText.setEllipsize(TextUtils.TruncateAt.END);
        uiText.setMaxLines(1);
        AppLauncherUtils.applyTextStyle(context, width / 23, uiText, true);
        themeColorTile.addView(uiText);
        // width is passed as the listener's second argument, which the listener stores as height
        // and later uses to size the theme color panel.
        uiText.setOnClickListener(new ThemeColorClickListener(context, width, colorCodeFill, prefs, activity));

        RelativeLayout languageTile = new SlantTileView(context);
        // tileParams is shared by the remaining five tiles, so they all have the same size.
        RelativeLayout.LayoutParams tileParams = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
        languageTile.setLayoutParams(tileParams);
        languageTile.setBackgroundColor(Color.TRANSPARENT);
        widgetLayout.addView(languageTile);
        languageTile.setX((height / 5));
        languageTile.setY(tileTop + (tileHeight * 2 + tileHeight / 2));

        TextView langText = new TextView(context);
        langText.setLayoutParams(uiTextParams);
        langText.setText(context.getResources().getString(R.string.language));
        langText.setTextColor(Color.WHITE);
        langText.setGravity(Gravity.CENTER_VERTICAL);
        langText.setPadding(tileWidth / 4, 0, 5, 0);
        AppLauncherUtils.applyTextStyle(context, width / 23, langText, true);
        languageTile.addView(langText);
        langText.setEllipsize(TextUtils.TruncateAt.END);
        langText.setMaxLines(1);
        langText.setOnClickListener(new LanguageClickListener(context));
        RelativeLayout moreAppTile = new SlantTileView(context);
        moreAppTile.setLayoutParams(tileParams);
        moreAppTile.setBackgroundColor(Color.TRANSPARENT);
        widgetLayout.addView(moreAppTile);
        moreAppTile.setX((height / 5));
        moreAppTile.setY(tileTop + tileHeight * 4);

        TextView moreApp = new TextView(context);
        moreApp.setLayoutParams(uiTextParams);
        moreApp.setText(context.getResources().getString(R.string.moreApp));
        moreApp.setTextColor(Color.WHITE);
        moreApp.setGravity(Gravity.CENTER_VERTICAL);
        moreApp.setPadding(tileWidth / 4, 0, 5, 0);
        AppLauncherUtils.applyTextStyle(context, width / 23, moreApp, true);
        moreAppTile.addView(moreApp);
        moreApp.setEllipsize(TextUtils.TruncateAt.END);
        moreApp.setMaxLines(1);
        moreApp.setOnClickListener(new MoreAppsClickListener(context));


        RelativeLayout rateUsTile = new SlantTileView(context);
        rateUsTile.setLayoutParams(tileParams);
        rateUsTile.setBackgroundColor(Color.TRANSPARENT);
        widgetLayout.addView(rateUsTile);
        rateUsTile.setX((height / 5));
        rateUsTile.setY(tileTop + (tileHeight * 5 + tileHeight / 2));

        TextView rateUs = new TextView(context);
        rateUs.setLayoutParams(uiTextParams);
        rateUs.setText(context.getResources().getString(R.string.rateUs));
        rateUs.setTextColor(Color.WHITE);
        rateUs.setGravity(Gravity.CENTER_VERTICAL);
        rateUs.setPadding(tileWidth / 4, 0, 5, 0);
        AppLauncherUtils.applyTextStyle(context, width / 23, rateUs, true);
        rateUsTile.addView(rateUs);
        rateUs.setEllipsize(TextUtils.TruncateAt.END);
        rateUs.setMaxLines(1);
        rateUs.setOnClickListener(new RateUsClickListener(context));

        RelativeLayout feedbackTile = new SlantTileView(context);
        feedbackTile.setLayoutParams(tileParams);
        feedbackTile.setBackgroundColor(Color.TRANSPARENT);
        widgetLayout.addView(feedbackTile);
        feedbackTile.setX((height / 5));
        feedbackTile.setY(tileTop + tileHeight * 7);

        TextView feedbackText = new TextView(context);
        feedbackText.setLayoutParams(uiTextParams);
        feedbackText.setText(context.getResources().getString(R.string.feedBack));
        feedbackText.setTextColor(Color.WHITE);
        feedbackText.setGravity(Gravity.CENTER_VERTICAL);
        feedbackText.setPadding(tileWidth / 4, 0, 5, 0);
        AppLauncherUtils.applyTextStyle(context, width / 23, feedbackText, true);
        feedbackTile.addView(feedbackText);
        feedbackText.setEllipsize(TextUtils.TruncateAt.END);
        feedbackText.setMaxLines(1);
        feedbackText.setOnClickListener(new FeedbackClickListener(context));

        RelativeLayout privacyPolicyTile = new SlantTileView(context);
        privacyPolicyTile.setLayoutParams(tileParams);
        privacyPolicyTile.setBackgroundColor(Color.TRANSPARENT);
        widgetLayout.addView(privacyPolicyTile);
        privacyPolicyTile.setX((height / 5));
        privacyPolicyTile.setY(tileTop + (tileHeight * 8 + tileHeight / 2));

        TextView privacyPolicyText = new TextView(context);
        privacyPolicyText.setLayoutParams(uiTextParams);
        privacyPolicyText.setText(context.getResources().getString(R.string.privacy_policy));
        privacyPolicyText.setTextColor(Color.WHITE);
        privacyPolicyText.setGravity(Gravity.CENTER_VERTICAL);
        privacyPolicyText.setPadding(tileWidth / 4, 0, 5, 0);
        AppLauncherUtils.applyTextStyle(context, width / 23, privacyPolicyText, true);
        privacyPolicyTile.addView(privacyPolicyText);
        privacyPolicyText.setEllipsize(TextUtils.TruncateAt.END);
        privacyPolicyText.setMaxLines(1);
        privacyPolicyText.setOnClickListener(new PrivacyPolicyClickListener(context));
        // Returns the wrapping layout, not widgetLayout. The wrapper wraps its content, so the
        // panel keeps the fixed size set above.
        return dialogLayout;
    }

    /**
     * top is the item's y offset. The item is height / 7 tall and runs full width between the
     * side margins.
     */
    private static LinearLayout createDefaultLauncherItem(final Context context, int height, int top, int margin) {
        LinearLayout defaultLayout = new LinearLayout(context);
        LinearLayout.LayoutParams defaultHomeParams = new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                height / 7);
        // The entry has side margins of margin each, 35 in the example.
        defaultHomeParams.setMargins(margin, 0, margin, 0);
        defaultLayout.setLayoutParams(defaultHomeParams);
        defaultLayout.setGravity(Gravity.CENTER);
        defaultLayout.setY(top);
        defaultLayout.setOrientation(LinearLayout.VERTICAL);
        // The tap is handled by the whole entry, not just its text, and opens the home-app
        // settings.
        defaultLayout.setOnClickListener(new DefaultLauncherClickListener(context));

        TextView defaultHomeText = new TextView(context);
        RelativeLayout.LayoutParams defaultHomeTextParams = new
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                height / 7 * 3 / 5);
        defaultHomeText.setLayoutParams(defaultHomeTextParams);
        defaultHomeTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        defaultHomeText.setText(context.getResources().getString(R.string.make_default_launcher));
        defaultHomeText.setTextColor(Color.RED);
        defaultHomeText.setGravity(Gravity.CENTER);
        defaultHomeText.setEllipsize(TextUtils.TruncateAt.END);
        defaultHomeText.setMaxLines(1);
        // The text size here comes from height (height / 20, 70 in the example), and the last
        // argument is false, unlike the panel's other labels.
        AppLauncherUtils.applyTextStyle(context, height / 20, defaultHomeText, false);
        defaultLayout.addView(defaultHomeText);
        return defaultLayout;
    }
}
