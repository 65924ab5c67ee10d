package com.cyroza.classiclauncher.otheractivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyroza.classiclauncher.AppLauncherUtils;
import com.cyroza.classiclauncher.R;

/**
 * Lists the languages. A pick stores its code and the changed flag in the launcher's preferences
 * and finishes; the launcher recreates itself in that language when it resumes.
 */
public class LanguageActivity extends AppCompatActivity {
    /**
     * Codes as AppLauncherUtils.applyLanguage reads them: plain language tags, and the
     * resource-style zh-rCN and zh-rTW for the two Chinese scripts. Names are at the same index.
     */
    static final String[] languageCodes = {"en", "zh-rCN", "zh-rTW", "de", "es", "fr", "it",
            "pt", "ru", "ja", "ko", "ar", "hi", "tr"};
    static final String[] languageNames = {"English", "简体中文", "繁體中文", "Deutsch", "Español",
            "Français", "Italiano", "Português", "Русский", "日本語", "한국어", "العربية", "हिन्दी",
            "Türkçe"};
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same preferences file the launcher reads on resume.
        prefs = getSharedPreferences("com.cyroza.classiclauncher", Context.MODE_PRIVATE);
        String themeColor = prefs.getString("RUNNING_THEME_COLOR", "00FF00");
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int unit = screenWidth / 40;

        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        // The "66" prefix is the alpha byte, as in BindAppActivity.
        container.setBackgroundColor(Color.parseColor("#66" + themeColor));

        TextView title = new TextView(this);
        title.setText(getResources().getString(R.string.language));
        title.setTextColor(Color.WHITE);
        title.setPadding(unit, unit * 2, unit, unit);
        AppLauncherUtils.applyTextStyle(this, unit * 2, title, false);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        container.addView(title);

        ListView languageList = new ListView(this);
        languageList.setBackgroundColor(Color.TRANSPARENT);
        languageList.setAdapter(new LanguageAdapter(this, screenWidth));
        languageList.setOnItemClickListener(new LanguagePickListener(this));
        container.addView(languageList, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setContentView(container);
        AppLauncherUtils.setTransparentBars(this);
    }

    /**
     * position indexes languageCodes.
     */
    void pickLanguage(int position) {
        prefs.edit().putString("LANGUAGE_CODE", languageCodes[position]).apply();
        prefs.edit().putBoolean("IS_LANGUAGE_CHANGED", true).apply();
        finish();
    }

    /**
     * One white text row per language name.
     */
    static class LanguageAdapter extends ArrayAdapter<String> {
        final int screenWidth;

        LanguageAdapter(Context context, int screenWidth) {
            super(context, 0, languageNames);
            this.screenWidth = screenWidth;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = (TextView) convertView;
            if (row == null) {
                row = new TextView(getContext());
                row.setTextColor(Color.WHITE);
                row.setPadding(screenWidth / 20, screenWidth / 30, screenWidth / 20, screenWidth / 30);
                AppLauncherUtils.applyTextStyle(getContext(), screenWidth / 20, row, false);
            }
            row.setText(getItem(position));
            return row;
        }
    }
}
