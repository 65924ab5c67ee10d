/*
 * On a long press of the map tile, reads the stored tiles and shows an item view for the third
 * tile's app name and package in the shared panel container.
 */
package com.cyroza.classiclauncher.allapps;

import android.view.View;
import android.widget.RelativeLayout;

import com.cyroza.classiclauncher.HomeActivity;
import com.cyroza.classiclauncher.Launcher;
import com.cyroza.classiclauncher.data.ShortcutItem;
import com.cyroza.classiclauncher.data.TileDao;
import com.cyroza.classiclauncher.dialog.AppItemView;

import java.util.List;

/**
 * Shows shortcut details for the third tile.
 */
class MapLongClickListener implements View.OnLongClickListener {
    final MusicFragment host;

    MapLongClickListener(MusicFragment host) {
        this.host = host;
    }

    @Override
    public boolean onLongClick(View v) {
        // As for a tap, the app picked next from the card goes on tile 2.
        Launcher.prefs.edit().putBoolean("IS_MAP_CLICKED", true).apply();
        // The tile list is read fresh on each press, and the DAO is closed before any view work.
        TileDao tileDao = new TileDao(Launcher.appContext);
        tileDao.open();
        List<ShortcutItem> shortcutItems = tileDao.getAllTiles();
        tileDao.close();
        RelativeLayout panelContent = (RelativeLayout) HomeActivity.messageLayout.getChildAt(0);
        panelContent.removeAllViews();
        // Both name and package come from index 2, the same tile a tap launches.
        panelContent.addView(AppItemView.createAppItemView(Launcher.activity, Launcher.screenWidth, Launcher.themeColor,
                shortcutItems.get(2).getAppName(), shortcutItems.get(2).getPackageName()));
        HomeActivity.messageLayout.setVisibility(View.VISIBLE);
        // Returning true keeps a click, and so a launch, from following the long press.
        return true;
    }
}
