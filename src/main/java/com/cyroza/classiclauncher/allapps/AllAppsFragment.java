/*
 * Shows the installed apps in one ListView, either as lettered grid sections or as a sectioned
 * list, chosen by the LIST_SELECTED_TYPE preference, with a search box and an alphabet side index
 * for jumping. Loading runs in a static AsyncTask that fetches apps off the main thread. Back on
 * the main thread it groups consecutive apps by first character into sections, fills an adapter
 * and rebuilds the side index. State lives in static fields shared by the fragment, both tasks and
 * the listeners, so onActivityCreated must bind the views before a task posts results or a
 * side-index touch arrives. letterPositions and sectionRanges link each section key to its adapter
 * row for scrolling.
 */
package com.cyroza.classiclauncher.allapps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyroza.classiclauncher.AppLauncherUtils;
import com.cyroza.classiclauncher.Dimens;
import com.cyroza.classiclauncher.Launcher;
import com.cyroza.classiclauncher.R;
import com.cyroza.classiclauncher.applist.AppInfo;
import com.cyroza.classiclauncher.applist.AppItem;
import com.cyroza.classiclauncher.applist.AppListAdapter;
import com.cyroza.classiclauncher.applist.GroupedAppAdapter;
import com.cyroza.classiclauncher.applist.HeaderItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class AllAppsFragment extends Fragment {

    static float touchStartX;
    /**
     * scrollToTouch reads touchY as a vertical offset inside sideIndexContainer.
     */
    static float touchY;
    public static TextView sideIndexLetter;
    public static RelativeLayout mainLayout;
    public static EditText searchEditText;
    public static LinearLayout sideIndexContainer;
    public static LinearLayout searchLayout;
    public static LinearLayout progressBarLayout;
    public static LinearLayout searchBackground;
    public static ImageView closeButton;
    public static ImageView searchButton;
    public static ImageView settingsButton;
    /**
     * Maps an uppercased section key to the apps of that section; only the grid task fills it, for
     * GroupedAppAdapter.
     */
    static HashMap<String, ArrayList<AppInfo>> appsByLetter;
    static GroupedAppAdapter gridAdapter;
    static ArrayList<AppInfo> appList;
    static ListView appListView;
    static LinearLayout alphabetSideIndex;
    static TextView alphabetIndexTextView;
    /**
     * Maps a section key to the adapter position passed to setSelection; in grid mode it counts
     * grid rows, in list mode list rows.
     */
    static HashMap<String, Integer> letterPositions;
    /**
     * Shared list adapter, filled both by list loading and by search results.
     */
    static AppListAdapter listAdapter = new AppListAdapter();
    /**
     * Grid rows each section occupies: one header row plus ceil(apps / 4).
     */
    private static LinkedHashMap<String, Integer> sectionRowCounts;
    /**
     * Number of sections, not of labels shown; scrollToTouch divides the index height by it.
     */
    private static int sideIndexCount;
    private static int sideIndexHeight;
    /**
     * Each entry is {uppercased key, first item, last item} in build order; the side index and
     * scrollToTouch take the key from index 0.
     */
    private static List<Object[]> sectionRanges = new ArrayList<>();
    /**
     * Keys already labelled during one rebuild, so a key reached twice gets one label.
     */
    private static Set<String> addedLetters = new LinkedHashSet<>();
    GestureDetector gestureDetector;
    int contentWidth;
    View rootView;
    Bundle savedState;
    int argValue;

    static {
        letterPositions = new HashMap<>();
    }

    /**
     * The value is stored under "val"; onCreate reads it back and falls back to 1 when no bundle is
     * present.
     */
    public static AllAppsFragment newInstance(int val) {
        AllAppsFragment fragment = new AllAppsFragment();
        Bundle args = new Bundle();
        args.putInt("val", val);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Resets the grouping maps and starts the task for the current display type; results arrive
     * later in onPostExecute, which uses appListView and sideIndexContainer.
     */
    public static void loadApps() {
        addedLetters = new HashSet<>();
        appsByLetter = new LinkedHashMap<>();
        sectionRowCounts = new LinkedHashMap<>();
        if (Launcher.prefs.getString("LIST_SELECTED_TYPE", "GRID_TYPE").equals("GRID_TYPE")) {
            new GridLoadTask(Launcher.appContext).execute();
        } else {
            new ListLoadTask(Launcher.appContext).execute();
        }
    }

    public static void scrollToTouch() {
        sideIndexHeight = sideIndexContainer.getHeight();
        // Maps the touch to a section by dividing touchY by the height per section. For example, a
        // 520 px index with 26 sections gives 20 px each, so touchY 105 selects index 5, the sixth
        // section; an index past the last section is ignored.
        int indexToGo = (int) (touchY / (sideIndexHeight / (double) sideIndexCount));
        if (indexToGo < sectionRanges.size()) {
            Object[] objects = sectionRanges.get(indexToGo);
            // Both tasks put every section key into letterPositions, which this lookup relies on.
            int rowPosition = letterPositions.get(objects[0]);
            appListView.setSelection(rowPosition);
            alphabetIndexTextView.setText(String.valueOf(objects[0]));
        }
    }

    /**
     * Rebuilds the side index from sectionRanges, showing about one label per 20 px of the
     * container's current height, and restyles the search box outline and the letter bubble in the
     * theme color.
     */
    public static void rebuildSideIndex() {
        sideIndexContainer.removeAllViews();
        addedLetters.clear();
        sideIndexCount = sectionRanges.size();
        if (sideIndexCount < 1) return;

        int availableHeight = sideIndexContainer.getHeight();
        // Integer division, so a 300 px container allows 15 labels.
        int maxVisibleLabels = (int) Math.floor(availableHeight / 20);
        // Halve the label count until it fits into the available height
        int labelCount = sideIndexCount;
        while (labelCount > maxVisibleLabels) {
            labelCount /= 2;
        }
        // With 26 sections and 15 allowed labels, halving gives 13 and step 2, so labels come from
        // sections 1, 3, ..., 25. If halving reaches 0 because the container is under 20 px tall,
        // step 1 keeps every section.
        double step = labelCount > 0 ? sideIndexCount / labelCount : 1;

        GradientDrawable searchMainBoxDrawable = new GradientDrawable();
        searchMainBoxDrawable.setShape(GradientDrawable.RECTANGLE);
        searchMainBoxDrawable.setColor(Color.TRANSPARENT);
        searchMainBoxDrawable.setStroke(5, Color.parseColor("#" + Launcher.themeColor));
        searchMainBoxDrawable.setCornerRadius(20.0f);
        searchBackground.setBackgroundDrawable(searchMainBoxDrawable);

        GradientDrawable bubbleDrawable = new GradientDrawable();
        bubbleDrawable.setShape(GradientDrawable.OVAL);
        bubbleDrawable.setStroke(1, Color.parseColor("#FFFFFF"));
        bubbleDrawable.setColor(Color.parseColor("#" + Launcher.themeColor));
        alphabetSideIndex.setBackgroundDrawable(bubbleDrawable);

        // i is 1-based, hence the -1 when indexing sectionRanges.
        for (double i = 1; i <= sideIndexCount; i += step) {
            String letter = sectionRanges.get((int) i - 1)[0].toString();
            if (addedLetters.add(letter)) {
                LinearLayout.LayoutParams lp;
                sideIndexLetter = new TextView(Launcher.appContext);
                sideIndexLetter.setText(letter);
                sideIndexLetter.setGravity(Gravity.CENTER);
                sideIndexLetter.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSize);
                sideIndexLetter.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
                sideIndexLetter.setTextColor(Color.parseColor("#FFFFFF"));
                // Weight 1 spreads the labels evenly over the container height.
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                sideIndexLetter.setLayoutParams(lp);
                sideIndexContainer.addView(sideIndexLetter);
            }
        }
        sideIndexHeight = sideIndexContainer.getHeight();
        sideIndexContainer.setOnTouchListener(new TouchPositionListener());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading so each package change triggers a single reload.
        if (Launcher.prefs.getBoolean("IS_PACKAGE_ADDED_REMOVED", false)) {
            Launcher.prefs.edit().putBoolean("IS_PACKAGE_ADDED_REMOVED", false).apply();
            loadApps();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Binds the static view fields, sizes controls from the screen width, starts the first load
     * and attaches listeners; rootView must already be set by onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.mainLayFragTwo);
        mainLayout.setBackgroundColor(Color.parseColor("#1A" + Launcher.themeColor));
        alphabetSideIndex = (LinearLayout) rootView.findViewById(R.id.alphabetSideIndex);
        alphabetIndexTextView = ((TextView) rootView.findViewById(R.id.alphabetSideIndexTextView));
        AdView adView = (AdView) rootView.findViewById(R.id.adsViewAllApps);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        searchEditText = (EditText) rootView.findViewById(R.id.bindappsearchEt);
        sideIndexContainer = (LinearLayout) rootView.findViewById(R.id.sideIndex);
        closeButton = (ImageView) rootView.findViewById(R.id.imageViewClose);
        searchButton = (ImageView) rootView.findViewById(R.id.searchIv);
        settingsButton = (ImageView) rootView.findViewById(R.id.settingIv);
        searchLayout = (LinearLayout) rootView.findViewById(R.id.searchLay);
        searchLayout.setBackgroundColor(Color.TRANSPARENT);
        ((LinearLayout) rootView.findViewById(R.id.middleLayout)).setBackgroundColor(Color.TRANSPARENT);
        searchBackground = (LinearLayout) rootView.findViewById(R.id.searchViewBack);
        progressBarLayout = (LinearLayout) rootView.findViewById(R.id.progressBarLay);

        int screenWidth = Launcher.screenWidth;
        // The letter bubble is a square a sixth of the screen wide, e.g. 180 px on a 1080 px
        // screen.
        RelativeLayout.LayoutParams bubbleParams = new RelativeLayout.LayoutParams(screenWidth / 6, screenWidth / 6);
        bubbleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        alphabetSideIndex.setLayoutParams(bubbleParams);

        LinearLayout settingBgLay = (LinearLayout) rootView.findViewById(R.id.settingBgLay);
        screenWidth = Launcher.screenWidth;
        contentWidth = screenWidth - (screenWidth / 8);
        // Other sizes scale from the search bar height: at 1080 px it is 154, the icons are 77
        // square and the settings background is 77 + 30 = 107 wide.
        int searchBarHeight = screenWidth / 7;
        searchLayout.getLayoutParams().height = searchBarHeight;
        searchButton.getLayoutParams().width = searchBarHeight / 2;
        searchButton.getLayoutParams().height = searchBarHeight / 2;
        closeButton.getLayoutParams().width = searchBarHeight / 2;
        closeButton.getLayoutParams().height = searchBarHeight / 2;
        settingsButton.getLayoutParams().width = searchBarHeight / 2;
        settingsButton.getLayoutParams().height = searchBarHeight / 2;
        settingBgLay.getLayoutParams().width = (searchBarHeight / 2) + (searchBarHeight / 5);
        settingBgLay.getLayoutParams().height = searchBarHeight;

        // Text sizes are raw pixels: 54 px for search and 72 px for the bubble letter on a 1080 px
        // screen.
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Launcher.screenWidth / 20);
        searchEditText.setPadding(0, 0, Launcher.screenWidth / 60, 0);
        searchEditText.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));

        alphabetIndexTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Launcher.screenWidth / 15);
        alphabetIndexTextView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));

        appListView = (ListView) rootView.findViewById(R.id.listApps);
        appListView.setBackgroundColor(Color.TRANSPARENT);

        settingsButton.setOnClickListener(new AppsPanelClickListener(this));
        // Same reset and task choice as loadApps; grid mode is used when the preference is unset.
        addedLetters = new HashSet<>();
        appsByLetter = new LinkedHashMap<>();
        sectionRowCounts = new LinkedHashMap<>();
        if (Launcher.prefs.getString("LIST_SELECTED_TYPE", "GRID_TYPE").equals("GRID_TYPE")) {
            new GridLoadTask(Launcher.appContext).execute();
        } else {
            new ListLoadTask(Launcher.appContext).execute();
        }
        gestureDetector = new GestureDetector(Launcher.appContext, new GestureScrollListener(this));
        rootView.setOnTouchListener(new TouchVisibilityListener(this));
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        closeButton.setOnClickListener(new ClearSearchListener(this));
        appListView.setOnItemLongClickListener(new AppItemLongClickListener(this));
        appListView.setOnScrollListener(new GridScrollListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.allapps_fragment, container, false);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedState) {
        this.savedState = savedState;
        super.onCreate(savedState);
        Bundle args = getArguments();
        // argValue falls back to 1 when getArguments() yields no bundle.
        argValue = (args != null) ? args.getInt("val") : 1;
    }

    /**
     * Case-insensitive substring match over appList. Matches become plain app rows without section
     * headers, and listAdapter replaces whichever adapter was showing, grid included. An empty
     * query matches every app.
     */
    void filterApps(String query) {
        List<AppListAdapter.ListRow> rows = new ArrayList<>();
        for (AppInfo appInfo : appList) {
            if (appInfo.getLabel().toLowerCase().contains(query.toLowerCase())) {
                rows.add(new AppListAdapter.AppRow(appInfo));
            }
        }
        listAdapter.setItems(rows);
        appListView.setAdapter(listAdapter);
    }

    /**
     * Jumps to the section keyed by the uppercased first character of text. Empty text scrolls to
     * the top, and a character with no section leaves the position unchanged.
     */
    public void scrollToLetter(String text) {
        if (!text.equals("")) {
            String letter = text.substring(0, 1).toUpperCase();
            for (String letterKey : letterPositions.keySet()) {
                if (letterKey.equals(letter)) {
                    appListView.setSelection(letterPositions.get(letterKey));
                    return;
                }
            }
            return;
        }
        appListView.setSelection(0);
    }

    /**
     * Grid-mode loader that fetches apps off the main thread, then builds header and app items,
     * sections and row counts on the main thread.
     */
    public static class GridLoadTask extends AsyncTask<String, Void, String> {
        Context context;

        public GridLoadTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected String doInBackground(String... strings) {
            // Writes the shared appList from the worker thread; onPostExecute reads it on the main
            // thread after this returns.
            appList = AppLauncherUtils.getLauncherApps(Launcher.appContext);
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before loading, so the side index routes no touch to rows of
            // an earlier load while this one runs.
            sectionRanges.clear();
            letterPositions.clear();
            if (progressBarLayout != null) {
                progressBarLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Cleared again here: a load that overlaps this one ran its pre-step before this
            // append, so the sections would be added twice.
            sectionRanges.clear();
            List<Object> gridRows = new ArrayList<>();
            Pattern digitPattern = Pattern.compile("[0-9]");
            String currentLetter = null;
            int appStart = 0;
            ArrayList<AppInfo> currentGroup = null;

            for (int i = 0; i < appList.size(); i++) {
                AppInfo app = appList.get(i);
                // An empty label falls into the "." section, and a leading digit falls into "#".
                String label = !app.getLabel().isEmpty() ? app.getLabel().substring(0, 1) : ".";
                if (currentLetter != null) {
                    // Keys compare uppercased, so "a" and "A" initials share one section, whose
                    // header keeps the case of its first app.
                    currentLetter = currentLetter.toUpperCase();
                }
                String labelKey = digitPattern.matcher(label).matches() ? "#" : label;

                // A key change closes the previous section at the item before the new header. For
                // example, a header and three "A" apps fill items 0-3, so A spans 0..3 and the
                // next section starts at 4.
                if (currentLetter != null && !labelKey.toUpperCase().equals(currentLetter)) {
                    int secEnd = gridRows.size() - 1;
                    Object[] secRange = new Object[]{currentLetter.toUpperCase(), appStart, secEnd};
                    sectionRanges.add(secRange);
                    appStart = secEnd + 1;
                }
                if (!labelKey.toUpperCase().equals(currentLetter)) {
                    gridRows.add(new HeaderItem(labelKey));
                    currentGroup = new ArrayList<>();
                }
                // The first app always adds a header, because currentLetter starts null, so
                // currentGroup is set by the time it is used here.
                currentGroup.add(app);
                // The same growing list is stored again for each app under its uppercased key.
                appsByLetter.put(labelKey.toUpperCase(), currentGroup);
                gridRows.add(new AppItem(app));
                currentLetter = labelKey;
            }

            // Closes the last section; an empty appList adds none.
            if (currentLetter != null) {
                Object[] secRange = new Object[]{currentLetter.toUpperCase(), appStart, gridRows.size() - 1};
                sectionRanges.add(secRange);
            }

            computeSectionCounts();

            String colorHex = "#" + Launcher.themeColor;
            GradientDrawable selectorDrawable = new GradientDrawable();
            selectorDrawable.setShape(GradientDrawable.OVAL);
            selectorDrawable.setColor(Color.WHITE);
            selectorDrawable.setStroke(Launcher.screenWidth / 160, Color.parseColor("#" + Launcher.themeColor));

            if (progressBarLayout != null) {
                progressBarLayout.setVisibility(View.GONE);
            }

            int screenWidth = Launcher.screenWidth;
            // The adapter lays out appsByLetter with a content width of 9/10 of the screen.
            gridAdapter = new GroupedAppAdapter(Launcher.appContext, appsByLetter, screenWidth - (screenWidth / 10), colorHex, selectorDrawable);
            appListView.setAdapter(gridAdapter);
            gridAdapter.notifyDataSetChanged();

            // Turns row counts into start rows in LinkedHashMap insertion order. With A holding 6
            // apps (1 header + 2 rows = 3) and B next, A starts at 0 and B at 3.
            int rowIndex = 0;
            for (String key : sectionRowCounts.keySet()) {
                letterPositions.put(key, rowIndex);
                rowIndex += sectionRowCounts.get(key);
            }
            // Runs after letterPositions is filled, because side-index touches look positions up
            // there.
            rebuildSideIndex();
        }

        // Rows per section: the header plus the app rows of four columns each
        private void computeSectionCounts() {
            for (String key : appsByLetter.keySet()) {
                int appCount = appsByLetter.get(key).size();
                // Ceiling division, so 6 apps give 2 rows.
                int rows = appCount / 4;
                if (appCount % 4 != 0) rows++;
                sectionRowCounts.put(key, rows + 1);
            }
        }
    }

    /**
     * List-mode loader with the same fetch and grouping, but each section is one header row
     * followed by one row per app, and it installs the launching click listener.
     */
    public static class ListLoadTask extends AsyncTask<String, Void, String> {
        Context context;

        public ListLoadTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected String doInBackground(String... strings) {
            appList = AppLauncherUtils.getLauncherApps(Launcher.appContext);
            return null;
        }

        @Override
        protected void onPreExecute() {
            sectionRanges.clear();
            letterPositions.clear();
        }

        @Override
        protected void onPostExecute(String result) {
            sectionRanges.clear();
            List<AppListAdapter.ListRow> allRows = new ArrayList<>();
            Pattern digitPattern = Pattern.compile("[0-9]");
            String currentGroupLabel = null;
            int sectionStart = 0;

            for (AppInfo app : appList) {
                String firstChar = !app.getLabel().isEmpty() ? app.getLabel().substring(0, 1) : ".";
                if (currentGroupLabel != null) {
                    currentGroupLabel = currentGroupLabel.toUpperCase();
                }
                String key = digitPattern.matcher(firstChar).matches() ? "#" : firstChar;

                // The section ends at the row before the new header, and sectionStart then equals
                // that header's row.
                if (currentGroupLabel != null && !key.toUpperCase().equals(currentGroupLabel)) {
                    int sEnd = allRows.size() - 1;
                    Object[] range = new Object[]{currentGroupLabel.toUpperCase(), sectionStart, sEnd};
                    sectionRanges.add(range);
                    sectionStart = sEnd + 1;
                }
                if (!key.toUpperCase().equals(currentGroupLabel)) {
                    allRows.add(new AppListAdapter.SectionRow(key));
                    // The stored position is the header row, e.g. 4 after an "A" header with three
                    // apps at rows 0-3.
                    letterPositions.put(key.toUpperCase(), sectionStart);
                }
                allRows.add(new AppListAdapter.AppRow(app));
                currentGroupLabel = key;
            }

            if (currentGroupLabel != null) {
                Object[] range = new Object[]{currentGroupLabel.toUpperCase(), sectionStart, allRows.size() - 1};
                sectionRanges.add(range);
            }

            if (progressBarLayout != null) {
                progressBarLayout.setVisibility(View.GONE);
            }

            listAdapter.setItems(allRows);
            appListView.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();

            // In the shown code, the item click listener is set only by the list task.
            appListView.setOnItemClickListener(new AppClickListener(this));
            rebuildSideIndex();
        }

    }
}
