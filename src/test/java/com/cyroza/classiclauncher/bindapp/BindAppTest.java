/*
 * Drives the screen that picks the app for a home tile. Three apps are installed before each test.
 * The first test long-presses a launcher tile to start the picker, then checks the list, the
 * search filter, the cancel button and the final pick. The list's filter does its work on a thread
 * of its own, so settleFilter runs that thread's queue before the main one. labels reads the rows
 * that are on screen. The second test calls the adapter's filter directly to check that it matches
 * substrings and ignores case.
 */
package com.cyroza.classiclauncher.bindapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cyroza.classiclauncher.HomeActivity;
import com.cyroza.classiclauncher.Launcher;
import com.cyroza.classiclauncher.R;
import com.cyroza.classiclauncher.TestSupport;
import com.cyroza.classiclauncher.allapps.AllAppsTest;
import com.cyroza.classiclauncher.applist.AppInfo;
import com.cyroza.classiclauncher.data.TileDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** BindAppActivity: picking the app of a home tile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BindAppTest {

    @Before
    public void installApps() {
        // Package names are "a." plus the label in lower case. "Camera" and "Webcam" both contain
        // "cam", and "Bravo" and "Camera" both contain "ra", which the filter assertions rely on.
        for (String label : "Camera Webcam Bravo".split(" ")) {
            AllAppsTest.install("a." + label.toLowerCase(), label);
        }
    }

    /** Lets the filter's own thread finish and its result reach the list. */
    static void settleFilter() {
        // Idles every live looper other than the main one first, so the filter's background work
        // has run and posted its result before TestSupport.settle delivers that result on the main
        // thread. Doing it the other way round would leave the list unchanged.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
        TestSupport.settle();
    }

    /**
     * Reads only the child views currently laid out in the list, not the adapter's count, so it
     * checks what is actually on screen.
     */
    static List<String> labels(ListView list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.app_name_tv)).getText().toString());
        }
        return labels;
    }

    @Test
    public void pickingAnAppBindsItToTheTile() {
        Launcher launcher = TestSupport.startLauncher();
        View tile = TestSupport.viewWithText(launcher.getWindow().getDecorView(), "Gmail");
        // Climbs from the text view to the ancestor carrying the tile number tag. The loop assumes
        // such an ancestor exists.
        while (tile.getTag(R.string.TILE_NUM) == null) {
            tile = (View) tile.getParent();
        }
        int tileNo = (Integer) tile.getTag(R.string.TILE_NUM);
        tile.performLongClick();
        ((View) TestSupport.viewWithText(HomeActivity.messageLayout, "Change app").getParent()).performClick();
        // Robolectric records the intent instead of starting the activity, so the test builds
        // BindAppActivity from that intent.
        Intent bind = shadowOf(launcher).getNextStartedActivity();
        assertEquals(BindAppActivity.class.getName(), bind.getComponent().getClassName());

        BindAppActivity activity = Robolectric.buildActivity(BindAppActivity.class, bind).setup().get();
        TestSupport.settle();
        ListView list = activity.findViewById(R.id.bindAppsListView);
        // The three installed apps plus the launcher itself, in alphabetical order.
        assertEquals(Arrays.asList("Bravo", "Camera", "Classic Launcher", "Webcam"), labels(list));

        EditText search = activity.findViewById(R.id.bindappsearch);
        search.setText("cam");
        settleFilter();
        assertEquals(Arrays.asList("Camera", "Webcam"), labels(list));
        // The cancel button shows while the query is not empty. Tapping it clears the text and
        // brings back all four rows.
        assertEquals(View.VISIBLE, activity.cancelButton.getVisibility());
        activity.cancelButton.performClick();
        settleFilter();
        assertEquals("", search.getText().toString());
        assertEquals(4, labels(list).size());
        assertEquals(View.GONE, activity.cancelButton.getVisibility());

        search.setText("web");
        settleFilter();
        // Made visible here so the check below proves that picking an app hides it again.
        HomeActivity.messageLayout.setVisibility(View.VISIBLE);
        // After "web", Webcam is the only row, at index 0.
        list.getChildAt(0).findViewById(R.id.l2Container).performClick();
        assertEquals("Webcam is now on the tile", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, HomeActivity.messageLayout.getVisibility());
        assertTrue(activity.isFinishing());
        // The pick is stored for the same tile index read from the tag earlier.
        assertEquals("Webcam", new TileDao(launcher).open().getAllTiles().get(tileNo).getAppName());
        assertTrue(TestSupport.texts(tile).contains("Webcam"));
    }

    @Test
    public void appFilterMatchesSubstringsOfAllAppsIgnoringCase() {
        BindAppActivity activity = Robolectric.buildActivity(BindAppActivity.class).setup().get();
        TestSupport.settle();
        AppAdapter adapter = activity.adapter;
        ArrayList<AppInfo> all = adapter.allApps;

        // Upper-case "CAM" still matches Camera and Webcam.
        adapter.getFilter().filter("CAM");
        settleFilter();
        assertEquals(2, adapter.getCount());
        // A later query searches all apps, not the last result.
        adapter.getFilter().filter("ra");
        settleFilter();
        assertEquals("Bravo", adapter.filteredApps.get(0).getLabel());
        assertEquals("Camera", adapter.filteredApps.get(1).getLabel());
        adapter.getFilter().filter("zzz");
        settleFilter();
        assertEquals(0, adapter.getCount());
        adapter.getFilter().filter("");
        settleFilter();
        // An empty query hands back the very same list object of all apps, not a copy or a new
        // list.
        assertSame(all, adapter.filteredApps);
    }
}
