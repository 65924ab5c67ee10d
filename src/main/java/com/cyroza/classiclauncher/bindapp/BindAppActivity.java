/*
 * Shows a full-screen, searchable list of the device's launchable apps so that one can be bound;
 * AppAdapter and AppClickListener handle the pick. onCreate reads the screen width and theme color
 * into static fields that the adapter uses when building rows. It then styles the search box and
 * message and starts LoadAppsTask to fetch the apps off the UI thread. The adapter exists only
 * once that task finishes, so SearchTextWatcher ignores typing until then. ClearSearchListener
 * empties the search box, which resets the filter through that same watcher.
 */
package com.cyroza.classiclauncher.bindapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyroza.classiclauncher.AppLauncherUtils;
import com.cyroza.classiclauncher.R;
import com.cyroza.classiclauncher.applist.AppInfo;

import java.util.ArrayList;

/**
 * 绑定应用的Activity
 * */
public class BindAppActivity extends Activity {
	/**
	 * Sizing values shared with AppAdapter; unit is one fortieth of the screen width, 27 pixels
	 * for 1080.
	 */
	public static int unit, screenWidth;
	public static Activity instance;
	AppAdapter adapter;
	ListView appsList;
	ArrayList<AppInfo> apps;
	LinearLayout container;
	ImageView cancelButton;
	private static LinearLayout progressBar;
	SharedPreferences prefs;
	/**
	 * Theme color as six hex digits without "#"; each use prepends "#" or "#66" before parsing.
	 */
	static String themeColor;
	Context context;
	/**
	 * Passed to AppAdapter as its sortMode.
	 */
	int mode = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.bind_app_actvity);
		context = this;
		instance = this;
		prefs = getSharedPreferences("com.cyroza.classiclauncher",
				Context.MODE_PRIVATE);
		// Must be set before unit and before any row is built, since both are derived from it.
		screenWidth = getResources().getDisplayMetrics().widthPixels;

		themeColor = prefs.getString("RUNNING_THEME_COLOR", "00FF00");
		unit = screenWidth / 40;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// Android 5+才支持设置状态栏颜色
			Window window = getWindow();
			window.setStatusBarColor(Color.BLACK);
		}
		container = (LinearLayout) findViewById(R.id.llContainer);
		// The "66" prefix gives Color.parseColor an alpha byte, so the container gets a
		// see-through tint of the theme color.
		container.setBackgroundColor(Color.parseColor("#66" + themeColor));

		cancelButton = (ImageView) findViewById(R.id.cancelIv);
		progressBar = (LinearLayout) findViewById(R.id.progressBarLay);

		cancelButton.setOnClickListener(new ClearSearchListener(this));

		// 下面是布局美化
		final EditText myEditText = (EditText) findViewById(R.id.bindappsearch);
		AppLauncherUtils.applyTextStyle(this, unit, myEditText, false);
		myEditText.setTypeface(Typeface.DEFAULT_BOLD);
		myEditText.setPadding(0, 0, unit, 0);
		myEditText.setBackgroundColor(Color.TRANSPARENT);

		// 顶部提示TextView
		TextView message = (TextView) findViewById(R.id.bindapplicationmessage);
		AppLauncherUtils.applyTextStyle(this, unit * 2, message, false);
		message.setTypeface(Typeface.DEFAULT_BOLD);
		message.setBackgroundColor(Color.TRANSPARENT);

		appsList = (ListView) findViewById(R.id.bindAppsListView);
		appsList.setBackgroundColor(Color.TRANSPARENT);

		GradientDrawable searchBackground = new GradientDrawable();
		searchBackground.setColor(Color.parseColor("#00000000"));
		searchBackground.setStroke(unit / 4, Color.parseColor("#" + themeColor));
		searchBackground.setCornerRadius(10f);
		searchBackground.setShape(GradientDrawable.RECTANGLE);

		LinearLayout containerLay = (LinearLayout) findViewById(R.id.editTextBackLay);
		// The search box is one tenth of the screen width tall, 108 pixels for 1080.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / 10);
		containerLay.setLayoutParams(params);
		params.setMargins(unit / 2, unit * 2, unit / 2, 0);
		containerLay.setBackgroundDrawable(searchBackground);

		new LoadAppsTask(this).execute();

		// Same view as myEditText, found by the same id.
		final EditText myFilter = (EditText) findViewById(R.id.bindappsearch);
		myFilter.addTextChangedListener(new SearchTextWatcher(this));
		AppLauncherUtils.setTransparentBars(instance);
	}

	/**
	 * Load all device apps in a background thread
	 */
	private class LoadAppsTask extends AsyncTask<String, Void, String> {

		Context context;

		public LoadAppsTask(Context c) {
			this.context = c;
		}

		@Override
		protected String doInBackground(String... args) {
			// Runs on a background thread; apps is read only in onPostExecute, which AsyncTask
			// runs on the UI thread after this returns.
			apps = AppLauncherUtils.getLauncherApps(context);
			return null;
		}

		@Override
		protected void onPreExecute() {
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		@Override
		protected void onPostExecute(String s) {
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
			// Layout mode 0 is the only mode in which AppAdapter builds rows.
			adapter = new AppAdapter(apps, context, 0, mode);
			appsList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
