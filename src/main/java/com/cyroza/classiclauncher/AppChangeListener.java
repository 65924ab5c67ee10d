package com.cyroza.classiclauncher;

import com.cyroza.classiclauncher.allapps.AllAppsFragment;
import com.cyroza.classiclauncher.watcher.AppWatcher;

/**
 * Told by AppWatcher when a package is added, removed or changed while the launcher is started.
 * It reloads the all-apps page at once, in the page's current view type.
 */
class AppChangeListener implements AppWatcher.OnAppsChangedListener {
    final Launcher launcher;

    AppChangeListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onAppsChanged() {
        AllAppsFragment.loadApps();
    }
}
