/*
 * Sets a flag in preferences that the map tile was used, then reads all stored tiles and launches
 * the package of the third one.
 */
package com.cyroza.classiclauncher.allapps;

import android.view.View;

import com.cyroza.classiclauncher.AppLauncherUtils;
import com.cyroza.classiclauncher.Launcher;
import com.cyroza.classiclauncher.data.ShortcutItem;
import com.cyroza.classiclauncher.data.TileDao;

import java.util.List;

/**
 * Opens the app configured on the third tile.
 */
class MapClickListener implements View.OnClickListener {
    final MusicFragment host;

    MapClickListener(MusicFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Per the long-press handler, this flag sends the next app picked to tile index 2.
        Launcher.prefs.edit().putBoolean("IS_MAP_CLICKED", true).apply();
        TileDao tileDao = new TileDao(Launcher.appContext);
        // The DAO is opened only for this read and is closed before launching.
        tileDao.open();
        List<ShortcutItem> shortcutItems = tileDao.getAllTiles();
        tileDao.close();
        // Index 2 is the third tile, so the list needs at least three entries or get throws.
        AppLauncherUtils.launchApp(Launcher.appContext, shortcutItems.get(2).getPackageName());
    }
}
