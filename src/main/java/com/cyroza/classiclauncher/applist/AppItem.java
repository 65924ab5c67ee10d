/*
 * Wraps one AppInfo as an app entry in the ListItem hierarchy.
 */
package com.cyroza.classiclauncher.applist;

public final class AppItem extends ListItem {
    public final AppInfo info;
    public AppItem(AppInfo info) { this.info = info; }
}
