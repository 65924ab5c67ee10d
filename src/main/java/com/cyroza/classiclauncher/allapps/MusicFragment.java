/*
 * Builds a launcher page entirely in code, with no layout XML. The page has a themed top band with
 * the clock, date and a settings button, then a music strip with song text, a progress row and
 * transport buttons. Below that is a shortcut area with a weather card, app tiles and a button
 * bar, and a hidden song list overlay sits on top of everything. onCreateView first copies
 * Launcher's screen sizes into static fields, then calls the builders in a fixed order, and each
 * builder stores its views in static fields so static helpers and listeners can reach them without
 * a fragment reference. Weather and song text come from Launcher.prefs, and a shared static
 * handler drives the clock updater while the page is visible.
 */
package com.cyroza.classiclauncher.allapps;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyroza.classiclauncher.AppLauncherUtils;
import com.cyroza.classiclauncher.HomeActivity;
import com.cyroza.classiclauncher.Launcher;
import com.cyroza.classiclauncher.TileClickListener;
import com.cyroza.classiclauncher.R;
import com.cyroza.classiclauncher.data.ShortcutItem;
import com.cyroza.classiclauncher.music.SongListView;
import com.cyroza.classiclauncher.widget.ColorRingLayout;
import com.cyroza.classiclauncher.widget.GradientOverlayView;
import com.cyroza.classiclauncher.widget.LeftSlantView;
import com.cyroza.classiclauncher.widget.RightSlantView;
import com.cyroza.classiclauncher.clock.ClockView;

public class MusicFragment extends androidx.fragment.app.Fragment {

    /**
     * The weather views are created by buildWeatherPanel and written by refreshWeather; each
     * onCreateView replaces them with new views.
     */
    public static TextView temperatureText;
    public static TextView conditionText;
    public static RelativeLayout rootLayout;
    public static LinearLayout bottomLayout;
    public static TextView cityText;
    /**
     * These are copies of Launcher.screenWidth, Launcher.screenHeight and Launcher.edgeUnit, made
     * at the start of onCreateView; until then they are zero, and static builders such as
     * buildLeftShortcut read screenWidth from here.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int unitSize;
    /**
     * The song list overlay's views are all created by buildSongListLayout.
     */
    public static RelativeLayout songListLayout;
    public static TextView letterText;
    public static TextView allSongsText;
    public static ListView songList;
    public static SongListView songIndexView;
    /**
     * buildPlayerControls creates this button and picks its play or pause image from the player's
     * state at that moment.
     */
    public static ImageView playPauseButton;
    public static ImageView musicNoteImage;
    /**
     * Both time labels start as "00:00" when the controls are built.
     */
    public static TextView currentTimeText;
    public static TextView totalTimeText;
    public static TextView emptySongText;
    public static TextView songTitleText;
    public static TextView singerText;
    public static TextView dateText;
    /**
     * All instances share this handler; setUserVisibleHint removes the updater's pending posts
     * from it when the page is hidden.
     */
    static Handler handler = new Handler();
    /**
     * This is a single ClockUpdater shared by all instances; it is run directly when the page
     * becomes visible.
     */
    static Runnable updateTimeTask = new ClockUpdater();
    /**
     * Holds the Bundle that was passed to onCreate.
     */
    Bundle savedState;
    /**
     * Set in onCreate from the "val" argument: newInstance(3) gives 3, and a fragment with no
     * arguments gets 1.
     */
    int value;

    /**
     * Creates the fragment with the given value stored in its arguments.
     */
    public static MusicFragment newInstance(int val) {
        MusicFragment fragment = new MusicFragment();
        Bundle args = new Bundle();
        // onCreate reads the "val" key back and falls back to 1 when no arguments are present.
        args.putInt("val", val);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts the given intent from this page; the clock and date listeners open their apps
     * through it.
     */
    public void launchIntent(Intent intent) {
        // Fragment.startActivity needs the fragment to be attached to an activity when the
        // listener calls this.
        startActivity(intent);
    }

    /**
     * Fills bottomLayout, so onCreateView must create bottomLayout before calling this. It adds
     * three children in order: the text and playlist row, the hidden progress row, and the media
     * button bar.
     */
    private void buildPlayerControls() {
        // The row spans five sixths of the screen; for a 1080-wide screen that is 1080 - 180 =
        // 900.
        int rowWidth = Launcher.screenWidth - Launcher.screenWidth / 6;
        LinearLayout row = new LinearLayout(Launcher.appContext);
        row.setLayoutParams(new LinearLayout.LayoutParams(rowWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The row is centred and then nudged right by a fourteenth of its width: 540 - 450 + 64 =
        // 154 for 900 on 1080.
        row.setX(screenWidth / 2 - rowWidth / 2 + rowWidth / 14);
        row.setY(Launcher.edgeUnit);
        row.setBackgroundColor(Color.TRANSPARENT);
        bottomLayout.addView(row);

        LinearLayout textColumn = new LinearLayout(Launcher.appContext);
        int textWidth;
        // The text column gets three quarters of the row (900 - 225 = 675) with weight 1, so it
        // takes the space next to the playlist button.
        textColumn.setLayoutParams(new LinearLayout.LayoutParams(textWidth = rowWidth - rowWidth / 4, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        textColumn.setOrientation(LinearLayout.VERTICAL);
        textColumn.setGravity(Gravity.CENTER);
        row.addView(textColumn);

        songTitleText = new TextView(Launcher.appContext);
        songTitleText.setLayoutParams(new RelativeLayout.LayoutParams(textWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The title is the R.string.Song label followed by the stored title, or by the NewSongs
        // string when no title is stored.
        songTitleText.setText(getResources().getString(R.string.Song) + Launcher.prefs.getString(HomeActivity.titleKey, getResources().getString(R.string.NewSongs)));
        songTitleText.setTextColor(Color.WHITE);
        songTitleText.setMaxLines(1);
        // A marquee only scrolls on a single-line TextView that is selected or focused, which is
        // why setSelected(true) and setSingleLine(true) go with the MARQUEE ellipsize.
        songTitleText.setMarqueeRepeatLimit(5000);
        songTitleText.setSelected(true);
        songTitleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        songTitleText.setSingleLine(true);
        // The size passed is edgeUnit * 2 - edgeUnit / 3; with an edge unit of 30 that is 60 - 10
        // = 50.
        AppLauncherUtils.applyTextStyle(Launcher.appContext, Launcher.edgeUnit * 2 - Launcher.edgeUnit / 3, songTitleText, false);
        songTitleText.setPadding(Launcher.edgeUnit + Launcher.edgeUnit / 5, 0, Launcher.edgeUnit, 0);
        songTitleText.setGravity(Gravity.CENTER_VERTICAL);
        textColumn.addView(songTitleText);


        singerText = new TextView(Launcher.appContext);
        singerText.setLayoutParams(new RelativeLayout.LayoutParams(textWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The singer line is the R.string.Singer label plus the stored artist, falling back to the
        // Unknown string.
        singerText.setText(getResources().getString(R.string.Singer) + Launcher.prefs.getString(HomeActivity.artistKey, getResources().getString(R.string.Unknown)));
        singerText.setTextColor(Color.WHITE);
        singerText.setMaxLines(1);
        AppLauncherUtils.applyTextStyle(Launcher.appContext, Launcher.edgeUnit + Launcher.edgeUnit / 6, singerText, false);
        singerText.setPadding(Launcher.edgeUnit + Launcher.edgeUnit / 2, 0, Launcher.edgeUnit, 0);
        singerText.setGravity(Gravity.CENTER_VERTICAL);
        textColumn.addView(singerText);

        // The playlist button is a square of screenWidth / 10 (108 on a 1080 screen), padded by a
        // fifth of the edge unit.
        int buttonPadding = Launcher.edgeUnit / 5;
        ImageView playlistButton = new ImageView(Launcher.appContext);
        playlistButton.setLayoutParams(new LinearLayout.LayoutParams(Launcher.screenWidth / 10, Launcher.screenWidth / 10));
        playlistButton.setClickable(true);
        playlistButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        playlistButton.setImageResource(R.drawable.playlist);

        row.addView(playlistButton);
        // The listener is given this fragment so it can act on the page when the playlist button
        // is tapped.
        playlistButton.setOnClickListener(new MusicVisibilityListener(this));

        //progress
        int progressPortion = Launcher.screenWidth - Launcher.screenWidth / 3;
        // With a 1080 screen the progress row is 720 wide and placed at x = 1080 - 720 - 180 =
        // 180.
        LinearLayout progressRow = new LinearLayout(Launcher.appContext);
        progressRow.setLayoutParams(new LinearLayout.LayoutParams(progressPortion, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressRow.setX(Launcher.screenWidth - progressPortion - progressPortion / 4);
        progressRow.setY(Launcher.edgeUnit);
        // The row starts GONE, so LinearLayout gives it no space and the media bar sits directly
        // under the text row until something shows it.
        progressRow.setVisibility(View.GONE);
        progressRow.setOrientation(LinearLayout.HORIZONTAL);
        progressRow.setGravity(Gravity.CENTER);
        bottomLayout.addView(progressRow);

        //Start time of song
        currentTimeText = new TextView(Launcher.appContext);
        // The current time gets a left margin of screenWidth / 50, which is 21 on a 1080 screen.
        LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeParams.setMargins(Launcher.screenWidth / 50, 0, 0, 0);
        currentTimeText.setLayoutParams(timeParams);
        currentTimeText.setGravity(Gravity.CENTER);
        currentTimeText.setText("00:00");
        AppLauncherUtils.applyTextStyle(Launcher.appContext, Launcher.screenWidth / 26, currentTimeText, false);
        currentTimeText.setTextColor(Color.WHITE);
        progressRow.addView(currentTimeText);

        //progress bar, moved over from its previous parent if it has one; none yet adds none
        if (Launcher.progressBar != null && Launcher.progressBar.getParent() == null) {
            progressRow.addView(Launcher.progressBar);
        } else if (Launcher.progressBar != null) {
            ((LinearLayout) Launcher.progressBar.getParent()).removeViewAt(1);
            progressRow.addView(Launcher.progressBar);
        }


        // False is written under KEY_SEEK_BAR_FLAG each time the controls are built.
        Launcher.prefs.edit().putBoolean(HomeActivity.KEY_SEEK_BAR_FLAG, false).apply();

        //end time of song
        totalTimeText = new TextView(Launcher.appContext);
        timeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The total time gets a right margin of screenWidth / 60, which is 18 on a 1080 screen.
        timeParams.setMargins(0, 0, Launcher.screenWidth / 60, 0);
        totalTimeText.setLayoutParams(timeParams);
        totalTimeText.setGravity(Gravity.CENTER);
        totalTimeText.setText("00:00");
        AppLauncherUtils.applyTextStyle(Launcher.appContext, Launcher.screenWidth / 26, totalTimeText, false);
        totalTimeText.setTextColor(Color.WHITE);
        totalTimeText.setBackgroundColor(Color.TRANSPARENT);
        progressRow.addView(totalTimeText);


        // The media bar is full width and a sixth of the width tall (180 on a 1080 screen), with
        // its three buttons centred.
        LinearLayout mediaBar = new LinearLayout(Launcher.appContext);
        mediaBar.setLayoutParams(new LinearLayout.LayoutParams(Launcher.screenWidth, Launcher.screenWidth / 6));
        mediaBar.setOrientation(LinearLayout.HORIZONTAL);
        mediaBar.setBackgroundColor(Color.TRANSPARENT);
        mediaBar.setGravity(Gravity.CENTER);
        bottomLayout.addView(mediaBar);

        // The media buttons' padding: 1/20 of the screen width, 54 for 1080.
        buttonPadding = Launcher.screenWidth / 20;

        ImageView previous = new ImageView(Launcher.appContext);
        previous.setLayoutParams(new LinearLayout.LayoutParams(Launcher.screenWidth / 6, ViewGroup.LayoutParams.MATCH_PARENT));
        previous.setClickable(true);
        // The previous button has a left padding of screenWidth / 18 (60) and buttonPadding (54)
        // on the other sides.
        previous.setPadding(Launcher.screenWidth / 18, buttonPadding, buttonPadding, buttonPadding);
        previous.setImageResource(R.drawable.previous);

        previous.setBackgroundColor(Color.TRANSPARENT);

        mediaBar.addView(previous);
        previous.setOnClickListener(new PreviousSongListener(this));

        playPauseButton = new ImageView(Launcher.appContext);
        LinearLayout.LayoutParams playParams = new LinearLayout.LayoutParams(Launcher.screenWidth / 6, ViewGroup.LayoutParams.MATCH_PARENT);
        playPauseButton.setLayoutParams(playParams);

        playPauseButton.setClickable(true);
        playPauseButton.setPadding(Launcher.screenWidth / 18, buttonPadding, buttonPadding, buttonPadding);
        // When the player is null or not playing, the button shows the play image.
        if (Launcher.player != null && Launcher.player.isPlaying()) {
            playPauseButton.setImageResource(R.drawable.pause);
        } else {
            playPauseButton.setImageResource(R.drawable.play);
        }
        mediaBar.addView(playPauseButton);
        playPauseButton.setOnClickListener(new PlayPauseListener(this));

        ImageView nextSong = new ImageView(Launcher.appContext);
        nextSong.setLayoutParams(new LinearLayout.LayoutParams(Launcher.screenWidth / 6, ViewGroup.LayoutParams.MATCH_PARENT));
        nextSong.setClickable(true);
        // The next button's left padding is screenWidth / 28, which is 38 on a 1080 screen.
        nextSong.setPadding(Launcher.screenWidth / 28, buttonPadding, buttonPadding, buttonPadding);
        nextSong.setImageResource(R.drawable.next);
        mediaBar.addView(nextSong);
        nextSong.setOnClickListener(new NextSongListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the weather panel once after the stored weather changed
        if (Launcher.prefs.getBoolean(HomeActivity.KEY_WEATHER_CHANGED, false)) {
            // The flag is cleared before refreshing, so a later resume with no new change skips
            // the work. onCreateView runs before onResume, so the weather views exist by this
            // point.
            Launcher.prefs.edit().putBoolean(HomeActivity.KEY_WEATHER_CHANGED, false).apply();
            refreshWeather();
        }
    }

    /**
     * Builds the song list overlay (header, list, letter index, empty message, letter bubble)
     * hidden and adds it to rootLayout, so rootLayout must be set first. onCreateView calls this
     * after the rest of the page, so the overlay is the last child and is drawn on top.
     */
    public static void buildSongListLayout() {
        songListLayout = new RelativeLayout(Launcher.appContext);
        songListLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        songListLayout.setVisibility(View.GONE);
        songListLayout.setBackgroundColor(Color.WHITE);
        // rootLayout must already exist here, because the overlay is attached to it hidden and its
        // views are filled in afterwards.
        rootLayout.addView(songListLayout);

        allSongsText = new TextView(Launcher.appContext);
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Launcher.screenWidth / 7);
        headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        allSongsText.setLayoutParams(headerParams);
        // The header needs an id so the BELOW rules on the list and the index column can point to
        // it.
        allSongsText.setId(R.id.all_song_tv_id);
        allSongsText.setVisibility(View.GONE);
        allSongsText.setGravity(Gravity.CENTER_VERTICAL);
        // Launcher.themeColor is prefixed with "#", so it must be a hex string that
        // Color.parseColor accepts, or the call throws IllegalArgumentException.
        allSongsText.setBackgroundColor(Color.parseColor("#" + Launcher.themeColor));
        allSongsText.setText(Launcher.appContext.getResources().getString(R.string.allsongs));
        allSongsText.setPadding(20, 0, 0, 0);
        AppLauncherUtils.applyTextStyle(Launcher.appContext, Launcher.screenWidth / 20, allSongsText, false);
        allSongsText.setTextColor(Color.WHITE);
        songListLayout.addView(allSongsText);
        // Giving the header a click listener makes it clickable, so it handles its own taps.
        allSongsText.setOnClickListener(new NoOpClickListener());

        songList = new ListView(Launcher.appContext);
        // The list takes nine tenths of the width (972 on a 1080 screen) and the index strip takes
        // the last tenth (108); both sit below the header and are a full screen tall.
        RelativeLayout.LayoutParams columnParams = new RelativeLayout.LayoutParams(Launcher.screenWidth - Launcher.screenWidth / 10, Launcher.screenHeight);
        columnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        columnParams.addRule(RelativeLayout.BELOW, R.id.all_song_tv_id);
        songList.setLayoutParams(columnParams);
        songList.setVerticalScrollBarEnabled(false);
        songListLayout.addView(songList);

        // SongListView fills the right-hand column next to the list.
        songIndexView = new SongListView(Launcher.appContext);
        columnParams = new RelativeLayout.LayoutParams(Launcher.screenWidth / 10, Launcher.screenHeight);
        columnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        columnParams.addRule(RelativeLayout.BELOW, R.id.all_song_tv_id);
        songIndexView.setLayoutParams(columnParams);
        songListLayout.addView(songIndexView);

        // The empty-list message is centred in the overlay and starts hidden.
        emptySongText = new TextView(Launcher.appContext);
        RelativeLayout.LayoutParams emptyParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        emptyParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        emptySongText.setLayoutParams(emptyParams);
        emptySongText.setVisibility(View.GONE);
        emptySongText.setText(Launcher.appContext.getResources().getString(R.string.no_song_in_the_list));
        AppLauncherUtils.applyTextStyle(Launcher.appContext, Launcher.screenWidth / 15, emptySongText, false);
        emptySongText.setTextColor(Color.BLACK);
        songListLayout.addView(emptySongText);

        // The letter bubble is a centred square of screenWidth / 6; it starts hidden and shows
        // "A".
        letterText = new TextView(Launcher.appContext);
        RelativeLayout.LayoutParams letterParams = new RelativeLayout.LayoutParams(Launcher.screenWidth / 6, Launcher.screenWidth / 6);
        letterParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        letterText.setLayoutParams(letterParams);
        letterText.setVisibility(View.GONE);
        letterText.setText("A");
        letterText.setGravity(Gravity.CENTER);
        AppLauncherUtils.applyTextStyle(Launcher.appContext, Launcher.screenWidth / 15, letterText, false);
        letterText.setTextColor(Color.WHITE);
        songListLayout.addView(letterText);
        // An oval background in the theme colour turns the square letter view into a round bubble.
        GradientDrawable bubbleBackground = new GradientDrawable();
        bubbleBackground.setShape(GradientDrawable.OVAL);
        bubbleBackground.setColor(Color.parseColor("#" + Launcher.themeColor));
        letterText.setBackgroundDrawable(bubbleBackground);
    }

    /**
     * Copies the stored weather into the weather panel's text views. buildWeatherPanel creates
     * those views, so this must not run before onCreateView has built the shortcut area.
     */
    public static void refreshWeather() {
        String temperatureUnit = Launcher.prefs.getString(HomeActivity.KEY_TEMP_UNIT, HomeActivity.DEFAULT_TEMP_UNIT);
        String cityName = Launcher.prefs.getString(HomeActivity.KEY_CITY, HomeActivity.DEFAULT_CITY);
        String temperatureCondition = Launcher.prefs.getString(HomeActivity.KEY_CONDITION, HomeActivity.DEFAULT_CONDITION);
        int oat = Launcher.prefs.getInt(HomeActivity.KEY_TEMPERATURE, HomeActivity.DEFAULT_TEMPERATURE);
        Launcher.prefs.getInt(HomeActivity.KEY_HIGH, HomeActivity.DEFAULT_HIGH);
        Launcher.prefs.getInt(HomeActivity.KEY_LOW, HomeActivity.DEFAULT_LOW);
        // The city and condition strings are shown exactly as stored, or as their HomeActivity
        // defaults when nothing is stored.
        cityText.setText(cityName);
        conditionText.setText(temperatureCondition);
        // Any unit other than Celsius shows the converted temperature
        if ("C".equalsIgnoreCase(temperatureUnit)) {
            // For "C" or "c", the stored number is shown as is: 20 with unit "C" becomes "20°C",
            // and the unit string is appended exactly as stored.
            temperatureText.setText(oat + "\u00b0" + temperatureUnit);
        } else {
            // The stored temperature is treated as Celsius, so for "F" the text is
            // celsiusToFahrenheit(20) followed by "°F".
            temperatureText.setText(AppLauncherUtils.celsiusToFahrenheit(oat) + "\u00b0" + temperatureUnit);
        }
    }

    /**
     * Builds the page in a fixed order: the top band, then the gradient strip, bottomLayout and
     * player controls, then the shortcut area, then the song list overlay. Each later part either
     * depends on fields set by an earlier one or has to be drawn above it. refreshWeather runs
     * last because it writes to views created in buildShortcutArea.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These static copies must be made before any builder runs, because the builders and the
        // static tile helpers size themselves from them.
        screenWidth = Launcher.screenWidth;
        screenHeight = Launcher.screenHeight;
        unitSize = Launcher.edgeUnit;

        rootLayout = new RelativeLayout(Launcher.appContext);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight));
        rootLayout.setBackgroundColor(Color.BLACK);

        // The top band is a third of the height minus two units; for 1920 high with a unit of 30
        // that is 640 - 60 = 580.
        int topHeight = (Launcher.screenHeight / 3) - (unitSize * 2);

        RelativeLayout topBand = new RelativeLayout(getActivity());
        topBand.setLayoutParams(new RelativeLayout.LayoutParams(Launcher.screenWidth, topHeight));
        // "#4D" puts an alpha byte in front of the theme colour, so themeColor must be six hex
        // digits for parseColor to accept the result here.
        topBand.setBackgroundColor(Color.parseColor("#4D" + Launcher.themeColor));
        rootLayout.addView(topBand);

        // The ring layout fills the whole top band and takes both tap and long-press there.
        RelativeLayout ringLayout = new ColorRingLayout(getActivity(), Launcher.themeColor);
        ringLayout.setLayoutParams(new RelativeLayout.LayoutParams(Launcher.screenWidth, topHeight));
        ringLayout.setBackgroundColor(Color.TRANSPARENT);
        topBand.addView(ringLayout);
        ringLayout.setOnClickListener(new MapClickListener(this));
        ringLayout.setOnLongClickListener(new MapLongClickListener(this));

        RelativeLayout settingsArea = new RelativeLayout(Launcher.appContext);
        // The settings hit area is screenWidth / 6 by screenHeight / 10 (180 by 192), pinned to
        // the right of the ring, and holds a smaller screenWidth / 10 icon.
        RelativeLayout.LayoutParams settingsAreaParams = new RelativeLayout.LayoutParams(screenWidth / 6, screenHeight / 10);
        settingsAreaParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        settingsArea.setLayoutParams(settingsAreaParams);
        settingsArea.setBackgroundColor(Color.TRANSPARENT);
        ringLayout.addView(settingsArea);

        ImageView settingsImg = new ImageView(Launcher.appContext);
        RelativeLayout.LayoutParams settingsIconParams = new RelativeLayout.LayoutParams(screenWidth / 10, screenWidth / 10);
        settingsIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        settingsIconParams.setMargins(0, unitSize / 2, unitSize / 2, 0);
        settingsImg.setLayoutParams(settingsIconParams);
        settingsImg.setPadding(unitSize / 2, unitSize / 2, unitSize / 2, unitSize / 2);
        settingsArea.addView(settingsImg);
        settingsImg.setImageResource(R.drawable.dots_vertical);
        // The listener sits on the larger area rather than on the icon, so a tap anywhere in that
        // corner opens the panel.
        settingsArea.setOnClickListener(new ShowPanelClickListener(this));

        // buildInfoRow is called after the ring is added, so the clock and date column is drawn
        // over the ring.
        buildInfoRow(topBand);

        // The strip is half the top band: 290 for a band of 580.
        int stripHeight = topHeight / 2;


        RelativeLayout gradientOverlayView = new GradientOverlayView(Launcher.appContext, Launcher.themeColor);
        gradientOverlayView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, stripHeight));
        gradientOverlayView.setBackgroundColor(Color.DKGRAY);
        // The strip starts at y = topHeight, right under the band, and spans the full width.
        gradientOverlayView.setY(topHeight);
        rootLayout.addView(gradientOverlayView);
        musicNoteImage = new ImageView(Launcher.appContext);
        // The note icon is a square of a third of the band height (193 for 580), centred
        // vertically.
        RelativeLayout.LayoutParams noteParams = new RelativeLayout.LayoutParams(topHeight / 3, topHeight / 3);
        noteParams.addRule(RelativeLayout.CENTER_VERTICAL);
        musicNoteImage.setLayoutParams(noteParams);
        musicNoteImage.setClickable(true);
        musicNoteImage.setBackgroundColor(Color.TRANSPARENT);
        musicNoteImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        musicNoteImage.setImageResource(R.drawable.music_node);
        // The margins are set on the params object the view already holds, so they still take
        // effect at layout.
        noteParams.setMargins(unitSize, unitSize, 0, 0);
        gradientOverlayView.addView(musicNoteImage);

        // bottomLayout has the same size as the strip and is added after the note image, so it is
        // drawn over it and receives taps on the strip.
        bottomLayout = new LinearLayout(Launcher.appContext);
        bottomLayout.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, stripHeight));
        bottomLayout.setBackgroundColor(Color.TRANSPARENT);
        bottomLayout.setOrientation(LinearLayout.VERTICAL);
        gradientOverlayView.addView(bottomLayout);

        bottomLayout.setOnClickListener(new PlayClickListener(this));
        bottomLayout.setOnLongClickListener(new SongListLongClickListener(this));

        // buildPlayerControls fills the bottomLayout set just above, and buildShortcutArea creates
        // the weather views that refreshWeather needs.
        buildPlayerControls();
        buildShortcutArea(topHeight, stripHeight);

        // The overlay is added to rootLayout last, so it is drawn above the band, strip and
        // shortcut area when shown.
        buildSongListLayout();
        refreshWeather();

        return rootLayout;
    }

    /**
     * Starts the clock updater when the page becomes visible and stops its queued posts when it is
     * hidden. The updater object and the handler are static, so this affects every instance.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // run() is called directly on the calling thread, so the first update happens
            // immediately and is not posted.
            updateTimeTask.run();
        } else {
            // removeCallbacks only drops pending posts of this runnable from the shared handler;
            // it does not interrupt a run already in progress.
            handler.removeCallbacks(updateTimeTask);
        }
    }

    /**
     * Saves the incoming state and reads the value passed to newInstance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.savedState = savedInstanceState;
        super.onCreate(savedInstanceState);

        // When arguments exist but have no "val" key, Bundle.getInt returns 0; the fallback of 1
        // applies only when there are no arguments at all.
        this.value = getArguments() != null ? getArguments().getInt("val") : 1;
    }

    /**
     * Starts a song scan once the host activity has been created.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Songs are scanned only where external storage may be read
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // On API 23 and above, the scan starts only if the permission is granted. Nothing
            // here requests the permission, so without it no scan happens. Below
            // 23 the scan always starts.
            if (ContextCompat.checkSelfPermission(Launcher.appContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // A new scanner is created and executed each time this callback runs.
                new Launcher.SongScanner().execute();
            }
        } else {
            new Launcher.SongScanner().execute();
        }
    }

    /**
     * Builds one app tile, slanted to the left, with a round icon on its left and a bold one-line
     * label to the right. The tile is tagged with the item's name, package and tile number, and a
     * TileClickListener handles both tap and long-press. The label's width and x come from the
     * static screenWidth, so onCreateView must have copied the size first.
     */
    public static View buildLeftShortcut(Context applicationContext, int width, int height, int x, int y, String label, ShortcutItem item, int padding) {
        RelativeLayout tile = new LeftSlantView(Launcher.appContext);
        tile.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        tile.setX(x);
        tile.setY(y);
        tile.setBackgroundColor(Color.TRANSPARENT);
        AppLauncherUtils.setTileTags(tile, item.getAppName(), item.getPackageName(), item.getTileNo());
        tile.setOnClickListener(new TileClickListener());
        tile.setOnLongClickListener(new TileClickListener());


        ImageView imageView = new ImageView(Launcher.appContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(height, height);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.drawable.blacksun);
        imageView.setPadding(padding, padding, padding, padding);
        // The icon sits padding + padding / 3 in from the left edge; for a padding of 30 that is
        // 40.
        imageView.setX(padding + (padding / 3));
        tile.addView(imageView, 0);
        AppLauncherUtils.setAppIcon(Launcher.appContext, imageView, item.getPackageName());
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setCornerRadius(25.0f);
        imageView.setBackgroundDrawable(gradientDrawable);
        TextView textView = new TextView(Launcher.appContext);
        // The label is the tile width minus a fifth of the screen; for a 450-wide tile on a 1080
        // screen that is 450 - 216 = 234.
        layoutParams = new RelativeLayout.LayoutParams(width - (screenWidth / 5), ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setPadding(padding, 0, 0, 0);

        textView.setText(label);
        // The label starts at screenWidth / 6 (180), to the right of the icon.
        textView.setX(screenWidth / 6);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setMaxLines(1);
        // The text size is padding + padding / 5, which is 36 for a padding of 30.
        AppLauncherUtils.applyTextStyle(Launcher.appContext, padding + (padding / 5), textView, false);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        // The icon goes in at child index 0 and the label at index 1, so the label is drawn above
        // the icon where they overlap.
        tile.addView(textView, 1);
        return tile;
    }

    /**
     * Builds the mirror image of buildLeftShortcut: a right-slanted tile with its icon on the
     * right and its label aligned to the right. Tagging, listeners and the dependence on the
     * static screenWidth are the same as for the left tile.
     */
    public static View buildRightShortcut(Context applicationContext, int width, int height, int x, int y, String label, ShortcutItem item, int padding) {
        final RelativeLayout tile = new RightSlantView(Launcher.appContext);
        tile.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        tile.setX(x);
        tile.setY(y);
        tile.setBackgroundColor(Color.TRANSPARENT);
        AppLauncherUtils.setTileTags(tile, item.getAppName(), item.getPackageName(), item.getTileNo());
        tile.setOnClickListener(new TileClickListener());
        tile.setOnLongClickListener(new TileClickListener());
        ImageView imageView = new ImageView(Launcher.appContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(height, height);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.drawable.blacksun);
        imageView.setPadding(padding, padding, padding, padding);

        // For a 450-wide tile, 131 tall, with a padding of 30: x = 319 - 30 - 10 = 279. That
        // leaves the icon's right edge 40 in from the tile's right edge, matching the 40 inset on
        // the left tile.
        imageView.setX((width - height) - padding - (padding / 3));
        tile.addView(imageView, 0);
        AppLauncherUtils.setAppIcon(Launcher.appContext, imageView, item.getPackageName());
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setCornerRadius(25.0f);
        imageView.setBackgroundDrawable(gradientDrawable);
        TextView textView = new TextView(Launcher.appContext);
        layoutParams = new RelativeLayout.LayoutParams(width - (screenWidth / 5), ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(layoutParams);
        // Right and vertical-centre gravity puts the label's text against the icon side.
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        textView.setTextColor(Color.WHITE);
        // The label is shifted only padding / 2 to the right, because its right-aligned text
        // already ends before the icon.
        textView.setX(padding / 2);
        textView.setPadding(0, 0, 0, 0);
        textView.setText(label);
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setMaxLines(1);
        AppLauncherUtils.applyTextStyle(Launcher.appContext, padding + (padding / 5), textView, false);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        tile.addView(textView, 1);
        return tile;
    }

    /**
     * Builds one round icon button for the bar, as a square of the given size at the given
     * position. It is tagged with the item's tile data and handled by TileClickListener for both
     * tap and long-press. All four bar buttons are built by this method, not only the settings
     * button.
     */
    public RelativeLayout buildSettingsButton(Context applicationContext, int size, int x, int y, ShortcutItem item, String themeColor, int padding) {
        RelativeLayout tile = new RelativeLayout(applicationContext);
        tile.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        tile.setX(x);
        tile.setY(y);
        AppLauncherUtils.setTileTags(tile, item.getAppName(), item.getPackageName(), item.getTileNo());
        tile.setOnClickListener(new TileClickListener());
        tile.setOnLongClickListener(new TileClickListener());
        // The icon is inset by twice the given padding on each side, inside a white oval
        // background.
        int imagePadding = padding * 2;
        ImageView imageView = new ImageView(applicationContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundColor(Color.TRANSPARENT);
        imageView.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
        tile.addView(imageView);

        // The settings drawable is set first, and then setAppIcon is called with the item's
        // package name.
        imageView.setImageResource(R.drawable.settings);

        AppLauncherUtils.setAppIcon(Launcher.appContext, imageView, item.getPackageName());
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setCornerRadius(15.0f);
        imageView.setBackgroundDrawable(gradientDrawable);
        return tile;
    }

    /**
     * Adds a full-width vertical column, centred in the top band, holding the clock row, a thin
     * divider and the date line. Tapping the clock and tapping the date each open an app through
     * their listeners.
     */
    private void buildInfoRow(RelativeLayout parent) {
        LinearLayout column = new LinearLayout(Launcher.appContext);
        RelativeLayout.LayoutParams columnParams = new RelativeLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        column.setLayoutParams(columnParams);
        columnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.TRANSPARENT);
        parent.addView(column);

        LinearLayout clockRow = new LinearLayout(Launcher.appContext);
        RelativeLayout.LayoutParams clockRowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        clockRow.setLayoutParams(clockRowParams);
        clockRowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        clockRow.setBackgroundColor(Color.TRANSPARENT);
        // The clock row is moved down half a unit (15 for a unit of 30).
        clockRow.setY(unitSize / 2);
        clockRow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        clockRow.setOrientation(LinearLayout.HORIZONTAL);
        column.addView(clockRow);

        TextView clockText = new ClockView(Launcher.appContext);
        clockText.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        clockText.setTextColor(Color.WHITE);
        clockText.setGravity(Gravity.CENTER);
        // The clock's size is passed as five units, which is 150 for a unit of 30.
        AppLauncherUtils.applyTextStyle(Launcher.appContext, unitSize * 5, clockText, false);
        clockRow.addView(clockText);
        // The listener gets this fragment so it can call launchIntent.
        clockText.setOnClickListener(new AlarmClickListener(this));

        // Small label turned sideways next to the clock
        TextView suffixText = new TextView(Launcher.appContext);
        suffixText.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        suffixText.setText(AppLauncherUtils.getAmPm());
        // The rotated label is pulled one unit to the left, toward the clock digits.
        suffixText.setX(-unitSize);
        suffixText.setBackgroundColor(Color.TRANSPARENT);
        // Rotating by -90 degrees turns the label counter-clockwise, so it reads from bottom to
        // top.
        suffixText.setRotation(-90.0f);
        suffixText.setTextColor(Color.parseColor("#A6FFFFFF"));
        suffixText.setGravity(Gravity.CENTER_VERTICAL);
        clockRow.addView(suffixText);
        AppLauncherUtils.applyTextStyle(Launcher.appContext, unitSize * 3, suffixText, false);

        RelativeLayout divider = new RelativeLayout(Launcher.appContext);
        // The divider is a full-width line a sixth of a unit thick (5 for 30), raised by half a
        // unit.
        divider.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, unitSize / 6));
        divider.setBackgroundColor(Color.WHITE);
        divider.setY(-unitSize / 2);
        column.addView(divider);

        dateText = new TextView(Launcher.appContext);
        RelativeLayout.LayoutParams dateParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dateText.setLayoutParams(dateParams);
        // The date string is built once here from the weekday and formatted date, and kept in the
        // static field dateText.
        dateText.setText(AppLauncherUtils.getDayOfWeek() + ", " + AppLauncherUtils.getFormattedDate());
        dateText.setBackgroundColor(Color.TRANSPARENT);
        dateText.setGravity(Gravity.CENTER);
        // The date is raised one unit, tucking it under the divider; its size is passed as 2.5
        // units, which is 75 for 30.
        dateText.setY(-unitSize);
        dateText.setTextColor(Color.WHITE);
        column.addView(dateText);
        AppLauncherUtils.applyTextStyle(Launcher.appContext, unitSize * 2 + unitSize / 2, dateText, false);
        dateText.setTypeface(Typeface.DEFAULT_BOLD);
        dateText.setOnClickListener(new CalendarClickListener(this));
    }

    /**
     * Builds the weather card and assigns the static temperatureText, conditionText and cityText
     * fields that refreshWeather writes to. The card is a rounded dark panel holding a temperature
     * on the left and a condition and city stack in the middle, plus a round icon that overlaps
     * the panel's right end.
     */
    private void buildWeatherPanel(int areaHeight, RelativeLayout parent, int rowHeight) {
        int unitPadding;
        RelativeLayout cardRow = new RelativeLayout(Launcher.appContext);
        RelativeLayout.LayoutParams cardRowParams;
        // The card row is five sixths of the width by a seventh of it: 900 by 154 on a 1080
        // screen.
        cardRow.setLayoutParams(cardRowParams = new RelativeLayout.LayoutParams(screenWidth - screenWidth / 6, screenWidth / 7));
        cardRow.setBackgroundColor(Color.TRANSPARENT);
        cardRowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // For an area 1050 high with a unit of 30, the card's y is 1050 - 350 - 90 = 610.
        cardRow.setY(areaHeight - (areaHeight / 3) - (unitSize * 3));
        parent.addView(cardRow);
        cardRow.setOnClickListener(new WeatherClickListener(this));

        RelativeLayout panel = new RelativeLayout(Launcher.appContext);
        RelativeLayout.LayoutParams params;
        // The panel is rowHeight plus an eighth of it: 131 + 16 = 147 for a row of 131.
        panel.setLayoutParams(params = new RelativeLayout.LayoutParams(screenWidth - (screenWidth / 6), rowHeight / 8 + rowHeight));
        panel.setBackgroundColor(Color.DKGRAY);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        cardRow.addView(panel);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.DKGRAY);
        gradientDrawable.setCornerRadius(20);
        // setBackgroundDrawable replaces the solid DKGRAY colour set above with a rounded
        // rectangle of radius 20.
        panel.setBackgroundDrawable(gradientDrawable);

        // The temperature sits at the panel's start, padded by one unit and kept to one line.
        temperatureText = new TextView(Launcher.appContext);
        temperatureText.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        temperatureText.setPadding(unitSize, 0, 0, 0);
        temperatureText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        temperatureText.setTextColor(Color.WHITE);
        temperatureText.setEllipsize(TextUtils.TruncateAt.END);
        temperatureText.setMaxLines(1);
        AppLauncherUtils.applyTextStyle(Launcher.appContext, unitSize * 2, temperatureText, false);
        temperatureText.setTypeface(Typeface.DEFAULT_BOLD);
        panel.addView(temperatureText);

        // The holder is centred in the panel, and its two texts have no position rules, so they
        // stack only through their y offsets.
        RelativeLayout horizontalLayout = new RelativeLayout(Launcher.appContext);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        horizontalLayout.setLayoutParams(textParams);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        horizontalLayout.setBackgroundColor(Color.TRANSPARENT);
        panel.addView(horizontalLayout);

        conditionText = new TextView(Launcher.appContext);
        conditionText.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        conditionText.setTextColor(Color.WHITE);
        conditionText.setEllipsize(TextUtils.TruncateAt.END);
        // The condition text is offset by half a unit (15).
        conditionText.setY((unitSize / 2));
        conditionText.setMaxLines(1);
        AppLauncherUtils.applyTextStyle(Launcher.appContext, (unitSize + unitSize / 2), conditionText, false);
        conditionText.setTypeface(Typeface.DEFAULT_BOLD);
        horizontalLayout.addView(conditionText);

        cityText = new TextView(Launcher.appContext);
        RelativeLayout.LayoutParams cityParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cityText.setLayoutParams(cityParams);
        cityText.setTextColor(Color.WHITE);
        // The city text is offset by rowHeight - rowHeight / 3, which is 131 - 43 = 88, placing it
        // under the condition.
        cityText.setY(rowHeight - rowHeight / 3);
        cityText.setEllipsize(TextUtils.TruncateAt.END);
        cityText.setMaxLines(1);
        AppLauncherUtils.applyTextStyle(Launcher.appContext, unitSize, cityText, false);
        cityText.setTypeface(Typeface.DEFAULT_BOLD);
        horizontalLayout.addView(cityText);

        ImageView weatherIcon = new ImageView(Launcher.appContext);
        unitPadding = unitSize + (unitSize / 3);
        // The icon is a square of screenWidth / 7 (154), aligned to the card row's right edge and
        // padded by unit + unit / 3 (40).
        weatherIcon.setLayoutParams(params = new RelativeLayout.LayoutParams(screenWidth / 7, screenWidth / 7));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        weatherIcon.setImageResource(R.drawable.blacksun);

        weatherIcon.setPadding(unitPadding, unitPadding, unitPadding, unitPadding);
        // Moving the icon two units to the left makes it overlap the panel's right end.
        weatherIcon.setX(-(unitSize * 2));
        // The icon is added to the card row after the panel, so it is drawn above it.
        cardRow.addView(weatherIcon);
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setCornerRadius(20);
        weatherIcon.setBackgroundDrawable(gradientDrawable);
    }

    /**
     * Fills the space below the music strip with the weather card, a bar of five round buttons,
     * and three app tiles on each side. The tiles and buttons read fixed entries from
     * Launcher.storedItems, namely indexes 0 to 8 and 11, and each of those entries must be
     * present and non-null because methods are called on them.
     */
    private void buildShortcutArea(int topHeight, int bottomHeight) {
        // For a 1920-high screen with a 580 band and a 290 strip, the area is 1050 high, so it
        // reaches the bottom of the screen.
        int areaHeight = screenHeight - topHeight - bottomHeight;
        RelativeLayout area = new RelativeLayout(Launcher.appContext);
        area.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, areaHeight));
        area.setBackgroundColor(Color.parseColor("#33" + Launcher.themeColor));
        // topHeight + topHeight / 2 equals topHeight plus the strip height (580 + 290 = 870), so
        // the area starts right under the strip.
        area.setY(topHeight + topHeight / 2);
        rootLayout.addView(area);
        // The layout is measured in eighths of the area: 1050 / 8 = 131.
        int rowHeight = areaHeight / 8;
        buildWeatherPanel(areaHeight, area, rowHeight);

        // The bar is 1026 wide (1080 - 54) and two rows tall (262).
        int barWidth = screenWidth - screenWidth / 20;
        int barHeight = rowHeight + rowHeight;
        RelativeLayout bar = new RelativeLayout(Launcher.appContext);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(barWidth, barHeight);
        bar.setLayoutParams(barParams);
        bar.setBackgroundColor(Color.TRANSPARENT);
        barParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The bar's y is 1050 - (262 - 15) = 803.
        bar.setY(areaHeight - (barHeight - unitSize / 2));
        area.addView(bar);

        RelativeLayout track = new RelativeLayout(Launcher.appContext);
        // The track is a rounded dark strip half a row tall (65), centred in the bar behind the
        // buttons.
        RelativeLayout.LayoutParams trackParams = new RelativeLayout.LayoutParams(barWidth, rowHeight / 2);
        track.setLayoutParams(trackParams);
        track.setBackgroundColor(Color.DKGRAY);
        trackParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(track);
        GradientDrawable trackBackground = new GradientDrawable();
        trackBackground.setShape(GradientDrawable.RECTANGLE);
        trackBackground.setColor(Color.DKGRAY);
        trackBackground.setCornerRadius(10.0f);
        track.setBackgroundDrawable(trackBackground);

        // The centre button is a fifth of the width minus a unit: 216 - 30 = 186.
        int buttonSize = Launcher.screenWidth / 5 - unitSize;
        RelativeLayout moreApps = new RelativeLayout(Launcher.appContext);
        moreApps.setLayoutParams(new RelativeLayout.LayoutParams(buttonSize, buttonSize));
        int barCenterX = barWidth / 2;
        int halfButton = buttonSize / 2;
        // Centring uses the bar's half sizes: x = 513 - 93 = 420 and y = 131 - 93 = 38.
        moreApps.setX(barCenterX - halfButton);
        int barCenterY = barHeight / 2;
        moreApps.setY(barCenterY - halfButton);
        bar.addView(moreApps);
        moreApps.setOnClickListener(new PageSwitchListener(this));

        // The icon inset is 2 units minus half a unit, which is 60 - 15 = 45 for a unit of 30.
        int iconPadding = unitSize * 2 - unitSize / 2;
        ImageView moreAppsIcon = new ImageView(Launcher.appContext);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        moreAppsIcon.setLayoutParams(iconParams);
        moreAppsIcon.setBackgroundColor(Color.TRANSPARENT);
        moreAppsIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        moreApps.addView(moreAppsIcon);
        moreAppsIcon.setImageResource(R.drawable.moreapps);
        GradientDrawable iconBackground = new GradientDrawable();
        iconBackground.setShape(GradientDrawable.OVAL);
        iconBackground.setColor(Color.WHITE);
        iconBackground.setCornerRadius(15.0f);
        moreAppsIcon.setBackgroundDrawable(iconBackground);

        // Two larger and two smaller buttons on each side of the centre button
        int largeShrink = buttonSize / 4;
        // The large buttons are 186 - 46 = 140 across, and the small ones (computed below) are 186
        // - 62 = 124.
        int largeSize = buttonSize - largeShrink;
        // The large buttons sit 171 + 41 = 212 in from each end, with y = 131 - 70 = 61 so they
        // are centred on the track.
        int largeOffset = barWidth / 6 + barWidth / 25;
        int largeY = barCenterY - largeSize / 2;
        // Item 3 gets the inner-left button; its padding of unit / 2 + unit / 8 is 18, so the icon
        // inset is 36.
        bar.addView(buildSettingsButton(Launcher.appContext, largeSize, largeOffset, largeY, Launcher.storedItems.get(3), Launcher.themeColor, unitSize / 2 + unitSize / 8));
        int smallShrink = buttonSize / 3;
        int smallSize = buttonSize - smallShrink;
        int smallOffset = barWidth / 35;
        int smallY = barCenterY - smallSize / 2;
        // Item 11 gets the outer-left button at x = 1026 / 35 = 29 and y = 131 - 62 = 69; its
        // padding works out to 30 - 10 - 3 = 17.
        bar.addView(buildSettingsButton(Launcher.appContext, smallSize, smallOffset, smallY, Launcher.storedItems.get(11), Launcher.themeColor, unitSize - unitSize / 3 - unitSize / 10));
        // rightEdge is the bar width minus the full button size (840), so adding back each
        // button's shrink gives that button's own right-side x.
        int rightEdge = barWidth - buttonSize;
        // Item 6 mirrors item 3: x = 840 + 46 - 212 = 674, so its right edge at 814 is 212 from
        // the bar's end.
        bar.addView(buildSettingsButton(Launcher.appContext, largeSize, rightEdge + largeShrink - largeOffset, largeY, Launcher.storedItems.get(6), Launcher.themeColor, unitSize / 2 + unitSize / 8));
        // Item 8 mirrors item 11: x = 840 + 62 - 29 = 873, ending at 997, which is 29 from the
        // bar's end.
        bar.addView(buildSettingsButton(Launcher.appContext, smallSize, rightEdge + smallShrink - smallOffset, smallY, Launcher.storedItems.get(8), Launcher.themeColor, unitSize - unitSize / 3 - unitSize / 10));

        // Each tile is a twelfth plus a third of the width: 90 + 360 = 450 on a 1080 screen.
        int shortcutWidth = screenWidth / 12 + screenWidth / 3;
        // Items 4, 5 and 7 fill the left column, each labelled with its own app name.
        area.addView(buildLeftShortcut(Launcher.appContext, shortcutWidth, rowHeight, 0, unitSize, Launcher.storedItems.get(4).getAppName(), Launcher.storedItems.get(4), unitSize));
        int fifthHeight = areaHeight / 5;
        // The second row sits at a fifth of the area plus a unit: 210 + 30 = 240.
        area.addView(buildLeftShortcut(Launcher.appContext, shortcutWidth, rowHeight, 0, fifthHeight + unitSize, Launcher.storedItems.get(5).getAppName(), Launcher.storedItems.get(5), unitSize));
        int thirdHeight = areaHeight / 3;
        // The third row is at 90 + 350 + 5 = 445.
        area.addView(buildLeftShortcut(Launcher.appContext, shortcutWidth, rowHeight, 0, unitSize * 3 + thirdHeight + unitSize / 6, Launcher.storedItems.get(7).getAppName(), Launcher.storedItems.get(7), unitSize));
        // Items 0, 1 and 2 fill the right column at x = 1080 - 450 = 630, using the same three y
        // positions as the left tiles.
        area.addView(buildRightShortcut(Launcher.appContext, shortcutWidth, rowHeight, screenWidth - shortcutWidth, unitSize, Launcher.storedItems.get(0).getAppName(), Launcher.storedItems.get(0), unitSize));
        area.addView(buildRightShortcut(Launcher.appContext, shortcutWidth, rowHeight, screenWidth - shortcutWidth, fifthHeight + unitSize, Launcher.storedItems.get(1).getAppName(), Launcher.storedItems.get(1), unitSize));
        area.addView(buildRightShortcut(Launcher.appContext, shortcutWidth, rowHeight, screenWidth - shortcutWidth, thirdHeight + unitSize * 3 + unitSize / 6, Launcher.storedItems.get(2).getAppName(), Launcher.storedItems.get(2), unitSize));
    }
}
