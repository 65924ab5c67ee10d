/*
 * Tests the music strip of the home page under Robolectric. A content provider registered under
 * the "media" authority serves audio rows and one album-art file. song() adds each row together
 * with matching MediaPlayer shadow info so that playback can run. Each test then starts the
 * launcher through TestSupport and drives the strip's buttons, song list, letter index and seek
 * bar, advancing the main looper to pass time. State is shared through static fields of Launcher,
 * MusicFragment and the provider, so setUp resets them, and songs are added before startLauncher
 * because the list is filled when the launcher starts.
 */
package com.cyroza.classiclauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyroza.classiclauncher.allapps.MusicFragment;
import com.cyroza.classiclauncher.music.AlbumArtDrawable;
import com.cyroza.classiclauncher.music.SongItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

/** The player strip of the home page, with songs from a media store the test serves. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MusicPlayerTest {

    /** The media store: the audio table as SongScanner reads it, and album art for album 7. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static so the tests can fill it while the provider instance that Robolectric creates
         * reads it; each row follows the cursor's column order, with duration stored as a String.
         */
        static final List<Object[]> rows = new ArrayList<>();
        /**
         * The PNG served as album art; a fresh file is made for each test in setUp.
         */
        static File art;

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded, so queries reach it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Projection, selection and args are ignored, so every query returns all rows with
            // these eight columns.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "title", "artist", "duration", "_data", "album", "album_id", "album_key"});
            // Sorting a copy leaves rows in insertion order.
            List<Object[]> sorted = new ArrayList<>(rows);
            if ("title ASC".equals(sortOrder)) {
                sorted.sort(Comparator.comparing(row -> (String) row[1], Comparator.nullsFirst(Comparator.<String>naturalOrder())));
            }
            for (Object[] row : sorted) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Only album 7 has art; any other album id, such as 3, gets FileNotFoundException.
            if (!uri.toString().equals("content://media/external/audio/albumart/7")) {
                throw new FileNotFoundException(uri.toString());
            }
            // Opens the temporary PNG read-only, so the art shown for album 7 is the 12 by 8 image
            // written in setUp.
            return ParcelFileDescriptor.open(art, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Launcher.player is static and outlives a test, so it is cleared to keep one test's
        // playback out of the next.
        Launcher.player = null;
        // The rows are static as well and would otherwise pile up across tests.
        MediaStoreProvider.rows.clear();
        MediaStoreProvider.art = File.createTempFile("art", ".png");
        MediaStoreProvider.art.deleteOnExit();
        // The 12 by 8 size matters: scanFillsTheListInTitleOrderAndShowsTheFirstSong checks the
        // intrinsic width 12 of the drawn art.
        ImageIO.write(new BufferedImage(12, 8, BufferedImage.TYPE_INT_RGB), "png", MediaStoreProvider.art);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Granted by default so the scan may read songs;
        // emptyMessageShowsWithoutSongsOrWithoutPermission revokes it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A song of the media store, whose file the MediaPlayer shadow can play. */
    private static void song(long id, String title, String artist, int duration, long albumId) {
        // The path comes from the id, e.g. id 2 gives /sdcard/Music/2.mp3, and playing() maps the
        // player's data source back to a title through this column.
        String path = "/sdcard/Music/" + id + ".mp3";
        // Album name and key come from albumId, so songs with the same albumId share "Album 3" and
        // "key3".
        MediaStoreProvider.rows.add(new Object[]{id, title, artist, String.valueOf(duration), path, "Album " + albumId, albumId, "key" + albumId});
        // MediaInfo(duration, 0) gives the player this length with no preparation delay, so a song
        // can start as soon as it is chosen.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    /**
     * Added out of title order; the scan lists them as Alpha, Bravo, Charlie, and only Charlie
     * (album 7) has art.
     */
    private static void threeSongs() {
        song(1, "Charlie", "Carol", 200000, 7);
        song(2, "Alpha", "Ann", 100000, 3);
        song(3, "Bravo", "Bob", 150000, 3);
    }

    private static View mediaButton(int index) {
        // The third child of bottomLayout holds the transport buttons: index 0 steps back, 1 plays
        // or pauses and 2 steps forward, as the toasts in
        // buttonsWithoutSongsSayThereIsNothingToPlay show.
        return ((ViewGroup) MusicFragment.bottomLayout.getChildAt(2)).getChildAt(index);
    }

    private static void click(View view) {
        view.performClick();
        // Settling after each click puts the click's effects in place before the next assertion.
        TestSupport.settle();
    }

    private static void idle(long millis) {
        // Advances the main looper's clock, running callbacks timed within that span, such as
        // progress updates and hiding the letter hint.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The title of the song the player holds, and whether it plays. */
    private static String playing() {
        // The shadow keeps the data source handed to the player, which is compared against each
        // row's _data path.
        DataSource source = shadowOf(Launcher.player).getDataSource();
        for (Object[] row : MediaStoreProvider.rows) {
            if (DataSource.toDataSource((String) row[4]).equals(source)) {
                return row[1] + (Launcher.player.isPlaying() ? " playing" : " paused");
            }
        }
        // A source that matches no row is reported as itself.
        return source + (Launcher.player.isPlaying() ? " playing" : " paused");
    }

    @Test
    public void scanFillsTheListInTitleOrderAndShowsTheFirstSong() {
        threeSongs();
        // "9 Lives" sorts before "Alpha" because '9' comes before 'A', and it falls in section
        // "#".
        song(4, "9 Lives", "Dan", 90000, 7);
        TestSupport.startLauncher();

        ListView list = MusicFragment.songList;
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            SongItem item = (SongItem) list.getAdapter().getItem(i);
            rows.add(item.getSection() + " " + TestSupport.texts(list.getAdapter().getView(i, null, list)));
        }
        assertEquals(Arrays.asList("# [9 Lives, Dan]", "A [Alpha, Ann]", "B [Bravo, Bob]", "C [Charlie, Carol]"), rows);
        assertEquals(View.VISIBLE, MusicFragment.songIndexView.getVisibility());
        assertEquals(View.GONE, MusicFragment.emptySongText.getVisibility());
        // The first song in list order is shown, since no index was saved.
        assertEquals("9 Lives", MusicFragment.songTitleText.getText().toString());
        assertEquals("Dan", MusicFragment.singerText.getText().toString());
        assertEquals(12, ((AlbumArtDrawable) MusicFragment.musicNoteImage.getDrawable()).getIntrinsicWidth());
    }

    @Test
    public void emptyMessageShowsWithoutSongsOrWithoutPermission() {
        // The first start has no songs, so the empty message replaces the list.
        TestSupport.startLauncher();
        assertEquals(View.VISIBLE, MusicFragment.emptySongText.getVisibility());
        assertEquals(View.GONE, MusicFragment.songList.getVisibility());

        threeSongs();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A second start without permission reads no songs even though three rows exist.
        Launcher launcher = TestSupport.startLauncher();
        assertTrue(Launcher.songs.isEmpty());
        // Without permission, the playlist button asks for READ_EXTERNAL_STORAGE instead of
        // opening the list.
        click(((ViewGroup) MusicFragment.bottomLayout.getChildAt(0)).getChildAt(1));
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(launcher).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(View.GONE, MusicFragment.songListLayout.getVisibility());
        // The user refuses.
        launcher.onRequestPermissionsResult(Launcher.permissionRequestCode, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(View.VISIBLE, MusicFragment.emptySongText.getVisibility());
        assertEquals(View.GONE, MusicFragment.songList.getVisibility());
        // Then grants it after all.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The result is only acted on once the permission is actually held; the granted result
        // then rescans, filling the list with the three songs.
        launcher.onRequestPermissionsResult(Launcher.permissionRequestCode, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        TestSupport.settle();
        assertEquals(3, MusicFragment.songList.getAdapter().getCount());
        assertEquals(View.GONE, MusicFragment.emptySongText.getVisibility());
    }

    @Test
    public void songListPlaysTheTappedSongAndJumpsToALetter() {
        threeSongs();
        // Twenty "Delta" songs make a long D section, so a jump to D can scroll the list.
        for (int i = 10; i < 30; i++) {
            song(i, "Delta " + i, "Dee", 60000, 3);
        }
        TestSupport.startLauncher();
        click(((ViewGroup) MusicFragment.bottomLayout.getChildAt(0)).getChildAt(1));
        assertEquals(View.VISIBLE, MusicFragment.songListLayout.getVisibility());
        idle(100);

        View index = MusicFragment.songIndexView;
        // The index bar has 27 rows, # then A to Z, so 4.5 row heights down is the middle of the
        // fifth row, D.
        float y = index.getHeight() * 4.5f / 27;  // "D", the fifth of # A B C D ...
        index.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, index.getWidth() / 2f, y, 0));
        idle(100);
        // Position 3 is the first Delta song, after Alpha, Bravo and Charlie.
        assertEquals(3, MusicFragment.songList.getFirstVisiblePosition());
        assertEquals("D", MusicFragment.letterText.getText().toString());
        assertEquals(View.VISIBLE, MusicFragment.letterText.getVisibility());
        // One more second hides the letter hint again.
        idle(1000);
        assertEquals(View.GONE, MusicFragment.letterText.getVisibility());

        // Position 2 in title order is Charlie, who has album 7's art.
        shadowOf(MusicFragment.songList).performItemClick(2);
        TestSupport.settle();
        assertEquals("Charlie playing", playing());
        assertEquals("Charlie", MusicFragment.songTitleText.getText().toString());
        assertEquals("Carol", MusicFragment.singerText.getText().toString());
        assertEquals(View.GONE, MusicFragment.songListLayout.getVisibility());
    }

    @Test
    public void buttonsStepThroughTheSongsAndStopAtTheEdges() {
        threeSongs();
        TestSupport.startLauncher();
        // With nothing saved, play starts at index 0, Alpha.
        click(mediaButton(1));
        assertEquals("Alpha playing", playing());
        click(mediaButton(0));
        // At index 0 "previous" only toasts and leaves playback alone.
        assertEquals("No previous song to play", ShadowToast.getTextOfLatestToast());
        assertEquals("Alpha playing", playing());
        click(mediaButton(2));
        assertEquals("Bravo playing", playing());
        assertEquals("Bravo", MusicFragment.songTitleText.getText().toString());
        click(mediaButton(0));
        assertEquals("Alpha playing", playing());
        click(mediaButton(2));
        click(mediaButton(2));
        assertEquals("Charlie playing", playing());
        click(mediaButton(1));
        assertEquals("Charlie paused", playing());
        // "Next" from the last song wraps to index 0 but keeps the paused state, so Alpha is
        // loaded and not playing.
        click(mediaButton(2));
        assertEquals("Alpha paused", playing());
        assertEquals("Alpha", MusicFragment.songTitleText.getText().toString());
        assertEquals(0, Launcher.currentSongIndex);
    }

    @Test
    public void buttonsWithoutSongsSayThereIsNothingToPlay() {
        TestSupport.startLauncher();
        // Each button toasts its own message when the list is empty.
        click(mediaButton(1));
        assertEquals("No song to play", ShadowToast.getTextOfLatestToast());
        click(mediaButton(2));
        assertEquals("No next song to play", ShadowToast.getTextOfLatestToast());
        click(mediaButton(0));
        assertEquals("No previous song to play", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void progressFollowsPlaybackSeeksAndMovesOnAtTheEnd() {
        threeSongs();
        Launcher launcher = TestSupport.startLauncher();
        // A tap on the strip shows the progress row in place of the title row.
        View titleRow = MusicFragment.bottomLayout.getChildAt(0);
        View progressRow = (View) Launcher.progressBar.getParent();
        assertEquals(View.GONE, progressRow.getVisibility());
        click(MusicFragment.bottomLayout);
        assertEquals(View.VISIBLE, progressRow.getVisibility());
        assertEquals(View.GONE, titleRow.getVisibility());
        click(mediaButton(1));
        // After 30.1 s of the 100000 ms Alpha the strip reads 0:30 of 1:40, and progress is 30
        // percent.
        idle(30100);
        assertEquals(Arrays.asList("0:30", "1:40"), TestSupport.texts(MusicFragment.bottomLayout));
        assertEquals(30, Launcher.progressBar.getProgress());

        // Dragging the thumb to the middle.
        launcher.onStartTrackingTouch(Launcher.progressBar);
        Launcher.progressBar.setProgress(50);
        // Releasing the thumb at 50 seeks to 50 percent of 100000 ms, that is 50000 ms.
        launcher.onStopTrackingTouch(Launcher.progressBar);
        TestSupport.settle();
        assertEquals(50000, Launcher.player.getCurrentPosition());
        idle(200);
        assertEquals("0:50", MusicFragment.currentTimeText.getText().toString());

        // Another 50 s reaches Alpha's end at 100000 ms, and playback moves on to Bravo.
        idle(50000);
        assertEquals("Bravo playing", playing());
        assertEquals("Bravo", MusicFragment.songTitleText.getText().toString());
        click(mediaButton(2));
        // Charlie's 200000 ms play out, then playback wraps to Alpha, paused at index 0 with
        // progress reset to 0.
        idle(200100);
        assertEquals("Alpha paused", playing());
        assertEquals("Alpha", MusicFragment.songTitleText.getText().toString());
        assertEquals(0, Launcher.currentSongIndex);
        assertEquals(0, Launcher.progressBar.getProgress());

        // A second tap brings the title row back.
        click(MusicFragment.bottomLayout);
        assertEquals(View.GONE, progressRow.getVisibility());
        assertEquals(Arrays.asList("Alpha", "Ann"), TestSupport.texts(MusicFragment.bottomLayout));
    }

    @Test
    public void songAndPositionComeBackWhenTheLauncherIsCreatedAgain() {
        threeSongs();
        TestSupport.startLauncher();
        click(mediaButton(2));
        // Ten seconds into Bravo, so pausing stores index 1 and about 10000 ms.
        idle(10000);
        click(mediaButton(1));
        assertEquals("Bravo paused", playing());

        // A new process: nothing but the preferences is left.
        Launcher.player = null;
        Launcher.currentSongIndex = 0;
        Launcher.playbackPosition = 0;
        TestSupport.startLauncher();
        assertEquals("Bravo", MusicFragment.songTitleText.getText().toString());
        assertEquals("Bob", MusicFragment.singerText.getText().toString());
        click(mediaButton(1));
        assertEquals("Bravo playing", playing());
        idle(100);
        // Playback resumes at the stored 10 s, not at 0:00.
        assertEquals("0:10", MusicFragment.currentTimeText.getText().toString());
    }

    @Test
    public void longPressChoosesTheAppTheMusicButtonsOpen() throws Exception {
        TestSupport.installApp("com.example.tunes", "com.example.tunes.Main", "Tunes");
        IntentFilter audio = new IntentFilter(Intent.ACTION_VIEW);
        audio.addCategory(Intent.CATEGORY_DEFAULT);
        audio.addDataType("audio/*");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addIntentFilterForActivity(new ComponentName("com.example.tunes", "com.example.tunes.Main"), audio);
        Launcher launcher = TestSupport.startLauncher();

        assertTrue(MusicFragment.bottomLayout.performLongClick());
        View panel = HomeActivity.messageLayout;
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The panel lists the heading, each audio-capable app and the built-in player.
        assertEquals(Arrays.asList("Set music player", "Tunes", "Default screen player"), TestSupport.texts(panel));
        ViewGroup tunesRow = (ViewGroup) TestSupport.viewWithText(panel, "Tunes").getParent();
        ViewGroup defaultRow = (ViewGroup) TestSupport.viewWithText(panel, "Default screen player").getParent();
        // The third child of each row marks the current choice, which is the built-in player until
        // another is picked.
        assertEquals(View.INVISIBLE, tunesRow.getChildAt(2).getVisibility());
        assertEquals(View.VISIBLE, defaultRow.getChildAt(2).getVisibility());

        click(tunesRow);
        // The pick is stored by package name under MUSIC_PLAYER_SELECTED and closes the panel.
        assertEquals("com.example.tunes", TestSupport.prefs().getString("MUSIC_PLAYER_SELECTED", null));
        assertEquals(View.GONE, panel.getVisibility());
        MusicFragment.bottomLayout.performLongClick();
        assertEquals(View.VISIBLE, ((ViewGroup) TestSupport.viewWithText(panel, "Tunes").getParent()).getChildAt(2).getVisibility());
        assertEquals(View.INVISIBLE, ((ViewGroup) TestSupport.viewWithText(panel, "Default screen player").getParent()).getChildAt(2).getVisibility());
        HomeActivity.messageLayout.setVisibility(View.GONE);
        View playlist = ((ViewGroup) MusicFragment.bottomLayout.getChildAt(0)).getChildAt(1);
        // Once an app is chosen, the strip, the playlist button and all three transport buttons
        // start that app instead of playing locally.
        for (View button : new View[]{MusicFragment.bottomLayout, playlist, mediaButton(0), mediaButton(1), mediaButton(2)}) {
            click(button);
            Intent started = shadowOf(launcher).getNextStartedActivity();
            assertEquals("com.example.tunes", started == null ? null : started.getComponent().getPackageName());
        }
    }

    @Test
    public void sectionLettersOfTheScan() {
        song(1, "abba", "A", 1000, 3);
        song(2, "x", "A", 1000, 3);
        song(3, "", "A", 1000, 3);
        song(4, null, "A", 1000, 3);
        song(5, "9 lives", "A", 1000, 3);
        song(6, "\u00e9t\u00e9", "A", 1000, 3);
        // A saved index past the end of the list falls back to the first song.
        TestSupport.prefs().edit().putInt(HomeActivity.indexKey, 12).apply();
        TestSupport.startLauncher();
        List<String> sections = new ArrayList<>();
        for (SongItem song : Launcher.songs) {
            sections.add(song.getTitle() + "=" + song.getSection());
        }
        assertEquals(Arrays.asList("null=Z", "=Z", "9 lives=#", "abba=A", "x=X", "\u00e9t\u00e9=#"), sections);
        assertEquals(0, TestSupport.prefs().getInt(HomeActivity.indexKey, -1));
        // The first song has a null title, so the title text is empty.
        assertEquals("", MusicFragment.songTitleText.getText().toString());
    }

    @Test
    public void percentAndDurationRules() {
        // 30500 of 120900 is 25.2 percent, truncated to 25.
        assertEquals(25, AppLauncherUtils.getPercent(30500, 120900));
        assertEquals(100, AppLauncherUtils.getPercent(120900, 120900));
        assertEquals(0, AppLauncherUtils.getPercent(0, 999));
        // 50 percent of 125500 is 62750 ms, cut down to whole seconds as 62000; 100 percent
        // likewise gives 125000.
        assertEquals(62000, AppLauncherUtils.percentOf(50, 125500));
        assertEquals(0, AppLauncherUtils.percentOf(0, 125500));
        assertEquals(125000, AppLauncherUtils.percentOf(100, 125500));
        assertEquals("0:00", AppLauncherUtils.formatDuration(0));
        assertEquals("0:09", AppLauncherUtils.formatDuration(9999));
        assertEquals("1:05", AppLauncherUtils.formatDuration(65000));
        assertEquals("59:59", AppLauncherUtils.formatDuration(3599999));
        // 3725000 ms is 1 h 2 min 5 s; with hours shown, minutes are not zero-padded while seconds
        // are.
        assertEquals("1:2:05", AppLauncherUtils.formatDuration(3725000));
    }
}
