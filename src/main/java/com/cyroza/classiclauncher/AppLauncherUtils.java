/*
 * Static helpers for a home-screen launcher: launching the app or activity behind a tile, choosing
 * tile icons, listing apps, and small ad, rating, locale and formatting helpers. A tile target
 * string separates alternatives with "|" and joins an activity class and its package with "##",
 * class first, as in "cls##pkg|otherpkg". launchApp tries exact activities first, then each
 * entry's package launcher, then shows a not-found panel inside HomeActivity.messageLayout. State
 * is shared through static fields of Launcher (prefs, appContext, adInterstitial,
 * packageCategories) and HomeActivity (messageLayout, selectedTile, appLaunched), so these must be
 * set before most methods run. Counters kept in SharedPreferences throttle the rating panel and
 * the interstitial ad.
 */
package com.cyroza.classiclauncher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyroza.classiclauncher.data.TileDao;
import com.cyroza.classiclauncher.dialog.AppNotFoundView;
import com.cyroza.classiclauncher.dialog.RateDialog;
import com.cyroza.classiclauncher.applist.AppInfo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class AppLauncherUtils {
    /**
     * nextInt(6) yields 0 to 5, so the result lies in maxIndex+3 to maxIndex+8; for maxIndex 10
     * that is 13 to 18. A new Random is built on every call.
     */
    public static int addRandomOffset(int maxIndex) {
        return 3 + maxIndex + new Random().nextInt(6);
    }

    /**
     * Yields maxIndex-7 to maxIndex-2; for maxIndex 10 that is 3 to 8. The result can be negative
     * when maxIndex is below 7.
     */
    public static int subtractRandomOffset(int maxIndex) {
        return maxIndex - 2 - new Random().nextInt(6);
    }

    /**
     * With the defaults (running 1, target 9), calls one to eight only raise the running index to
     * 2 through 9, and the ninth call shows the panel. After that the reset sets running to 0, so
     * the next panel comes on the tenth later call. Nothing happens once IS_RATING_DONE is true.
     */
    public static void showAppRater(Context context, String themeColor) {
        if (!Launcher.prefs.getBoolean("IS_RATING_DONE", false)) {
            int raterProgress = Launcher.prefs.getInt("APP_RATER_RUNNING_INDEX", 1);
            int raterTarget = Launcher.prefs.getInt("APP_RATER_TARGET_INDEX", 9);
            if (raterProgress >= raterTarget) {
                // Mode 4 resets running to 0 and target to 9 before the panel is built.
                setRaterState(0, 4, Launcher.prefs);
                // Whatever panel is showing in the first child is replaced.
                RelativeLayout relativeLayout = (RelativeLayout) HomeActivity.messageLayout.getChildAt(0);
                relativeLayout.removeAllViews();
                relativeLayout.addView(RateDialog.createRateView(Launcher.appContext, Launcher.screenWidth, Launcher.prefs, themeColor));
                HomeActivity.messageLayout.setVisibility(View.VISIBLE);
                return;
            }
            setRaterState(raterProgress + 1, 0, Launcher.prefs);
        }
    }

    /**
     * Only a string that splits into exactly two parts, class then package, is tried; anything
     * else returns false without starting anything.
     */
    private static boolean tryOpenActivity(Context context, String activityInfo) {
        String[] activityData = activityInfo.split("##");
        if (activityData.length == 2 && isActivityResolvable(context, activityData[0], activityData[1])) {
            launchByMode(context, context.getPackageManager(), activityData[0], activityData[1], "OPEN_FOR_ACTIVITY");
            return true;
        }
        return false;
    }

    /**
     * The stored count defaults to 5, so the first call on a fresh install goes straight to the ad
     * path. Below 5 the call only adds one to the count. After a shown ad resets it to 1, four
     * calls raise it back to 5 and the fifth tries again; while no ad is loaded the count stays at
     * 5 or more, so every call requests again.
     */
    public static void maybeShowInterstitial(Context context) {
        int adsCount = Launcher.prefs.getInt("ADS_COUNT_VALUE_KEY", 5);
        if (adsCount >= 5) {
            if (Launcher.adInterstitial == null) {
                initAds(context);
            }
            requestAd();
            showAdIfReady();
            return;
        }
        Launcher.prefs.edit().putInt("ADS_COUNT_VALUE_KEY", adsCount + 1).apply();
    }

    /**
     * messageLayout's first child must be a RelativeLayout; its previous content is discarded.
     */
    private static void showFallbackView(Context context, String packageName) {
        // packageName may be the whole "|" joined target string, as passed by launchApp.
        RelativeLayout relativeLayout = (RelativeLayout) HomeActivity.messageLayout.getChildAt(0);
        relativeLayout.removeAllViews();
        relativeLayout.addView(AppNotFoundView.createNotFoundView(Launcher.appContext, Launcher.screenWidth, packageName, Launcher.themeColor));
        HomeActivity.messageLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shared by getAudioApps and getLauncherApps to sort their results.
     */
    public static final Comparator<AppInfo> labelComparator = new AppNameComparator();

    /**
     * "NOT_FOUND" is the sentinel for no stored override, in which case the resources are left
     * unchanged. The two region-qualified Chinese codes are mapped to the predefined locales,
     * because new Locale would take the whole string as a language code. The locale becomes the
     * JVM default, which the SimpleDateFormat helpers below then use, and is applied to this
     * activity's resources through a fresh Configuration that carries only the locale.
     */
    public static void applyLanguage(Activity context, SharedPreferences sharedPreferences) {
        if (!sharedPreferences.getString("LANGUAGE_CODE", "NOT_FOUND").equals("NOT_FOUND")) {
            String languageCode = sharedPreferences.getString("LANGUAGE_CODE", "NOT_FOUND");
            Locale locale = new Locale(languageCode);
            if (languageCode.equals("zh-rTW")) {
                locale = Locale.TRADITIONAL_CHINESE;
            } else if (languageCode.equals("zh-rCN")) {
                locale = Locale.SIMPLIFIED_CHINESE;
            }
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        }
    }

    /**
     * Launcher.adInterstitial must be non-null, so initAds must run first, as
     * maybeShowInterstitial ensures. The count is reset to 1 only when an ad is actually shown.
     */
    public static void showAdIfReady() {
        if (Launcher.adInterstitial.isLoaded()) {
            Launcher.adInterstitial.show();
            Launcher.prefs.edit().putInt("ADS_COUNT_VALUE_KEY", 1).apply();
        }
    }

    /**
     * When no activity handles the details screen for this package, the general application list
     * is opened instead; that second start is not guarded.
     */
    public static void openAppSettings(Context context, String packageName) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + packageName));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
        }
    }

    /**
     * True whenever the system reports an active network, without checking that it is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }

    /**
     * If IS_MAP_CLICKED is set, the picked app is stored for tile 2 in the database only and the
     * flag is cleared; no view is updated. Otherwise, with a selected tile, its view and tags are
     * refreshed and the row keyed by its TILE_NUM tag is updated, then the selection is cleared.
     */
    public static void handleTileClick(Context context, String packageName, String appName) {
        if (Launcher.prefs.getBoolean("IS_MAP_CLICKED", false)) {
            Launcher.prefs.edit().putBoolean("IS_MAP_CLICKED", false).apply();
            TileDao tileDao = new TileDao(context);
            tileDao.open();
            tileDao.updateTile(2, appName, packageName);
            tileDao.close();
        } else if (HomeActivity.selectedTile != null) {
            // The TILE_NUM tag must hold an Integer, as setTileData and setTileTags store it;
            // unboxing a missing tag throws.
            int tileId = (Integer) HomeActivity.selectedTile.getTag(R.string.TILE_NUM);
            setTileData(context, (RelativeLayout) HomeActivity.selectedTile, appName, packageName, tileId);
            TileDao tileDao = new TileDao(context);
            tileDao.open();
            tileDao.updateTile(tileId, appName, packageName);
            tileDao.close();
            HomeActivity.selectedTile = null;
        } else {
            HomeActivity.selectedTile = null;
        }
    }

    public static String getDayOfWeek() {
        // Full weekday name in the default locale.
        return new SimpleDateFormat("EEEE").format(new Date());
    }

    /**
     * Requires Launcher.adInterstitial to be non-null.
     */
    static void requestAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        Launcher.adInterstitial.loadAd(adRequest);
    }

    /**
     * activityInfo is "class##package". A category mapped to the package replaces it as the icon
     * name.
     */
    private static void setActivityIcon(Context context, ImageView imageView, String activityInfo) {
        String[] splitPackage = activityInfo.split("##");
        String iconName = splitPackage[1];
        if (Launcher.packageCategories.get(splitPackage[1]) != null) {
            iconName = Launcher.packageCategories.get(splitPackage[1]);
        }
        String lowerName = iconName.toLowerCase();
        // Dots become underscores so a package maps to a bundled drawable name, for example
        // "com.example.mail" to "@drawable/com_example_mail"; getIdentifier returns 0 when no such
        // drawable exists.
        String drawableName = "@drawable/" + lowerName.replace(".", "_");
        int drawableId = context.getResources().getIdentifier(drawableName, null, context.getPackageName());
        if (drawableId == 0) {
            // Without a bundled drawable, the activity's own icon is used, and arrow_back is shown
            // when it does not resolve or has no icon.
            Intent mainIntent = new Intent();
            mainIntent.setComponent(new ComponentName(splitPackage[1], splitPackage[0]));
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(mainIntent, 0);
            if (resolveInfo != null) {
                Drawable icon = resolveInfo.loadIcon(context.getPackageManager());
                if (icon != null) {
                    imageView.setImageDrawable(icon);
                } else {
                    imageView.setImageResource(R.drawable.arrow_back);
                }
            } else {
                imageView.setImageResource(R.drawable.arrow_back);
            }
        } else {
            imageView.setImageResource(drawableId);
        }
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo("com.cyroza.classiclauncher", 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * For a "|" list, the first installed entry is used. If none is installed, packageName stays
     * the full joined string, whose launch fails, so the not-found panel shows that string.
     */
    private static void openPackageOrFallback(Context context, String packageName) {
        String[] packages = packageName.split("\\|");
        if (packages.length > 1) {
            int index = 0;
            while (true) {
                if (index >= packages.length) {
                    break;
                } else if (isPackageInstalled(packages[index], context)) {
                    packageName = packages[index];
                    break;
                } else {
                    index++;
                }
            }
        }
        if (!launchByMode(context, context.getPackageManager(), null, packageName, "OPEN_FOR_PACKAGE")) {
            showFallbackView(context, packageName);
        }
    }

    public static String getFormattedDate() {
        // Two-digit day, abbreviated month name and four-digit year in the default locale.
        return new SimpleDateFormat("dd MMM yyyy").format(new Date());
    }

    /**
     * color is six hex digits without "#"; the "BF" prefix sets alpha 191 of 255, about 75 percent
     * opacity, so "FF0000" becomes "#BFFF0000". parseColor throws on a malformed value.
     */
    public static void showSnackbar(View view, String message, int duration, String color) {
        Snackbar snackbar = Snackbar.make(view, message, duration);
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.getView().setBackgroundColor(Color.parseColor("#BF" + color));
        snackbar.setAction(Launcher.appContext.getResources().getString(R.string.dismiss), new SnackbarDismissListener(snackbar));
        snackbar.show();
    }

    public static void setTransparentBars(Activity context) {
        // Only on API 21 and later: content is laid out behind the status and navigation bars,
        // translucent flags are cleared so the colors apply, and both bars are painted black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = context.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
            window.setNavigationBarColor(Color.parseColor("#000000"));
        }
    }

    /**
     * A string of only separators splits into zero entries and nothing happens.
     */
    public static void launchApp(Context context, String packageName) {
        String[] packages = packageName.split("\\|");
        if (packages.length == 1) {
            if (packages[0].contains("##")) {
                // An exact "class##package" entry is tried first, then the launcher activity of
                // its package; the panel shows only if both fail.
                if (!tryOpenActivity(context, packages[0]) && !tryLaunch(context, packages[0], true)) {
                    showFallbackView(context, packageName);
                    return;
                }
                return;
            }
            openPackageOrFallback(context, packages[0]);
        } else if (packages.length > 1) {
            // Plain package entries fail the two-part check in tryOpenActivity, so this loop only
            // starts "##" entries, in order.
            boolean handled = false;
            int i = 0;
            while (true) {
                if (i >= packages.length) {
                    break;
                } else if (tryOpenActivity(context, packages[i])) {
                    handled = true;
                    break;
                } else {
                    i++;
                }
            }
            // tryLaunch re-splits the whole string and tries the package of each "##" entry;
            // openPackageOrFallback then tries the plain entries.
            if (!handled && !tryLaunch(context, packageName, false)) {
                openPackageOrFallback(context, packageName);
            }
        }
    }

    public static ArrayList<AppInfo> getAudioApps(Context context) {
        Intent audioIntent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(new File("content://media/internal/audio/media"));
        audioIntent.setDataAndType(uri, "audio/*");
        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(audioIntent, 0);
        ArrayList<AppInfo> appList = new ArrayList<>();
        for (ResolveInfo resolveInfo : apps) {
            try {
                // Each resolved activity becomes its own AppInfo; entries whose package lookup
                // fails are dropped.
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(resolveInfo.activityInfo.packageName, PackageManager.GET_META_DATA);
                AppInfo app = new AppInfo(context, appInfo, resolveInfo);
                app.loadLabel();
                app.resolveActivityName();
                // Apps without a label get a sort name that places them last
                if (app.getLabel().isEmpty() || app.getLabel().equals("")) {
                    app.setGroupName("zzzzzzzzzzzzzzzzzzzzyyyyxxxwwwvvvuuutttsss");
                } else {
                    app.setGroupName(app.getLabel());
                }
                appList.add(app);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        Collections.sort(appList, labelComparator);
        return appList;
    }

    /**
     * Integer arithmetic multiplies before dividing and truncates toward zero: 25 gives 77, 21
     * gives 37+32 = 69, -1 gives -1+32 = 31.
     */
    public static int celsiusToFahrenheit(int c) {
        return (c * 9 / 5) + 32;
    }

    /**
     * Any existing interstitial is replaced by a new one carrying the listener.
     */
    public static void initAds(Context context) {
        Launcher.adInterstitial = new InterstitialAd(context);
        Launcher.adInterstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        Launcher.adInterstitial.setAdListener(new AdLoadListener());
    }

    /**
     * Child 0 must be an ImageView and child 1, when present, a TextView. A null layout does
     * nothing; otherwise the three tags are set in both branches, so handleTileClick and
     * setTileTags can read them later.
     */
    public static void setTileData(Context context, RelativeLayout tileLayout, String appName, String packageName, int tileNumber) {
        if (tileLayout != null) {
            ImageView imageView = (ImageView) tileLayout.getChildAt(0);
            setAppIcon(context, imageView, packageName);
            if (tileLayout.getChildAt(1) != null) {
                TextView textView = (TextView) tileLayout.getChildAt(1);
                textView.setText(appName);
                tileLayout.setTag(R.string.APP_NAME, appName);
                tileLayout.setTag(R.string.APP_PACKAGE_NAME, packageName);
                tileLayout.setTag(R.string.TILE_NUM, tileNumber);
                return;
            }
            tileLayout.setTag(R.string.APP_NAME, appName);
            tileLayout.setTag(R.string.APP_PACKAGE_NAME, packageName);
            tileLayout.setTag(R.string.TILE_NUM, tileNumber);
        }
    }

    /**
     * name is a package or a category name. Without a bundled drawable, underscores turn back into
     * dots to look up the installed app icon, so "com_example_mail" and "com.example.mail" reach
     * the same package.
     */
    private static void setIconFromPackage(Context context, ImageView imageView, String name) {
        String lowerName = name.toLowerCase();
        String drawableName = "@drawable/" + lowerName.replace(".", "_");
        int drawableId = context.getResources().getIdentifier(drawableName, null, context.getPackageName());
        if (drawableId == 0) {
            try {
                imageView.setImageDrawable(context.getPackageManager().getApplicationIcon(lowerName.replace("_", ".")));
            } catch (PackageManager.NameNotFoundException e) {
                imageView.setImageResource(R.drawable.arrow_back_white);
                e.printStackTrace();
            }
        } else {
            imageView.setImageResource(drawableId);
        }
    }

    public static String getAmPm() {
        // AM/PM marker in the default locale.
        return new SimpleDateFormat("a").format(new Date());
    }

    /**
     * Matches every activity in the launcher category; one AppInfo is made per activity, so a
     * package with two launcher activities appears twice.
     */
    public static ArrayList<AppInfo> getLauncherApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = pm.queryIntentActivities(i, 0);
        ArrayList<AppInfo> appList = new ArrayList<>();
        for (ResolveInfo resolveInfo : apps) {
            try {
                ApplicationInfo applicationInfo = pm.getApplicationInfo(resolveInfo.activityInfo.packageName, PackageManager.GET_META_DATA);
                AppInfo app = new AppInfo(context, applicationInfo, resolveInfo);
                app.loadLabel();
                app.resolveActivityName();
                // Apps without a label get a sort name that places them last
                if (app.getLabel().isEmpty() || app.getLabel().equals("")) {
                    app.setGroupName("zzzzzzzzzzzzzzzzzzzzyyyyxxxwwwvvvuuutttsss");
                } else {
                    app.setGroupName(app.getLabel());
                }
                appList.add(app);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        Collections.sort(appList, labelComparator);
        return appList;
    }

    /**
     * For "##" entries, the package part of the first installed one is returned;
     * "com.android.setting" is returned when nothing matches.
     */
    public static String getFirstInstalledPackage(Context context, String packageList) {
        String[] packages = packageList.split("\\|");
        for (int i = 0; i < packages.length; i++) {
            if (packages[i] != null && packages[i].contains("##")) {
                String[] activityData = packages[i].split("##");
                String pack = null;
                if (isPackageInstalled(activityData[1], context)) {
                    if (activityData[1] != null) {
                        pack = activityData[1];
                    } else {
                        pack = "com.android.setting";
                    }
                    return pack;
                }
            } else if (isPackageInstalled(packageList, context)) {
                return packageList;
            } else {
                return "com.android.setting";
            }
        }
        return "com.android.setting";
    }

    /**
     * size is taken in raw pixels. createFromAsset throws when the font asset is missing, and the
     * catch falls back to sans-serif.
     */
    public static void applyTextStyle(Context context, int size, TextView textView, boolean useMonospace) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        try {
            if (useMonospace) {
                Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/digital-7.ttf");
                if (type != null) {
                    textView.setTypeface(type);
                }
            } else {
                textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            }
        } catch (Exception e) {
            textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        }
    }

    /**
     * A null name or package, or tile number -1, leaves that tag as it was, so one field can
     * change alone.
     */
    public static void setTileTags(RelativeLayout tileLayout, String appName, String packageName, int tileNumber) {
        if (appName != null) {
            tileLayout.setTag(R.string.APP_NAME, appName);
        }
        if (packageName != null) {
            tileLayout.setTag(R.string.APP_PACKAGE_NAME, packageName);
        }
        if (-1 != tileNumber) {
            tileLayout.setTag(R.string.TILE_NUM, tileNumber);
        }
    }

    /**
     * In single mode the class part is not used: an installed package is opened through its
     * launcher activity and true is returned. Otherwise the string is split on "|" and each entry
     * is retried in single mode; plain entries have one part and are skipped.
     */
    public static boolean tryLaunch(Context context, String activityInfo, boolean isSingle) {
        if (isSingle) {
            String[] activityData = activityInfo.split("##");
            if (activityData.length == 2 && isPackageInstalled(activityData[1], context)) {
                launchByMode(context, context.getPackageManager(), null, activityData[1], "OPEN_FOR_PACKAGE");
                return true;
            }
        } else {
            String[] entries = activityInfo.split("\\|");
            for (int i = 0; i < entries.length; i++) {
                if (tryLaunch(context, entries[i], true)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * OPEN_FOR_ACTIVITY starts the explicit component and turns any exception into false.
     * OPEN_FOR_PACKAGE uses the package's launch intent, which is null when the package is missing
     * or has no launcher activity. Any other mode returns false, and pm is used only in package
     * mode.
     */
    public static boolean launchByMode(Context context, PackageManager pm, String cls, String pkg, String mode) {
        if (!"OPEN_FOR_PACKAGE".equals(mode)) {
            if (!"OPEN_FOR_ACTIVITY".equals(mode)) {
                return false;
            }
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(pkg, cls));
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            Intent launchIntent = pm.getLaunchIntentForPackage(pkg);
            if (launchIntent != null) {
                try {
                    // NEW_TASK lets the launch work from a Context that is not an Activity.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launchIntent);
                    pm.getApplicationInfo(pkg, 0);
                    // Marks for HomeActivity that another app was started.
                    HomeActivity.appLaunched = true;
                    return true;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "App not found", Toast.LENGTH_LONG).show();
                    return false;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Entries are looked up in packageCategories in order, whole strings including any "##" part;
     * the first with a category supplies the icon. Without one, only the first entry decides: a
     * "##" entry uses the activity icon and a plain entry uses the package icon.
     */
    public static void setAppIcon(Context context, ImageView icon, String activityInfo) {
        String[] entries = activityInfo.split("\\|");
        String category = "";
        int i = 0;
        while (true) {
            if (i >= entries.length) {
                break;
            } else if (Launcher.packageCategories.get(entries[i]) != null) {
                category = Launcher.packageCategories.get(entries[i]);
                setIconFromPackage(context, icon, category);
                break;
            } else {
                i++;
            }
        }
        if (category.isEmpty()) {
            if (entries[0].contains("##")) {
                setActivityIcon(context, icon, entries[0]);
            } else {
                setIconFromPackage(context, icon, entries[0]);
            }
        }
    }

    /**
     * True for any installed package, including one with no launcher activity.
     */
    public static boolean isPackageInstalled(String pkg, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(pkg, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Takes the activity before the package, the reverse of ComponentName's order.
     */
    public static boolean isActivityResolvable(Context context, String activity, String pkg) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkg, activity));
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    /**
     * targetIdx acts as a mode: 0 stores runningIdx; 1 and 4 reset the target to 9 and running to
     * 0; 2 sets the target to 15 and running to 0; 3 marks rating done; other values change
     * nothing. runningIdx is read only in mode 0.
     */
    public static void setRaterState(int runningIdx, int targetIdx, SharedPreferences prefs) {
        if (targetIdx == 0) {
            prefs.edit().putInt("APP_RATER_RUNNING_INDEX", runningIdx).apply();
        } else if (targetIdx == 1) {
            prefs.edit().putInt("APP_RATER_TARGET_INDEX", 9).apply();
            prefs.edit().putInt("APP_RATER_RUNNING_INDEX", 0).apply();
        } else if (targetIdx == 2) {
            prefs.edit().putInt("APP_RATER_TARGET_INDEX", 15).apply();
            prefs.edit().putInt("APP_RATER_RUNNING_INDEX", 0).apply();
        } else if (targetIdx == 3) {
            prefs.edit().putBoolean("IS_RATING_DONE", true).apply();
        } else if (targetIdx == 4) {
            prefs.edit().putInt("APP_RATER_TARGET_INDEX", 9).apply();
            prefs.edit().putInt("APP_RATER_RUNNING_INDEX", 0).apply();
        }
    }

    /**
     * Both values are cut to whole thousands before dividing: 45500 of 180000 gives 45/180, which
     * is 25. A max below 1000 divides by zero in doubles and yields Integer.MAX_VALUE, or 0 when
     * progress is also below 1000.
     */
    public static int getPercent(long progress, long max) {
        int progressInt = (int) (progress / 1000);
        int maxInt = (int) (max / 1000);
        return (int) ((double) progressInt / maxInt * 100.0d);
    }

    public static int percentOf(int percent, int max) {
        // Reverses getPercent in whole thousands: 25 percent of 180000 gives 0.25 * 180 = 45, so
        // 45000.
        return (int) (percent / 100.0d * (max / 1000)) * 1000;
    }

    /**
     * Milliseconds become "h:m:ss", with hours only when nonzero and minutes not padded: 3725000
     * gives "1:2:05", and 65000 gives "1:05".
     */
    public static String formatDuration(long duration) {
        int hours = (int) (duration / 3600000);
        int minutes = (int) (duration % 3600000) / 60000;
        int seconds = (int) ((duration % 3600000) % 60000) / 1000;
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" + seconds : "" + seconds);
    }
}
