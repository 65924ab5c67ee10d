/*
 * Robolectric tests for page 1 of the launcher: the all-apps grid and list, the side index,
 * search, the long-press app card and the view type dialog. installApps fills the package manager
 * before each test, so the launcher's first load sees sections #, A, B, C (the launcher's own
 * entry), one section per letter D to Z, and "." for the unlabelled app. The helpers below switch
 * the view type through LIST_SELECTED_TYPE and AllAppsFragment.loadApps, read the rows the list
 * has laid out, and touch bands of the side index. Tests read the page through the static fields
 * of AllAppsFragment.
 */
package com.cyroza.classiclauncher.allapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cyroza.classiclauncher.HomeActivity;
import com.cyroza.classiclauncher.Launcher;
import com.cyroza.classiclauncher.R;
import com.cyroza.classiclauncher.TestSupport;
import com.cyroza.classiclauncher.applist.AppListAdapter;
import com.cyroza.classiclauncher.applist.GroupedAppAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Page 1: the all-apps grid and list, search, app cards and the view type dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AllAppsTest {

    /**
     * The activity name is the package plus ".Main", and tests rely on this when they remove or
     * check components.
     */
    public static void install(String pkg, String label) {
        TestSupport.installApp(pkg, pkg + ".Main", label);
    }

    @Before
    public void installApps() {
        // The labels mix upper and lower case, digits and a leading lower-case letter. Sorting
        // ignores case, so alpha falls between Acorn and Apple, and labels that start with a digit
        // go under "#".
        for (String label : "Bravo Bee Bat Bus Axe Avocado Apple alpha Acorn 9Nine 1One".split(" ")) {
            install("a." + label.toLowerCase(), label);
        }
        // An empty label lands in the "." section at the very end.
        install("a.nolabel", "");
        // "eel" joins Eox in section E, so one letter is shared by two apps.
        install("a.eel", "eel");
        // This adds one app for each letter from D to Z, 23 in all, so every letter has a section.
        for (char c = 'D'; c <= 'Z'; c++) {
            install("z." + c, c + "ox");
        }
    }

    static Launcher startOnAllApps() {
        Launcher launcher = TestSupport.startLauncher();
        Launcher.pager.setCurrentItem(1);
        TestSupport.settle();
        return launcher;
    }

    static void reload(String type) {
        TestSupport.prefs().edit().putString("LIST_SELECTED_TYPE", type).apply();
        // loadApps rebuilds the page from the installed apps, using whatever type was just stored.
        AllAppsFragment.loadApps();
        TestSupport.settle();
    }

    /** The texts of each row the list shows, in order. */
    static List<String> rows() {
        List<String> rows = new ArrayList<>();
        // Only the children the list has laid out are read, so after a jump rows() starts at the
        // section that scrolled to the top.
        for (int i = 0; i < AllAppsFragment.appListView.getChildCount(); i++) {
            rows.add(String.join(",", TestSupport.texts(AllAppsFragment.appListView.getChildAt(i))));
        }
        return rows;
    }

    static View rowWith(String text) {
        ListView list = AllAppsFragment.appListView;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.viewWithText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + rows());
    }

    /** Touches the middle of the band of the given section of the side index. */
    static void touchSideIndex(int section) {
        LinearLayout side = AllAppsFragment.sideIndexContainer;
        // The result is the centre of the chosen band, assuming equal bands: with a height of 500,
        // 25 children and section 10, y = 500 × 10.5 / 25 = 210.
        float y = side.getHeight() * (section + 0.5f) / side.getChildCount();
        // A single ACTION_DOWN is enough to jump, so no up event is sent.
        side.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, y, 0));
        TestSupport.settle();
    }

    static Intent nextStarted(Launcher launcher) {
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void appsShowSortedInSectionsAndTheSideIndexScrolls() {
        Launcher launcher = startOnAllApps();
        assertTrue(AllAppsFragment.appListView.getAdapter() instanceof GroupedAppAdapter);
        // In the grid, each row joins up to four labels, and each section has a header row before
        // its app rows.
        assertEquals(Arrays.asList("#", "1One,9Nine", "A", "Acorn,alpha,Apple,Avocado", "Axe", "B", "Bat,Bee,Bravo,Bus", "C", "Classic Launcher", "D", "Dox"),
                rows().subList(0, 11));
        List<String> index = TestSupport.texts(AllAppsFragment.sideIndexContainer);
        assertEquals(Arrays.asList("#", "A", "B", "C", "D"), index.subList(0, 5));
        // The index ends with "." for the unlabelled app.
        assertEquals(".", index.get(index.size() - 1));

        touchSideIndex(10); // # A B C D E F G H I J
        assertEquals(View.VISIBLE, AllAppsFragment.alphabetSideIndex.getVisibility());
        assertEquals("J", AllAppsFragment.alphabetIndexTextView.getText().toString());
        assertEquals("J", rows().get(0));

        // Rebuilt while a package change is flagged: the page's own load and the resume's reload
        // overlap, and each section still counts once.
        TestSupport.prefs().edit().putBoolean("IS_PACKAGE_ADDED_REMOVED", true).apply();
        launcher.recreate();
        TestSupport.settle();
        touchSideIndex(10);
        assertEquals("J", AllAppsFragment.alphabetIndexTextView.getText().toString());

        reload("LIST_TYPE");
        assertTrue(AllAppsFragment.appListView.getAdapter() instanceof AppListAdapter);
        // Section rows show their letter.
        assertEquals(Arrays.asList("#", "1One", "9Nine", "A", "Acorn", "alpha", "Apple", "Avocado", "Axe", "B", "Bat"), rows().subList(0, 11));
        AppListAdapter adapter = (AppListAdapter) AllAppsFragment.appListView.getAdapter();
        // The unlabelled app sorts last in the list adapter.
        assertEquals("", ((AppListAdapter.AppRow) adapter.getItem(adapter.getCount() - 1)).info.getLabel());
        touchSideIndex(10);
        // Row 0 is J's section row, so the first app of J is at index 1.
        assertEquals("Jox", rows().get(1));

        // In Turkish "i" upper-cases to a dotted capital; the last section, "inbox", is still found.
        Locale.setDefault(new Locale("tr", "TR"));
        for (String pkg : "a.nolabel z.I z.J z.K z.L z.M z.N z.O z.P z.Q z.R z.S z.T z.U z.V z.W z.X z.Y z.Z".split(" ")) {
            shadowOf(launcher.getPackageManager()).removeActivity(new ComponentName(pkg, pkg + ".Main"));
            shadowOf(launcher.getPackageManager()).removePackage(pkg);
        }
        install("a.inbox", "inbox");
        for (String type : new String[]{"GRID_TYPE", "LIST_TYPE"}) {
            reload(type);
            touchSideIndex(AllAppsFragment.sideIndexContainer.getChildCount() - 1);
            assertEquals("\u0130", AllAppsFragment.alphabetIndexTextView.getText().toString());
        }
    }

    @Test
    public void searchJumpsInGridFiltersInListAndClearBringsAllBack() {
        startOnAllApps();
        // In the grid, typing scrolls to the first match instead of filtering, so the M section
        // moves to the top.
        AllAppsFragment.searchEditText.setText("m");
        TestSupport.settle();
        assertEquals(Arrays.asList("M", "Mox"), rows().subList(0, 2));
        assertEquals(View.VISIBLE, AllAppsFragment.closeButton.getVisibility());

        reload("LIST_TYPE");
        int all = AllAppsFragment.appListView.getAdapter().getCount();
        // The list filter is a case-insensitive substring match, so "VO" keeps Avocado, Bravo and
        // Vox and hides the side index.
        AllAppsFragment.searchEditText.setText("VO");
        TestSupport.settle();
        assertEquals(Arrays.asList("Avocado", "Bravo", "Vox"), rows());
        assertEquals(View.GONE, AllAppsFragment.sideIndexContainer.getVisibility());

        AllAppsFragment.closeButton.performClick();
        TestSupport.settle();
        assertEquals("", AllAppsFragment.searchEditText.getText().toString());
        assertEquals(View.GONE, AllAppsFragment.closeButton.getVisibility());
        assertEquals(View.VISIBLE, AllAppsFragment.sideIndexContainer.getVisibility());
        // The whole list again, section rows included, so the side index finds its sections.
        assertEquals(all, AllAppsFragment.appListView.getAdapter().getCount());
        touchSideIndex(10);
        assertEquals("Jox", rows().get(1));
    }

    @Test
    public void tapOpensTheAppAndLongPressShowsItsCard() {
        Launcher launcher = startOnAllApps();
        // The label's parent is the cell, and the icon inside the cell carries both the click and
        // the long-press.
        View bravoCell = (View) TestSupport.viewWithText(rowWith("Bravo"), "Bravo").getParent();
        bravoCell.findViewById(R.id.data_item_image).performClick();
        assertEquals("a.bravo.Main", nextStarted(launcher).getComponent().getClassName());

        bravoCell.findViewById(R.id.data_item_image).performLongClick();
        assertEquals(View.VISIBLE, HomeActivity.messageLayout.getVisibility());
        assertTrue(TestSupport.texts(HomeActivity.messageLayout).containsAll(Arrays.asList("Bravo", "Uninstall", "App info")));
        ((View) TestSupport.viewWithText(HomeActivity.messageLayout, "Uninstall").getParent()).performClick();
        Intent uninstall = nextStarted(launcher);
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:a.bravo", uninstall.getDataString());
        assertEquals(View.GONE, HomeActivity.messageLayout.getVisibility());
        // The uninstall action raises this flag, which makes the next resume reload the page.
        assertTrue(TestSupport.prefs().getBoolean("IS_PACKAGE_ADDED_REMOVED", false));

        // The user confirms; on the next resume the page reloads without the app.
        shadowOf(launcher.getPackageManager()).removeActivity(new ComponentName("a.bravo", "a.bravo.Main"));
        shadowOf(launcher.getPackageManager()).removePackage("a.bravo");
        // Instrumentation pauses and resumes the same instance without recreating it, so the
        // reload comes from the flag alone.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(launcher);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(launcher);
        TestSupport.settle();
        // Row 6 is B's app row, which has three apps once Bravo is gone.
        assertEquals("Bat,Bee,Bus", rows().get(6));
        assertFalse(TestSupport.prefs().getBoolean("IS_PACKAGE_ADDED_REMOVED", false));

        reload("LIST_TYPE");
        ListView list = AllAppsFragment.appListView;
        View bee = rowWith("Bee");
        list.performItemClick(bee, list.getPositionForView(bee), 0);
        assertEquals("a.bee.Main", nextStarted(launcher).getComponent().getClassName());

        // The long-click listener is called directly, with the row's adapter position.
        list.getOnItemLongClickListener().onItemLongClick(list, bee, list.getPositionForView(bee), 0);
        assertTrue(TestSupport.texts(HomeActivity.messageLayout).contains("Bee"));
        ((View) TestSupport.viewWithText(HomeActivity.messageLayout, "App info").getParent()).performClick();
        Intent info = nextStarted(launcher);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", info.getAction());
        assertEquals("package:a.bee", info.getDataString());
        assertEquals(View.GONE, HomeActivity.messageLayout.getVisibility());
    }

    /** The check circle of the dialog row whose text is label. */
    static View checkOf(String label) {
        ViewGroup row = (ViewGroup) TestSupport.viewWithText(HomeActivity.messageLayout, label).getParent();
        return row.getChildAt(1);
    }

    @Test
    public void settingsButtonChoosesTheViewTypeAndItIsRemembered() {
        startOnAllApps();
        AllAppsFragment.settingsButton.performClick();
        assertEquals(View.VISIBLE, HomeActivity.messageLayout.getVisibility());
        assertEquals(View.VISIBLE, checkOf("Grid view").getVisibility());
        assertEquals(View.INVISIBLE, checkOf("List view").getVisibility());

        TestSupport.viewWithText(HomeActivity.messageLayout, "List view").performClick();
        TestSupport.settle();
        assertEquals(View.GONE, HomeActivity.messageLayout.getVisibility());
        assertTrue(AllAppsFragment.appListView.getAdapter() instanceof AppListAdapter);

        // Starting the launcher again shows the stored list type, so the choice survives a new
        // instance.
        startOnAllApps();
        assertTrue(AllAppsFragment.appListView.getAdapter() instanceof AppListAdapter);
        AllAppsFragment.settingsButton.performClick();
        assertEquals(View.INVISIBLE, checkOf("Grid view").getVisibility());
        assertEquals(View.VISIBLE, checkOf("List view").getVisibility());
        TestSupport.viewWithText(HomeActivity.messageLayout, "Grid view").performClick();
        TestSupport.settle();
        assertTrue(AllAppsFragment.appListView.getAdapter() instanceof GroupedAppAdapter);
        // The choice is kept under LIST_SELECTED_TYPE as GRID_TYPE or LIST_TYPE.
        assertEquals("GRID_TYPE", TestSupport.prefs().getString("LIST_SELECTED_TYPE", ""));
    }

    @Test
    public void gridSectionsTakeAHeaderAndOneRowPerFourApps() {
        startOnAllApps();
        Map<String, Integer> expected = new HashMap<>();
        // # holds 2 apps, A 5 (two rows), B 4 (one row), C to Z one or two ("eel" joins E), "." the unlabelled app.
        expected.put("#", 0);
        expected.put("A", 2);
        expected.put("B", 5);
        for (char c = 'C'; c <= 'Z'; c++) {
            // Each section from C onwards takes a header and one row, so C starts at 7, D at 9 and
            // Z at 7 + 2 × 23 = 53. Z's row is at 54, "." at 55 and its row at 56, for a count of
            // 57.
            expected.put(String.valueOf(c), 7 + 2 * (c - 'C'));
        }
        expected.put(".", 55);
        assertEquals(expected, AllAppsFragment.letterPositions);
        assertEquals(57, AllAppsFragment.gridAdapter.getCount());
        // Position 12 is E's single row, which holds both E apps.
        assertEquals(Arrays.asList("eel", "Eox"), TestSupport.texts(AllAppsFragment.gridAdapter.getView(12, null, AllAppsFragment.appListView)));

        // A reload starts its sections afresh.
        reload("GRID_TYPE");
        assertEquals(expected, AllAppsFragment.letterPositions);
        assertEquals(57, AllAppsFragment.gridAdapter.getCount());
        // The side index has 28 bands: "#", 26 letters and ".".
        assertEquals(28, AllAppsFragment.sideIndexContainer.getChildCount());
    }

    static List<Integer> visibilities(View row) {
        ViewGroup cells = row.findViewById(R.id.row_item);
        List<Integer> visibilities = new ArrayList<>();
        for (int i = 0; i < cells.getChildCount(); i++) {
            // Visibilities are gathered in child order, the order in which the cells sit in the
            // row.
            visibilities.add(cells.getChildAt(i).getVisibility());
        }
        return visibilities;
    }

    @Test
    public void groupedAdapterPlacesHeadersAndRowsAndHidesEmptyCells() {
        startOnAllApps();
        GroupedAppAdapter adapter = AllAppsFragment.gridAdapter;
        ListView list = AllAppsFragment.appListView;
        int v = View.VISIBLE;
        int i = View.INVISIBLE;
        assertEquals(57, adapter.getCount());
        // View type 0 is a section header and type 1 is a row of apps.
        assertEquals(0, adapter.getItemViewType(2));
        assertEquals(1, adapter.getItemViewType(3));
        assertEquals("A", ((TextView) adapter.getView(2, null, list)).getText().toString());
        assertEquals(".", ((TextView) adapter.getView(55, null, list)).getText().toString());
        View full = adapter.getView(3, null, list);
        assertEquals(Arrays.asList("Acorn", "alpha", "Apple", "Avocado"), TestSupport.texts(full));
        assertEquals(Arrays.asList(v, v, v, v, v, v, v), visibilities(full));
        // The last row of A reuses the full row: only Axe shows, the spare cells are hidden.
        View last = adapter.getView(4, full, list);
        assertEquals(Arrays.asList("Axe"), TestSupport.texts(last));
        assertEquals(Arrays.asList(v, i, i, i, i, i, i), visibilities(last));
        // Seven cells show 2n − 1 for n apps: 1 for Axe alone, 3 for the two digit apps, and all 7
        // for four apps.
        assertEquals(Arrays.asList(v, v, v, i, i, i, i), visibilities(adapter.getView(1, last, list)));
        // B's last row is full (four apps), so every cell shows again.
        View b = adapter.getView(6, last, list);
        assertEquals(Arrays.asList("Bat", "Bee", "Bravo", "Bus"), TestSupport.texts(b));
        assertEquals(Arrays.asList(v, v, v, v, v, v, v), visibilities(b));
    }
}
