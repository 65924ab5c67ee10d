package com.cyroza.classiclauncher.watcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Listens for packages added, removed and changed between start and stop, and tells its listener.
 * start registers the receiver and stop unregisters it, so each start needs exactly one stop.
 */
public class AppWatcher {

    public interface OnAppsChangedListener {
        void onAppsChanged();
    }

    private final Context context;
    private final IntentFilter filter;
    private final BroadcastReceiver receiver;
    private OnAppsChangedListener listener;

    public AppWatcher(Context context) {
        this.context = context;
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a "package:" data URI, and a filter without the scheme does
        // not match them.
        filter.addDataScheme("package");
        receiver = new PackageReceiver();
    }

    public void setListener(OnAppsChangedListener listener) {
        this.listener = listener;
    }

    public void start() {
        context.registerReceiver(receiver, filter);
    }

    public void stop() {
        context.unregisterReceiver(receiver);
    }

    private class PackageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (listener != null) {
                listener.onAppsChanged();
            }
        }
    }
}
