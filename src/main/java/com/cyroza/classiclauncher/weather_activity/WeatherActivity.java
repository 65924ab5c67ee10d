package com.cyroza.classiclauncher.weather_activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyroza.classiclauncher.AppLauncherUtils;
import com.cyroza.classiclauncher.HomeActivity;
import com.cyroza.classiclauncher.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The weather screen, built in code: a header in the theme colour with the last update time and
 * the refresh icon, the card of the stored weather, and the change-city and unit buttons. Its
 * panels show in this activity's own overlay, which stands in HomeActivity.messageLayout while the
 * activity is in front. The views and the preferences are static so the listeners reach them.
 */
public class WeatherActivity extends AppCompatActivity {
    /**
     * The preference holding the weather service's base address, without a trailing '/'. A
     * request is GET {address}/weather?city=NAME.
     */
    public static final String KEY_SERVICE_URL = "WEATHER_SERVICE_URL";
    public static final String DEFAULT_SERVICE_URL = "http://127.0.0.1:8080";

    public static Context appContext;
    public static SharedPreferences preferences;
    /**
     * Six hex digits without '#', as Launcher.themeColor.
     */
    public static String themeHex;
    public static TextView unitLabel;
    public static TextView lastUpdatedView;
    public static RelativeLayout contentLayout;
    public static int contentWidth;
    public static int contentHeight;
    /**
     * The preference the Yes answer saves the found city under; the home card reads the same.
     */
    public static String cityKey = HomeActivity.KEY_CITY;
    static ImageView refreshIcon;
    /**
     * Both loops run while a refresh fetch is under way: the icon turns, the card fades out and in.
     */
    static ObjectAnimator refreshAnimator;
    static ObjectAnimator fadeOutAnimator;
    static ObjectAnimator fadeInAnimator;
    RelativeLayout rootLayout;
    RelativeLayout overlayLayout;
    /**
     * The launcher's overlay, put back when this activity leaves the front.
     */
    RelativeLayout launcherOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this;
        preferences = getSharedPreferences("com.cyroza.classiclauncher", MODE_PRIVATE);
        AppLauncherUtils.applyLanguage(this, preferences);
        themeHex = preferences.getString("RUNNING_THEME_COLOR", "00FF00");
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        int unit = screenWidth / 40;

        rootLayout = new RelativeLayout(this);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setBackgroundColor(Color.BLACK);
        setContentView(rootLayout);

        // Header: last update on the left, the refresh icon on the right.
        int headerHeight = screenWidth / 5;
        RelativeLayout header = new RelativeLayout(this);
        header.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        header.setBackgroundColor(Color.parseColor("#" + themeHex));
        rootLayout.addView(header);

        LinearLayout updateColumn = new LinearLayout(this);
        RelativeLayout.LayoutParams updateParams = new RelativeLayout.LayoutParams(screenWidth - headerHeight - unit * 2, ViewGroup.LayoutParams.MATCH_PARENT);
        updateColumn.setLayoutParams(updateParams);
        updateColumn.setOrientation(LinearLayout.VERTICAL);
        updateColumn.setGravity(Gravity.CENTER_VERTICAL);
        updateColumn.setPadding(unit * 2, 0, 0, 0);
        header.addView(updateColumn);

        TextView updateTitle = new TextView(this);
        updateTitle.setText(getResources().getString(R.string.lastupdated));
        updateTitle.setTextColor(Color.WHITE);
        updateTitle.setMaxLines(1);
        updateTitle.setEllipsize(TextUtils.TruncateAt.END);
        AppLauncherUtils.applyTextStyle(this, unit * 2, updateTitle, false);
        updateTitle.setTypeface(Typeface.DEFAULT_BOLD);
        updateColumn.addView(updateTitle);

        lastUpdatedView = new TextView(this);
        lastUpdatedView.setText(preferences.getString(HomeActivity.KEY_LAST_UPDATE, ""));
        lastUpdatedView.setTextColor(Color.WHITE);
        lastUpdatedView.setMaxLines(1);
        lastUpdatedView.setEllipsize(TextUtils.TruncateAt.END);
        AppLauncherUtils.applyTextStyle(this, unit + unit / 2, lastUpdatedView, false);
        updateColumn.addView(lastUpdatedView);

        refreshIcon = new ImageView(this);
        int iconSize = headerHeight - unit * 2;
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParams.setMargins(0, 0, unit * 2, 0);
        refreshIcon.setLayoutParams(iconParams);
        refreshIcon.setImageResource(R.drawable.blacksun);
        int iconPadding = iconSize / 5;
        refreshIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        GradientDrawable iconBackground = new GradientDrawable();
        iconBackground.setShape(GradientDrawable.OVAL);
        iconBackground.setColor(Color.WHITE);
        refreshIcon.setBackgroundDrawable(iconBackground);
        header.addView(refreshIcon);
        refreshIcon.setOnClickListener(new RefreshClickListener(this, rootLayout));

        // The weather card. rebuildContent fills it from the stored weather.
        contentWidth = screenWidth - screenWidth / 6;
        contentHeight = screenHeight / 3;
        contentLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(contentWidth, contentHeight);
        contentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        contentLayout.setLayoutParams(contentParams);
        contentLayout.setY(headerHeight + unit * 3);
        GradientDrawable contentBackground = new GradientDrawable();
        contentBackground.setShape(GradientDrawable.RECTANGLE);
        contentBackground.setColor(Color.DKGRAY);
        contentBackground.setCornerRadius(20);
        contentLayout.setBackgroundDrawable(contentBackground);
        rootLayout.addView(contentLayout);
        rebuildContent(contentLayout, contentWidth, contentHeight);

        // The change-city button, then the unit button with the current unit beside it.
        int buttonHeight = screenWidth / 7;
        TextView changeCity = new TextView(this);
        RelativeLayout.LayoutParams changeParams = new RelativeLayout.LayoutParams(contentWidth, buttonHeight);
        changeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        changeCity.setLayoutParams(changeParams);
        changeCity.setY(headerHeight + unit * 6 + contentHeight);
        changeCity.setText(getResources().getString(R.string.Changcity));
        changeCity.setTextColor(Color.WHITE);
        changeCity.setGravity(Gravity.CENTER);
        changeCity.setMaxLines(1);
        changeCity.setEllipsize(TextUtils.TruncateAt.END);
        AppLauncherUtils.applyTextStyle(this, unit * 2, changeCity, false);
        changeCity.setBackgroundDrawable(buttonBackground());
        rootLayout.addView(changeCity);
        changeCity.setOnClickListener(new SearchPanelClickListener(this, screenWidth, screenHeight, rootLayout));

        LinearLayout unitRow = new LinearLayout(this);
        RelativeLayout.LayoutParams unitRowParams = new RelativeLayout.LayoutParams(contentWidth, buttonHeight);
        unitRowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        unitRow.setLayoutParams(unitRowParams);
        unitRow.setY(headerHeight + unit * 8 + contentHeight + buttonHeight);
        unitRow.setOrientation(LinearLayout.HORIZONTAL);
        unitRow.setBackgroundDrawable(buttonBackground());
        rootLayout.addView(unitRow);
        unitRow.setOnClickListener(new UnitPanelClickListener(this, screenWidth, screenHeight, rootLayout));

        TextView unitTitle = new TextView(this);
        unitTitle.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        unitTitle.setText(getResources().getString(R.string.tempUnit));
        unitTitle.setTextColor(Color.WHITE);
        unitTitle.setGravity(Gravity.CENTER_VERTICAL);
        unitTitle.setPadding(unit * 2, 0, 0, 0);
        unitTitle.setMaxLines(1);
        unitTitle.setEllipsize(TextUtils.TruncateAt.END);
        AppLauncherUtils.applyTextStyle(this, unit * 2, unitTitle, false);
        unitRow.addView(unitTitle);

        unitLabel = new TextView(this);
        unitLabel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        unitLabel.setTextColor(Color.parseColor("#" + themeHex));
        unitLabel.setGravity(Gravity.CENTER_VERTICAL);
        unitLabel.setPadding(0, 0, unit * 2, 0);
        unitLabel.setMaxLines(1);
        AppLauncherUtils.applyTextStyle(this, unit * 2, unitLabel, false);
        unitLabel.setTypeface(Typeface.DEFAULT_BOLD);
        unitRow.addView(unitLabel);
        showUnit(preferences);

        // The overlay: a tap outside the panel hides it; child 0 holds the panel and keeps taps
        // on it from reaching the overlay. Added last so it is drawn on top.
        overlayLayout = new RelativeLayout(this);
        overlayLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlayLayout.setBackgroundColor(Color.parseColor("#B3000000"));
        overlayLayout.setVisibility(View.GONE);
        rootLayout.addView(overlayLayout);
        overlayLayout.setOnClickListener(new HidePanelClickListener(this));
        RelativeLayout panelHolder = new RelativeLayout(this);
        RelativeLayout.LayoutParams holderParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        holderParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        panelHolder.setLayoutParams(holderParams);
        overlayLayout.addView(panelHolder);
        panelHolder.setOnClickListener(new NoOpClickListener(this));

        refreshAnimator = ObjectAnimator.ofFloat(refreshIcon, "rotation", 0f, 360f);
        refreshAnimator.setDuration(1000);
        refreshAnimator.setInterpolator(new LinearInterpolator());
        fadeOutAnimator = ObjectAnimator.ofFloat(contentLayout, "alpha", 1f, 0.5f);
        fadeOutAnimator.setDuration(500);
        fadeInAnimator = ObjectAnimator.ofFloat(contentLayout, "alpha", 0.5f, 1f);
        fadeInAnimator.setDuration(500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        launcherOverlay = HomeActivity.messageLayout;
        HomeActivity.messageLayout = overlayLayout;
    }

    @Override
    protected void onPause() {
        super.onPause();
        HomeActivity.messageLayout = launcherOverlay;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open panel first, then leaves the screen.
        if (overlayLayout.getVisibility() == View.VISIBLE) {
            overlayLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private GradientDrawable buttonBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(Color.DKGRAY);
        background.setCornerRadius(25.0f);
        return background;
    }

    /**
     * A stored city means a fetched weather to refresh.
     */
    public static boolean hasCachedData(SharedPreferences sharedPreferences) {
        return sharedPreferences.contains(HomeActivity.KEY_CITY);
    }

    /**
     * Stores the city the search found under key and fetches its weather, which is stored and
     * shown when it arrives.
     */
    public static void saveCity(SharedPreferences sharedPreferences, String key) {
        sharedPreferences.edit().putString(key, WeatherSearchPanel.cityName).apply();
        new WeatherFetchTask(appContext, sharedPreferences, true, false).execute(WeatherSearchPanel.cityName);
    }

    /**
     * Called after the unit changed: shows the stored weather in the new unit on both screens,
     * then fetches the stored city again.
     */
    public static void reloadWeather(SharedPreferences sharedPreferences) {
        // The unit listeners fire for both radio buttons and in either order, so the label is
        // set from the stored unit.
        showUnit(sharedPreferences);
        if (sharedPreferences.getBoolean(HomeActivity.KEY_UNIT_CHANGED, false)) {
            sharedPreferences.edit().putBoolean(HomeActivity.KEY_UNIT_CHANGED, false).apply();
            sharedPreferences.edit().putBoolean(HomeActivity.KEY_WEATHER_CHANGED, true).apply();
            rebuildContent(contentLayout, contentWidth, contentHeight);
        }
        String city = sharedPreferences.getString(HomeActivity.KEY_CITY, HomeActivity.DEFAULT_CITY);
        new WeatherFetchTask(appContext, sharedPreferences, true, false).execute(city);
    }

    static void showUnit(SharedPreferences sharedPreferences) {
        if ("C".equalsIgnoreCase(sharedPreferences.getString(HomeActivity.KEY_TEMP_UNIT, HomeActivity.DEFAULT_TEMP_UNIT))) {
            unitLabel.setText(appContext.getResources().getString(R.string.Celsius));
        } else {
            unitLabel.setText(appContext.getResources().getString(R.string.Farenheit));
        }
    }

    /**
     * A Celsius value in the stored unit, as the home card shows it: any unit but C converts.
     */
    static String formatTemperature(int celsius, String temperatureUnit) {
        if ("C".equalsIgnoreCase(temperatureUnit)) {
            return celsius + "\u00b0" + temperatureUnit;
        }
        return AppLauncherUtils.celsiusToFahrenheit(celsius) + "\u00b0" + temperatureUnit;
    }

    /**
     * Replaces the card's views with the stored weather: the city, the temperature, the
     * condition, and the high and low.
     */
    public static void rebuildContent(RelativeLayout layout, int width, int height) {
        layout.removeAllViews();
        String temperatureUnit = preferences.getString(HomeActivity.KEY_TEMP_UNIT, HomeActivity.DEFAULT_TEMP_UNIT);
        LinearLayout column = new LinearLayout(appContext);
        column.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        layout.addView(column);

        TextView cityText = new TextView(appContext);
        cityText.setText(preferences.getString(HomeActivity.KEY_CITY, HomeActivity.DEFAULT_CITY));
        cityText.setTextColor(Color.WHITE);
        cityText.setGravity(Gravity.CENTER);
        cityText.setMaxLines(1);
        cityText.setEllipsize(TextUtils.TruncateAt.END);
        AppLauncherUtils.applyTextStyle(appContext, width / 12, cityText, false);
        cityText.setTypeface(Typeface.DEFAULT_BOLD);
        column.addView(cityText);

        TextView temperatureText = new TextView(appContext);
        temperatureText.setText(formatTemperature(preferences.getInt(HomeActivity.KEY_TEMPERATURE, HomeActivity.DEFAULT_TEMPERATURE), temperatureUnit));
        temperatureText.setTextColor(Color.WHITE);
        temperatureText.setGravity(Gravity.CENTER);
        temperatureText.setMaxLines(1);
        AppLauncherUtils.applyTextStyle(appContext, width / 5, temperatureText, false);
        temperatureText.setTypeface(Typeface.DEFAULT_BOLD);
        column.addView(temperatureText);

        TextView conditionText = new TextView(appContext);
        conditionText.setText(preferences.getString(HomeActivity.KEY_CONDITION, HomeActivity.DEFAULT_CONDITION));
        conditionText.setTextColor(Color.WHITE);
        conditionText.setGravity(Gravity.CENTER);
        conditionText.setMaxLines(1);
        conditionText.setEllipsize(TextUtils.TruncateAt.END);
        AppLauncherUtils.applyTextStyle(appContext, width / 14, conditionText, false);
        column.addView(conditionText);

        TextView highLowText = new TextView(appContext);
        highLowText.setText(formatTemperature(preferences.getInt(HomeActivity.KEY_HIGH, HomeActivity.DEFAULT_HIGH), temperatureUnit)
                + " / " + formatTemperature(preferences.getInt(HomeActivity.KEY_LOW, HomeActivity.DEFAULT_LOW), temperatureUnit));
        highLowText.setTextColor(Color.WHITE);
        highLowText.setGravity(Gravity.CENTER);
        highLowText.setMaxLines(1);
        AppLauncherUtils.applyTextStyle(appContext, width / 16, highLowText, false);
        column.addView(highLowText);
    }

    /**
     * Each loop is restarted by its listener at every end, so the listeners are added only when
     * the loops are not already running.
     */
    static void startRefreshAnimation() {
        if (!refreshAnimator.isStarted()) {
            refreshAnimator.addListener(new AnimatorRestartListener(refreshAnimator));
            refreshAnimator.start();
        }
        if (!fadeOutAnimator.isStarted() && !fadeInAnimator.isStarted()) {
            fadeOutAnimator.addListener(new AnimatorRepeatListener(fadeInAnimator));
            fadeInAnimator.addListener(new AnimatorLoopListener(fadeOutAnimator));
            fadeOutAnimator.start();
        }
    }

    /**
     * cancel() also ends an animator, so the listeners are removed first.
     */
    static void stopRefreshAnimation() {
        refreshAnimator.removeAllListeners();
        fadeOutAnimator.removeAllListeners();
        fadeInAnimator.removeAllListeners();
        refreshAnimator.cancel();
        fadeOutAnimator.cancel();
        fadeInAnimator.cancel();
        refreshIcon.setRotation(0f);
        contentLayout.setAlpha(1f);
    }

    /**
     * Fetches one city's weather from the service at KEY_SERVICE_URL. With refresh, a found city's
     * weather is stored (temperatures in Celsius) and shown, and the home card is flagged. With
     * search, the result goes to the change-city panel: the city and its weather with Yes/No, or
     * not found.
     */
    public static class WeatherFetchTask extends AsyncTask<String, Void, Boolean> {
        final Context context;
        final SharedPreferences sharedPreferences;
        final boolean refresh;
        final boolean search;
        String city;
        String condition;
        int temperature;
        int high;
        int low;

        public WeatherFetchTask(Context context, SharedPreferences sharedPreferences, boolean refresh, boolean search) {
            this.context = context;
            this.sharedPreferences = sharedPreferences;
            this.refresh = refresh;
            this.search = search;
        }

        @Override
        protected void onPreExecute() {
            if (refresh) {
                startRefreshAnimation();
            }
        }

        /**
         * True when the service answered the city's weather; a 404, an unreachable service or an
         * unreadable answer give false.
         */
        @Override
        protected Boolean doInBackground(String... cities) {
            try {
                String address = sharedPreferences.getString(KEY_SERVICE_URL, DEFAULT_SERVICE_URL);
                URL url = new URL(address + "/weather?city=" + URLEncoder.encode(cities[0], "UTF-8"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try {
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return false;
                    }
                    StringBuilder body = new StringBuilder();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        body.append(line);
                    }
                    reader.close();
                    JSONObject weather = new JSONObject(body.toString());
                    city = weather.getString("city");
                    condition = weather.getString("condition");
                    temperature = weather.getInt("temp");
                    high = weather.getInt("high");
                    low = weather.getInt("low");
                    return true;
                } finally {
                    connection.disconnect();
                }
            } catch (IOException | JSONException e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean found) {
            if (refresh) {
                stopRefreshAnimation();
                if (found) {
                    String formattedDate = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH).format(Calendar.getInstance().getTime());
                    sharedPreferences.edit().putString(HomeActivity.KEY_CITY, city).apply();
                    sharedPreferences.edit().putString(HomeActivity.KEY_CONDITION, condition).apply();
                    sharedPreferences.edit().putInt(HomeActivity.KEY_TEMPERATURE, temperature).apply();
                    sharedPreferences.edit().putInt(HomeActivity.KEY_HIGH, high).apply();
                    sharedPreferences.edit().putInt(HomeActivity.KEY_LOW, low).apply();
                    sharedPreferences.edit().putString(HomeActivity.KEY_LAST_UPDATE, formattedDate).apply();
                    // MusicFragment redraws the home card once on its next resume.
                    sharedPreferences.edit().putBoolean(HomeActivity.KEY_WEATHER_CHANGED, true).apply();
                    lastUpdatedView.setText(formattedDate);
                    rebuildContent(contentLayout, contentWidth, contentHeight);
                }
            }
            if (search) {
                // The search button stays hidden: the Yes/No row or the clear button takes its
                // place until the text changes.
                if (found) {
                    // The service's spelling of the name is the one saved.
                    WeatherSearchPanel.cityName = city;
                    String temperatureUnit = sharedPreferences.getString(HomeActivity.KEY_TEMP_UNIT, HomeActivity.DEFAULT_TEMP_UNIT);
                    WeatherSearchPanel.statusText.setText(city);
                    WeatherSearchPanel.detailText.setText(condition + "  " + formatTemperature(temperature, temperatureUnit));
                    WeatherSearchPanel.confirmRow.setVisibility(View.VISIBLE);
                } else {
                    WeatherSearchPanel.statusText.setText(context.getResources().getString(R.string.citynotfound));
                    WeatherSearchPanel.detailText.setText("");
                    WeatherSearchPanel.clearButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
