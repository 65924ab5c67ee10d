package com.cyroza.classiclauncher;

import android.view.View;
import android.widget.RelativeLayout;

import com.cyroza.classiclauncher.dialog.AppItemView;

/**
 * The home page's shortcut tiles, which carry APP_NAME, APP_PACKAGE_NAME and TILE_NUM tags. A tap
 * opens the tile's app; a long press shows its card (Change app / App info). Both mark the tile as
 * HomeActivity.selectedTile, so the app picked next in BindAppActivity, from that card or from the
 * not-found card of a tap, goes on this tile.
 */
public class TileClickListener implements View.OnClickListener, View.OnLongClickListener {

    @Override
    public void onClick(View v) {
        select(v);
        AppLauncherUtils.launchApp(Launcher.appContext, (String) v.getTag(R.string.APP_PACKAGE_NAME));
    }

    @Override
    public boolean onLongClick(View v) {
        select(v);
        // The overlay's first child hosts one card at a time.
        RelativeLayout panelContent = (RelativeLayout) HomeActivity.messageLayout.getChildAt(0);
        panelContent.removeAllViews();
        panelContent.addView(AppItemView.createAppItemView(Launcher.activity, Launcher.screenWidth, Launcher.themeColor,
                (String) v.getTag(R.string.APP_NAME), (String) v.getTag(R.string.APP_PACKAGE_NAME)));
        HomeActivity.messageLayout.setVisibility(View.VISIBLE);
        // Consumes the long press, so no tap follows it.
        return true;
    }

    private static void select(View v) {
        // A pending tap on the top band would make handleTileClick update tile 2 instead, so the
        // flag is cleared and the pick goes to this tile.
        Launcher.prefs.edit().putBoolean("IS_MAP_CLICKED", false).apply();
        HomeActivity.selectedTile = v;
    }
}
