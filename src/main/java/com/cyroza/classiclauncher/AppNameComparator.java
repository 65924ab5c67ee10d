package com.cyroza.classiclauncher;

import com.cyroza.classiclauncher.applist.AppInfo;

import java.util.Comparator;

/**
 * Orders apps by their sort name (AppInfo's group name), ignoring case, so apps whose sort name
 * was set to the "zzz…" filler for a missing label come last.
 */
class AppNameComparator implements Comparator<AppInfo> {
    @Override
    public int compare(AppInfo first, AppInfo second) {
        return first.getGroupName().compareToIgnoreCase(second.getGroupName());
    }
}
