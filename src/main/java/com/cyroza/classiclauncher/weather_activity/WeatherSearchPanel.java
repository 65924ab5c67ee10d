/*
 * Builds the change-city popup and exposes its views as static fields that the search listeners
 * read and change. createView must run before any of those listeners, and each call replaces the
 * fields with the new views. The field, a red status and detail line, and a row holding the check
 * and clear buttons sit on a half-transparent panel; a hidden Yes/No row occupies the same spot as
 * the button row. Check starts a fetch, Yes saves the city, No and clear reset the form, and
 * editing after a search resets it too.
 */
package com.cyroza.classiclauncher.weather_activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyroza.classiclauncher.AppLauncherUtils;
import com.cyroza.classiclauncher.R;
import com.cyroza.classiclauncher.widget.ThemedTileView;

public class WeatherSearchPanel {
    /**
     * These static views are shared with ClearSearchListener, ResetSearchListener,
     * SearchCityListener and SearchTextWatcher; they are null until createView runs.
     */
    public static TextView clearButton;
    public static TextView checkButton;
    public static TextView statusText;
    public static TextView detailText;
    public static EditText cityInput;
    public static LinearLayout confirmRow;
    /**
     * Last city text submitted by SearchCityListener.
     */
    public static String cityName;

    public static RelativeLayout createView(Context context, int panelWidth, int panelHeight, String tileColor, SharedPreferences preferences) {
        // For panelWidth 800: margin 20, contentWidth 680, buttonSpan 226, halfMargin 10,
        // contentHeight 464.
        int margin = panelWidth / 40;
        int contentWidth = panelWidth - margin * 6;
        int buttonSpan = contentWidth / 3;
        int halfMargin = margin / 2;
        int contentHeight = contentWidth - buttonSpan + halfMargin;
        // Row height is one seventh of five eighths of the content width: (340 + 85) / 7 = 60 for
        // width 800.
        int rowHeight = (contentWidth / 2 + contentWidth / 8) / 7;
        ThemedTileView root = new ThemedTileView(context, tileColor, "");
        // Multiplying before dividing keeps precision: 20 * 3 / 2 = 30, and for margin 21 it gives
        // 31.
        int oneAndHalfMargin = margin * 3 / 2;
        // The popup tile is 680 x 494 for width 800.
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(contentWidth, contentHeight + oneAndHalfMargin);
        root.setLayoutParams(rootParams);
        root.setBackgroundColor(Color.BLACK);
        TextView title = new TextView(context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, panelHeight / 15);
        title.setLayoutParams(titleParams);
        title.setText(context.getResources().getString(R.string.Changcity));
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setY(oneAndHalfMargin);
        int doubleMargin = margin * 2;
        // A left padding of two margins, 40 for width 800, shifts the centred title text right.
        title.setPadding(doubleMargin, 0, 0, 0);
        title.setMaxLines(1);
        AppLauncherUtils.applyTextStyle(context, panelWidth / 15, title, true);
        root.addView(title);
        // Inner panel height: 464 * 5 / 8 + 30 = 320 for width 800.
        int innerHeight = contentHeight * 5 / 8 + oneAndHalfMargin;
        RelativeLayout panel = new RelativeLayout(context);
        // 673 wide at x 4, y 156 for width 800, the same width and x as the radio group in the
        // unit popup.
        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(contentWidth - halfMargin + margin / 6, innerHeight);
        panel.setLayoutParams(panelParams);
        int quarterMargin = margin / 4;
        panel.setX(quarterMargin - 1);
        panel.setY(contentHeight / 4 + doubleMargin);
        // Prefixing 80 makes an eight-digit ARGB colour at about half opacity, so tileColor must
        // be six hex digits without '#'.
        panel.setBackgroundColor(Color.parseColor("#80" + tileColor));
        root.addView(panel);
        cityInput = new EditText(context);
        // The field is 600 x 90 for panelWidth 800, inset by oneAndHalfMargin on the left.
        RelativeLayout.LayoutParams fieldParams = new RelativeLayout.LayoutParams(contentWidth - margin * 4, rowHeight * 3 / 2);
        cityInput.setLayoutParams(fieldParams);
        cityInput.setX(oneAndHalfMargin);
        cityInput.setY(margin);
        cityInput.setBackgroundColor(Color.TRANSPARENT);
        cityInput.setHint(context.getResources().getString(R.string.search));
        cityInput.setHintTextColor(Color.parseColor("#80000000"));
        cityInput.setInputType(InputType.TYPE_CLASS_TEXT);
        cityInput.setEllipsize(TextUtils.TruncateAt.END);
        // Typed and pasted input is capped at 50 characters.
        cityInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        cityInput.setMaxLines(1);
        cityInput.setTextColor(Color.BLACK);
        cityInput.setGravity(Gravity.CENTER);
        panel.addView(cityInput);
        // Shared text size for the field and both buttons: 680 / 20 = 34 for width 800.
        int buttonTextSize = contentWidth / 20;
        AppLauncherUtils.applyTextStyle(context, buttonTextSize, cityInput, false);
        GradientDrawable fieldBackground = new GradientDrawable();
        fieldBackground.setShape(GradientDrawable.RECTANGLE);
        fieldBackground.setColor(Color.TRANSPARENT);
        // A 5 px dark grey border (a quarter margin at width 800) replaces the plain transparent
        // background set above.
        fieldBackground.setStroke(quarterMargin, Color.DKGRAY);
        cityInput.setBackgroundDrawable(fieldBackground);
        statusText = new TextView(context);
        RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(contentWidth, rowHeight);
        statusText.setLayoutParams(statusParams);
        int tripleHeight = innerHeight * 3;
        // The messages sit at three eighths of three times the panel height: 960 / 8 = 120 for
        // width 800, with the detail line one row lower at 180.
        int statusY = tripleHeight / 8;
        statusText.setY(statusY);
        statusText.setText("");
        statusText.setTextColor(Color.RED);
        statusText.setGravity(Gravity.CENTER);
        int statusTextSize = contentWidth / 22;
        AppLauncherUtils.applyTextStyle(context, statusTextSize, statusText, false);
        panel.addView(statusText);
        detailText = new TextView(context);
        RelativeLayout.LayoutParams detailParams = new RelativeLayout.LayoutParams(contentWidth, rowHeight);
        detailText.setLayoutParams(detailParams);
        detailText.setY(statusY + rowHeight);
        detailText.setTextColor(Color.RED);
        detailText.setGravity(Gravity.CENTER);
        AppLauncherUtils.applyTextStyle(context, statusTextSize, detailText, false);
        panel.addView(detailText);
        RelativeLayout buttonRow = new RelativeLayout(context);
        buttonRow.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        buttonRow.setGravity(Gravity.CENTER);
        // Button row at 960 / 4 + 20 = 260 for width 800, below the two message lines; the confirm
        // row reuses this y.
        float rowY = tripleHeight / 4 + margin;
        buttonRow.setY(rowY);
        panel.addView(buttonRow);
        clearButton = new TextView(context);
        // Clear and check have no position rules, so the centred row places them in the same spot,
        // one over the other.
        RelativeLayout.LayoutParams clearButtonParams = new RelativeLayout.LayoutParams(buttonSpan, ViewGroup.LayoutParams.MATCH_PARENT);
        clearButton.setLayoutParams(clearButtonParams);
        clearButton.setText(context.getResources().getString(R.string.clear));
        clearButton.setTextColor(Color.WHITE);
        clearButton.setGravity(Gravity.CENTER);
        clearButton.setPadding(20, 5, 20, 5);
        AppLauncherUtils.applyTextStyle(context, buttonTextSize, clearButton, false);
        buttonRow.addView(clearButton);
        clearButton.setEllipsize(TextUtils.TruncateAt.END);
        clearButton.setMaxLines(1);
        // Hidden at first; ResetSearchListener and SearchTextWatcher hide it again when the form
        // is reset.
        clearButton.setVisibility(View.GONE);
        GradientDrawable clearButtonBackground = new GradientDrawable();
        clearButtonBackground.setShape(GradientDrawable.RECTANGLE);
        clearButtonBackground.setColor(Color.DKGRAY);
        clearButtonBackground.setStroke(0, Color.parseColor("#888888"));
        // 25 px corners round each button background; the zero-width stroke draws no border.
        clearButtonBackground.setCornerRadius(25.0f);
        clearButton.setBackgroundDrawable(clearButtonBackground);
        checkButton = new TextView(context);
        RelativeLayout.LayoutParams searchButtonParams = new RelativeLayout.LayoutParams(buttonSpan, ViewGroup.LayoutParams.MATCH_PARENT);
        checkButton.setLayoutParams(searchButtonParams);
        checkButton.setText(context.getResources().getString(R.string.CheckCity));
        checkButton.setTextColor(Color.WHITE);
        checkButton.setGravity(Gravity.CENTER);
        checkButton.setPadding(20, 5, 20, 5);
        buttonRow.addView(checkButton);
        checkButton.setEllipsize(TextUtils.TruncateAt.END);
        checkButton.setMaxLines(1);
        AppLauncherUtils.applyTextStyle(context, buttonTextSize, checkButton, false);
        GradientDrawable searchButtonBackground = new GradientDrawable();
        searchButtonBackground.setShape(GradientDrawable.RECTANGLE);
        searchButtonBackground.setColor(Color.DKGRAY);
        searchButtonBackground.setStroke(0, Color.parseColor("#888888"));
        searchButtonBackground.setCornerRadius(25.0f);
        checkButton.setBackgroundDrawable(searchButtonBackground);
        confirmRow = new LinearLayout(context);
        // The confirm row is 600 wide at x 20 for width 800, sized from panelWidth rather than
        // contentWidth.
        RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(panelWidth * 3 / 4, rowHeight);
        confirmRow.setLayoutParams(confirmParams);
        confirmRow.setGravity(Gravity.CENTER);
        confirmRow.setX(margin);
        confirmRow.setY(rowY);
        // Starts hidden at the button row's position; ClearSearchListener and SearchTextWatcher
        // hide it again.
        confirmRow.setVisibility(View.GONE);
        panel.addView(confirmRow);
        TextView confirmYes = new TextView(context);
        LinearLayout.LayoutParams yesParams = new LinearLayout.LayoutParams(buttonSpan, ViewGroup.LayoutParams.MATCH_PARENT);
        confirmYes.setLayoutParams(yesParams);
        confirmYes.setText(context.getResources().getString(R.string.yes));
        confirmYes.setTextColor(Color.WHITE);
        confirmYes.setGravity(Gravity.CENTER);
        // Yes and No use a larger text size, 680 / 18 = 37 for width 800.
        int confirmTextSize = contentWidth / 18;
        AppLauncherUtils.applyTextStyle(context, confirmTextSize, confirmYes, false);
        confirmRow.addView(confirmYes);
        confirmYes.setEllipsize(TextUtils.TruncateAt.END);
        confirmYes.setMaxLines(1);
        GradientDrawable yesBackground = new GradientDrawable();
        yesBackground.setShape(GradientDrawable.RECTANGLE);
        yesBackground.setColor(Color.DKGRAY);
        yesBackground.setStroke(0, Color.parseColor("#888888"));
        yesBackground.setCornerRadius(25.0f);
        confirmYes.setBackgroundDrawable(yesBackground);
        // Yes saves WeatherActivity.cityKey through ConfirmYesListener, using the preferences
        // passed in here.
        confirmYes.setOnClickListener(new ConfirmYesListener(preferences));
        TextView confirmNo = new TextView(context);
        LinearLayout.LayoutParams noParams = new LinearLayout.LayoutParams(buttonSpan, ViewGroup.LayoutParams.MATCH_PARENT);
        // No sits two margins, 40 for width 800, to the right of Yes.
        noParams.setMargins(doubleMargin, 0, 0, 0);
        confirmNo.setLayoutParams(noParams);
        confirmNo.setText(context.getResources().getString(R.string.no));
        confirmNo.setTextColor(Color.WHITE);
        confirmNo.setGravity(Gravity.CENTER);
        AppLauncherUtils.applyTextStyle(context, confirmTextSize, confirmNo, false);
        confirmNo.setEllipsize(TextUtils.TruncateAt.END);
        confirmNo.setMaxLines(1);
        confirmRow.addView(confirmNo);
        GradientDrawable noBackground = new GradientDrawable();
        noBackground.setShape(GradientDrawable.RECTANGLE);
        noBackground.setColor(Color.DKGRAY);
        noBackground.setStroke(0, Color.parseColor("#888888"));
        noBackground.setCornerRadius(25.0f);
        confirmNo.setBackgroundDrawable(noBackground);
        // No goes back to an empty form through ClearSearchListener.
        confirmNo.setOnClickListener(new ClearSearchListener());
        // Listeners are wired last, after all static fields hold the new views they touch.
        checkButton.setOnClickListener(new SearchCityListener(context));
        clearButton.setOnClickListener(new ResetSearchListener());
        // Any edit after a search, while check is hidden, returns the form to its search state.
        cityInput.addTextChangedListener(new SearchTextWatcher());
        return root;
    }
}
