package com.cyroza.classiclauncher;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Shared state of the home screen. Nothing starts it as an activity: the launcher and its
 * listeners only read and write these static fields, and the preference keys below are used with
 * Launcher.prefs and WeatherActivity.preferences alike.
 */
public class HomeActivity {

    /**
     * The one overlay of the launcher, bound by Launcher.setupMessageLayout. Its child 0 is a
     * RelativeLayout that holds the panel, card or dialog being shown.
     */
    public static RelativeLayout messageLayout;

    /**
     * The tile whose card was opened by a long press. The next app picked in BindAppActivity is
     * put on it, see AppLauncherUtils.handleTileClick.
     */
    public static View selectedTile;

    public static boolean receiverRegistered = false;
    public static boolean appLaunched = false;

    // Music player state
    public static final String indexKey = "SONG_INDEX";
    public static final String titleKey = "SONG_TITLE";
    public static final String artistKey = "SONG_ARTIST";
    public static final String positionKey = "SONG_POSITION";
    public static final String playingKey = "IS_SONG_PLAYING";
    public static final String KEY_SEEK_BAR_FLAG = "SEEK_BAR_FLAG";

    // Weather, written by WeatherActivity and shown by MusicFragment's weather card
    public static final String KEY_CITY = "WEATHER_CITY";
    public static final String KEY_CONDITION = "WEATHER_CONDITION";
    public static final String KEY_TEMPERATURE = "WEATHER_TEMPERATURE";
    public static final String KEY_HIGH = "WEATHER_HIGH";
    public static final String KEY_LOW = "WEATHER_LOW";
    public static final String KEY_LAST_UPDATE = "WEATHER_LAST_UPDATE";
    public static final String KEY_WEATHER_CHANGED = "IS_WEATHER_CHANGED";
    public static final String KEY_UNIT_CHANGED = "IS_TEMP_UNIT_CHANGED";
    /**
     * "C" or "F". Temperatures are stored in Celsius; any other unit shows them converted.
     */
    public static final String KEY_TEMP_UNIT = "TEMP_UNIT";

    public static final String DEFAULT_CITY = "London";
    public static final String DEFAULT_CONDITION = "Sunny";
    public static final int DEFAULT_TEMPERATURE = 20;
    public static final int DEFAULT_HIGH = 24;
    public static final int DEFAULT_LOW = 16;
    public static final String DEFAULT_TEMP_UNIT = "C";
}
