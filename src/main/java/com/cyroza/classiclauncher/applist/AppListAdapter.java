/*
 * Adapts a flat list of rows for a list view, where each row is either an app row or a section
 * title, told apart by subclass. getItemViewType maps SectionRow to 1 and every other row to 0.
 * getView then inflates row_item or row_section to match, reusing a recycled view of the same
 * type. App rows are sized from Launcher.screenWidth and drawn with a white oval framed in the
 * theme colour. They are tagged with an "activity##package" key and the label for click handlers
 * elsewhere. setItems must run before the list asks for a count.
 */
package com.cyroza.classiclauncher.applist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cyroza.classiclauncher.AppLauncherUtils;
import com.cyroza.classiclauncher.Launcher;
import com.cyroza.classiclauncher.R;

import java.util.List;

public class AppListAdapter extends BaseAdapter {

    /**
     * Stays null until setItems is called, so getCount and getItem depend on that call coming
     * first.
     */
    private List<ListRow> items;

    /**
     * Empty marker base; only the subclass of a row decides which layout getView builds for it.
     */
    public abstract static class ListRow {}

    public static final class AppRow extends ListRow {
        public final AppInfo info;
        public AppRow(AppInfo info) { this.info = info; }
    }

    public static final class SectionRow extends ListRow {
        public final String title;
        public SectionRow(String title) { this.title = title; }
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list change what
     * the adapter reports.
     */
    public void setItems(List<ListRow> items) { this.items = items; }

    @Override public int getCount() { return items.size(); }
    @Override public ListRow getItem(int position) { return items.get(position); }
    /**
     * Ids are just positions, so they do not stay tied to a row when the list is replaced.
     */
    @Override public long getItemId(int position) { return position; }
    /**
     * Must agree with the 0 and 1 returned by getItemViewType, so the recycler hands back only
     * views of the same layout.
     */
    @Override public int getViewTypeCount() { return 2; }
    @Override public int getItemViewType(int position) {
        // SectionRow gives 1; any other ListRow, in practice AppRow, gives 0 and is later cast to
        // AppRow.
        return (getItem(position) instanceof SectionRow) ? 1 : 0;
    }
    /**
     * Section rows carry no app tags, so only app rows take taps and long presses.
     */
    @Override public boolean isEnabled(int position) { return getItemViewType(position) == 0; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            // Thanks to the view type split, a non-null convertView here is already a row_item
            // layout and only needs rebinding.
            if (convertView == null) {
                LayoutInflater li = (LayoutInflater)
                        parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Passing the parent with attachToRoot false applies the parent's layout params
                // but leaves attaching to the list.
                convertView = li.inflate(R.layout.row_item, parent, false);
            }
            LinearLayout llContainer1 = (LinearLayout)  convertView.findViewById(R.id.llContainer1);
            // Backgrounds are reset on every bind because recycled views are reused.
            llContainer1.setBackgroundColor(Color.TRANSPARENT);
            TableRow tableRow2 = (TableRow)  convertView.findViewById(R.id.tableRow2);
            tableRow2.setBackgroundColor(Color.TRANSPARENT);
            TableLayout llContainer2 = (TableLayout)  convertView.findViewById(R.id.llContainer2);
            llContainer2.setBackgroundColor(Color.TRANSPARENT);

            ListRow item = getItem(position);
            AppRow appRow = (AppRow) item;

            TextView appNameTextView = (TextView) convertView.findViewById(R.id.appNameTextView);
            // Text size in pixels is screenWidth/25 in integer division, e.g. 1080 gives 43.
            appNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Launcher.screenWidth/25);
            appNameTextView.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
            appNameTextView.setBackgroundColor(Color.TRANSPARENT);
            LinearLayout iconFrame = (LinearLayout) convertView.findViewById(R.id.allappsicon);
            // A square icon frame of screenWidth/8, e.g. 1080 gives 135, with 135/5 = 27 padding
            // on each side.
            int iconSize = Launcher.screenWidth/8;
            iconFrame.getLayoutParams().width = iconSize;
            iconFrame.getLayoutParams().height = iconSize;

            int padding = iconSize/5;
            iconFrame.setPadding(padding, padding, padding, padding);

            //change round layout color

            int color1 = Color.parseColor("#ffffff");
            // themeColor is prefixed with '#', so it must be a hex form Color.parseColor accepts,
            // or parsing throws.
            int color2 = Color.parseColor("#" + Launcher.themeColor);

            // A new oval is built on each bind so its 3-pixel stroke follows the current theme
            // colour.
            GradientDrawable iconBackground = new GradientDrawable();
            iconBackground.setShape(GradientDrawable.OVAL);
            iconBackground.setColor(color1);
            iconBackground.setStroke(3, color2);
            iconFrame.setBackgroundDrawable(iconBackground);

            appNameTextView.setTextColor(Color.parseColor("#ffffff"));
            appNameTextView.setText(appRow.info.getLabel());

            ImageView iv = (ImageView) convertView.findViewById(R.id.appIconImageView);
            // The icon is looked up by the same "activity##package" key that is stored in the tag
            // below.
            AppLauncherUtils.setAppIcon(Launcher.appContext, iv, appRow.info.getActivityName() + "##" + appRow.info.getPackageName());

            // Tags are keyed by resource ids, so views can carry both the launch key and the
            // label.
            convertView.setTag(R.string.ACTIVITY_AND_PKG_STR_TAG, appRow.info.getActivityName() + "##" + appRow.info.getPackageName());
            convertView.setTag(R.string.ALL_APP_APP_NAME, appRow.info.getLabel());

            return convertView;
        } else {
            if (convertView == null) {
                LayoutInflater li = (LayoutInflater)
                        parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = li.inflate(R.layout.row_section, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.sectionTitle)).setText(((SectionRow) getItem(position)).title);

            return convertView;
        }

     }

}
