package com.cyroza.classiclauncher;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.cyroza.classiclauncher.data.ShortcutItem;
import com.cyroza.classiclauncher.data.TileDao;
import com.cyroza.classiclauncher.weather_activity.WeatherActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.List;

import weatherstub.WeatherServer;

/**
 * Starts the launcher as Android would, with the weather stand-in of stubs/ serving
 * stubs/weather-data.txt. It prints the texts the home page shows and writes a PNG of the screen
 * to the path in -Dlauncher.png (target/home.png by default). The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherStartTest {

    @Test
    public void homePageShowsTheDefaultTiles() throws Exception {
        HttpServer weather = WeatherServer.start(0, Paths.get("stubs/weather-data.txt"));
        try {
            TestSupport.prefs().edit().putString(WeatherActivity.KEY_SERVICE_URL, "http://127.0.0.1:" + weather.getAddress().getPort()).apply();
            Launcher launcher = TestSupport.startLauncher();
            View screen = launcher.getWindow().getDecorView();
            List<String> texts = TestSupport.texts(screen);
            System.out.println("Home page texts: " + texts);
            // Tiles 0, 1, 2, 4, 5 and 7 are the named ones; 3, 6, 8 and 11 show only an icon.
            List<ShortcutItem> tiles = new TileDao(launcher).open().getAllTiles();
            for (int tile : new int[]{0, 1, 2, 4, 5, 7}) {
                assertTrue(tiles.get(tile).getAppName() + " missing from " + texts, texts.contains(tiles.get(tile).getAppName()));
            }
            assertTrue(texts.contains("Google Play Music") && texts.contains("Gmail"));

            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            String png = System.getProperty("launcher.png", "target/home.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to " + png);
        } finally {
            weather.stop(0);
        }
    }
}
