/*
 * Builds the card shown when an app cannot be found: a rounded tile in colorBackground holding a
 * title, a message and two rounded dark-grey buttons side by side. The left button is wired to
 * BindAppListener. The right one goes to MarketClickListener, which opens the store page for
 * packageName. All geometry derives from the passed width reduced by an eighth, and the outer
 * vertical LinearLayout is returned for the caller to attach.
 */
package com.cyroza.classiclauncher.dialog;

import android.content.Context;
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
import com.cyroza.classiclauncher.widget.ThemedTileView;

public class AppNotFoundView {

    public static LinearLayout createNotFoundView(Context context, int width, String packageName, String colorBackground) {

        // With 800 passed, width becomes 700, and the example figures below use that.
        width = width - width / 8;
        LinearLayout llNotFoundView = null;
        LinearLayout.LayoutParams lp;
        RelativeLayout relativeLayout = null;
        RelativeLayout.LayoutParams rl;
        GradientDrawable drawable = null;
        TextView tvTitle = null;
        TextView tvMessage = null;
        int appNotExistBtnWidth;
        int padding = width / 40;
        int height = (width / 2) + (width / 6);
        // Sets the base button width and the button height in one expression. With width 700,
        // appNotExistBtnWidth = 350 + 87 = 437 and btnHeight = 437 / 7 = 62. The tile height is
        // 350 + 116 = 466 and padding is 17.
        int btnHeight = (appNotExistBtnWidth = (width / 2) + (width / 8)) / 7;


        llNotFoundView = new LinearLayout(context);
        lp = new LinearLayout.LayoutParams(
                width,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        llNotFoundView.setLayoutParams(lp);
        llNotFoundView.setOrientation(LinearLayout.VERTICAL);

        relativeLayout = new ThemedTileView(context, colorBackground, "");
        rl = new RelativeLayout.LayoutParams(
                width, height
        );
        relativeLayout.setLayoutParams(rl);
        relativeLayout.setBackgroundColor(Color.TRANSPARENT);
        llNotFoundView.addView(relativeLayout);

        drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // parseColor needs colorBackground as six or eight hex digits without '#'; other input
        // throws IllegalArgumentException. The zero-width stroke on the next line draws no visible
        // border.
        drawable.setColor(Color.parseColor("#" + colorBackground));
        drawable.setStroke(0, Color.parseColor("#" + colorBackground));
        drawable.setCornerRadius(25);
        relativeLayout.setBackgroundDrawable(drawable);

        tvTitle = new TextView(context);
        tvTitle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvTitle.setText(context.getResources().getString(R.string.application_not_found));
        tvTitle.setTextColor(Color.WHITE);

        tvTitle.setY(padding + padding / 2);
        // The title is offset twice: setX moves the view 34 px right, and the left padding below
        // adds another 34 px before the text is centred.
        tvTitle.setX(padding * 2);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(padding * 2, padding + padding / 2, 0, 0);
        relativeLayout.addView(tvTitle);

        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setMaxLines(1);
        AppLauncherUtils.applyTextStyle(context, width / 18, tvTitle, false);

        tvMessage = new TextView(context);
        tvMessage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvMessage.setText(context.getResources().getString(R.string.messageappnotfnd));
        tvMessage.setTextColor(Color.WHITE);
        tvMessage.setGravity(Gravity.CENTER);
        // A top padding of a third of the tile height, 155 px with height 466, pushes the message
        // below the title. Both views are otherwise placed at the tile's top.
        tvMessage.setPadding(padding * 3, height / 3, padding * 3, 0);
        relativeLayout.addView(tvMessage);

        AppLauncherUtils.applyTextStyle(context, width / 25, tvMessage, false);

        TextView tvChangeApp = new TextView(context);
        // Each button is half of appNotExistBtnWidth, 218 by 62 with width 700.
        tvChangeApp.setLayoutParams(new LinearLayout.LayoutParams(
                appNotExistBtnWidth / 2,
                btnHeight
        ));
        tvChangeApp.setText(context.getResources().getString(R.string.changeApp));
        tvChangeApp.setTextColor(Color.WHITE);
        tvChangeApp.setBackgroundColor(Color.DKGRAY);

        // The left button starts at 350 - 218 - 17 = 115 and ends at 333, so a 17 px gap separates
        // it from the right button at 350.
        tvChangeApp.setX(width / 2 - appNotExistBtnWidth / 2 - padding);

        // Both buttons share this y: 233 + 124 + 17 = 374. Their bottom edge is at 436, inside the
        // 466-tall tile.
        tvChangeApp.setY(height / 2 + 2 * btnHeight + padding);
        tvChangeApp.setGravity(Gravity.CENTER);

        relativeLayout.addView(tvChangeApp);

        tvChangeApp.setEllipsize(TextUtils.TruncateAt.END);
        tvChangeApp.setMaxLines(1);
        AppLauncherUtils.applyTextStyle(context, width / 21, tvChangeApp, false);

        // A fresh drawable leaves the tile's background untouched. This single object is then set
        // on both buttons, so any change to it shows on both.
        drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.DKGRAY);
        drawable.setCornerRadius(20);
        // Replaces the plain DKGRAY background set above with the rounded drawable.
        tvChangeApp.setBackgroundDrawable(drawable);
        tvChangeApp.setOnClickListener(new BindAppListener(context));

        TextView tvInstallApp = new TextView(context);
        tvInstallApp.setLayoutParams(new LinearLayout.LayoutParams(
                (appNotExistBtnWidth) / 2,
                btnHeight
        ));
        tvInstallApp.setText(context.getResources().getString(R.string.installApp));
        tvInstallApp.setTextColor(Color.WHITE);
        tvInstallApp.setBackgroundColor(Color.DKGRAY);

        // The right button starts exactly at the tile's horizontal centre, 350 with width 700.
        tvInstallApp.setX(width / 2);

        tvInstallApp.setY(height / 2 + 2 * btnHeight + padding);
        tvInstallApp.setGravity(Gravity.CENTER);
        relativeLayout.addView(tvInstallApp);

        tvInstallApp.setEllipsize(TextUtils.TruncateAt.END);
        tvInstallApp.setMaxLines(1);
        AppLauncherUtils.applyTextStyle(context, width / 21, tvInstallApp, false);

        tvInstallApp.setBackgroundDrawable(drawable);
        tvInstallApp.setOnClickListener(new MarketClickListener(context, packageName));

        return llNotFoundView;
    }
}
