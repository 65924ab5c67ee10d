/*
 * Runs the launcher's home screen, which is a two-page pager holding a music page and an all-apps
 * page, and it also drives a built-in music player whose state lives in static fields shared with
 * the fragments. onCreate reads preferences, screen size, stored tiles and the saved song index
 * and position, then builds the pager, the player and the seek bar, and starts background loaders.
 * SongScanner fills the song list from the media store after the storage permission is granted,
 * and it then shows the saved track. playSong, prepareSong and showSong move between the player,
 * the MusicFragment views and the preference keys, while onCompletion advances through the list.
 * packageCategories maps known activity/package names to app categories.
 */
package com.cyroza.classiclauncher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyroza.classiclauncher.allapps.AllAppsFragment;
import com.cyroza.classiclauncher.allapps.MusicFragment;
import com.cyroza.classiclauncher.data.ShortcutItem;
import com.cyroza.classiclauncher.data.TileDao;
import com.cyroza.classiclauncher.applist.AppInfo;
import com.cyroza.classiclauncher.music.AlbumArtDrawable;
import com.cyroza.classiclauncher.music.SongAdapter;
import com.cyroza.classiclauncher.music.SongItem;
import com.cyroza.classiclauncher.watcher.AppWatcher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as both the player's completion listener and the seek bar's listener, so the seek logic and
 * track advancing live on this activity.
 */
public class Launcher extends AppCompatActivity implements
        MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener{
    /**
     * Preferences are opened at the start of onCreate. The static helpers such as pauseSong and
     * playSong write to them without a null check, so they must not run before the first onCreate.
     */
    public static SharedPreferences prefs;
    
    /**
     * Set in onCreate. onBackPressed uses it to return to page 0.
     */
    public static ViewPager pager;

    /**
     * Bound to the root layout in onCreate.
     */
    static RelativeLayout mainBackground;

    /**
     * Replaced by AudioAppsLoader. It is an empty list while loading and is null before the loader
     * runs.
     */
    public static ArrayList<AppInfo> audioApps;

    /**
     * Built in SongScanner.onPostExecute only when at least one song was found.
     */
    static SongAdapter songAdapter;

    /**
     * Recreated empty in each onCreate and filled by SongScanner in title order. currentSongIndex
     * indexes into it.
     */
    public static ArrayList<SongItem> songs;
    /**
     * Static and created only when null, so one MediaPlayer outlives activity recreation.
     */
    public static MediaPlayer player;

    /**
     * Registered in onCreate and paired with HomeActivity.receiverRegistered, so that it is
     * unregistered only once.
     */
    public static BroadcastReceiver connectivityReceiver;

    public static com.google.android.gms.ads.InterstitialAd adInterstitial;

    /**
     * Both hold this activity instance, set in onCreate.
     */
    public static Context appContext;
    public static Activity activity;

    /**
     * The height excludes the status bar. For example, a 1920 px display with a 63 px status bar
     * gives 1857.
     */
    public static int screenWidth, screenHeight;

    /**
     * A hex colour without a leading '#'. It is loaded from RUNNING_THEME_COLOR in onCreate and
     * passed to the app rater in onResume.
     */
    public static String themeColor = "00FF00";

    /**
     * A position in milliseconds. It is cast to int when saved to preferences and when passed to
     * seekTo.
     */
    public static long playbackPosition = 0;

    /**
     * Restored from preferences in onCreate. onCompletion wraps it to 0 past the end of the list,
     * and SongScanner resets it when it is out of range.
     */
    public static int currentSongIndex = 0;

    /**
     * Matched in onRequestPermissionsResult to decide whether to scan for songs.
     */
    public static int permissionRequestCode = 23;

    /**
     * Written negated, as -5, under ADS_COUNT_VALUE_KEY on first run or after a version upgrade.
     */
    private static final int ADS_COUNT_TARGET_VALUE = 5;
    private static final String ADS_COUNT_VALUE_KEY = "ADS_COUNT_VALUE_KEY";

    /**
     * When this flag is true, onResume clears it and recreates the activity.
     */
    private static final String IS_LANGUAGE_CHANGED = "IS_LANGUAGE_CHANGED";
    /**
     * Inflated from seekbar_layout with a null root. Its 0..100 range is treated as a percentage
     * of the track by onStopTrackingTouch.
     */
    public static SeekBar progressBar;
    /**
     * One fortieth of the screen width, for example 1080 px gives 27 px.
     */
    public static int edgeUnit;
    /**
     * A new watcher is built on every onStart and stopped in onStop.
     */
    AppWatcher mAppWatcher;
    MainPagerAdapter pageAdapter;

    // Keys are "activity##package" pairs or bare package names; values name the app category.
    public static Map<String,String> packageCategories = new HashMap<>();
    static {
        // Dialer
        for (String entry : "com.android.dialer.DialtactsActivity##com.samsung.android.phone|com.oneplus.contacts.activities.OPDialtactsActivity##com.android.contacts|com.android.contacts.activities.TwelveKeyDialer##com.android.contacts|com.android.dialer.DialtactsActivity##com.android.dialer|com.oneplus.contacts.activities.OPDialtactsActivity##com.android.dialer|com.android.dialer.TwelveKeyDialer##com.android.dialer|com.android.contacts.activities.DialtactsActivity##com.lewa.PIM|com.android.dialer.DialtactsActivity##com.android.contacts"
                .split("\\|"))
        {
            // The string is split on a literal '|', because split takes a regex and the bar must
            // be escaped. Each piece is an "activity##package" key.
            packageCategories.put(entry,"phone");
        }
        // Bare package keys let a lookup by package name alone resolve to a category.
        packageCategories.put("com.samsung.android.phone","phone");
        packageCategories.put("com.android.contacts","phone");
        packageCategories.put("com.android.dialer","phone");
        packageCategories.put("com.lewa.PIM","phone");
        packageCategories.put("com.samsung.android.contacts","phone");
        
        // Contacts
        for (String entry : "com.android.contacts.activities.PeopleActivity##com.samsung.android.contacts|com.android.contacts.activities.PeopleActivity##com.android.contacts|com.oneplus.contacts.activities.OPPeopleActivity##com.android.contacts|com.android.contacts.activities.PeopleActivity##com.android.dialer|com.android.contacts.DialtactsContactsEntryActivity##com.android.contacts|com.android.contacts.activities.ContactsEntryActivity##com.lewa.PIM"
                .split("\\|"))
        {
            // No bare package keys are added for contacts, so package-only lookups of those
            // packages keep the "phone" value set above.
            packageCategories.put(entry,"contacts");
        }
        
        // Messages
        for (String entry : "com.android.mms.ui.ConversationComposer##com.samsung.android.messaging|com.android.mms.ui.MmsTabActivity##com.android.mms|com.android.messaging.ui.conversationlist.ConversationListActivity##com.android.messaging|com.android.mms.ui.ConversationList##com.android.mms|com.android.mms.ui.ConversationList##com.android.dialer|com.android.mms.ui.BootActivity##com.android.mms|com.android.contacts.activities.MessageActivity##com.lewa.PIM|com.android.mms.ui.ConversationComposer##com.android.mms"
                .split("\\|"))
        {
            // Pairs whose package appears under another category as well are stored as separate
            // keys, because the activity part differs.
            packageCategories.put(entry,"messaging");
        }
        packageCategories.put("com.samsung.android.messaging","messaging");
        packageCategories.put("com.android.mms","messaging");
        packageCategories.put("com.android.messaging","messaging");
        
        // Calculator
        for (String entry : "com.sec.android.app.popupcalculator.Calculator##com.sec.android.app.popupcalculator|com.miui.calculator.cal.CalculatorActivity##com.miui.calculator|com.android.calculator2.Calculator##com.android.calculator2|com.oneplus.calculator.Calculator##com.oneplus.calculator|com.android.bbkcalculator.Calculator##com.android.bbkcalculator|com.android.calculator2.Calculator##com.google.android.calculator"
                .split("\\|"))
        {
            // Later puts on an existing key overwrite it. A repeated key with the same value, as
            // in the music list below, leaves the map unchanged.
            packageCategories.put(entry,"calculator");
        }
        packageCategories.put("com.sec.android.app.popupcalculator","calculator");
        packageCategories.put("com.miui.calculator","calculator");
        packageCategories.put("com.android.calculator2","calculator");
        packageCategories.put("com.oneplus.calculator","calculator");
        packageCategories.put("com.android.bbkcalculator","calculator");
        packageCategories.put("com.google.android.calculator","calculator");
        
        // Camera
        for (String entry : "com.sec.android.app.camera.Camera##com.sec.android.app.camera|com.android.camera.Camera##com.android.camera|com.android.camera.CameraLauncher##com.cyngn.cameranext|com.oneplus.camera.OPCameraActivity##com.oneplus.camera|com.huawei.camera##com.huawei.camera|com.android.camera.CameraLauncher##com.android.gallery3d|com.android.camera.CameraActivity##com.android.camera|com.android.camera.CameraLauncher##com.lewa.gallery3d|com.oppo.camera.Camera##com.oppo.camera|com.motorola.camera.Camera##com.motorola.camera"
                .split("\\|"))
        {
            packageCategories.put(entry,"camera");
        }
        packageCategories.put("com.sec.android.app.camera","camera");
        packageCategories.put("com.android.camera","camera");
        packageCategories.put("com.cyngn.cameranext","camera");
        packageCategories.put("com.oneplus.camera","camera");
        packageCategories.put("com.huawei.camera","camera");
        // The bare gallery3d keys are put again under "gallery" further down, and that later put
        // wins, so a package-only lookup yields "gallery", not "camera".
        packageCategories.put("com.android.gallery3d","camera");
        packageCategories.put("com.lewa.gallery3d","camera");
        packageCategories.put("com.motorola.camera","camera");
        
        // Calendar
        for (String entry : "com.android.calendar.AllInOneActivity##com.samsung.android.calendar|com.android.calendar.homepage.AllInOneActivity##com.android.calendar|com.android.calendar.AllInOneActivity##com.boxer.calendar|com.android.calendar.AllInOneActivity##com.google.android.calendar|com.android.calendar.AllInOneActivity##com.android.calendar|com.bbk.calendar.Launcher##com.bbk.calendar"
                .split("\\|"))
        {
            packageCategories.put(entry,"calendar");
        }
        packageCategories.put("com.samsung.android.calendar","calendar");
        packageCategories.put("com.android.calendar","calendar");
        packageCategories.put("com.boxer.calendar","calendar");
        packageCategories.put("com.google.android.calendar","calendar");
        packageCategories.put("com.bbk.calendar","calendar");
        
        // Clock
        for (String entry : "com.sec.android.app.clockpackage.ClockPackage##com.sec.android.app.clockpackage|com.android.deskclock.DeskClockTabActivity##com.android.deskclock|com.android.deskclock.DeskClock##com.android.deskclock|com.oneplus.deskclock.DeskClock##com.oneplus.deskclock|com.android.deskclock.AlarmsMainActivity##com.android.deskclock|com.android.BBKClock.Timer##com.android.BBKClock|com.android.deskclock.DeskClockMainActivity##com.android.deskclock|com.android.deskclock.DeskClock##com.google.android.deskclock"
                .split("\\|"))
        {
            packageCategories.put(entry,"clock");
        }
        packageCategories.put("com.sec.android.app.clockpackage","clock");
        packageCategories.put("com.android.deskclock","clock");
        packageCategories.put("com.oneplus.deskclock","clock");
        packageCategories.put("com.android.BBKClock","clock");
        packageCategories.put("com.google.android.deskclock","clock");
        
        // Music
        for (String entry : "com.android.music.activitymanagement.TopLevelActivity##com.google.android.music|com.miui.player.ui.MusicBrowserActivity##com.miui.player|com.android.music.activitymanagement.TopLevelActivity##com.google.android.music|net.oneplus.music.activity.Launcher##net.oneplus.music|com.android.mediacenter.PageActivity##com.android.mediacenter|com.android.bbkmusic.WidgetToTrackActivity##com.android.bbkmusic|com.lewa.player.ui.outer.MusicMainEntryActivity##com.lewa.player|com.sec.android.mimage.sstudio.StudioActivity##com.sec.android.mimage.sstudio"
                .split("\\|"))
        {
            // The repeated music-player entry in this string simply overwrites itself with the
            // same value.
            packageCategories.put(entry,"music");
        }
        packageCategories.put("com.google.android.music","music");
        packageCategories.put("com.miui.player","music");
        packageCategories.put("net.oneplus.music","music");
        packageCategories.put("com.android.mediacenter","music");
        packageCategories.put("com.android.bbkmusic","music");
        packageCategories.put("com.lewa.player","music");
        packageCategories.put("com.sec.android.mimage.sstudio","music");
        
        // Gallery
        for (String entry : "com.sec.android.gallery3d.app.GalleryOpaqueActivity##com.sec.android.gallery3d|com.miui.gallery.activity.HomePageActivity##com.miui.gallery|com.cyngn.gallerynext.app.GalleryActivity##com.cyngn.gallerynext|com.oneplus.gallery.OPGalleryActivity##com.oneplus.gallery|com.huawei.gallery.app.GalleryActivity##com.android.gallery3d|com.android.gallery3d.app.GalleryActivity##com.android.gallery3d|com.android.gallery3d.vivo.GalleryTabActivity##com.vivo.gallery|com.android.gallery3d.app.LewaGalleryActivity##com.lewa.gallery3d|com.android.gallery3d.app.GalleryActivity##com.motorola.MotGallery2"
                .split("\\|"))
        {
            packageCategories.put(entry,"gallery");
        }
        packageCategories.put("com.sec.android.gallery3d","gallery");
        packageCategories.put("com.miui.gallery","gallery");
        packageCategories.put("com.cyngn.gallerynext","gallery");
        packageCategories.put("com.oneplus.gallery","gallery");
        packageCategories.put("com.android.gallery3d","gallery");
        packageCategories.put("com.vivo.gallery","gallery");
        packageCategories.put("com.lewa.gallery3d","gallery");
        packageCategories.put("com.motorola.MotGallery2","gallery");
        
        // Settings
        for (String entry : "com.android.settings.Settings##com.android.settings|com.android.settings.MainSettings##com.android.settings|com.android.settings.SettingsActivity##com.android.settings|com.android.settings.LewaSettings##com.android.settings|com.android.settings.GridSettings##com.android.settings"
                .split("\\|"))
        {
            packageCategories.put(entry,"settings");
        }
        // Every settings activity key shares this one package, so the single bare key covers them
        // all.
        packageCategories.put("com.android.settings","settings");
        
        // Mail
        for (String entry : "com.samsung.android.email.ui.activity.MessageListXL##com.samsung.android.email.provider|com.android.email.activity.Welcome##com.android.email|com.boxer.email.activity.Welcome##com.boxer.email|com.google.android.gm.ConversationListActivityGmail##com.google.android.gm|com.vivo.email.activity.Welcome##com.vivo.email"
                .split("\\|"))
        {
            packageCategories.put(entry,"mail");
        }
        packageCategories.put("com.samsung.android.email.provider","mail");
        packageCategories.put("com.android.email","mail");
        packageCategories.put("com.boxer.email","mail");
        packageCategories.put("com.google.android.gm","mail");
        packageCategories.put("com.vivo.email","mail");
        
        // Browser
        for (String entry : "com.android.browser.BrowserActivity##com.android.browser|com.android.browser.BrowserLauncher##com.cyngn.browser|com.appsgeyser.multiTabApp.MainNavigationActivity##com.wIndianBrowser_4974621|com.google.android.apps.chrome.Main##com.android.browser|com.vivo.browser.BrowserActivity##com.vivo.browser"
                .split("\\|"))
        {
            packageCategories.put(entry,"browser");
        }
        // Only three bare browser packages are mapped. The other browser entries resolve only
        // through their full activity##package key.
        packageCategories.put("com.android.browser","browser");
        packageCategories.put("com.cyngn.browser","browser");
        packageCategories.put("com.vivo.browser","browser");
        
        // File manager
        for (String entry : "com.sec.android.app.myfiles.common.Launcher##com.sec.android.app.myfiles|com.android.fileexplorer.FileExplorerTabActivity##com.android.fileexplorer|com.cyanogenmod.filemanager.activities.NavigationActivity##com.cyanogenmod.filemanager|com.android.documentsui.LauncherActivity##com.android.documentsui|com.oneplus.filemanager.HomePageActivity##com.oneplus.filemanager|com.huawei.hidisk.filemanager.FileManager##com.huawei.hidisk|com.mediatek.filemanager.FileManagerOperationActivity##com.mediatek.filemanager|com.android.filemanager.FileManagerActivity##com.android.filemanager|com.lewa.filemanager.FileManagerMainActivity##com.lewa.filemanager|com.nimblesoft.filemanager.FileExplorerTabActivity##com.nimblesoft.filemanager|com.sec.android.app.myfiles.Launcher##com.sec.android.app.myfiles"
                .split("\\|"))
        {
            // Entries are stored one by one, so the two activity names under the same file-manager
            // package become two distinct keys.
            packageCategories.put(entry,"file_manager");
        }
        packageCategories.put("com.sec.android.app.myfiles","file_manager");
        packageCategories.put("com.android.fileexplorer","file_manager");
        packageCategories.put("com.cyanogenmod.filemanager","file_manager");
        packageCategories.put("com.android.documentsui","file_manager");
        packageCategories.put("com.oneplus.filemanager","file_manager");
        packageCategories.put("com.huawei.hidisk","file_manager");
        packageCategories.put("com.mediatek.filemanager","file_manager");
        packageCategories.put("com.android.filemanager","file_manager");
        packageCategories.put("com.lewa.filemanager","file_manager");
        packageCategories.put("com.nimblesoft.filemanager","file_manager");
        
        // Downloads
        for (String entry : "com.android.providers.downloads.ui.DownloadList##com.android.providers.downloads.ui|com.android.providers.downloads.ui.DownloadPagerActivity##com.lewa.providers.downloads.ui"
                .split("\\|"))
        {
            // Each download entry names its own package, which is then mapped bare below.
            packageCategories.put(entry,"downloads");
        }
        packageCategories.put("com.android.providers.downloads.ui","downloads");
        packageCategories.put("com.lewa.providers.downloads.ui","downloads");
        
        // UC Browsers
        packageCategories.put("com_uc_browser_en","uc_browser");
        packageCategories.put("com_ucmobile_intl","uc_browser");
    }

    /**
     * Chosen in onCreate. It lives on external storage when that is mounted, otherwise in the
     * app's private files directory.
     */
    private File tempPhotoFile = null;

    /**
     * Looks up the platform's status_bar_height dimension by name. If that resource is missing,
     * the identifier is 0 and the method returns 0.
     */
    public int getStatusBarHeight()
    {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            result = getResources().getDimensionPixelSize(resourceId);
            return result;
        }
        return result;
    }

    /**
     * Filled synchronously in onCreate from TileDao.
     */
    public static List<ShortcutItem> storedItems;

    /**
     * The no-argument Handler binds to the looper of the thread that first initializes this class.
     */
    static Handler seekHandler = new Handler();

    /**
     * A single shared runnable, so removeCallbacks(progressUpdater) cancels any pending tick.
     */
    private static Runnable progressUpdater = new ProgressUpdater();

    /**
     * Posts one run of progressUpdater after 100 ms. Each call adds another posting, so callers
     * remove pending callbacks first where needed.
     */
    public static void scheduleProgress()
    {
        seekHandler.postDelayed(progressUpdater, 100);
    }

    // Saves the current playback position, then pauses the player.
    public static void pauseSong()
    {
        // The position is stored before pausing, so onCompletion and the next onCreate can resume
        // from it.
        prefs.edit().putInt(HomeActivity.positionKey, (int) playbackPosition).apply();
        player.pause();
    }

    /**
     * Loads the track at songIndex, seeks to playbackPosition and leaves it paused with the play
     * icon. reset() first returns the player to the idle state that setDataSource requires. An
     * index outside mSongs throws IndexOutOfBoundsException, which no catch here covers.
     */
    public static void prepareSong(int songIndex, ArrayList<SongItem> mSongs)
    {
        try
        {
            player.reset();
            player.setDataSource(mSongs.get(songIndex).getPath());
            player.prepare();
            player.start();
            // start, seek and then pause means the track ends up loaded at the saved position
            // without continuing to sound.
            player.seekTo((int) playbackPosition);
            player.pause();
            MusicFragment.playPauseButton.setImageResource(R.drawable.play);
            loadAlbumArt(songs.get(songIndex).getAlbumId());
            MusicFragment.songTitleText.setText(mSongs.get(songIndex).getTitle());
            MusicFragment.singerText.setText(mSongs.get(songIndex).getArtist());
            prefs.edit().putString(HomeActivity.titleKey, mSongs.get(songIndex).getTitle()).apply();
            prefs.edit().putString(HomeActivity.artistKey, mSongs.get(songIndex).getArtist()).apply();
            prefs.edit().putInt(HomeActivity.indexKey, songIndex).apply();
            // playingKey is set true even though the track is paused here.
            prefs.edit().putBoolean(HomeActivity.playingKey, true).apply();
        }

        catch (IllegalArgumentException e)
        {
            // the data source path is incorrect or inaccessible.
            e.printStackTrace();
        }

        catch (IllegalStateException e)
        {
            // the player was called in the wrong state.
            e.printStackTrace();
        }

        catch (IOException e)
        {
            // setDataSource() or prepare() failed.
            e.printStackTrace();
        }
    }

    /**
     * Same load sequence as prepareSong, but playback continues from playbackPosition and the
     * pause icon is shown. Callers set playbackPosition to 0 to start a track from its beginning.
     */
    public static void playSong(int songIndex, ArrayList<SongItem> mSongs)
    {
        try
        {
            player.reset();
            player.setDataSource(mSongs.get(songIndex).getPath());
            player.prepare();
            player.start();
            player.seekTo((int) playbackPosition);
            MusicFragment.playPauseButton.setImageResource(R.drawable.pause);
            loadAlbumArt(songs.get(songIndex).getAlbumId());
            MusicFragment.songTitleText.setText(mSongs.get(songIndex).getTitle());
            MusicFragment.singerText.setText(mSongs.get(songIndex).getArtist());
            prefs.edit().putString(HomeActivity.titleKey, mSongs.get(songIndex).getTitle()).apply();
            prefs.edit().putString(HomeActivity.artistKey, mSongs.get(songIndex).getArtist()).apply();
            prefs.edit().putInt(HomeActivity.indexKey, songIndex).apply();
            prefs.edit().putBoolean(HomeActivity.playingKey, true).apply();
        }

        catch (IllegalArgumentException e)
        {
            // the data source path is incorrect or inaccessible.
            e.printStackTrace();
        }

        catch (IllegalStateException e)
        {
            // the player was called in the wrong state.
            e.printStackTrace();
        }

        catch (IOException e)
        {
            // setDataSource() or prepare() failed.
            e.printStackTrace();
        }
    }

    /**
     * Updates only the MusicFragment views, the title and artist preferences, the album art and
     * the progress bar. The player's data source is left untouched. The icon reflects whether the
     * player is currently playing.
     */
    private static void showSong(int songIndex, ArrayList<SongItem> mSongs)
    {
        try
        {
            MusicFragment.songTitleText.setText(mSongs.get(songIndex).getTitle());
            MusicFragment.singerText.setText(mSongs.get(songIndex).getArtist());
            prefs.edit().putString(HomeActivity.titleKey, mSongs.get(songIndex).getTitle()).apply();
            prefs.edit().putString(HomeActivity.artistKey, mSongs.get(songIndex).getArtist()).apply();
            loadAlbumArt(songs.get(songIndex).getAlbumId());
            if (player != null && player.isPlaying())
            {
                MusicFragment.playPauseButton.setImageResource(R.drawable.pause);
            }
            else
            {
                MusicFragment.playPauseButton.setImageResource(R.drawable.play);
            }

            // Resets the bar to 0 of 100 and starts the progress ticks.
            progressBar.setProgress(0);
            progressBar.setMax(100);
            scheduleProgress();
        }

        catch (IllegalArgumentException |
                NullPointerException e)
        {
            // A NullPointerException is expected here when the MusicFragment views have not been
            // created yet.
            e.printStackTrace();
        }
    }

    /**
     * super is never called, so Back never leaves the launcher. It closes the message layout
     * first, then the song list, then returns the pager to page 0. On page 0 with nothing open it
     * does nothing.
     */
    @Override
    public void onBackPressed()
    {
        if (HomeActivity.messageLayout != null && HomeActivity.messageLayout.getVisibility() == View.VISIBLE)
        {
            HomeActivity.messageLayout.setVisibility(View.GONE);
        }

        else if (MusicFragment.songListLayout != null && MusicFragment.songListLayout.getVisibility() == View.VISIBLE)
        {
            MusicFragment.songListLayout.setVisibility(View.GONE);
        }

        else if (pager != null && pager.getCurrentItem() != 0)
        {
            pager.setCurrentItem(0);
        }
    }

    /**
     * When playingKey is true, the next track plays. For example, with 10 songs, finishing index 4
     * plays index 5. Finishing index 9 reaches 10, which is not less than 10, so the index wraps
     * to 0 and that track is only prepared, paused.
     */
    @Override
    public void onCompletion(MediaPlayer mp)
    {
        if (prefs.getBoolean(HomeActivity.playingKey, false))
        {
            currentSongIndex++;
            if (currentSongIndex < songs.size())
            {
                playbackPosition = 0;
                prefs.edit().putInt(HomeActivity.indexKey, currentSongIndex).apply();
                playSong(currentSongIndex, songs);
            }

            else
            {
                currentSongIndex = 0;
                playbackPosition = 0;
                // The bar is zeroed because prepareSong does not touch it.
                progressBar.setProgress(0);
                prepareSong(currentSongIndex, songs);
                prefs.edit().putInt(HomeActivity.indexKey, currentSongIndex).apply();
            }
        }

        else if (!player.isPlaying())
        {
            // If the play flag is off and the player is idle, this restores the saved position and
            // reloads the current track paused.
            playbackPosition = prefs.getInt(HomeActivity.positionKey, 0);
            if (currentSongIndex < songs.size())
            {
                prefs.edit().putInt(HomeActivity.indexKey, currentSongIndex).apply();
                prepareSong(currentSongIndex, songs);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Preferences must be opened before anything else, because applyLanguage, the first-run
        // check and the saved song index all read them.
        prefs = getSharedPreferences("com.cyroza.classiclauncher", MODE_PRIVATE);
        setContentView(R.layout.activity_main);

        appContext = this;
        activity = this;

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        screenWidth = metrics.widthPixels;

        edgeUnit = screenWidth / 40;

        // The status bar height is subtracted, so screenHeight is the area below it.
        screenHeight = getResources().getDisplayMetrics().heightPixels - getStatusBarHeight();

        AppLauncherUtils.applyLanguage(activity, prefs);
        loadStoredItems();

        com.google.android.gms.ads.MobileAds.initialize(this, getString(R.string.ads_app_id));

        AppLauncherUtils.initAds(appContext);

        // This runs on the first launch or when the installed version code exceeds the stored one.
        // The stored code defaults to 1, so a fresh install with a higher code also matches. It
        // resets the ads counter, the language flag and the rater state, then records the current
        // version.
        if (prefs.getBoolean("IS_FIRST_TIME_INITIALIZATION",true) || AppLauncherUtils.getVersionCode(this) > prefs.getInt("APP_STORE_VERSION_CODE",1))
        {
            prefs.edit().putBoolean("IS_FIRST_TIME_INITIALIZATION",false).apply();
            prefs.edit().putInt(ADS_COUNT_VALUE_KEY,-ADS_COUNT_TARGET_VALUE).apply();
            prefs.edit().putBoolean(IS_LANGUAGE_CHANGED,false).apply();
            prefs.edit().putBoolean("IS_RATING_DONE",false).apply();
            prefs.edit().putInt("APP_RATER_RUNNING_INDEX",1).apply();
            // The rater starts at running index 1 with a target of 9. How those indexes advance is
            // up to AppLauncherUtils.showAppRater.
            prefs.edit().putInt("APP_RATER_TARGET_INDEX",9).apply();
            prefs.edit().putInt("APP_STORE_VERSION_CODE",AppLauncherUtils.getVersionCode(this)).apply();
        }

        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#000000"));
        }

        // When external storage is not mounted, the file falls back to internal storage.
        if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState()))
        {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        }

        else
        {
            tempPhotoFile = new File(this.getFilesDir(), "temp_photo.jpg");
        }

        mainBackground = (RelativeLayout) findViewById(R.id.mainBackGrondActivity);
        // Reloads the saved theme colour, or uses the same default as the field if none is stored.
        themeColor = prefs.getString("RUNNING_THEME_COLOR", "00FF00");

        pager = (ViewPager) findViewById(R.id.pager);
        // The pager is forced to fill its RelativeLayout parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        pager.setLayoutParams(params);

        pageAdapter = new MainPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pageAdapter);
        pager.setCurrentItem(0);

        // The song list starts empty. It is filled only after SongScanner runs, which
        // onRequestPermissionsResult starts once the permission is granted.
        songs = new ArrayList<>();
        currentSongIndex = prefs.getInt(HomeActivity.indexKey, 0);
        playbackPosition = prefs.getInt(HomeActivity.positionKey, 0);

        // The player survives recreate(), so its completion listener stays the activity instance
        // that first created it.
        if (player == null)
        {
            player = new MediaPlayer();
            player.setOnCompletionListener(this);
        }

        LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The seek bar's layout is inflated detached, and only the bar is kept from it.
        View view = inflater.inflate(R.layout.seekbar_layout,null);

        progressBar = (SeekBar) view.findViewById(R.id.songProgressBar);
        // A weight of 1.0 lets the bar take the remaining width when placed in a horizontal
        // LinearLayout.
        LinearLayout.LayoutParams paramsSeekBar = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,1.0f);

        progressBar.setLayoutParams(paramsSeekBar);
        progressBar.setOnSeekBarChangeListener(this);

        progressBar.setProgress(0);
        progressBar.setMax(100);

        // The receiver is created fresh on each onCreate.
        connectivityReceiver = new AppListener();

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_FULLY_REMOVED");
        // Package broadcasts carry a "package:" data URI, which a filter without the scheme does
        // not match.
        filter.addDataScheme("package");

        // receiverRegistered records the registration, so onStart and onDestroy unregister only
        // once. Unregistering a receiver that is not registered throws IllegalArgumentException.
        if (connectivityReceiver != null)
        {
            appContext.registerReceiver(connectivityReceiver, filter);
            HomeActivity.receiverRegistered = true;
        }

        // Loads the audio apps in the background. Its onPreExecute first empties audioApps on this
        // thread.
        new AudioAppsLoader(appContext).execute();

        // Binds the message overlay and hides it before the transparent bars are applied.
        setupMessageLayout();

        AppLauncherUtils.setTransparentBars(activity);
    }

    /**
     * Unregisters only if the flag is still set. onStart may already have removed the receiver.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (HomeActivity.receiverRegistered)
        {
            appContext.unregisterReceiver(connectivityReceiver);
            HomeActivity.receiverRegistered = false;
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Zero animation resources suppress the transition when leaving.
        overridePendingTransition(0, 0);
    }

    /**
     * Only the first grant result is checked. A grant starts SongScanner, and a denial shows the
     * empty-songs text, but only once all three MusicFragment views exist.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == permissionRequestCode)
        {
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
            {
                new SongScanner().execute();
            }

            else if (MusicFragment.emptySongText != null && MusicFragment.songIndexView != null && MusicFragment.songList != null)
            {
                MusicFragment.songList.setVisibility(View.GONE);
                MusicFragment.emptySongText.setVisibility(View.VISIBLE);
                MusicFragment.songIndexView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Language, interstitial and rater checks run on every resume.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        AppLauncherUtils.applyLanguage(activity, prefs);
        AppLauncherUtils.maybeShowInterstitial(appContext);
        AppLauncherUtils.showAppRater(appContext, themeColor);

        // The flag is cleared before reloading, so a single package change triggers one reload of
        // the app list.
        if (prefs.getBoolean("IS_PACKAGE_ADDED_REMOVED",false))
        {
            prefs.edit().putBoolean("IS_PACKAGE_ADDED_REMOVED",false).apply();
            AllAppsFragment.loadApps();
        }

        if (prefs.getBoolean(IS_LANGUAGE_CHANGED,false))
        {
            // The flag is cleared before recreate(), otherwise the new instance's onResume would
            // recreate again in a loop.
            prefs.edit().putBoolean(IS_LANGUAGE_CHANGED,false).apply();
            recreate();
        }
    }

    /**
     * Each start builds a new AppWatcher with an AppChangeListener. If the broadcast receiver from
     * onCreate is still registered, it is removed first. From the first onStart on, the watcher is
     * the component started here.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        overridePendingTransition(0, 0);

        mAppWatcher = new AppWatcher(this);
        mAppWatcher.setListener(new AppChangeListener(this));

        if (HomeActivity.receiverRegistered)
        {
            appContext.unregisterReceiver(connectivityReceiver);
            HomeActivity.receiverRegistered = false;
        }

        mAppWatcher.start();
    }

    /**
     * Left empty, so the player is moved only when the drag ends in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int newPosition, boolean fromUser)
    {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        // Pending progress ticks are cancelled while the user drags, so none runs during the drag.
        seekHandler.removeCallbacks(progressUpdater);
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // The watcher is set in onStart, and this check covers a stop without a preceding start.
        if (mAppWatcher != null)
        {
            mAppWatcher.stop();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        // Any pending tick is removed before one new tick is scheduled, so ticks are not doubled.
        seekHandler.removeCallbacks(progressUpdater);

        int duration = player.getDuration();
        // The seek bar's 0..100 progress and the track duration go to AppLauncherUtils.percentOf,
        // and its result is used as the millisecond position for seekTo.
        int newPosition = AppLauncherUtils.percentOf(seekBar.getProgress(), duration);
        player.seekTo(newPosition);

        scheduleProgress();
    }

    /**
     * Pages are a fresh MusicFragment at position 0 and an AllAppsFragment at position 1.
     */
    public static class MainPagerAdapter extends FragmentStatePagerAdapter
    {
        public MainPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object)
        {
            // Pages are always recreated
            return POSITION_NONE;
        }

        /**
         * The default branch is unreachable while getCount returns 2.
         */
        @Override
        public Fragment getItem(int index)
        {
            switch (index)
            {
            case 0:
                return MusicFragment.newInstance(index);

            case 1:

                return AllAppsFragment.newInstance(index);

            default:

                return AllAppsFragment.newInstance(index);
            }
        }

        @Override
        public int getCount()
        {
            return 2;
        }
    }

    /**
     * The overlay is found in the activity layout, hidden at start, and closed by onBackPressed.
     */
    public void setupMessageLayout()
    {
        HomeActivity.messageLayout = (RelativeLayout) findViewById(R.id.msgLayout);
        HomeActivity.messageLayout.setOnClickListener(new MessageClickListener(this));
        HomeActivity.messageLayout.setVisibility(View.GONE);
    }

    public static void loadAlbumArt(long albumId)
    {
        try
        {
            Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
            Uri trackArt = ContentUris.withAppendedId(sArtworkUri, albumId);
            // The album id is appended to the album art URI. Any failure to open or decode the
            // art, including missing art, falls back to the music_node drawable.
            InputStream artStream = appContext.getContentResolver().openInputStream(trackArt);
            Bitmap artwork = BitmapFactory.decodeStream(artStream);
            artStream.close();
            AlbumArtDrawable albumArt = new AlbumArtDrawable(artwork);

            MusicFragment.musicNoteImage.setImageDrawable(albumArt);
        }

        catch (FileNotFoundException exception)
        {
            // A null musicNoteImage in the try block raises a NullPointerException that lands in
            // the general catch. The null check there stops the fallback from throwing again.
            if (MusicFragment.musicNoteImage != null)
            {
                MusicFragment.musicNoteImage.setImageResource(R.drawable.music_node);
            }
        }

        catch (Exception e)
        {
            if (MusicFragment.musicNoteImage != null)
            {
                MusicFragment.musicNoteImage.setImageResource(R.drawable.music_node);
            }
        }
    }

    /**
     * Opens the tile database, reads every tile into storedItems and closes it. This all runs
     * synchronously on the UI thread during onCreate.
     */
    private void loadStoredItems()
    {
        TileDao dao = new TileDao(appContext);
        dao.open();
        storedItems = dao.getAllTiles();
        dao.close();
    }

    /**
     * Reads every external audio row from the media store, ordered by title, and appends a
     * SongItem per row to the shared songs list. The list is not cleared here, so onCreate's fresh
     * list is what keeps it from holding earlier results.
     */
    public static class SongScanner extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... params)
        {
            long songId, albumId;
            String title, artist, duration, path, album;

            ContentResolver musicResolver = appContext.getContentResolver();
            Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // A null projection asks for all columns. The columns are then looked up by name
            // below.
            Cursor musicCursor = musicResolver.query(musicUri, null, null, null, "title ASC");
            String letter, key;

            // A null or empty cursor adds nothing, and onPostExecute then shows the empty state.
            if (musicCursor != null && musicCursor.moveToFirst())
            {
                // get columns
                int titleColumn = musicCursor.getColumnIndex("title");
                int idColumn = musicCursor.getColumnIndex("_id");
                int artistColumn = musicCursor.getColumnIndex("artist");
                int durationColumn = musicCursor.getColumnIndex("duration");
                int pathColumn = musicCursor.getColumnIndex("_data");
                int albumColumn = musicCursor.getColumnIndex("album");
                int albumIdColumn = musicCursor.getColumnIndex("album_id");
                int keyColumn = musicCursor.getColumnIndex("album_key");

                // add songs to list
                do
                {
                    songId = musicCursor.getLong(idColumn);
                    title = musicCursor.getString(titleColumn);
                    artist = musicCursor.getString(artistColumn);
                    duration = musicCursor.getString(durationColumn);
                    path = musicCursor.getString(pathColumn);
                    album = musicCursor.getString(albumColumn);
                    albumId = musicCursor.getLong(albumIdColumn);
                    key = musicCursor.getString(keyColumn);

                    // A null title, or one shorter than two characters, starts in section "Z". A
                    // one-character title is then overridden below by itself in upper case. For
                    // example, "a" gives "A", "" gives "Z", and "hello" gives "H".
                    if (title == null || title.length() < 2)
                    {
                        letter = "Z";
                    }

                    else
                    {
                        letter = title.substring(0, 1).toUpperCase();
                    }

                    if (title != null && title.length() == 1)
                    {
                        letter = title.toUpperCase();
                    }

                    SongItem mySong = new SongItem();

                    mySong.setId(songId);
                    mySong.setAlbumId(albumId);
                    mySong.setTitle(title);
                    mySong.setArtist(artist);
                    mySong.setDuration(duration);
                    mySong.setPath(path);
                    mySong.setAlbum(album);

                    // Only the ASCII letters A to Z count. "7 Rings" starts with "7" and goes to
                    // "#", and an accented first letter also goes to "#".
                    if (letter.matches("[A-Z]"))
                    {
                        mySong.setSection(letter.toUpperCase());
                    }

                    else
                    {
                        mySong.setSection("#");
                    }

                    // Songs are added on the background thread. onPostExecute reads the list on
                    // the UI thread only after this method returns.
                    songs.add(mySong);
                }

                while (musicCursor.moveToNext());
            }

            // The cursor is closed whether or not it held rows.
            if (musicCursor != null)
            {
                musicCursor.close();
            }

            return null;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        /**
         * Runs on the UI thread once the scan is done. It binds the adapter, restores the saved
         * track to the views and wires the click and index listeners. Each step checks the
         * MusicFragment views, which may not exist yet.
         */
        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);

            // The list is shown first, and it is hidden again in the empty branch below.
            if (MusicFragment.songList != null)
            {
                MusicFragment.songList.setVisibility(View.VISIBLE);
            }

            // perform list and player initialization
            if (songs.size() > 0 && MusicFragment.songList != null)
            {
                MusicFragment.emptySongText.setVisibility(View.GONE);
                MusicFragment.songList.setVisibility(View.VISIBLE);
                MusicFragment.songIndexView.setVisibility(View.VISIBLE);
                songAdapter = new SongAdapter(songs, appContext);
                MusicFragment.songList.setAdapter(songAdapter);

                // An out-of-range saved index falls back to 0. For example, index 12 after the
                // library shrinks to 5 songs shows the first song.
                if (currentSongIndex < songs.size())
                {
                    showSong(currentSongIndex, songs);
                    prefs.edit().putInt(HomeActivity.indexKey, currentSongIndex).apply();
                    loadAlbumArt(songs.get(currentSongIndex).getAlbumId());
                }

                else
                {
                    currentSongIndex = 0;
                    showSong(currentSongIndex, songs);
                    prefs.edit().putInt(HomeActivity.indexKey, currentSongIndex).apply();
                    loadAlbumArt(songs.get(currentSongIndex).getAlbumId());
                }
            }

            else if (MusicFragment.emptySongText != null && MusicFragment.songIndexView != null && MusicFragment.songList != null)
            {
                MusicFragment.songList.setVisibility(View.GONE);
                MusicFragment.emptySongText.setVisibility(View.VISIBLE);
                MusicFragment.songIndexView.setVisibility(View.GONE);
            }

            // The click listener is attached even when no songs were found.
            if (MusicFragment.songList != null)
            {
                MusicFragment.songList.setOnItemClickListener(new SongClickListener(this));
            }

            if (MusicFragment.songList != null && MusicFragment.songIndexView != null)
            {
                // The letter index listener is attached only when both the list and the index view
                // exist.
                MusicFragment.songIndexView.setOnTouchingLetterChangedListener(new LetterTouchListener(this));
            }
        }
    }

    /**
     * A non-static inner class, so it holds a reference to this activity while it runs.
     */
    public class AudioAppsLoader extends AsyncTask<String, Void, String>
    {
        Context context;

        public AudioAppsLoader(Context context)
        {
            super();
            this.context = context;
        }

        @Override
        protected String doInBackground(String... params)
        {
            // The result replaces audioApps as a whole rather than being merged into the empty
            // list.
            audioApps = AppLauncherUtils.getAudioApps(context);

            return null;
        }

        @Override
        protected void onPreExecute()
        {
            // audioApps is reset to an empty list on the UI thread before the background work
            // replaces it, so readers see an empty list rather than a stale or null one while
            // loading.
            audioApps = new ArrayList<>();
        }
    }
}
