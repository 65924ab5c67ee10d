/*
 * Helpers shared by the launcher's Robolectric tests. They start the Launcher with background
 * tasks run inline, drain the main looper, open the app's preferences file, search the visible
 * view tree for texts, and install fake launchable apps into the shadow package manager. The usual
 * order is installApp, then startLauncher, then settle() after each action, so that posted results
 * are visible to the asserts.
 */
package com.cyroza.classiclauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/** Starts the launcher as Android would and reads its screen, for the tests. */
public final class TestSupport {

    /**
     * Static helpers only; the class is never instantiated.
     */
    private TestSupport() {
    }

    /** Background tasks run at once, so a test sees their result after settle(). */
    public static Launcher startLauncher() {
        // AsyncTask background work runs on the calling thread, but the results it posts still
        // wait on the main looper until settle() runs them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        settle();
        return launcher;
    }

    public static void settle() {
        // idleMainLooper runs the tasks already due on the main looper. Tasks posted with a later
        // delay stay queued.
        ShadowLooper.idleMainLooper();
    }

    public static SharedPreferences prefs() {
        // This is the private file named after the package, where the launcher keeps the values
        // the tests check.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.cyroza.classiclauncher", Context.MODE_PRIVATE);
    }

    /** The texts of the visible text views below view, in drawing order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not visible hides its whole subtree, so its children are never visited.
        // Each view's own visibility is checked on the way down.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text views with empty text add nothing, so unlabelled items leave no empty strings in
        // the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The first visible text view below view that shows text, or null. */
    public static TextView viewWithText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the characters of the CharSequence, ignoring spans. The match is
        // exact and case-sensitive.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Installs a package with one launchable activity, labelled label. Its APK file exists, as
     * AppInfo.loadLabel reads the label only then.
     */
    public static void installApp(String packageName, String activityName, String label) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        // nonLocalizedLabel supplies the label directly, without resources.
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        try {
            // createTempFile needs a prefix of at least three characters; a short package name
            // such as z.D just meets that.
            File apk = File.createTempFile(packageName, ".apk");
            apk.deleteOnExit();
            packageInfo.applicationInfo.sourceDir = apk.getPath();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo);
        ComponentName component = new ComponentName(packageName, activityName);
        ActivityInfo activityInfo = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        // The activity gets the same label as its application, so either lookup yields it.
        activityInfo.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        // The MAIN and LAUNCHER filter lists the activity as a launchable entry.
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }
}
