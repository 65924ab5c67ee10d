/*
 * Builds, in code, a rounded panel for choosing a music player: a dark header, then a scrolling
 * column of rows. Each row has an icon, a one-line label and a round check balloon. The rows come
 * from the given app list followed by one built-in entry. The stored MUSIC_PLAYER_SELECTED value
 * decides which single balloon is shown, and each row gets its own MusicPlayerSelectListener
 * sharing the same preferences. Nothing is kept between calls; each call returns a new unattached
 * view tree.
 */
package com.cyroza.classiclauncher.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyroza.classiclauncher.AppLauncherUtils;
import com.cyroza.classiclauncher.R;
import com.cyroza.classiclauncher.listener.MusicPlayerSelectListener;
import com.cyroza.classiclauncher.applist.AppInfo;

import java.util.ArrayList;

public class MusicPlayerDialog {
    /**
     * Builds the music-player choice list as one row per app in appsList plus a final "default"
     * row. Each row's TAG_TEXT holds the package name, or "default" for the last row. A tap on a
     * row stores its TAG_TEXT as MUSIC_PLAYER_SELECTED and closes the list.
     */
    public static View createMusicPlayerView(final Context context, int width, int height, ArrayList<AppInfo> appsList, String colorCodeFill, SharedPreferences prefs) {
        // All sizes derive from width. For example, width 1000 gives rowSize 200, iconSize 100
        // and a row height of 100 + 25 = 125.
        int rowSize = width / 5;
        LinearLayout dialogLayout = new LinearLayout(context);
        // The box is width minus a sixth of it wide, so 1000 gives 834.
        dialogLayout.setLayoutParams(
                new LinearLayout.LayoutParams(
                        width - (width / 6),
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        dialogLayout.setGravity(Gravity.CENTER);
        // colorCodeFill is hex without the leading '#'. Color.parseColor throws
        // IllegalArgumentException for anything that is not a valid color string. The rounded
        // drawable set just below uses the same fill.
        dialogLayout.setBackgroundColor(Color.parseColor("#" + colorCodeFill));
        GradientDrawable layoutShape = new GradientDrawable();
        layoutShape.setColor(Color.parseColor("#" + colorCodeFill));
        layoutShape.setCornerRadius(15);
        layoutShape.setShape(GradientDrawable.RECTANGLE);
        dialogLayout.setBackgroundDrawable(layoutShape);

        // layout for the header and the player list
        LinearLayout widgetLayout = new LinearLayout(context);
        widgetLayout.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        widgetLayout.setGravity(Gravity.CENTER);
        widgetLayout.setOrientation(LinearLayout.VERTICAL);
        dialogLayout.addView(widgetLayout);

        TextView headerTitle = new TextView(context);
        // The header height comes from height, not width: height 1600 gives 160. setY then shifts
        // it down by a quarter row, 50 for width 1000.
        headerTitle.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        height / 10));
        headerTitle.setText(context.getResources().getString(R.string.SetMusicPlayer));
        headerTitle.setY(rowSize / 4);
        headerTitle.setBackgroundColor(Color.DKGRAY);
        // Header text size is width / 17, 58 for width 1000; the unit is whatever applyTextStyle
        // applies.
        AppLauncherUtils.applyTextStyle(context, width / 17, headerTitle, true);
        headerTitle.setTextColor(Color.WHITE);
        headerTitle.setGravity(Gravity.CENTER);
        widgetLayout.addView(headerTitle);
        // Read once per build. If nothing is stored, the result is "default", which matches only
        // the built-in last row.
        String defaultPackage = prefs.getString("MUSIC_PLAYER_SELECTED", "default");
        ScrollView widgetListScroll = new ScrollView(context);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // margin is reused as the check icon size inside the loop. For width 1000 the list gets 50
        // above it and 22 below it.
        int margin = width / 20;
        scrollParams.setMargins(0, margin, 0, width / 45);
        widgetListScroll.setLayoutParams(scrollParams);
        widgetListScroll.setBackgroundColor(Color.TRANSPARENT);
        widgetLayout.addView(widgetListScroll);
        LinearLayout scrollStickyLayout = new LinearLayout(context);

        LinearLayout.LayoutParams stickyLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // These 10s are raw pixels, not scaled with width like the other sizes.
        stickyLayoutParams.setMargins(0, 10, 0, 10);
        scrollStickyLayout.setLayoutParams(stickyLayoutParams);
        scrollStickyLayout.setOrientation(LinearLayout.VERTICAL);

        widgetListScroll.addView(scrollStickyLayout);
        // Becomes true once any app row matches the stored package. That is why the final row
        // checks itself only when no app row did.
        boolean isSelectedAppExist = false;
        // one row per player, plus a last row for the default player
        for (int i = 0; i <= appsList.size(); i++) {

            LinearLayout widgetRow = new LinearLayout(context);
            int iconSize = rowSize / 2;
            widgetRow.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    iconSize + rowSize / 8));
            widgetRow.setPadding(15, 10, 5, 10);
            scrollStickyLayout.addView(widgetRow);
            widgetRow.setBackgroundColor(Color.TRANSPARENT);
            widgetRow.setGravity(Gravity.CENTER_VERTICAL);
            widgetRow.setOrientation(LinearLayout.HORIZONTAL);
            widgetRow.setOnClickListener(new MusicPlayerSelectListener(prefs));
            // TAG_TEXT is a string resource id used only as the tag key. With an empty appsList
            // the loop runs once and builds just the default row.
            if (i < appsList.size())
                widgetRow.setTag(R.string.TAG_TEXT, appsList.get(i).getPackageName());
            if (i == appsList.size())
                widgetRow.setTag(R.string.TAG_TEXT, "default");
            LinearLayout appIconLayout = new LinearLayout(context);
            appIconLayout.setLayoutParams(new RelativeLayout.LayoutParams(iconSize, iconSize));
            widgetRow.addView(appIconLayout);
            appIconLayout.setBackgroundColor(Color.parseColor("#" + colorCodeFill));
            appIconLayout.setGravity(Gravity.CENTER);
            appIconLayout.setOrientation(LinearLayout.HORIZONTAL);
            ImageView widgetIcon = new ImageView(context);
            widgetIcon.setLayoutParams(new RelativeLayout.LayoutParams(iconSize, iconSize));
            widgetIcon.setPadding(10, 10, 10, 10);
            appIconLayout.addView(widgetIcon);
            // The built-in row shows the bundled music drawable; app rows load the icon of their
            // own package.
            if (i == appsList.size())
                widgetIcon.setImageResource(R.drawable.music);
            else
                AppLauncherUtils.setAppIcon(context, widgetIcon, appsList.get(i).getPackageName());

            TextView widgetText = new TextView(context);
            // Weight 1 gives the label all the space left between the icon and the balloon.
            // Together with one line and an end ellipsis, this cuts long app names instead of
            // pushing the balloon out.
            widgetText.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            iconSize,
                            1));
            widgetText.setPadding(width / 40, 0, 0, 0);
            widgetRow.addView(widgetText);
            widgetText.setTextColor(Color.WHITE);
            widgetText.setEllipsize(TextUtils.TruncateAt.END);
            widgetText.setGravity(Gravity.CENTER_VERTICAL);
            widgetText.setMaxLines(1);
            AppLauncherUtils.applyTextStyle(context, width / 22, widgetText, true);
            if (i == appsList.size())
                widgetText.setText(context.getResources().getString(R.string.DefaultScreenPlayer));
            else
                widgetText.setText(appsList.get(i).getLabel());
            //this layout has task to make background balloon
            LinearLayout imageLayout = new LinearLayout(context);
            // The balloon is width / 15 square, 66 for width 1000, with 10 pixels to its right.
            LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(width / 15, width / 15);
            checkParams.setMargins(0, 0, 10, 0);
            imageLayout.setLayoutParams(checkParams);
            imageLayout.setGravity(Gravity.CENTER);
            widgetRow.addView(imageLayout);
            // INVISIBLE rather than GONE keeps the balloon's space in every row, so the labels
            // keep the same width whether a row is checked or not.
            imageLayout.setVisibility(View.INVISIBLE);
            if (i < appsList.size())
                if (defaultPackage.equals(appsList.get(i).getPackageName())) {
                    imageLayout.setVisibility(View.VISIBLE);
                    isSelectedAppExist = true;
                }
            // Because the built-in row comes last, the flag already covers every app row here. For
            // example, a stored package that is not in appsList leaves the flag false, so this row
            // is checked instead.
            if (i == appsList.size() && !isSelectedAppExist) {
                imageLayout.setVisibility(View.VISIBLE);
            }
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.WHITE);
            shape.setStroke(1, Color.BLACK);
            imageLayout.setBackgroundDrawable(shape);
            ImageView checkIcon = new ImageView(context);
            // The check icon uses margin (width / 20) as its size. That is 50 for width 1000,
            // inside the width / 15 balloon.
            checkIcon.setLayoutParams(new RelativeLayout.LayoutParams(margin, margin));
            checkIcon.setImageResource(R.drawable.right_black);
            imageLayout.addView(checkIcon);
        }

        // Returns the outer layout; the header, scroll list and rows all hang off it.
        return dialogLayout;
    }
}
