/*
 * Robolectric tests that start the launcher, act on its home page and check the intents it starts,
 * the overlay card it shows and the tile rows it keeps in the database. Each test calls
 * TestSupport.startLauncher, then reads shared static state: Launcher.pager,
 * HomeActivity.messageLayout, HomeActivity.selectedTile, Launcher.prefs and
 * MusicFragment.dateText. The helpers at the end flatten the view tree (all), find views in it
 * (find, tiles), pop started intents (nextStarted) and read which resource a drawable came from
 * (resId). Apps a test needs are installed before startLauncher, so the tiles see them when they
 * are built. The AtNameResources shadow makes "@drawable/..." names resolve as they do on a
 * device.
 */
package com.cyroza.classiclauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyroza.classiclauncher.allapps.MusicFragment;
import com.cyroza.classiclauncher.bindapp.BindAppActivity;
import com.cyroza.classiclauncher.clock.ClockView;
import com.cyroza.classiclauncher.data.ShortcutItem;
import com.cyroza.classiclauncher.data.TileDao;
import com.cyroza.classiclauncher.widget.ColorRingLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The home page (page 0), its shortcut tiles and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = HomeTilesTest.AtNameResources.class)
public class HomeTilesTest {

    // Job 1
    @Test
    public void startsOnPageZeroAndBackClosesOverlayThenReturnsToPageZero() {
        // The pager has two pages and opens on page 0; the tile label "Gmail" comes from the
        // default tile rows even though no such app is installed here.
        Launcher launcher = TestSupport.startLauncher();
        assertEquals(2, Launcher.pager.getAdapter().getCount());
        assertEquals(0, Launcher.pager.getCurrentItem());
        assertTrue(TestSupport.texts(launcher.getWindow().getDecorView()).contains("Gmail"));

        // A long press on tile 7 opens the overlay card, and a tap on the overlay itself hides it
        // again.
        tiles(launcher).get(7).performLongClick();
        assertEquals(View.VISIBLE, HomeActivity.messageLayout.getVisibility());
        HomeActivity.messageLayout.performClick();
        assertEquals(View.GONE, HomeActivity.messageLayout.getVisibility());

        // Here the overlay is open and the pager is on page 1 at the same time. The first back
        // only closes the overlay and leaves page 1, the second goes back to page 0, and the
        // third, on page 0, does not finish the activity.
        tiles(launcher).get(7).performLongClick();
        Launcher.pager.setCurrentItem(1);
        launcher.onBackPressed();
        assertEquals(View.GONE, HomeActivity.messageLayout.getVisibility());
        assertEquals(1, Launcher.pager.getCurrentItem());
        launcher.onBackPressed();
        assertEquals(0, Launcher.pager.getCurrentItem());
        launcher.onBackPressed();
        assertFalse(launcher.isFinishing());
    }

    // Job 2
    @Test
    public void tilesShowNamesAndIconsAndTapOpensAppOrNotFoundCard() {
        // A distinct ColorDrawable lets assertSame prove that tile 2 shows the very icon the
        // package manager returns, not a bundled picture.
        Drawable mapsIcon = new ColorDrawable(0xFF123456);
        TestSupport.installApp("com.google.android.apps.maps", "com.google.android.maps.MapsActivity", "Maps");
        shadowOf(pm()).setApplicationIcon("com.google.android.apps.maps", mapsIcon);
        TestSupport.installApp("com.android.gallery3d", "com.android.gallery3d.app.GalleryActivity", "Gallery");
        Launcher launcher = TestSupport.startLauncher();
        Map<Integer, View> tiles = tiles(launcher);
        List<ShortcutItem> rows = new TileDao(launcher).open().getAllTiles();
        // The list index equals the tile number, as the DAO test shows with getTileNo, so
        // rows.get(tile) is that tile's row. Child 0 of a tile is its icon and child 1 its label;
        // the child-count check allows for tiles with no label.
        for (int tile : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 11}) {
            ViewGroup view = (ViewGroup) tiles.get(tile);
            assertEquals(rows.get(tile).getPackageName(), view.getTag(R.string.APP_PACKAGE_NAME));
            if (view.getChildCount() > 1) {
                assertEquals(rows.get(tile).getAppName(), ((TextView) view.getChildAt(1)).getText().toString());
            }
        }
        // Each pair is {tile number, expected drawable}. Tiles 3 and 11 get arrow_back_white, the
        // picture setAppIcon falls back to for a bare package that is not installed.
        int[][] icons = {{0, R.drawable.music}, {1, R.drawable.gallery}, {3, R.drawable.arrow_back_white}, {4, R.drawable.phone},
                {5, R.drawable.messaging}, {7, R.drawable.mail}, {8, R.drawable.camera}, {11, R.drawable.arrow_back_white}};
        for (int[] icon : icons) {
            assertEquals("tile " + icon[0], icon[1], resId(tiles.get(icon[0])));
        }
        assertSame(mapsIcon, ((ImageView) ((ViewGroup) tiles.get(2)).getChildAt(0)).getDrawable());

        // nextStarted removes one intent per call, so each assertion checks the intent started by
        // the click just before it.
        tiles.get(1).performClick();
        assertEquals(new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.GalleryActivity"), nextStarted().getComponent());
        tiles.get(2).performClick();
        assertEquals("com.google.android.apps.maps", nextStarted().getComponent().getPackageName());

        // Tile 6 (Chrome) is not installed, so a tap shows the not-found card with Change app and
        // Install app choices. Each choice starts its intent and hides the card.
        tiles.get(6).performClick();
        assertEquals(View.VISIBLE, HomeActivity.messageLayout.getVisibility());
        assertTrue(TestSupport.texts(HomeActivity.messageLayout).contains(launcher.getString(R.string.application_not_found)));
        TestSupport.viewWithText(HomeActivity.messageLayout, launcher.getString(R.string.changeApp)).performClick();
        assertEquals(BindAppActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(View.GONE, HomeActivity.messageLayout.getVisibility());
        tiles.get(6).performClick();
        TestSupport.viewWithText(HomeActivity.messageLayout, launcher.getString(R.string.installApp)).performClick();
        // Install app opens the store page for the tile's own package.
        assertEquals(Uri.parse("market://details?id=com.android.chrome"), nextStarted().getData());
        assertEquals(View.GONE, HomeActivity.messageLayout.getVisibility());
    }

    // Job 3
    @Test
    public void changeAppOnTileCardPutsPickedAppOnTileAndKeepsIt() {
        // Notes is installed before the launcher starts, so the picker can list it.
        TestSupport.installApp("com.example.notes", "com.example.notes.Main", "Notes");
        Launcher launcher = TestSupport.startLauncher();
        ViewGroup tile = (ViewGroup) tiles(launcher).get(5);
        // The old drawable is kept only to prove by reference that the pick replaced it.
        Drawable before = ((ImageView) tile.getChildAt(0)).getDrawable();
        tile.performLongClick();
        List<String> card = TestSupport.texts(HomeActivity.messageLayout);
        // The card names the tile's app and offers App info; card.toString() is the failure
        // message.
        assertTrue(card.toString(), card.contains("Messaging") && card.contains("App info"));
        changeAppAndPick("Notes");
        assertEquals("Notes", ((TextView) tile.getChildAt(1)).getText().toString());
        assertFalse(before == ((ImageView) tile.getChildAt(0)).getDrawable());

        // A second start rebuilds the tiles from the database, proving the pick was stored and not
        // only drawn. The stored form is "activity##package".
        launcher = TestSupport.startLauncher();
        ViewGroup again = (ViewGroup) tiles(launcher).get(5);
        assertEquals("Notes", ((TextView) again.getChildAt(1)).getText().toString());
        assertEquals("com.example.notes.Main##com.example.notes", again.getTag(R.string.APP_PACKAGE_NAME));
        again.performLongClick();
        ((View) TestSupport.viewWithText(HomeActivity.messageLayout, "App info").getParent()).performClick();
        // The settings intent carries the package part of the stored value as a package: URI.
        Intent info = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals(Uri.parse("package:com.example.notes"), info.getData());

        // The not-found card of a tapped tile puts the pick on that tile, not on the one long-pressed before.
        ViewGroup gmail = (ViewGroup) tiles(launcher).get(7);
        // Tapping the uninstalled Gmail tile shows the not-found card. Its Change app must update
        // tile 7, while tile 5 keeps Notes from the earlier long press.
        gmail.performClick();
        assertTrue(TestSupport.texts(HomeActivity.messageLayout).contains("Application not found"));
        changeAppAndPick("Notes");
        assertEquals("Notes", ((TextView) gmail.getChildAt(1)).getText().toString());
        List<ShortcutItem> rows = new TileDao(launcher).open().getAllTiles();
        assertEquals("com.example.notes.Main##com.example.notes", rows.get(7).getPackageName());
        assertEquals("Notes", rows.get(5).getAppName());

        // The top band's card puts the pick on tile 2.
        find(launcher.getWindow().getDecorView(), ColorRingLayout.class).performLongClick();
        // After a long press on the top band, the pick is stored in row 2.
        changeAppAndPick("Notes");
        assertEquals("Notes", new TileDao(launcher).open().getAllTiles().get(2).getAppName());
    }

    /** Change app on the card the overlay shows (the text or its row), then the app labelled label in BindAppActivity. */
    private static void changeAppAndPick(String label) {
        // The listener may sit on the "Change app" text or on its row, so whichever has one is
        // clicked. The overlay must already be hidden when the picker starts.
        View button = TestSupport.viewWithText(HomeActivity.messageLayout, "Change app");
        (button.hasOnClickListeners() ? button : (View) button.getParent()).performClick();
        Intent bind = nextStarted();
        assertEquals(BindAppActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(View.GONE, HomeActivity.messageLayout.getVisibility());

        // The picker is built from the very intent the launcher sent, so whatever that intent
        // carries about the target tile reaches it.
        BindAppActivity picker = Robolectric.buildActivity(BindAppActivity.class, bind).setup().get();
        // Rows are looked up only after TestSupport.settle has run, so any queued work that fills
        // the list has had its turn.
        TestSupport.settle();
        ListView list = picker.findViewById(R.id.bindAppsListView);
        ((View) TestSupport.viewWithText(list, label).getParent()).performClick();
        assertTrue(picker.isFinishing());
    }

    // Job 4
    @Test
    public void topBandClockDateAndMoreAppsButton() {
        // Maps makes the band's tap resolve. The Clock app gets an ACTION_SHOW_ALARMS filter so
        // the clock's tap has an activity to go to.
        TestSupport.installApp("com.google.android.apps.maps", "com.google.android.maps.MapsActivity", "Maps");
        TestSupport.installApp("com.android.deskclock", "com.android.deskclock.DeskClock", "Clock");
        ComponentName alarms = new ComponentName("com.android.deskclock", "com.android.deskclock.DeskClock");
        shadowOf(pm()).addIntentFilterForActivity(alarms, new IntentFilter(AlarmClock.ACTION_SHOW_ALARMS));
        Launcher launcher = TestSupport.startLauncher();
        View decor = launcher.getWindow().getDecorView();

        View band = find(decor, ColorRingLayout.class);
        // A tap on the band launches tile 2's app (Maps), and a long press shows that tile's card.
        band.performClick();
        assertEquals("com.google.android.apps.maps", nextStarted().getComponent().getPackageName());
        band.performLongClick();
        assertTrue(TestSupport.texts(HomeActivity.messageLayout).contains("Maps"));
        HomeActivity.messageLayout.performClick();

        // ClockView is cast to TextView because its text is read and overwritten below.
        TextView clock = (TextView) find(decor, ClockView.class);
        clock.performClick();
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, nextStarted().getAction());
        // A tap on the date opens the calendar at its time URI.
        MusicFragment.dateText.performClick();
        Intent calendar = nextStarted();
        assertEquals(Intent.ACTION_VIEW, calendar.getAction());
        assertEquals(Uri.parse("content://com.android.calendar/time"), calendar.getData());

        // Both are rewritten from the time as it goes on.
        clock.setText("");
        // Both texts are cleared first, so the checks below can only pass if they are written
        // again. Idling 61 seconds crosses at least one minute boundary whatever second the test
        // starts on.
        MusicFragment.dateText.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Expected values come from the same clock and formatters the launcher is expected to use:
        // "h:mm", and "day, date" joined by a comma and a space.
        assertEquals(DateFormat.format("h:mm", System.currentTimeMillis()).toString(), clock.getText().toString());
        assertEquals(AppLauncherUtils.getDayOfWeek() + ", " + AppLauncherUtils.getFormattedDate(), MusicFragment.dateText.getText().toString());

        // The more-apps button is found by its icon's resource, and its parent holds the listener.
        // The last match wins, and if there is none the click below throws.
        View moreApps = null;
        for (View view : all(decor)) {
            if (view instanceof ImageView && ((ImageView) view).getDrawable() != null && resId(view) == R.drawable.moreapps) {
                moreApps = (View) view.getParent();
            }
        }
        moreApps.performClick();
        assertEquals(1, Launcher.pager.getCurrentItem());
    }

    // Job 5
    @Test
    public void packageAddedOrRemovedReloadsAllAppsPage() {
        // Page 1 is shown and settled first, so the all-apps list exists before any package
        // changes.
        Launcher launcher = TestSupport.startLauncher();
        View decor = launcher.getWindow().getDecorView();
        Launcher.pager.setCurrentItem(1);
        TestSupport.settle();
        assertFalse(TestSupport.texts(decor).contains("Fresh"));

        // The app is installed and then the broadcast is sent. The launcher learns of the change
        // only through the broadcast, and settle lets its reload run.
        TestSupport.installApp("com.example.fresh", "com.example.fresh.Main", "Fresh");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.fresh")));
        TestSupport.settle();
        assertTrue(TestSupport.texts(decor).toString(), TestSupport.texts(decor).contains("Fresh"));

        // Both the activity and the package are removed, so a reload no longer finds the app.
        shadowOf(pm()).removeActivity(new ComponentName("com.example.fresh", "com.example.fresh.Main"));
        shadowOf(pm()).removePackage("com.example.fresh");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.fresh")));
        TestSupport.settle();
        assertFalse(TestSupport.texts(decor).contains("Fresh"));
    }

    /**
     * Candidates are joined by '|', each written as "activity##package" or as a bare package. On
     * the first call com.a is missing, so com.b.Main starts. Once com.a is installed, the earlier
     * candidate wins.
     */
    @Test
    public void launchAppTriesActivitiesInOrderThenLaunchIntentThenNotFoundCard() {
        Launcher launcher = TestSupport.startLauncher();
        TestSupport.installApp("com.b", "com.b.Main", "B");
        AppLauncherUtils.launchApp(launcher, "com.a.Main##com.a|com.b.Main##com.b");
        assertEquals(new ComponentName("com.b", "com.b.Main"), nextStarted().getComponent());
        TestSupport.installApp("com.a", "com.a.Main", "A");
        AppLauncherUtils.launchApp(launcher, "com.a.Main##com.a|com.b.Main##com.b");
        assertEquals(new ComponentName("com.a", "com.a.Main"), nextStarted().getComponent());

        // No listed activity exists: the first installed package's launch intent.
        AppLauncherUtils.launchApp(launcher, "com.c.Gone##com.c|com.b.Gone##com.b|com.a.Gone##com.a");
        // None of the three activities exists, so launchApp takes the launch intent of the first
        // installed package. com.c is not installed, so com.b is used, with FLAG_ACTIVITY_NEW_TASK
        // set.
        Intent intent = nextStarted();
        assertEquals(new ComponentName("com.b", "com.b.Main"), intent.getComponent());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        AppLauncherUtils.launchApp(launcher, "com.a.Gone##com.a");
        assertEquals(new ComponentName("com.a", "com.a.Main"), nextStarted().getComponent());
        // Bare packages follow the same first-installed rule; a launch that succeeds leaves the
        // card hidden.
        AppLauncherUtils.launchApp(launcher, "com.c|com.b");
        assertEquals(new ComponentName("com.b", "com.b.Main"), nextStarted().getComponent());
        assertEquals(View.GONE, HomeActivity.messageLayout.getVisibility());

        // Nothing resolves: no activity starts (nextStarted is null) and the not-found card is
        // shown.
        AppLauncherUtils.launchApp(launcher, "com.c.Main##com.c|com.d");
        assertNull(nextStarted());
        assertEquals(View.VISIBLE, HomeActivity.messageLayout.getVisibility());
        assertTrue(TestSupport.texts(HomeActivity.messageLayout).contains("Application not found"));
    }

    /**
     * handleTileClick chooses its target in this order: row 2 while IS_MAP_CLICKED is true, else
     * the selected tile, else nothing.
     */
    @Test
    public void handleTileClickUpdatesTileTwoOrTheSelectedTileOrNothing() {
        Launcher launcher = TestSupport.startLauncher();
        ViewGroup gmail = (ViewGroup) tiles(launcher).get(7);

        // With no selected tile, the call changes neither row 2 nor row 7.
        HomeActivity.selectedTile = null;
        AppLauncherUtils.handleTileClick(launcher, "x.Main##x", "X");
        List<ShortcutItem> rows = new TileDao(launcher).open().getAllTiles();
        assertEquals("Maps", rows.get(2).getAppName());
        assertEquals("Gmail", rows.get(7).getAppName());

        // apply updates the in-memory preferences at once, so the next call sees true. The flag
        // wins over the selected Gmail tile, and the tile's view is left as it was.
        Launcher.prefs.edit().putBoolean("IS_MAP_CLICKED", true).apply();
        HomeActivity.selectedTile = gmail;
        AppLauncherUtils.handleTileClick(launcher, "x.Main##x", "X");
        rows = new TileDao(launcher).open().getAllTiles();
        assertEquals("X", rows.get(2).getAppName());
        assertEquals("x.Main##x", rows.get(2).getPackageName());
        assertEquals("Gmail", rows.get(7).getAppName());
        assertEquals("Gmail", ((TextView) gmail.getChildAt(1)).getText().toString());
        // The default is true, so reading false proves the call stored false.
        assertFalse(Launcher.prefs.getBoolean("IS_MAP_CLICKED", true));

        // With the flag now false, the pick goes to the selected tile's row, label and tag, and
        // selectedTile is cleared.
        AppLauncherUtils.handleTileClick(launcher, "y.Main##y", "Y");
        rows = new TileDao(launcher).open().getAllTiles();
        assertEquals("X", rows.get(2).getAppName());
        assertEquals("Y", rows.get(7).getAppName());
        assertEquals("Y", ((TextView) gmail.getChildAt(1)).getText().toString());
        assertEquals("y.Main##y", gmail.getTag(R.string.APP_PACKAGE_NAME));
        assertNull(HomeActivity.selectedTile);
    }

    /**
     * The result is the package part of the first installed candidate, or "com.android.setting"
     * when none is installed. For "com.a…|com.b…|com.c…", com.a is missing, so "com.b" is
     * returned.
     */
    @Test
    public void getFirstInstalledPackageReturnsFirstInstalledCandidateOrSettings() {
        Launcher launcher = TestSupport.startLauncher();
        TestSupport.installApp("com.b", "com.b.Main", "B");
        TestSupport.installApp("com.c", "com.c.Main", "C");
        assertEquals("com.b", AppLauncherUtils.getFirstInstalledPackage(launcher, "com.a.Main##com.a|com.b.Main##com.b|com.c.Main##com.c"));
        assertEquals("com.c", AppLauncherUtils.getFirstInstalledPackage(launcher, "com.c"));
        assertEquals("com.android.setting", AppLauncherUtils.getFirstInstalledPackage(launcher, "com.a.Main##com.a"));
        assertEquals("com.android.setting", AppLauncherUtils.getFirstInstalledPackage(launcher, "com.a"));
    }

    /**
     * The checks trace these rules: a bundled drawable wins for a package that has one, even after
     * a missing candidate; an installed bare package gets its app icon; a missing bare package
     * gets arrow_back_white. For the activity form, an installed one gets something other than
     * arrow_back, and all-missing gives arrow_back.
     */
    @Test
    public void setAppIconUsesCategoryThenActivityOrAppIconThenArrow() {
        Launcher launcher = TestSupport.startLauncher();
        TestSupport.installApp("com.google.android.music", "com.google.android.music.Main", "Music");
        TestSupport.installApp("com.b", "com.b.Main", "B");
        Drawable appIcon = new ColorDrawable(0xFF654321);
        shadowOf(pm()).setApplicationIcon("com.b", appIcon);
        // Music also gets an app icon, so getting the music drawable proves the bundled picture
        // wins over it.
        shadowOf(pm()).setApplicationIcon("com.google.android.music", appIcon);
        ImageView icon = new ImageView(launcher);

        AppLauncherUtils.setAppIcon(launcher, icon, "com.a|com.google.android.music");
        assertEquals(R.drawable.music, resId(icon));
        AppLauncherUtils.setAppIcon(launcher, icon, "com.b");
        assertSame(appIcon, icon.getDrawable());
        AppLauncherUtils.setAppIcon(launcher, icon, "com.a");
        assertEquals(R.drawable.arrow_back_white, resId(icon));
        AppLauncherUtils.setAppIcon(launcher, icon, "com.b.Main##com.b");
        assertFalse(resId(icon) == R.drawable.arrow_back);
        AppLauncherUtils.setAppIcon(launcher, icon, "com.a.Main##com.a|com.b.Main##com.b");
        assertEquals(R.drawable.arrow_back, resId(icon));
    }

    /**
     * There are 12 default rows numbered 0 to 11. updateTile(99, …) for a tile that does not exist
     * adds no row, and after close and reopen, only row 3 is changed.
     */
    @Test
    public void tileDaoReadsDefaultsInOrderAndUpdatesOneTile() {
        Launcher launcher = TestSupport.startLauncher();
        TileDao dao = new TileDao(launcher).open();
        List<ShortcutItem> rows = dao.getAllTiles();
        assertEquals(12, rows.size());
        String[] names = {"Google Play Music", "Gallery", "Maps", "YouTube", "Phone", "Messaging", "Chrome", "Gmail",
                "Camera", "Settings", "Hangouts", "Google Play Store"};
        for (int i = 0; i < 12; i++) {
            assertEquals(i, rows.get(i).getTileNo());
            assertEquals(names[i], rows.get(i).getAppName());
        }
        assertEquals("com.google.android.apps.maps", rows.get(2).getPackageName());
        dao.updateTile(3, "Notes", "com.example.notes");
        dao.updateTile(99, "None", "none");
        dao.close();

        rows = new TileDao(launcher).open().getAllTiles();
        assertEquals(12, rows.size());
        assertEquals("Notes", rows.get(3).getAppName());
        assertEquals("com.example.notes", rows.get(3).getPackageName());
        assertEquals("Chrome", rows.get(6).getAppName());
    }

    private static PackageManager pm() {
        return RuntimeEnvironment.getApplication().getPackageManager();
    }

    /**
     * Returns null when no started intent is left, as the not-found check relies on.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The resource an image view (or a tile's icon) was set from, 0 when none. */
    private static int resId(View view) {
        // A tile is a group whose child 0 is its icon. getCreatedFromResId gives 0 for drawables
        // not loaded from a resource, such as a ColorDrawable.
        if (!(view instanceof ImageView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /**
     * Pre-order walk: the root comes first, then each child's subtree in child order. The loop
     * test checks instanceof on each pass, so a leaf returns only itself.
     */
    private static List<View> all(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views.addAll(all(((ViewGroup) view).getChildAt(i)));
        }
        return views;
    }

    /**
     * Returns the first match in pre-order, or null; callers use the result without a null check.
     */
    private static View find(View root, Class<?> type) {
        for (View view : all(root)) {
            if (type.isInstance(view)) {
                return view;
            }
        }
        return null;
    }

    /** The home page's tiles by their TILE_NUM tag. */
    private static Map<Integer, View> tiles(Launcher launcher) {
        // Any view with a TILE_NUM tag counts, and a later view with the same number replaces an
        // earlier one. The tag must be an Integer or the cast throws.
        Map<Integer, View> tiles = new HashMap<>();
        for (View view : all(launcher.getWindow().getDecorView())) {
            if (view.getTag(R.string.TILE_NUM) != null) {
                tiles.put((Integer) view.getTag(R.string.TILE_NUM), view);
            }
        }
        return tiles;
    }

    /**
     * Android's getIdentifier reads a leading '@' ("@drawable/music") as a resource reference;
     * Robolectric's does not and answers 0. This lets the bundled icons be found as on a device.
     */
    @Implements(Resources.class)
    public static class AtNameResources extends ShadowResources {
        /**
         * The Resources object this shadow is attached to, which the reflector calls through.
         */
        @RealObject
        Resources real;

        @Implementation
        protected int getIdentifier(String name, String defType, String defPackage) {
            // One leading '@' is removed, so "@drawable/music" becomes "drawable/music", and the
            // call goes to the real method. The reflector's @Direct call bypasses this shadow, so
            // it does not call back into this method.
            return reflector(ResourcesReflector.class, real).getIdentifier(name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
        }
    }

    /**
     * Gives direct access to the unshadowed Resources.getIdentifier for the shadow above.
     */
    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        int getIdentifier(String name, String defType, String defPackage);
    }
}
