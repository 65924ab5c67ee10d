/*
 * Robolectric tests for the settings panel behind the dots button of page 0, and for the
 * AppLauncherUtils helpers behind it: theme colours, language, outbound intents, the rate prompt
 * counters and the interstitial ad counter. Each screen test starts a Launcher with start(), opens
 * the overlay held in HomeActivity.messageLayout through openPanel, and presses entries by their
 * visible text with tap. A settle() follows each action so that work queued on the main looper
 * lands before the asserts. Tests share state through static fields of Launcher, HomeActivity and
 * AllAppsFragment and through the preferences file that TestSupport.prefs() reads. restoreLocale
 * undoes any change a test makes to the default Locale.
 */
package com.cyroza.classiclauncher;

import static com.cyroza.classiclauncher.TestSupport.prefs;
import static com.cyroza.classiclauncher.TestSupport.settle;
import static com.cyroza.classiclauncher.TestSupport.texts;
import static com.cyroza.classiclauncher.TestSupport.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.MailTo;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyroza.classiclauncher.allapps.AllAppsFragment;
import com.cyroza.classiclauncher.allapps.MusicFragment;
import com.cyroza.classiclauncher.otheractivity.LanguageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The settings panel behind the dots button of page 0, the rate prompt and the ad counter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {

    /**
     * JUnit builds a fresh instance for each test method, so this holds the locale in force before
     * that test's body ran.
     */
    private final Locale startLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        // Both the language screen and applyLanguage change the JVM-wide default, and later tests
        // in the same JVM would otherwise format dates and case letters in German, Chinese or
        // French.
        Locale.setDefault(startLocale);
    }

    /** As TestSupport.startLauncher, keeping the controller so the launcher can be resumed again. */
    private static ActivityController<Launcher> start() {
        // This has to happen before setup(), because the launcher submits its tasks while it is
        // being created; their background parts then run inline, and settle() delivers the results
        // they post.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup() drives the activity through create, start, post-create, resume and visible, so
        // the launcher's first resume has already counted when this returns.
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        settle();
        return controller;
    }

    /**
     * Each pass is one pause and resume, the event that the rate and ad counters count. With times
     * 9, for example, nine resumes are added.
     */
    private static void resume(ActivityController<Launcher> controller, int times) {
        for (int i = 0; i < times; i++) {
            // Pausing and resuming the same controller lets the launcher recreate itself inside
            // the resume, which is why callers read controller.get() again afterwards.
            controller.pause().resume();
            settle();
        }
    }

    /** The views below root whose click listener is of the named class, in drawing order. */
    private static List<View> withListener(View root, String listenerPattern) {
        // String.matches needs the whole simple class name to fit the pattern.
        // ShowPanelClickListener matches only that name, while the swatch pattern accepts
        // ThemeColor, then any six hex digits, then Listener.
        List<View> found = new ArrayList<>();
        // The shadow returns the listener that was set on the view, or null for a view that has
        // none.
        View.OnClickListener listener = shadowOf(root).getOnClickListener();
        if (listener != null && listener.getClass().getSimpleName().matches(listenerPattern)) {
            found.add(root);
        }
        // The search is depth-first with the parent before its children, so get(0) in openPanel is
        // the first matching button in the tree.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(withListener(((ViewGroup) root).getChildAt(i), listenerPattern));
            }
        }
        return found;
    }

    /** Taps the dots button of page 0 and answers the overlay. */
    private static View openPanel(Launcher launcher) {
        // If the decor view has no dots button, get(0) throws and the test fails here.
        withListener(launcher.getWindow().getDecorView(), "ShowPanelClickListener").get(0).performClick();
        settle();
        // This fails fast when the tap did not bring up the shared overlay, instead of failing
        // later on a missing entry.
        assertEquals(View.VISIBLE, HomeActivity.messageLayout.getVisibility());
        return HomeActivity.messageLayout;
    }

    private static void tap(String text) {
        // viewWithText skips views that are not visible, so an entry hidden under a GONE parent
        // counts as absent.
        View view = viewWithText(HomeActivity.messageLayout, text);
        assertNotNull(text + " not in " + texts(HomeActivity.messageLayout), view);
        // performClick returns false when the label itself has no listener; in that case the row
        // around it is clicked instead, because some entries keep their listener on the row.
        if (!view.performClick()) {
            ((View) view.getParent()).performClick();
        }
        settle();
    }

    private static String hex(int color) {
        // The alpha byte is dropped and the result is padded to six upper-case hex digits, so
        // 0xFF12AB34 becomes "12AB34", the form in which RUNNING_THEME_COLOR is compared.
        return String.format("%06X", 0xFFFFFF & color);
    }

    @Test
    public void panelOpensAndOffersDefaultLauncherOnlyWhileAnotherAppIsHome() {
        Launcher launcher = start().get();
        List<String> texts = texts(openPanel(launcher));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Settings", "Theme color", "Language",
                "More apps", "Rate us", "Feedback", "Privacy policy")));
        // When no other home app is installed, the panel leaves this entry out.
        assertFalse(texts.contains("Make default launcher"));

        // A second activity is registered with MAIN, HOME and DEFAULT at priority 1, so the
        // launcher is no longer the only home handler.
        ComponentName otherHome = new ComponentName("org.other.home", "org.other.home.Home");
        shadowOf(launcher.getPackageManager()).addActivityIfNotPresent(otherHome);
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        home.setPriority(1);
        shadowOf(launcher.getPackageManager()).addIntentFilterForActivity(otherHome, home);
        // The panel is opened again so that it is rebuilt and takes the new home handler into
        // account.
        openPanel(launcher);
        tap("Make default launcher");
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
    }

    @Test
    public void swatchesAndMoreColoursStoreTheColourAndRecreateTheLauncherInIt() {
        ActivityController<Launcher> controller = start();
        // Each pass clicks the i-th of the twelve swatches. Every click recreates the launcher, so
        // the next pass opens the panel on the new instance that controller.get() returns.
        for (int i = 0; i < 12; i++) {
            Launcher before = controller.get();
            openPanel(before);
            tap("Theme color");
            assertTrue(texts(HomeActivity.messageLayout).contains("Themes"));
            List<View> swatches = withListener(HomeActivity.messageLayout, "ThemeColor\\p{XDigit}{6}Listener");
            assertEquals(12, swatches.size());
            // The colour is read from the swatch's own GradientDrawable, so the stored hex is
            // checked against what was shown rather than against a fixed table.
            int shown = ((GradientDrawable) swatches.get(i).getBackground()).getColor().getDefaultColor();
            swatches.get(i).performClick();
            settle();
            assertTrue(hex(shown).equalsIgnoreCase(prefs().getString("RUNNING_THEME_COLOR", "")));
            assertNotSame(before, controller.get());
            // Launcher.themeColor, the static field the new instance reads, holds the same string
            // that was stored.
            assertEquals(prefs().getString("RUNNING_THEME_COLOR", ""), Launcher.themeColor);
        }

        Launcher before = controller.get();
        openPanel(before);
        tap("Theme color");
        tap("More colors");
        // More colors opens the ambilwarna picker dialog, and getLatestDialog returns the most
        // recently shown dialog.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        View hue = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        // A down and then an up at the centre of the hue strip set a new hue, so the candidate
        // colour differs from the current one.
        long now = SystemClock.uptimeMillis();
        hue.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, hue.getWidth() / 2f, hue.getHeight() / 2f, 0));
        hue.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, hue.getWidth() / 2f, hue.getHeight() / 2f, 0));
        // The picker shows its candidate in ambilwarna_newColor. Reading it there gives the exact
        // int that the positive button should commit.
        int picked = ((ColorDrawable) picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_newColor).getBackground()).getColor();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(hex(picked), prefs().getString("RUNNING_THEME_COLOR", ""));
        assertFalse(hex(picked), "00FF00".equals(hex(picked)) || hex(picked).equalsIgnoreCase("EF4DB6"));
        Launcher after = controller.get();
        assertNotSame(before, after);
        // The theme colour is applied with a different alpha at each place: 0x1A on the all-apps
        // background and 0x4D on the top band. For example, picked 0xFF3366CC gives 0x1A3366CC
        // here.
        assertEquals(0x1A000000 | (picked & 0xFFFFFF), ((ColorDrawable) AllAppsFragment.mainLayout.getBackground()).getColor());
        View dots = withListener(after.getWindow().getDecorView(), "ShowPanelClickListener").get(0);
        // The band is the grandparent of the dots button.
        View topBand = (View) dots.getParent().getParent();
        assertEquals(0x4D000000 | (picked & 0xFFFFFF), ((ColorDrawable) topBand.getBackground()).getColor());
        openPanel(after);
        tap("Rate us");
        View card = (View) viewWithText(HomeActivity.messageLayout, "Rate now").getParent();
        // picked still carries its own alpha byte, and the OR sets it to opaque, which is how the
        // rate card is filled.
        assertEquals(0xFF000000 | picked, ((GradientDrawable) card.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void languagePickIsStoredAndTheLauncherResumesInIt() {
        ActivityController<Launcher> controller = start();
        Launcher before = controller.get();
        openPanel(before);
        tap("Language");
        // The panel closes before the language screen is launched.
        assertEquals(View.GONE, HomeActivity.messageLayout.getVisibility());
        Intent started = shadowOf(before).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), started.getComponent().getClassName());

        // Robolectric only records started intents, so the test builds LanguageActivity itself
        // from the recorded intent.
        LanguageActivity languages = Robolectric.buildActivity(LanguageActivity.class, started).setup().get();
        ListView list = (ListView) listView(languages.getWindow().getDecorView());
        assertEquals(14, list.getAdapter().getCount());
        // If no row reads Deutsch, german stays -1 and getView fails on it, so a missing entry
        // fails the test.
        int german = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Deutsch".equals(list.getAdapter().getItem(i))) {
                german = i;
            }
        }
        // The click stores the code under LANGUAGE_CODE and finishes the screen without returning
        // any result.
        list.performItemClick(list.getAdapter().getView(german, null, list), german, german);
        assertTrue(languages.isFinishing());
        assertEquals("de", prefs().getString("LANGUAGE_CODE", ""));

        // A single resume is enough: the asserts below show that the launcher comes back as a new
        // instance in German and that it has cleared IS_LANGUAGE_CHANGED.
        resume(controller, 1);
        Launcher after = controller.get();
        assertNotSame(before, after);
        assertEquals("de", after.getResources().getConfiguration().locale.getLanguage());
        // The weekday is formatted in German for the current date, so the check holds on any day.
        String weekday = new SimpleDateFormat("EEEE", Locale.GERMAN).format(new Date());
        assertTrue(MusicFragment.dateText.getText().toString().startsWith(weekday));
        assertFalse(prefs().getBoolean("IS_LANGUAGE_CHANGED", true));
    }

    /**
     * Depth-first search that returns the first ListView found, or null when the tree has none.
     */
    private static View listView(View root) {
        if (root instanceof ListView) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = listView(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void moreAppsRateUsFeedbackAndPrivacyPolicy() {
        Launcher launcher = start().get();
        openPanel(launcher);
        tap("More apps");
        // More apps moves the pager to page 1, the all-apps page, and closes the panel.
        assertEquals(1, Launcher.pager.getCurrentItem());
        assertEquals(View.GONE, HomeActivity.messageLayout.getVisibility());

        openPanel(launcher);
        tap("Rate us");
        List<String> card = texts(HomeActivity.messageLayout);
        // The rate card replaces the panel: its two buttons show, and the panel's Settings entry
        // is gone.
        assertTrue(card.toString(), card.contains("Rate now") && card.contains("Remind later") && !card.contains("Settings"));

        openPanel(launcher);
        tap("Feedback");
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual email intent as EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("feedback@launcher.example", MailTo.parse(email.getDataString()).getTo());
        assertEquals("Feedback: Classic Launcher", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // Robolectric starts any intent; told to check, it refuses one nothing handles.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Feedback leaves the panel open, so it can be pressed again without reopening the panel.
        tap("Feedback");
        assertEquals("No app found to send the email", ShadowToast.getTextOfLatestToast());
        // This turns the check off again, so later intents are recorded instead of refused.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        openPanel(launcher);
        tap("Privacy policy");
        Intent policy = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://privacy.example/policy", policy.getDataString());
    }

    @Test
    public void ratePromptComesAtTheTargetAndRateNowEndsIt() {
        ActivityController<Launcher> controller = start();
        // After the start and seven more resumes the prompt is still hidden; the next resume shows
        // it.
        resume(controller, 7);
        assertEquals(View.GONE, HomeActivity.messageLayout.getVisibility());
        resume(controller, 1);
        assertEquals(View.VISIBLE, HomeActivity.messageLayout.getVisibility());
        // Remind later hides the card and restarts the count, so the prompt next appears on the
        // tenth resume.
        tap("Remind later");
        assertEquals(View.GONE, HomeActivity.messageLayout.getVisibility());

        resume(controller, 9);
        assertEquals(View.GONE, HomeActivity.messageLayout.getVisibility());
        resume(controller, 1);
        assertTrue(texts(HomeActivity.messageLayout).contains("Rate now"));
        tap("Rate now");
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        // Rate now opens this package's page through a market: link.
        assertEquals("market://details?id=com.cyroza.classiclauncher", store.getDataString());
        assertEquals(View.GONE, HomeActivity.messageLayout.getVisibility());
        // Once rating is done, twelve more resumes never bring the prompt back.
        resume(controller, 12);
        assertEquals(View.GONE, HomeActivity.messageLayout.getVisibility());
    }

    @Test
    public void adsRunAgainstAServiceWithoutAds() {
        ActivityController<Launcher> controller = start();
        // The all-apps layout contains the ad view even though no ad is served.
        assertNotNull(AllAppsFragment.mainLayout.getRootView().findViewById(R.id.adsViewAllApps));
        // The first start stores -5, and its resume counts one.
        assertEquals(-4, prefs().getInt("ADS_COUNT_VALUE_KEY", 0));
        // Nine resumes move the counter from -4 up to 5.
        resume(controller, 9);
        assertEquals(5, prefs().getInt("ADS_COUNT_VALUE_KEY", 0));
        resume(controller, 3);
        // No ad was shown, so the counter is not reset and every resume tries again.
        assertEquals(5, prefs().getInt("ADS_COUNT_VALUE_KEY", 0));
        // The interstitial object exists even though no ad was shown.
        assertNotNull(Launcher.adInterstitial);
    }

    @Test
    public void setRaterStateModes() {
        SharedPreferences p = prefs();
        // Mode 0 only stores the given index as the running count.
        AppLauncherUtils.setRaterState(6, 0, p);
        assertEquals(6, p.getInt("APP_RATER_RUNNING_INDEX", -1));
        // Modes 1, 2 and 4 each start from running 6 and target 3. All three reset the running
        // count to 0; mode 2 sets the target to 15 and the other two set it to 9.
        for (int mode : new int[]{1, 2, 4}) {
            p.edit().putInt("APP_RATER_RUNNING_INDEX", 6).putInt("APP_RATER_TARGET_INDEX", 3).apply();
            AppLauncherUtils.setRaterState(6, mode, p);
            assertEquals(0, p.getInt("APP_RATER_RUNNING_INDEX", -1));
            assertEquals(mode == 2 ? 15 : 9, p.getInt("APP_RATER_TARGET_INDEX", -1));
        }
        // Mode 5 resets the count without marking rating as done; mode 3 both resets the count and
        // marks it done.
        AppLauncherUtils.setRaterState(6, 5, p);
        assertEquals(0, p.getInt("APP_RATER_RUNNING_INDEX", -1));
        assertFalse(p.getBoolean("IS_RATING_DONE", false));
        AppLauncherUtils.setRaterState(6, 3, p);
        assertTrue(p.getBoolean("IS_RATING_DONE", false));
        assertEquals(0, p.getInt("APP_RATER_RUNNING_INDEX", -1));
    }

    @Test
    public void showAppRaterCountsUpShowsPastTheTargetAndStopsWhenDone() {
        start();
        SharedPreferences p = Launcher.prefs;
        p.edit().putInt("APP_RATER_RUNNING_INDEX", 3).putInt("APP_RATER_TARGET_INDEX", 4).apply();
        // With running 3 and target 4, a call counts up to 4 and shows nothing, so reaching the
        // target alone is not enough to show the card.
        AppLauncherUtils.showAppRater(Launcher.appContext, Launcher.themeColor);
        assertEquals(4, p.getInt("APP_RATER_RUNNING_INDEX", -1));
        assertEquals(View.GONE, HomeActivity.messageLayout.getVisibility());

        // Starting from a count well past the target, the call shows the card, resets the count to
        // 0 and sets the target to 9.
        p.edit().putInt("APP_RATER_RUNNING_INDEX", 20).apply();
        AppLauncherUtils.showAppRater(Launcher.appContext, Launcher.themeColor);
        assertTrue(texts(HomeActivity.messageLayout).contains("Rate now"));
        assertEquals(0, p.getInt("APP_RATER_RUNNING_INDEX", -1));
        assertEquals(9, p.getInt("APP_RATER_TARGET_INDEX", -1));

        HomeActivity.messageLayout.setVisibility(View.GONE);
        // With IS_RATING_DONE set, the call returns without counting: the index stays at 20 and
        // the card stays hidden.
        p.edit().putBoolean("IS_RATING_DONE", true).putInt("APP_RATER_RUNNING_INDEX", 20).apply();
        AppLauncherUtils.showAppRater(Launcher.appContext, Launcher.themeColor);
        assertEquals(20, p.getInt("APP_RATER_RUNNING_INDEX", -1));
        assertEquals(View.GONE, HomeActivity.messageLayout.getVisibility());
    }

    @Test
    public void applyLanguageCodes() {
        Launcher launcher = start().get();
        SharedPreferences p = prefs();
        Locale before = Locale.getDefault();
        // With no LANGUAGE_CODE stored, the default locale is left as it was.
        AppLauncherUtils.applyLanguage(launcher, p);
        assertEquals(before, Locale.getDefault());
        // A code with an "-r" region part maps to a language_REGION locale, so "zh-rTW" gives
        // zh_TW; a plain code such as "fr" gives a language-only locale.
        String[][] cases = {{"zh-rCN", "zh_CN"}, {"zh-rTW", "zh_TW"}, {"fr", "fr"}};
        for (String[] c : cases) {
            p.edit().putString("LANGUAGE_CODE", c[0]).apply();
            AppLauncherUtils.applyLanguage(launcher, p);
            // The JVM default and the launcher's resource configuration are both checked, because
            // each one is set separately.
            assertEquals(c[1], Locale.getDefault().toString());
            assertEquals(c[1], launcher.getResources().getConfiguration().locale.toString());
        }
    }

    @Test
    public void maybeShowInterstitialCountsToFiveThenTriesEachTime() {
        start();
        SharedPreferences p = Launcher.prefs;
        Launcher.adInterstitial = null;
        // From 4, one call counts up to 5 and loads nothing. The next call, at 5, creates the
        // interstitial and leaves the count at 5.
        p.edit().putInt("ADS_COUNT_VALUE_KEY", 4).apply();
        AppLauncherUtils.maybeShowInterstitial(Launcher.appContext);
        assertEquals(5, p.getInt("ADS_COUNT_VALUE_KEY", 0));
        assertNull(Launcher.adInterstitial);
        AppLauncherUtils.maybeShowInterstitial(Launcher.appContext);
        assertNotNull(Launcher.adInterstitial);
        assertEquals(5, p.getInt("ADS_COUNT_VALUE_KEY", 0));

        // When the key is missing, a call creates the interstitial directly and writes no count.
        p.edit().remove("ADS_COUNT_VALUE_KEY").apply();
        Launcher.adInterstitial = null;
        AppLauncherUtils.maybeShowInterstitial(Launcher.appContext);
        assertNotNull(Launcher.adInterstitial);
        assertFalse(p.contains("ADS_COUNT_VALUE_KEY"));
    }
}
