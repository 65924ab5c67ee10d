/*
 * Builds the temperature-unit popup: a transparent themed tile with a title and a radio group of
 * Celsius and Fahrenheit buttons, sized from the popup width. The initial check comes from the
 * stored unit preference. Each button gets a listener that saves the new unit and reloads the
 * weather. The check listeners write selectedUnit, while createView itself reads only the
 * preference.
 */
package com.cyroza.classiclauncher.weather_activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.cyroza.classiclauncher.AppLauncherUtils;
import com.cyroza.classiclauncher.HomeActivity;
import com.cyroza.classiclauncher.R;
import com.cyroza.classiclauncher.widget.ThemedTileView;

/**
 * Builds the temperature-unit popup. selectedUnit holds the last unit chosen, "C" or "F".
 */
class UnitSettingsPanel {
    public static String selectedUnit;

    @SuppressLint({"RestrictedApi"})
    public static RelativeLayout createView(Context context, int panelWidth, int panelHeight, String tileColor) {
        // Every size derives from panelWidth; for 800 this gives margin 20, contentWidth 680,
        // buttonSpan 226, halfMargin 10 and contentHeight 464.
        int margin = panelWidth / 40;
        int contentWidth = panelWidth - margin * 6;
        int buttonSpan = contentWidth / 3;
        int halfMargin = margin / 2;
        int contentHeight = contentWidth - buttonSpan + halfMargin;
        // topOffset is three margins (60 for width 800), and oneAndHalfMargin is half of that, 30.
        int topOffset = margin * 3;
        int oneAndHalfMargin = topOffset / 2;
        int quarterMargin = margin / 4;
        ThemedTileView root = new ThemedTileView(context, tileColor, "");
        // The tile is contentWidth wide and one and a half margins taller than contentHeight: 680
        // x 494 for width 800.
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(contentWidth, contentHeight + oneAndHalfMargin);
        root.setLayoutParams(rootParams);
        root.setBackgroundColor(Color.TRANSPARENT);
        TextView title = new TextView(context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(contentWidth / 2, panelHeight / 15);
        title.setLayoutParams(titleParams);
        title.setText(context.getResources().getString(R.string.tempUnit));
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setTextColor(Color.WHITE);
        // Half the content width placed a quarter in from the left centres the title: 340 wide at
        // x 170 for width 800.
        title.setY(oneAndHalfMargin);
        title.setX(contentWidth / 4);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setMaxLines(1);
        AppLauncherUtils.applyTextStyle(context, contentWidth / 15, title, false);
        root.addView(title);
        RadioGroup unitGroup = new RadioGroup(context);
        // For width 800 the group is 680 - 10 + 3 = 673 wide and 232 - 20 = 212 tall, placed at x
        // 4 and y 116 + 100 = 216.
        RadioGroup.LayoutParams groupParams = new RadioGroup.LayoutParams(contentWidth - halfMargin + margin / 6, contentHeight / 2 - margin);
        unitGroup.setLayoutParams(groupParams);
        unitGroup.setBackgroundColor(Color.TRANSPARENT);
        unitGroup.setX(quarterMargin - 1);
        unitGroup.setY(contentHeight / 4 + margin * 5);
        root.addView(unitGroup);
        AppCompatRadioButton celsiusCheck = new AppCompatRadioButton(context);
        RadioGroup.LayoutParams celsiusParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        celsiusCheck.setLayoutParams(celsiusParams);
        // setButtonTintList exists only from API 21, hence the version check; the support tint set
        // below applies on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            celsiusCheck.setButtonTintList(ColorStateList.valueOf(Color.WHITE));
        }
        // Case-insensitive match on the stored unit; a value that is neither C nor F leaves both
        // buttons unchecked.
        if ("C".equalsIgnoreCase(WeatherActivity.preferences.getString(HomeActivity.KEY_TEMP_UNIT, HomeActivity.DEFAULT_TEMP_UNIT))) {
            celsiusCheck.setChecked(true);
        } else {
            celsiusCheck.setChecked(false);
        }
        celsiusCheck.setText(context.getResources().getString(R.string.Celsius));
        celsiusCheck.setEllipsize(TextUtils.TruncateAt.END);
        celsiusCheck.setMaxLines(1);
        celsiusCheck.setPadding(0, 0, 10, 0);
        celsiusCheck.setTextColor(Color.WHITE);
        AppLauncherUtils.applyTextStyle(context, panelWidth / 22, celsiusCheck, false);
        unitGroup.addView(celsiusCheck);
        AppCompatRadioButton fahrenheitCheck = new AppCompatRadioButton(context);
        RadioGroup.LayoutParams fahrenheitParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fixed 30 px top margin separates the Fahrenheit button from Celsius.
        fahrenheitParams.setMargins(0, 30, 0, 0);
        fahrenheitCheck.setLayoutParams(fahrenheitParams);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fahrenheitCheck.setButtonTintList(ColorStateList.valueOf(Color.WHITE));
        }
        if ("F".equalsIgnoreCase(WeatherActivity.preferences.getString(HomeActivity.KEY_TEMP_UNIT, HomeActivity.DEFAULT_TEMP_UNIT))) {
            fahrenheitCheck.setChecked(true);
        } else {
            fahrenheitCheck.setChecked(false);
        }
        fahrenheitCheck.setText(context.getResources().getString(R.string.Farenheit));
        fahrenheitCheck.setEllipsize(TextUtils.TruncateAt.END);
        fahrenheitCheck.setPadding(0, 0, 10, 0);
        fahrenheitCheck.setMaxLines(1);
        fahrenheitCheck.setTextColor(Color.WHITE);
        AppLauncherUtils.applyTextStyle(context, panelWidth / 22, fahrenheitCheck, false);
        unitGroup.addView(fahrenheitCheck);
        // Listeners are attached only after the initial setChecked calls, so building the panel
        // does not save a unit or reload the weather.
        celsiusCheck.setOnCheckedChangeListener(new CelsiusCheckListener(context));
        fahrenheitCheck.setOnCheckedChangeListener(new FahrenheitCheckListener(context));
        // Disabled buttons take the tile colour, enabled ones white; tileColor must be hex digits
        // without '#', or parseColor throws IllegalArgumentException.
        ColorStateList checkTint = new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_enabled}}, new int[]{Color.parseColor("#" + tileColor), Color.WHITE});
        fahrenheitCheck.setSupportButtonTintList(checkTint);
        celsiusCheck.setSupportButtonTintList(checkTint);
        return root;
    }
}
