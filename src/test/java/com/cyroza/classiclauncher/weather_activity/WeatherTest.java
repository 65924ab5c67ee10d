/*
 * Tests the home page's weather card and WeatherActivity against a local HTTP server from
 * WeatherServer. The server reads a data file that each test writes into a temporary folder.
 * Before each test, the server's URL goes into the shared preferences that both activities read
 * and write. The helpers keep activity controllers, so a test can pause one activity and resume
 * the other as switching screens would. Each helper ends with TestSupport.settle, so posted work
 * is done before the assertions run. The tests cover the card in both units, Celsius to Fahrenheit
 * conversion, refresh, changing city, the unit panel and behaviour with no network.
 */
package com.cyroza.classiclauncher.weather_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.RadioButton;

import com.cyroza.classiclauncher.AppLauncherUtils;
import com.cyroza.classiclauncher.HomeActivity;
import com.cyroza.classiclauncher.Launcher;
import com.cyroza.classiclauncher.R;
import com.cyroza.classiclauncher.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import weatherstub.WeatherServer;

/** The home weather card and WeatherActivity, against the weather stand-in serving the test's own data file. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WeatherTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Path data;
    private HttpServer server;
    private ActivityController<Launcher> launcherController;
    private Launcher launcher;
    private ActivityController<WeatherActivity> weatherController;
    /**
     * The same preferences the app uses: values written here appear on screen, and values the app
     * stores are read back from here.
     */
    private final SharedPreferences prefs = TestSupport.prefs();

    @Before
    public void startService() throws Exception {
        data = folder.newFile("weather.txt").toPath();
        // Each city line is name|condition|temperature|high|low. The refresh assertions read Paris
        // as Rain, 7, 9 and 4 in that order. The first line starts with '#' and holds no city.
        Files.write(data, "# test cities\nParis|Rain|7|9|4\nOslo|Snow|-3|0|-8\n".getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the system choose a free port, which the next line reads back to build the
        // URL.
        server = WeatherServer.start(0, data);
        prefs.edit().putString(WeatherActivity.KEY_SERVICE_URL, "http://127.0.0.1:" + server.getAddress().getPort()).apply();
    }

    @After
    public void stopService() {
        server.stop(0);
    }

    /**
     * High and low are derived from the temperature, two degrees either side: 20 gives 22 and 18,
     * the "22°C / 18°C" checked later.
     */
    private void storeWeather(String city, String condition, int temperature) {
        prefs.edit().putString(HomeActivity.KEY_CITY, city).putString(HomeActivity.KEY_CONDITION, condition)
                .putInt(HomeActivity.KEY_TEMPERATURE, temperature).putInt(HomeActivity.KEY_HIGH, temperature + 2)
                .putInt(HomeActivity.KEY_LOW, temperature - 2).apply();
    }

    /** As TestSupport.startLauncher(), keeping the controller to pause and resume the launcher. */
    private void startLauncher() {
        // Running AsyncTasks directly on the calling thread makes each weather fetch finish before
        // settle returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        launcherController = Robolectric.buildActivity(Launcher.class).setup();
        launcher = launcherController.get();
        TestSupport.settle();
    }

    private List<String> homeTexts() {
        return TestSupport.texts(launcher.getWindow().getDecorView());
    }

    private View weatherScreen() {
        return weatherController.get().getWindow().getDecorView();
    }

    private static View clickable(View view) {
        // Climbs from a label to the first ancestor with a click listener, since the label itself
        // may not handle taps.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the home weather card and starts the activity it asks for, as Android would. */
    private void openWeather(String cardCity) {
        clickable(TestSupport.viewWithText(launcher.getWindow().getDecorView(), cardCity)).performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), intent.getComponent().getClassName());
        // Pausing the launcher before building the weather activity, and resuming it in
        // backToLauncher, gives the launcher a real resume. The home-card checks after returning
        // rely on that resume.
        launcherController.pause();
        weatherController = Robolectric.buildActivity(WeatherActivity.class, intent).setup();
        TestSupport.settle();
    }

    private void backToLauncher() {
        weatherController.pause();
        launcherController.resume();
        TestSupport.settle();
    }

    private void tap(String text) {
        clickable(TestSupport.viewWithText(weatherScreen(), text)).performClick();
        TestSupport.settle();
    }

    private void search(String city) {
        // These static views are reached directly once the change-city panel has been shown.
        WeatherSearchPanel.cityInput.setText(city);
        WeatherSearchPanel.checkButton.performClick();
        TestSupport.settle();
    }

    @Test
    public void homeCardShowsStoredWeatherInEitherUnitAndOpensWeatherActivity() {
        storeWeather("Paris", "Cloudy", 20);
        startLauncher();
        assertTrue(homeTexts().toString(), homeTexts().containsAll(List.of("Paris", "Cloudy", "20\u00b0C")));

        // The unit change alone is not enough. The changed flag plus a pause and resume make the
        // card redraw, turning 20°C into 68°F.
        prefs.edit().putString(HomeActivity.KEY_TEMP_UNIT, "F").putBoolean(HomeActivity.KEY_WEATHER_CHANGED, true).apply();
        launcherController.pause().resume();
        assertTrue(homeTexts().toString(), homeTexts().contains("68\u00b0F"));

        openWeather("Paris");
        assertTrue(TestSupport.texts(weatherScreen()).contains("Paris"));
    }

    @Test
    public void celsiusToFahrenheitTruncatesTowardZero() {
        // The expected values match integer arithmetic c*9/5 then +32. For 7, 63/5 is 12, giving
        // 44. For -1, -9/5 truncates to -1, giving 31 rather than 30.2 rounded to 30.
        assertEquals(32, AppLauncherUtils.celsiusToFahrenheit(0));
        assertEquals(212, AppLauncherUtils.celsiusToFahrenheit(100));
        assertEquals(-40, AppLauncherUtils.celsiusToFahrenheit(-40));
        assertEquals(77, AppLauncherUtils.celsiusToFahrenheit(25));
        assertEquals(44, AppLauncherUtils.celsiusToFahrenheit(7));
        assertEquals(31, AppLauncherUtils.celsiusToFahrenheit(-1));
    }

    @Test
    public void refreshFetchesStoresAndShowsTheWeatherAndTheHomeCardFollows() throws Exception {
        storeWeather("Paris", "Cloudy", 20);
        // A known old stamp, so the test can prove the refresh replaced it.
        prefs.edit().putString(HomeActivity.KEY_LAST_UPDATE, "01-02-2024 10:00:00 AM").apply();
        startLauncher();
        openWeather("Paris");
        List<String> shown = TestSupport.texts(weatherScreen());
        assertTrue(shown.toString(), shown.containsAll(List.of("Last updated", "01-02-2024 10:00:00 AM", "Paris", "20\u00b0C", "Cloudy", "22\u00b0C / 18\u00b0C")));

        WeatherActivity.refreshIcon.performClick();
        TestSupport.settle();
        assertEquals("Rain", prefs.getString(HomeActivity.KEY_CONDITION, null));
        assertEquals(7, prefs.getInt(HomeActivity.KEY_TEMPERATURE, 0));
        assertEquals(9, prefs.getInt(HomeActivity.KEY_HIGH, 0));
        assertEquals(4, prefs.getInt(HomeActivity.KEY_LOW, 0));
        String updated = prefs.getString(HomeActivity.KEY_LAST_UPDATE, "");
        assertNotEquals("01-02-2024 10:00:00 AM", updated);
        shown = TestSupport.texts(weatherScreen());
        assertTrue(shown.toString(), shown.containsAll(List.of(updated, "Paris", "7\u00b0C", "Rain", "9\u00b0C / 4\u00b0C")));
        // After a refresh, successful or not, the content is back to full opacity.
        assertEquals(1f, WeatherActivity.contentLayout.getAlpha(), 0f);

        // The service no longer knows the city: the stored weather stays.
        Files.write(data, "Oslo|Snow|-3|0|-8\n".getBytes(StandardCharsets.UTF_8));
        WeatherActivity.refreshIcon.performClick();
        TestSupport.settle();
        assertEquals("Rain", prefs.getString(HomeActivity.KEY_CONDITION, null));
        assertEquals(1f, WeatherActivity.contentLayout.getAlpha(), 0f);

        backToLauncher();
        assertTrue(homeTexts().toString(), homeTexts().containsAll(List.of("Paris", "Rain", "7\u00b0C")));
        // Returning to the launcher points the static messageLayout back at the launcher's own
        // overlay, after it pointed into the weather screen.
        assertSame(launcher.findViewById(R.id.msgLayout), HomeActivity.messageLayout);
    }

    @Test
    public void refreshWithoutStoredCityOnlyStampsTheTime() {
        // With nothing stored, the card shows the default city. The refresh then stores no
        // condition and only stamps the update time.
        startLauncher();
        openWeather(HomeActivity.DEFAULT_CITY);
        WeatherActivity.refreshIcon.performClick();
        TestSupport.settle();
        assertFalse(prefs.contains(HomeActivity.KEY_CONDITION));
        String updated = prefs.getString(HomeActivity.KEY_LAST_UPDATE, "");
        assertTrue(TestSupport.texts(weatherScreen()).contains(updated));
    }

    @Test
    public void changeCitySearchesConfirmsAndResets() {
        storeWeather("Oslo", "Snow", -3);
        startLauncher();
        openWeather("Oslo");
        // Kept so the test can compare it with HomeActivity.messageLayout while the panel lives in
        // the weather screen, and again after returning.
        View launcherOverlay = launcher.findViewById(R.id.msgLayout);

        tap("Change city");
        assertSame(weatherScreen(), HomeActivity.messageLayout.getRootView());
        assertEquals(View.VISIBLE, HomeActivity.messageLayout.getVisibility());
        assertEquals(View.GONE, launcherOverlay.getVisibility());
        assertTrue(WeatherSearchPanel.checkButton.isShown());

        // An empty query only shows a toast.
        search("");
        assertEquals("Enter a city name", ShadowToast.getTextOfLatestToast());

        // Spaces and case are normalised: "  paris " finds Paris. The detail line has two spaces
        // between the condition and the temperature.
        search("  paris ");
        assertEquals("Paris", WeatherSearchPanel.statusText.getText().toString());
        assertEquals("Rain  7\u00b0C", WeatherSearchPanel.detailText.getText().toString());
        assertTrue(WeatherSearchPanel.confirmRow.isShown());
        // "No" empties the input and status, hides the confirm row and brings back the check
        // button.
        TestSupport.viewWithText(WeatherSearchPanel.confirmRow, "No").performClick();
        assertEquals("", WeatherSearchPanel.cityInput.getText().toString());
        assertEquals("", WeatherSearchPanel.statusText.getText().toString());
        assertFalse(WeatherSearchPanel.confirmRow.isShown());
        assertTrue(WeatherSearchPanel.checkButton.isShown());

        // An unknown city shows a status message and swaps the check button for a clear button.
        search("Atlantis");
        assertEquals("City not found", WeatherSearchPanel.statusText.getText().toString());
        assertTrue(WeatherSearchPanel.clearButton.isShown());
        WeatherSearchPanel.clearButton.performClick();
        assertTrue(WeatherSearchPanel.checkButton.isShown());
        assertFalse(WeatherSearchPanel.clearButton.isShown());

        search("paris");
        // "Yes" stores the city together with the weather fetched for it, then closes the panel.
        TestSupport.viewWithText(WeatherSearchPanel.confirmRow, "Yes").performClick();
        TestSupport.settle();
        assertEquals(View.GONE, HomeActivity.messageLayout.getVisibility());
        assertEquals("Paris", prefs.getString(HomeActivity.KEY_CITY, null));
        assertEquals("Rain", prefs.getString(HomeActivity.KEY_CONDITION, null));
        List<String> shown = TestSupport.texts(weatherScreen());
        assertTrue(shown.toString(), shown.containsAll(List.of("Paris", "7\u00b0C", "Rain")));

        backToLauncher();
        assertSame(launcherOverlay, HomeActivity.messageLayout);
        assertTrue(homeTexts().toString(), homeTexts().containsAll(List.of("Paris", "Rain")));
    }

    @Test
    public void unitPanelSwitchesBetweenCelsiusAndFahrenheit() {
        storeWeather("Paris", "Rain", 7);
        startLauncher();
        openWeather("Paris");
        assertTrue(TestSupport.texts(weatherScreen()).contains("Celsius"));

        tap("Temperature unit");
        ((RadioButton) TestSupport.viewWithText(HomeActivity.messageLayout, "Fahrenheit")).performClick();
        TestSupport.settle();
        assertEquals("F", prefs.getString(HomeActivity.KEY_TEMP_UNIT, null));
        assertEquals(View.GONE, HomeActivity.messageLayout.getVisibility());
        assertEquals("Fahrenheit", WeatherActivity.unitLabel.getText().toString());
        List<String> shown = TestSupport.texts(weatherScreen());
        // 7°C is 44°F and the high of 9°C is 48°F. 39°F is 4°C, the server's low for Paris, not
        // the stored low of 5°C (41°F).
        assertTrue(shown.toString(), shown.containsAll(List.of("44\u00b0F", "48\u00b0F / 39\u00b0F")));
        backToLauncher();
        assertTrue(homeTexts().toString(), homeTexts().contains("44\u00b0F"));

        openWeather("Paris");
        tap("Temperature unit");
        ((RadioButton) TestSupport.viewWithText(HomeActivity.messageLayout, "Celsius")).performClick();
        TestSupport.settle();
        assertEquals("C", prefs.getString(HomeActivity.KEY_TEMP_UNIT, null));
        assertEquals("Celsius", WeatherActivity.unitLabel.getText().toString());
        assertTrue(TestSupport.texts(weatherScreen()).contains("7\u00b0C"));
        backToLauncher();
        assertTrue(homeTexts().toString(), homeTexts().contains("7\u00b0C"));
    }

    @Test
    public void offlineRefreshSearchAndUnitShowTheNoConnectionMessage() {
        storeWeather("Paris", "Cloudy", 20);
        startLauncher();
        openWeather("Paris");
        tap("Temperature unit");
        RadioButton fahrenheit = (RadioButton) TestSupport.viewWithText(HomeActivity.messageLayout, "Fahrenheit");
        // A null active network is how the app is made to see no connection.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // A panel opened before the connection went: the choice is not stored.
        fahrenheit.performClick();
        TestSupport.settle();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals("C", prefs.getString(HomeActivity.KEY_TEMP_UNIT, "C"));
        assertEquals(View.GONE, HomeActivity.messageLayout.getVisibility());

        // While offline, neither button opens its panel.
        for (String button : new String[]{"Temperature unit", "Change city"}) {
            tap(button);
            assertEquals(View.GONE, HomeActivity.messageLayout.getVisibility());
        }
        WeatherActivity.refreshIcon.performClick();
        TestSupport.settle();
        assertEquals("Cloudy", prefs.getString(HomeActivity.KEY_CONDITION, null));
        // Three copies of the message are expected on the weather screen, after the two button
        // taps and the refresh.
        long messages = TestSupport.texts(weatherScreen()).stream().filter("No internet connection"::equals).count();
        assertEquals(3, messages);
    }
}
