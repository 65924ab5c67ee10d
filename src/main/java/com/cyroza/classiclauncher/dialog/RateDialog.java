/*
 * Builds the rate-us card: a rounded tile in colorBackground with a title, a message and two
 * rounded dark-grey buttons, rate now and remind later. Unlike the other cards, the width is
 * reduced by two paddings rather than an eighth, while horizontal positions use the full passed
 * width. Rate now goes through RateNowListener to openMarket, which opens this launcher's own
 * store page and records one rater state. Remind later records a different state through
 * RemindLaterListener. Both listeners share the preferences passed in.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyroza.classiclauncher.AppLauncherUtils;
import com.cyroza.classiclauncher.R;
import com.cyroza.classiclauncher.widget.ThemedTileView;

public class RateDialog {
    public static LinearLayout createRateView(Context context, int width, SharedPreferences preferences, String colorBackground) {
        LinearLayout llRateUs = null;
        LinearLayout.LayoutParams lp;
        RelativeLayout relativeLayout = null;
        RelativeLayout.LayoutParams rl;
        GradientDrawable drawable = null;

        TextView tvRateUs = null;
        TextView tvRateOurApp = null;
        TextView tvRemindLater = null;
        TextView tvRateNow = null;
        // With 800 passed: padding = 20, fullWidth = 800 and width = 760. The tile height is 380 +
        // 126 = 506, btnHeight = 475 / 7 = 67 and btnWidth = 475 / 2 = 237.
        int padding = width / 40;
        // the passed width is still used for horizontal positions
        int fullWidth = width;
        width = width - 2 * padding;
        int height = (width / 2) + (width / 6);
        int btnHeight = (((width / 2) + (width / 8))) / 7;
        int btnWidth = (((width / 2) + (width / 8))) / 2;

        llRateUs = new LinearLayout(context);
        lp = new LinearLayout.LayoutParams(
                width,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        llRateUs.setLayoutParams(lp);
        llRateUs.setOrientation(LinearLayout.VERTICAL);
        relativeLayout = new ThemedTileView(context, colorBackground, "");
        rl = new RelativeLayout.LayoutParams(
                width, height
        );
        relativeLayout.setLayoutParams(rl);
        relativeLayout.setBackgroundColor(Color.TRANSPARENT);

        llRateUs.addView(relativeLayout);

        drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor("#" + colorBackground));
        drawable.setStroke(0, Color.parseColor("#" + colorBackground));
        drawable.setCornerRadius(25);
        relativeLayout.setBackgroundDrawable(drawable);

        tvRateUs = new TextView(context);
        tvRateUs.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvRateUs.setText(context.getResources().getString(R.string.rateUs));
        tvRateUs.setY(padding);
        // The left padding indents the title by 40 + 266 = 306 px with 800 passed.
        tvRateUs.setPadding(2 * padding + fullWidth / 3, 0, 0, 0);
        tvRateUs.setTextColor(Color.WHITE);
        tvRateUs.setEllipsize(TextUtils.TruncateAt.END);
        tvRateUs.setMaxLines(1);
        tvRateUs.setBackgroundColor(Color.TRANSPARENT);

        // This y is the one that applies, since it replaces the value set a few lines above. With
        // btnHeight 67, the title sits at 67 - 11 = 56.
        tvRateUs.setY(btnHeight - (btnHeight / 6));
        relativeLayout.addView(tvRateUs);
        AppLauncherUtils.applyTextStyle(context, width / 18, tvRateUs, false);


        tvRateOurApp = new TextView(context);
        tvRateOurApp.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvRateOurApp.setText(context.getResources().getString(R.string.rateOurApp));
        // The message starts a third of the way down the tile, at 168 with height 506.
        tvRateOurApp.setY(height / 3);
        tvRateOurApp.setTextColor(Color.WHITE);
        tvRateOurApp.setGravity(Gravity.CENTER_VERTICAL);
        tvRateOurApp.setPadding(3 * padding, 0, 3 * padding, 0);
        AppLauncherUtils.applyTextStyle(context, width / 23, tvRateOurApp, false);
        relativeLayout.addView(tvRateOurApp);
        tvRemindLater = new TextView(context);
        tvRemindLater.setLayoutParams(new RelativeLayout.LayoutParams(btnWidth, btnHeight));
        tvRemindLater.setText(context.getResources().getString(R.string.remindLater));
        tvRemindLater.setTextColor(Color.WHITE);
        // '#99' supplies the alpha byte, so here colorBackground must be exactly six hex digits.
        // With eight digits the string would be ten digits long, and parseColor would reject it.
        // The drawable set near the end of the method replaces this background.
        tvRemindLater.setBackgroundColor(Color.parseColor("#99"+colorBackground));
        tvRemindLater.setGravity(Gravity.CENTER);
        // Remind later starts at the horizontal centre of the full width, 400 with 800 passed.
        tvRemindLater.setX(fullWidth / 2);
        tvRemindLater.setEllipsize(TextUtils.TruncateAt.END);
        tvRemindLater.setMaxLines(1);
        // Both buttons share this row: y = 22 + 253 + 67 = 342, and they span 342 to 409 inside
        // the 506-tall tile.
        int y = btnHeight / 3 + height / 2 + btnHeight;
        tvRemindLater.setY(y);
        relativeLayout.addView(tvRemindLater);
        AppLauncherUtils.applyTextStyle(context, width / 22, tvRemindLater, false);

        tvRateNow = new TextView(context);
        tvRateNow.setLayoutParams(new RelativeLayout.LayoutParams(btnWidth, btnHeight));
        tvRateNow.setText(context.getResources().getString(R.string.rateNow));
        tvRateNow.setTextColor(Color.WHITE);
        tvRateNow.setBackgroundColor(Color.parseColor("#99"+colorBackground));
        // Rate now ends a padding and a half before the centre. It starts at 400 - 237 - 20 - 10 =
        // 133 and ends at 370, leaving a 30 px gap before remind later.
        tvRateNow.setX(fullWidth / 2 - btnWidth - padding - padding / 2);
        tvRateNow.setY(y);
        tvRateNow.setGravity(Gravity.CENTER);
        tvRateNow.setEllipsize(TextUtils.TruncateAt.END);
        tvRateNow.setMaxLines(1);
        relativeLayout.addView(tvRateNow);

        AppLauncherUtils.applyTextStyle(context, width / 22, tvRateNow, false);

        // One drawable instance backs both buttons, so a change to it shows on both.
        drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.DKGRAY);
        drawable.setCornerRadius(20);
        tvRateNow.setBackgroundDrawable(drawable);
        tvRateNow.setOnClickListener(new RateNowListener(context, preferences));
        tvRemindLater.setBackgroundDrawable(drawable);
        tvRemindLater.setOnClickListener(new RemindLaterListener(preferences));
        return llRateUs;
    }

    /**
     * Opens the store page for this launcher's own package. setRaterState(0, 3, ...) runs only if
     * startActivity returns without throwing. On any exception the rater state stays as it was and
     * nothing is reported.
     */
    public static void openMarket(Context context, SharedPreferences preferences) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cyroza.classiclauncher")));
            AppLauncherUtils.setRaterState(0,3,preferences);
        } catch (Exception ex) {
        }
    }
}
