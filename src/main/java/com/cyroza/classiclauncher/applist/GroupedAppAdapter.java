/*
 * Shows grouped apps as a list in which each section is a header row followed by grid rows of four
 * icon cells. getCount recomputes rowCounts (rows per section, rounded up) on every call. The
 * position helpers walk sections in keySet order using those counts, so getCount must have run
 * since sections last changed. Each grid row holds four cells with three zero-size spacer views
 * between them. getView fills the cells, tags each icon with a GridCell, and hides unused cells in
 * a section's last row. A tap launches the app by its "activity##package" key, and a long press
 * shows an app card in HomeActivity.messageLayout; both first notify an optional
 * GridClickListener.
 */
package com.cyroza.classiclauncher.applist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyroza.classiclauncher.AppLauncherUtils;
import com.cyroza.classiclauncher.HomeActivity;
import com.cyroza.classiclauncher.Launcher;
import com.cyroza.classiclauncher.R;
import com.cyroza.classiclauncher.dialog.AppCardFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The adapter itself is the click and long-click listener for every icon, reading the cell it
 * belongs to from the icon's tag.
 */
public class GroupedAppAdapter extends BaseAdapter  implements View.OnClickListener, View.OnLongClickListener {
    private int screenWidth = -1;
    private int cellSize = -1;
    private int columnCount = -1;
    private HashMap<String, ArrayList<AppInfo>> sections = null;
    /**
     * Filled by getCount and read by every position helper; it is empty until getCount has run.
     */
    private LinkedHashMap<String, Integer> rowCounts = new LinkedHashMap<String, Integer>();
    String colorHex;
    GradientDrawable cellBackground;
    private Context context = null;
    private GridClickListener listener = null;

    public GroupedAppAdapter(Context context, HashMap<String, ArrayList<AppInfo>> sections, int screenWidth, String colorHex, GradientDrawable cellBackground) {
        this.sections = sections;
        this.screenWidth = screenWidth;
        // Cell width in pixels, e.g. 1080/4 - 1080/120 = 270 - 9 = 261.
        this.cellSize = this.screenWidth / 4 - this.screenWidth / 120;
        this.columnCount = 4;
        this.colorHex = colorHex;
        this.cellBackground = cellBackground;
        this.context = context;
    }

    /**
     * Each section spans rowCounts+1 positions including its header; the last of these is its last
     * grid row. Example: sections A with 2 rows and B with 1 row give positions 0–2 for A and 3–4
     * for B, so 2 and 4 are true.
     */
    private boolean isSectionLastRow(int position) {
        int off = position;

        for (String sectionName : new ArrayList<String>(sections.keySet())) {
            int list_size = rowCounts.get(sectionName) + 1;
            if (off == list_size - 1) {
                return true;
            }
            off -= list_size;
        }

        return false;
    }
    /**
     * True when the offset reaches exactly 0 at a section start; with the example above, position
     * 3 leaves 3-3 = 0 on the second pass.
     */
    private boolean isSectionHeader(int position) {
        int off = position;

        for (String sectionName : new ArrayList<String>(sections.keySet())) {
            int list_size = rowCounts.get(sectionName) + 1;
            if (off == 0) {
                return true;
            }
            off -= list_size;
        }

        return false;
    }

    /**
     * Returns the grid row index within the section, or -1 for a header. In the example, position
     * 4 leaves offset 1 in B and returns 0.
     */
    private int getRowInSection(int position) {
        int off = position;

        for (String sectionName : new ArrayList<String>(sections.keySet())) {
            int list_size = rowCounts.get(sectionName) + 1;
            if (off < list_size) {
                return --off;
            }
           off -= list_size;
        }

        return -1;
    }

    /**
     * Returns null for a position past every section.
     */
    private String getSectionName(int position) {
        int off = position;
        for (String sectionName : new ArrayList<String>(sections.keySet())) {
            int list_size = rowCounts.get(sectionName) + 1;
            if (off < list_size) {
                return sectionName;
            }
            off -= list_size;
        }

        return null;
    }

    /**
     * Total rows are one header per section plus ceil(apps/4) grid rows each, e.g. sections of 5
     * and 3 apps give 2 + 2 + 1 = 5.
     */
    public int getCount() {
        rowCounts.clear();
        int total_visible_rows = sections.size();

        ArrayList<String> sectionNames = new ArrayList<String>(sections.keySet());
        for (int i = 0; i < sections.size(); i++) {
            String cur_section = sectionNames.get(i);
            ArrayList<AppInfo> item_data = sections.get(cur_section);

            int list_size = item_data.size() / this.columnCount;
            if (item_data.size() % this.columnCount != 0) list_size++;

            rowCounts.put(cur_section, list_size);
            total_visible_rows += list_size;
        }

        return total_visible_rows;
    }

    /**
     * Returns the position itself because rows are built from the sections map, not from item
     * objects.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Header gives 0 and grid row gives 1, so recycled views never mix the two inflated layouts.
     */
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? 0 : 1;
    }

    /**
     * No row is selectable as a whole; taps are taken by the icon views' own listeners instead.
     */
    public boolean isEnabled(int position) {
        return false;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        boolean is_header = isSectionHeader(position);

        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (is_header) {
                // Inflating with a null root drops the layout's root layout params; the list
                // applies its own.
                v = vi.inflate(R.layout.section_header, null);

                // The "#4D" prefix is an alpha byte in front of the theme's RGB, so themeColor
                // must be six hex digits.
                int color1 = Color.parseColor("#4D" + Launcher.themeColor);
                v.setBackgroundColor(color1);
            } else {
                v = vi.inflate(R.layout.list_row, null);

                LinearLayout row_item = (LinearLayout) v.findViewById(R.id.row_item);
                for (int i = 0; i < this.columnCount; i++) {
                    View layout = vi.inflate(R.layout.data_item, null);
                    layout.setBackgroundColor(Color.TRANSPARENT);

                    RelativeLayout imageBackground = (RelativeLayout)layout.findViewById(R.id.imageBackground);
                    // The icon background is the cell size minus a third and a tenth, e.g. 261 -
                    // 87 - 26 = 148.
                    imageBackground.getLayoutParams().width = cellSize - cellSize/3 - cellSize/10;
                    imageBackground.getLayoutParams().height = cellSize - cellSize/3 - cellSize/10;
                    imageBackground.setBackgroundDrawable(cellBackground);

                    row_item.addView(layout, new LinearLayout.LayoutParams(cellSize, cellSize));

                    // spacer view between cells
                    if (i < this.columnCount - 1) {
                        // Children therefore alternate between cell and spacer: cells at indexes
                        // 0, 2, 4 and 6, and spacers at 1, 3 and 5, seven in all.
                        row_item.addView(new View(context), new LinearLayout.LayoutParams(0, 0));
                    }
                }
            }
        }

        // get the section by the row position
        String section = getSectionName(position);

        // update the view to display the data for this row
        if (is_header) {
            ((TextView) v).setText(section);

            // The header is indented by screenWidth/60, with screenWidth/120 above and below, e.g.
            // 18 and 9 pixels at 1080.
            v.setPadding(screenWidth / 60, screenWidth / 120, 0, screenWidth / 120);

            int color1 = Color.parseColor("#4D" + Launcher.themeColor);
            v.setBackgroundColor(color1);
        } else {
            LinearLayout row_item = (LinearLayout) v.findViewById(R.id.row_item);
            row_item.setBackgroundColor(Color.TRANSPARENT);
            row_item.setPadding(screenWidth / 60, 0, screenWidth / 60, 0);

            // check if this is the last row in the section, and if so, if we have padding
            // columns
            boolean is_last = isSectionLastRow(position);

            // The first app index of this row is its row in the section times four; row 1 starts
            // at app 4.
            int row_in_section = getRowInSection(position);
            ArrayList<AppInfo> item_data = sections.get(section);

            int data_index = row_in_section * this.columnCount;

            // Visits all seven children and makes them visible again, because a recycled row may
            // still carry cells hidden for an earlier last row.
            for (int col = 0; col < this.columnCount * 2 - 1; col++) {
                View cellLayout = row_item.getChildAt(col);
                cellLayout.setVisibility(View.VISIBLE);

                // Spacers skip the rest of the loop, so data_index only advances on the cell
                // children.
                if (col % 2 != 0) continue; // odd children are spacers

                // Cells past the end of the section's list get no label or icon here; the last-row
                // step below hides them.
                if (item_data.size() > data_index) {
                    String value = item_data.get(data_index).getLabel();
                    TextView text_view = (TextView) cellLayout.findViewById(R.id.data_item_text);
                    text_view.setText(value);
                    AppLauncherUtils.applyTextStyle(parent.getContext(), screenWidth/25,
                            text_view, false);
                    text_view.setTypeface(Typeface.DEFAULT_BOLD);
                    int padding = screenWidth / 60;
                    text_view.setPadding(padding, 0, padding, 0);
                }

                ImageView iv = (ImageView) cellLayout.findViewById(R.id.data_item_image);
                // The icon is two thirds of the cell size, e.g. 261 - 87 = 174, with
                // screenWidth/22 padding on each side.
                iv.getLayoutParams().width = cellSize - cellSize/3;
                iv.getLayoutParams().height = cellSize - cellSize/3;
                int paddingImage = screenWidth/22;
                iv.setPadding(paddingImage, paddingImage, paddingImage, paddingImage);

                if (item_data.size() > data_index)
                    AppLauncherUtils.setAppIcon(parent.getContext(), iv, item_data.get(data_index).getActivityName()+"##"+item_data.get(data_index).getPackageName());


                // A fresh GridCell is made on each bind; iconKey and label stay null for cells
                // with no app.
                GridCell cell = new GridCell();
                cell.sectionName = section;
                cell.index = data_index;
                cell.view = cellLayout;
                if (item_data.size() > data_index) {
                    cell.iconKey = item_data.get(data_index).getActivityName()
                            + "##" + item_data.get(data_index).getPackageName();
                    cell.label = item_data.get(data_index).getLabel();
                }
                // The tag carries this cell's data to onClick and onLongClick.
                iv.setTag(cell);
                iv.setOnClickListener(this);
                iv.setOnLongClickListener(this);

                data_index++;
            }


            if (is_last) {
                // For a partial last row with r apps, children from index 2r-1 onward are hidden.
                // That is the spacer after the r-th cell, and every cell and spacer after it. E.g.
                // 5 apps gives r = 1 and hides from index 1; 3 apps gives r = 3 and hides from
                // index 5. INVISIBLE keeps the space, so the shown cells stay in their columns.
                int num_non_data_columns = sections.get(section).size() % this.columnCount;
                if (num_non_data_columns > 0) {
                    for (int i = num_non_data_columns + (num_non_data_columns - 1); i < row_item.getChildCount(); i++) {
                        row_item.getChildAt(i).setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        return v;
    }

    @Override
    public void onClick(View view) {
        // The tag is the GridCell set in getView, so only icons bound by this adapter should use
        // this listener.
        GridCell cell = (GridCell) view.getTag();

        if (this.listener != null)
            this.listener.onCellClick(cell.sectionName, cell.index, cell.view);

        AppLauncherUtils.launchApp(context, cell.iconKey);
    }

    @Override
    public boolean onLongClick(View view) {
        // The listener is told first, as it is for a tap.
        GridCell cell = (GridCell) view.getTag();

        if (this.listener != null)
            this.listener.onCellClick(cell.sectionName, cell.index, cell.view);

        //show app card

        RelativeLayout rl = (RelativeLayout) HomeActivity.messageLayout.getChildAt(0);
        // The old content of the message container's first child, which is taken to be a
        // RelativeLayout, is cleared so that only one card shows.
        rl.removeAllViews();
        View appCard = AppCardFactory.createAppCard(Launcher.appContext, Launcher.screenWidth,
                cell.label, cell.iconKey, Launcher.themeColor, Launcher.prefs);
        rl.addView(appCard);

        HomeActivity.messageLayout.setVisibility(View.VISIBLE);

        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    /**
     * Filled in getView and read back from the icon's tag by the click handlers.
     */
    public static class GridCell {
        String sectionName;
        String iconKey;
        String label;
        int index;
        View view;
    }

    /**
     * Gets the section, the index of the app in that section, and the cell view before the tap or
     * long-press action runs.
     */
    public interface GridClickListener {
        public void onCellClick(String sectionName, int index, View view);
    }
}
