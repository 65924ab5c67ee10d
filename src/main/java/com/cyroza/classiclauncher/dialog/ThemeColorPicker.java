/*
 * Builds a rounded panel with a title, twelve round color swatches in three rows of four, and a
 * "more colors" button, all sized from one width value. Each swatch gets its own listener class
 * holding mode, preferences and activity. In mode 0 those listeners call applyThemeColor, which
 * saves the hex string under RUNNING_THEME_COLOR and recreates the activity so the new color is
 * shown. The "more colors" button opens a free color picker through MoreColorsListener instead.
 * The mode also picks the title: 0 shows the themes string, and any other value shows the
 * background string.
 */
package com.cyroza.classiclauncher.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyroza.classiclauncher.AppLauncherUtils;
import com.cyroza.classiclauncher.R;

public class ThemeColorPicker {

    /**
     * 创建主题颜色选择面板
     * @param context 上下文
     * @param width 面板宽度
     * @param colorCodeFill 面板背景颜色（十六进制，不含#）
     * @param mode 模式：主题颜色或背景颜色
     * @param preferences SharedPreferences
     * @param activity 当前Activity
     * @return 主题颜色面板布局
     */
    public static LinearLayout createThemeColorPanel(Context context, int width, String colorCodeFill, int mode, SharedPreferences preferences, Activity activity) {
        // A margin unit of 1/40 of the given width. For example, width 800 gives 20.
        int unit = width / 40;

        // 创建主面板容器
        LinearLayout panelContainer = new LinearLayout(context);
        // The panel is two units narrower than width, so width 800 gives 760 px, and its height
        // wraps the top container.
        LinearLayout.LayoutParams panelContainerParams = new LinearLayout.LayoutParams(
                width - (unit * 2), ViewGroup.LayoutParams.WRAP_CONTENT);
        panelContainer.setLayoutParams(panelContainerParams);
        panelContainer.setOrientation(LinearLayout.VERTICAL);
        // CENTER gravity centres the single top container horizontally inside the panel.
        panelContainer.setGravity(Gravity.CENTER);

        // 顶部容器（包含标题和颜色选择区域）
        RelativeLayout topContainer = new RelativeLayout(context);
        // The top area is width plus one eighth tall: 800 gives 900.
        int panelHeight = width + width / 8;
        RelativeLayout.LayoutParams topContainerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, panelHeight);
        topContainer.setLayoutParams(topContainerParams);
        topContainer.setBackgroundColor(Color.TRANSPARENT);
        panelContainer.addView(topContainer);

        // 顶部容器背景
        GradientDrawable topContainerBackground = new GradientDrawable();
        topContainerBackground.setShape(GradientDrawable.RECTANGLE);
        // colorCodeFill must be a 6- or 8-digit hex color without '#'. Otherwise
        // Color.parseColor throws IllegalArgumentException, and a null colorCodeFill becomes
        // "#null", which also throws.
        topContainerBackground.setColor(Color.parseColor("#" + colorCodeFill)); // 主题颜色

        // A zero-width stroke draws no border, so only the fill and corners show.
        topContainerBackground.setStroke(0, Color.WHITE);
        // setCornerRadius takes raw pixels, so the 10 px radius is not scaled for screen density.
        topContainerBackground.setCornerRadius(10);
        topContainer.setBackgroundDrawable(topContainerBackground);

        // centerHeight is used only to size the "more colors" button: with width 800, (400 + 80) /
        // 7 = 68 px.
        int centerHeight = width / 2;
        int colorTileHeight = (centerHeight + width / 10) / 7; // "更多颜色"按钮高度

        // 标题和颜色选择内容创建
        LinearLayout contentLayout = new LinearLayout(context);
        // The content column is as wide as width (800) rather than the panel's 760 and is as tall
        // as panelHeight. It starts a quarter of panelHeight down (225 for 900), below the title
        // band.
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(width, panelHeight);
        contentLayout.setLayoutParams(contentLayoutParams);
        contentLayout.setBackgroundColor(Color.TRANSPARENT);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // A RelativeLayout draws children in the order they are added, so the title added later is
        // drawn over this column where they overlap.
        topContainer.addView(contentLayout);
        contentLayout.setX(0);
        contentLayout.setY(panelHeight / 4);

        // 标题
        TextView titleLabel = new TextView(context);
        // The title band is one eighth of panelHeight tall (112 px for 900) and starts panelHeight
        // / 20 = 45 px down, so it ends at 157, above the content at 225.
        RelativeLayout.LayoutParams titleLabelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, panelHeight / 8);
        titleLabel.setLayoutParams(titleLabelParams);

        // Only mode 0 selects the themes title; any other mode value, not just 1, shows the
        // background title.
        if (mode == 0) {
            titleLabel.setText(context.getResources().getString(R.string.themes));
        } else {
            titleLabel.setText(context.getResources().getString(R.string.background));
        }

        titleLabel.setY(panelHeight / 20);
        titleLabel.setTextColor(Color.WHITE);
        // The dark gray band sits behind the white title text and is drawn directly over the
        // colored panel fill.
        titleLabel.setBackgroundColor(Color.DKGRAY);
        titleLabel.setEllipsize(TextUtils.TruncateAt.END);
        titleLabel.setMaxLines(1);
        titleLabel.setGravity(Gravity.CENTER);
        topContainer.addView(titleLabel);

        // 设置标题文本字体
        AppLauncherUtils.applyTextStyle(context, width / 12, titleLabel, true);

        // Width minus four units, split five ways: (800 - 80) / 5 = 144. Each swatch is a 144 px
        // square with an 18 px margin on every side, so a row of four takes 4 × 180 = 720 px and
        // is centred in the 800 px content column.
        int colorButtonWidth = (width - (unit * 4)) / 5;

        // 颜色选择行：第一行
        LinearLayout colorRow1 = new LinearLayout(context);
        // Each row holds four swatches and centres them, so all three rows line up under one
        // another.
        colorRow1.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.addView(colorRow1);
        colorRow1.setGravity(Gravity.CENTER);

        // 颜色 1: FF5E3A
        TextView colorButton1 = new TextView(context);
        // This single LayoutParams object is reused by all twelve swatches, so changing its size
        // or margins changes every swatch at once.
        LinearLayout.LayoutParams colorButton1Params = new LinearLayout.LayoutParams(colorButtonWidth, colorButtonWidth);
        colorButton1Params.setMargins(colorButtonWidth / 8, colorButtonWidth / 8, colorButtonWidth / 8, colorButtonWidth / 8);
        colorButton1.setLayoutParams(colorButton1Params);
        GradientDrawable colorButton1Background = new GradientDrawable();
        // OVAL on a square view draws a circle, here with a 1 px white ring.
        colorButton1Background.setShape(GradientDrawable.OVAL);
        // The fill code here is repeated in the listener class attached to this swatch below, so
        // the two must be changed together for the click to save the color shown.
        colorButton1Background.setColor(Color.parseColor("#FF5E3A"));
        colorButton1Background.setStroke(1, Color.WHITE);
        colorButton1.setBackgroundDrawable(colorButton1Background);
        colorRow1.addView(colorButton1);

        // 颜色 2: FFCD02
        TextView colorButton2 = new TextView(context);
        colorButton2.setLayoutParams(colorButton1Params);
        colorButton2.setTextColor(Color.WHITE);
        GradientDrawable colorButton2Background = new GradientDrawable();
        colorButton2Background.setShape(GradientDrawable.OVAL);
        colorButton2Background.setColor(Color.parseColor("#FFCD02"));
        colorButton2Background.setStroke(1, Color.WHITE);
        colorButton2.setBackgroundDrawable(colorButton2Background);
        colorRow1.addView(colorButton2);

        // 颜色 3: 0BD318
        TextView colorButton3 = new TextView(context);
        colorButton3.setLayoutParams(colorButton1Params);
        colorButton3.setTextColor(Color.WHITE);
        GradientDrawable colorButton3Background = new GradientDrawable();
        colorButton3Background.setShape(GradientDrawable.OVAL);
        colorButton3Background.setColor(Color.parseColor("#0BD318"));
        colorButton3Background.setStroke(1, Color.WHITE);
        colorButton3.setBackgroundDrawable(colorButton3Background);
        colorRow1.addView(colorButton3);

        // 颜色 4: 87cefa
        TextView colorButton4 = new TextView(context);
        colorButton4.setLayoutParams(colorButton1Params);
        colorButton4.setTextColor(Color.WHITE);
        GradientDrawable colorButton4Background = new GradientDrawable();
        colorButton4Background.setShape(GradientDrawable.OVAL);
        colorButton4Background.setColor(Color.parseColor("#87cefa"));
        colorButton4Background.setStroke(1, Color.WHITE);
        colorButton4.setBackgroundDrawable(colorButton4Background);
        colorRow1.addView(colorButton4);

        // 颜色选择行：第二行
        LinearLayout colorRow2 = new LinearLayout(context);
        colorRow2.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.addView(colorRow2);
        colorRow2.setGravity(Gravity.CENTER);

        // 颜色 5: 5856D6
        TextView colorButton5 = new TextView(context);
        colorButton5.setLayoutParams(colorButton1Params);
        GradientDrawable colorButton5Background = new GradientDrawable();
        colorButton5Background.setShape(GradientDrawable.OVAL);
        colorButton5Background.setColor(Color.parseColor("#5856D6"));
        colorButton5Background.setStroke(1, Color.WHITE);
        colorButton5.setBackgroundDrawable(colorButton5Background);
        colorRow2.addView(colorButton5);

        // 颜色 6: FF2D55
        TextView colorButton6 = new TextView(context);
        colorButton6.setLayoutParams(colorButton1Params);
        GradientDrawable colorButton6Background = new GradientDrawable();
        colorButton6Background.setShape(GradientDrawable.OVAL);
        colorButton6Background.setColor(Color.parseColor("#FF2D55"));
        colorButton6Background.setStroke(1, Color.WHITE);
        colorButton6.setBackgroundDrawable(colorButton6Background);
        colorRow2.addView(colorButton6);

        // 颜色 7: C86EDF
        TextView colorButton7 = new TextView(context);
        colorButton7.setLayoutParams(colorButton1Params);
        GradientDrawable colorButton7Background = new GradientDrawable();
        colorButton7Background.setShape(GradientDrawable.OVAL);
        colorButton7Background.setColor(Color.parseColor("#C86EDF"));
        colorButton7Background.setStroke(1, Color.WHITE);
        colorButton7.setBackgroundDrawable(colorButton7Background);
        colorRow2.addView(colorButton7);

        // 颜色 8: FF3B30
        TextView colorButton8 = new TextView(context);
        colorButton8.setLayoutParams(colorButton1Params);
        GradientDrawable colorButton8Background = new GradientDrawable();
        colorButton8Background.setShape(GradientDrawable.OVAL);
        colorButton8Background.setColor(Color.parseColor("#FF3B30"));
        colorButton8Background.setStroke(1, Color.WHITE);
        colorButton8.setBackgroundDrawable(colorButton8Background);
        colorRow2.addView(colorButton8);

        // 颜色选择行：第三行
        LinearLayout colorRow3 = new LinearLayout(context);
        colorRow3.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.addView(colorRow3);
        colorRow3.setGravity(Gravity.CENTER);

        // 颜色 9: A4E786
        TextView colorButton9 = new TextView(context);
        colorButton9.setLayoutParams(colorButton1Params);
        GradientDrawable colorButton9Background = new GradientDrawable();
        colorButton9Background.setShape(GradientDrawable.OVAL);
        colorButton9Background.setColor(Color.parseColor("#A4E786"));
        colorButton9Background.setStroke(1, Color.WHITE);
        colorButton9.setBackgroundDrawable(colorButton9Background);
        colorRow3.addView(colorButton9);

        // 颜色 10: D1EEFC
        TextView colorButton10 = new TextView(context);
        colorButton10.setLayoutParams(colorButton1Params);
        GradientDrawable colorButton10Background = new GradientDrawable();
        colorButton10Background.setShape(GradientDrawable.OVAL);
        colorButton10Background.setColor(Color.parseColor("#D1EEFC"));
        colorButton10Background.setStroke(1, Color.WHITE);
        colorButton10.setBackgroundDrawable(colorButton10Background);
        colorRow3.addView(colorButton10);

        // 颜色 11: E4DDCA
        TextView colorButton11 = new TextView(context);
        colorButton11.setLayoutParams(colorButton1Params);
        GradientDrawable colorButton11Background = new GradientDrawable();
        colorButton11Background.setShape(GradientDrawable.OVAL);
        colorButton11Background.setColor(Color.parseColor("#E4DDCA"));
        colorButton11Background.setStroke(1, Color.WHITE);
        colorButton11.setBackgroundDrawable(colorButton11Background);
        colorRow3.addView(colorButton11);

        // 颜色 12: EF4DB6
        TextView colorButton12 = new TextView(context);
        colorButton12.setLayoutParams(colorButton1Params);
        GradientDrawable colorButton12Background = new GradientDrawable();
        colorButton12Background.setShape(GradientDrawable.OVAL);
        colorButton12Background.setColor(Color.parseColor("#EF4DB6"));
        colorButton12Background.setStroke(1, Color.WHITE);
        colorButton12.setBackgroundDrawable(colorButton12Background);
        colorRow3.addView(colorButton12);

        // 底部"更多颜色"按钮
        LinearLayout bottomLayout = new LinearLayout(context);
        LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bottom row spans the full width and sits width / 25 (32 px for 800) below the last
        // swatch row.
        bottomLayoutParams.setMargins(0, width / 25, 0, 0);
        bottomLayout.setLayoutParams(bottomLayoutParams);
        bottomLayout.setGravity(Gravity.CENTER);
        contentLayout.addView(bottomLayout);

        RelativeLayout moreColorsBtn = new RelativeLayout(context);
        // The button is two thirds of width wide, 800 - 266 = 534 px, and colorTileHeight (68 px)
        // tall.
        RelativeLayout.LayoutParams moreColorsBtnParams = new RelativeLayout.LayoutParams(width - (width / 3), colorTileHeight);
        moreColorsBtn.setLayoutParams(moreColorsBtnParams);
        moreColorsBtn.setBackgroundColor(Color.TRANSPARENT);
        bottomLayout.addView(moreColorsBtn);
        // This listener is attached whatever the mode. The swatch listeners, by contrast, act only
        // in mode 0.
        moreColorsBtn.setOnClickListener(new MoreColorsListener(context, mode, preferences, activity));

        TextView moreColorsTextBtn = new TextView(context);
        LinearLayout.LayoutParams moreColorsTextBtnParams = new LinearLayout.LayoutParams(width - (width / 3), colorTileHeight);
        // The label is sized to the same 534 × 68 box as its parent button.
        moreColorsTextBtn.setLayoutParams(moreColorsTextBtnParams);
        moreColorsTextBtn.setText(context.getResources().getString(R.string.moreColors));
        moreColorsTextBtn.setPadding(5, 0, 5, 0);
        moreColorsTextBtn.setTextColor(Color.WHITE);
        moreColorsTextBtn.setGravity(Gravity.CENTER);
        moreColorsTextBtn.setEllipsize(TextUtils.TruncateAt.END);
        moreColorsTextBtn.setMaxLines(1);
        moreColorsBtn.addView(moreColorsTextBtn);

        GradientDrawable moreColorsTextBtnBackground = new GradientDrawable();
        moreColorsTextBtnBackground.setShape(GradientDrawable.RECTANGLE);
        // The rounded dark background belongs to the label, so the parent stays transparent around
        // it.
        moreColorsTextBtnBackground.setColor(Color.DKGRAY); // 背景颜色
        moreColorsTextBtnBackground.setStroke(0, Color.parseColor("#FFFFFF")); // 描边
        moreColorsTextBtnBackground.setCornerRadius(20f); // 圆角
        moreColorsTextBtn.setBackgroundDrawable(moreColorsTextBtnBackground);
        // Text size is taken from width / 18, which is 44 for 800.
        AppLauncherUtils.applyTextStyle(context, width / 18, moreColorsTextBtn, true);

        // 为颜色按钮设置点击事件
        colorButton1.setOnClickListener(new ThemeColorFF5E3AListener(mode, preferences, activity));
        // Each swatch gets the listener class named after its own fill code, and all twelve share
        // the same mode, preferences and activity.
        colorButton2.setOnClickListener(new ThemeColorFFCD02Listener(mode, preferences, activity));
        colorButton3.setOnClickListener(new ThemeColor0BD318Listener(mode, preferences, activity));
        colorButton4.setOnClickListener(new ThemeColor87cefaListener(mode, preferences, activity));
        colorButton5.setOnClickListener(new ThemeColor5856D6Listener(mode, preferences, activity));
        colorButton6.setOnClickListener(new ThemeColorFF2D55Listener(mode, preferences, activity));
        colorButton7.setOnClickListener(new ThemeColorC86EDFListener(mode, preferences, activity));
        colorButton8.setOnClickListener(new ThemeColorFF3B30Listener(mode, preferences, activity));
        colorButton9.setOnClickListener(new ThemeColorA4E786Listener(mode, preferences, activity));
        colorButton10.setOnClickListener(new ThemeColorD1EEFCListener(mode, preferences, activity));
        colorButton11.setOnClickListener(new ThemeColorE4DDCAListener(mode, preferences, activity));
        colorButton12.setOnClickListener(new ThemeColorEF4DB6Listener(mode, preferences, activity));

        // Only the outer vertical container is returned, and the caller attaches it to a parent.
        return panelContainer;
    }

    /**
     * 应用主题颜色并重建Activity
     *
     * @param color 颜色值
     * @param preferences SharedPreferences
     * @param activity  当前Activity
     */
    static void applyThemeColor(String color, SharedPreferences preferences, Activity activity) {
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so code reading RUNNING_THEME_COLOR during the recreation below sees the new value.
        preferences.edit().putString("RUNNING_THEME_COLOR", color).apply(); // 保存主题颜色
        // recreate() rebuilds the activity, so every view built with the old color, this panel
        // included, is replaced.
        activity.recreate(); // 重启Activity更新显示
    }
}
