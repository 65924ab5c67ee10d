/*
 * Builds the menu for choosing how the app list is shown: a transparent layer of the given size
 * with a white rounded panel in its right half. The panel holds a grid row and a list row. Tapping
 * a row's text stores the choice through GridTypeListener or ListTypeListener, which then hide
 * HomeActivity.messageLayout and reload the apps. A check circle beside each row is visible only
 * for the type currently stored under LIST_SELECTED_TYPE, and taps on the layer itself dismiss it.
 */
package com.cyroza.classiclauncher.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyroza.classiclauncher.AppLauncherUtils;
import com.cyroza.classiclauncher.R;

public class ViewTypeDialog {
    public static RelativeLayout createViewTypeDialog(Context context, int width, int height, String colorBackground, SharedPreferences preferences) {
        // Example with width 1080 and height 1920: padding is 27, the panel is 540 wide at x = 540
        // and y = 192, and each row is 160 tall.
        int padding = width / 40;
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        // Taps on the layer itself go to DismissListener. That listener hides messageLayout
        // without a null check, so it must already be set.
        relativeLayout.setOnClickListener(new DismissListener());
        LinearLayout llTypeLayout = new LinearLayout(context);
        llTypeLayout.setLayoutParams(new LinearLayout.LayoutParams(width / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
        llTypeLayout.setOrientation(LinearLayout.VERTICAL);
        llTypeLayout.setBackgroundColor(Color.WHITE);
        // The panel's left edge sits at the horizontal middle, so the panel fills the right half
        // of the layer.
        llTypeLayout.setX(width / 2);
        llTypeLayout.setY(height / 10);
        relativeLayout.addView(llTypeLayout);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(Color.WHITE);
        background.setStroke(0, Color.WHITE);
        background.setCornerRadius(20);
        llTypeLayout.setBackgroundDrawable(background);
        LinearLayout llGridView = new LinearLayout(context);
        llGridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height / 12));
        llTypeLayout.addView(llGridView);
        llGridView.setOrientation(LinearLayout.HORIZONTAL);
        llGridView.setGravity(Gravity.CENTER_VERTICAL);
        TextView tvGridView = new TextView(context);
        // A weight of 1 gives the label the row's leftover width after the fixed check circle,
        // which keeps the circle at the right end.
        tvGridView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height / 12, 1f));
        tvGridView.setText(context.getResources().getString(R.string.gridView));
        tvGridView.setTextColor(Color.DKGRAY);
        tvGridView.setEllipsize(TextUtils.TruncateAt.END);
        tvGridView.setMaxLines(1);
        tvGridView.setGravity(Gravity.CENTER);
        AppLauncherUtils.applyTextStyle(context, width / 22, tvGridView, false);
        // Setting the typeface after applyTextStyle makes the label bold, whatever typeface that
        // call set. The list label below follows the same order.
        tvGridView.setTypeface(Typeface.DEFAULT_BOLD);
        llGridView.addView(tvGridView);
        tvGridView.setOnClickListener(new GridTypeListener(preferences));
        RelativeLayout rlGridSelect = new RelativeLayout(context);
        // The check circle is a width / 15 square, 72 px with width 1080, with a right margin of
        // one padding.
        LinearLayout.LayoutParams lpGrid = new LinearLayout.LayoutParams(width / 15, width / 15);
        lpGrid.setMargins(0, 10, padding, 0);
        rlGridSelect.setLayoutParams(lpGrid);
        rlGridSelect.setGravity(Gravity.CENTER);
        llGridView.addView(rlGridSelect);
        GradientDrawable grid = new GradientDrawable();
        grid.setShape(GradientDrawable.OVAL);
        grid.setColor(Color.WHITE);
        grid.setStroke(1, Color.BLACK);
        rlGridSelect.setBackgroundDrawable(grid);
        ImageView ivGrid = new ImageView(context);
        // The check image is width / 20, 54 px with width 1080. The parent's CENTER gravity places
        // it in the middle of the 72 px circle.
        ivGrid.setLayoutParams(new RelativeLayout.LayoutParams(width / 20, width / 20));
        ivGrid.setImageResource(R.drawable.right_black);
        rlGridSelect.addView(ivGrid);
        LinearLayout llListView = new LinearLayout(context);
        llListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height / 12));
        llTypeLayout.addView(llListView);
        llListView.setOrientation(LinearLayout.HORIZONTAL);
        llListView.setGravity(Gravity.CENTER_VERTICAL);
        TextView tvListView = new TextView(context);
        LinearLayout.LayoutParams lpList = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height / 12, 1f);
        tvListView.setLayoutParams(lpList);
        // The new margins still apply after setLayoutParams, because the view keeps this same
        // params object and is added to its parent only afterwards.
        lpList.setMargins(5, 5, 5, 5);
        tvListView.setText(context.getResources().getString(R.string.listView));
        tvListView.setTextColor(Color.DKGRAY);
        tvListView.setGravity(Gravity.CENTER);
        tvListView.setPadding(0, 20, 10, 10);
        AppLauncherUtils.applyTextStyle(context, width / 22, tvListView, false);
        tvListView.setTypeface(Typeface.DEFAULT_BOLD);
        tvListView.setEllipsize(TextUtils.TruncateAt.END);
        tvListView.setMaxLines(1);
        llListView.addView(tvListView);
        tvListView.setOnClickListener(new ListTypeListener(preferences));
        RelativeLayout rlListSelect = new RelativeLayout(context);
        LinearLayout.LayoutParams lpListSelect = new LinearLayout.LayoutParams(width / 15, width / 15);
        lpListSelect.setMargins(0, 0, padding, 0);
        rlListSelect.setLayoutParams(lpListSelect);
        rlListSelect.setGravity(Gravity.CENTER);
        llListView.addView(rlListSelect);
        // show the check mark next to the currently selected type
        String type = preferences.getString("LIST_SELECTED_TYPE", "GRID_TYPE");
        // A missing key falls back to GRID_TYPE, so the grid mark shows when no type has been
        // stored. Any stored value other than GRID_TYPE shows the list mark.
        if (type.equals("GRID_TYPE")) {
            rlGridSelect.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden circle's space, so both labels get the
            // same width.
            rlListSelect.setVisibility(View.INVISIBLE);
        } else {
            rlListSelect.setVisibility(View.VISIBLE);
            rlGridSelect.setVisibility(View.INVISIBLE);
        }
        GradientDrawable listSelect = new GradientDrawable();
        listSelect.setShape(GradientDrawable.OVAL);
        listSelect.setColor(Color.WHITE);
        listSelect.setStroke(1, Color.BLACK);
        rlListSelect.setBackgroundDrawable(listSelect);
        ImageView ivListSelect = new ImageView(context);
        ivListSelect.setLayoutParams(new RelativeLayout.LayoutParams(width / 20, width / 20));
        ivListSelect.setImageResource(R.drawable.right_black);
        rlListSelect.addView(ivListSelect);
        return relativeLayout;
    }
}
