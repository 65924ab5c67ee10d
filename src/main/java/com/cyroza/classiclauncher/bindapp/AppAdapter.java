/*
 * Supplies rows for the bind-app list. Each row shows an app's label and icon over a theme-colored
 * oval, and a tap on the row passes that app to pickApp through AppClickListener. allApps holds
 * the full set and filteredApps the rows shown; both start as the same list, and AppFilter
 * replaces filteredApps when a search runs. Sizes and colors come from static fields that
 * BindAppActivity fills in its onCreate, so rows can only be built after that.
 */
package com.cyroza.classiclauncher.bindapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyroza.classiclauncher.AppLauncherUtils;
import com.cyroza.classiclauncher.R;
import com.cyroza.classiclauncher.applist.AppInfo;

import java.util.ArrayList;

public class AppAdapter extends BaseAdapter implements Filterable {

	/**
	 * Rows currently shown; getCount, getView and pickApp all index into this list, so a position
	 * always refers to it rather than to allApps.
	 */
	ArrayList<AppInfo> filteredApps;
	Context context;
	int layoutMode;
	int sortMode;
	ArrayList<AppInfo> allApps;

	public AppAdapter(ArrayList<AppInfo> filteredList, Context context,
			int layoutMode, int sortMode) {
		this.allApps = filteredList;
		this.filteredApps = filteredList;
		this.context = context;
		this.layoutMode = layoutMode;
		this.sortMode = sortMode;
	}

	@Override
	public int getCount() {
		return filteredApps.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (layoutMode == 0) {
			// A new row is inflated and styled once, and its child views are cached in a
			// ViewHolder stored as the tag; a recycled row reuses that holder and skips the
			// styling.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.bindapp_listitem, null);
				holder = new ViewHolder();
				holder.container = (LinearLayout) convertView
						.findViewById(R.id.l2Container);
				holder.container.setBackgroundColor(Color.TRANSPARENT);

				holder.label = (TextView) convertView
						.findViewById(R.id.app_name_tv);
				// Text size is a twenty-fifth of the screen width; for a 1080-pixel screen that is
				// 43 after integer division.
				AppLauncherUtils.applyTextStyle(context,
						BindAppActivity.screenWidth / 25, holder.label, true);
				holder.label.setTypeface(Typeface.DEFAULT_BOLD);

				holder.icon = (ImageView) convertView
						.findViewById(R.id.allapp_icon_iv);
				holder.frame = (RelativeLayout) convertView
						.findViewById(R.id.allappsframe);
				// The icon frame is a square one eighth of the screen width, 135 pixels for 1080;
				// the margins set just after still apply because the view keeps this same params
				// object.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						BindAppActivity.screenWidth / 8,
						BindAppActivity.screenWidth / 8);
				holder.frame.setLayoutParams(params);
				params.setMargins(BindAppActivity.unit, BindAppActivity.unit,
						BindAppActivity.unit / 2, BindAppActivity.unit);
				holder.frame.setBackgroundColor(Color.parseColor("#"
						+ BindAppActivity.themeColor));
				// This oval replaces the plain background set just above, leaving a theme-colored
				// circle with a 2-pixel white rim.
				GradientDrawable gd = new GradientDrawable();
				gd.setShape(GradientDrawable.OVAL);
				gd.setColor(Color.parseColor("#" + BindAppActivity.themeColor));
				gd.setStroke(2, Color.WHITE);
				holder.frame.setBackgroundDrawable(gd);

				holder.iconBackground = (ImageView) convertView
						.findViewById(R.id.app_icon_bg_img);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Per-position data is bound on every call, recycled row or not, so the label, icon
			// and click target match the position.
			try {
				holder.label.setSingleLine(true);
				holder.label.setEllipsize(TextUtils.TruncateAt.END);
				holder.label.setText(filteredApps.get(position).getLabel());
				// The icon is looked up by activity name and package name joined with "##", the
				// same key form pickApp builds.
				AppLauncherUtils.setAppIcon(context, holder.icon, filteredApps
						.get(position).getActivityName()
						+ "##"
						+ filteredApps.get(position).getPackageName());
				holder.iconBackground
						.setLayoutParams(new RelativeLayout.LayoutParams(
								BindAppActivity.screenWidth / 6,
								BindAppActivity.screenWidth / 6));
				// A new listener is made on each bind to capture the current position, so a
				// recycled row never keeps its old one.
				holder.container.setOnClickListener(new AppClickListener(this,
						position));
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
		return convertView;
	}

	public class ViewHolder {
		TextView label;
		ImageView icon;
		RelativeLayout frame;
		ImageView iconBackground;
		LinearLayout container;
	}

	@Override
	public Filter getFilter() {
		return new AppFilter(this);
	}

	/**
	 * Takes a position in filteredApps as it was when the row was bound. It passes the
	 * activity##package key and the label to handleTileClick, then shows a short toast of the
	 * label followed by the changedAppMsg string.
	 */
	final void pickApp(int appPosition) {
		String name = filteredApps.get(appPosition).getLabel();
		String componentName = filteredApps.get(appPosition).getActivityName()
				+ "##" + filteredApps.get(appPosition).getPackageName();
		AppLauncherUtils.handleTileClick(context, componentName, name);
		Toast.makeText(
				context,
				name
						+ " "
						+ context.getResources().getString(
								R.string.changedAppMsg), Toast.LENGTH_SHORT)
				.show();
	}
}
