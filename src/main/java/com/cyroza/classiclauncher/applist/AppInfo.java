package com.cyroza.classiclauncher.applist;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import java.io.File;

/**
 * Wraps one launchable activity; the label and activity name stay null until loadLabel and
 * resolveActivityName are called.
 */
public class AppInfo {
    private final Context context;
    private final ApplicationInfo appInfo;
    private final ResolveInfo resolveInfo;

    private final File apkFile;

    private String alias;

    private String label;

    private String activityName;
    private boolean apkPresent;
    private String groupName;

    public AppInfo(Context context, ApplicationInfo appInfo, ResolveInfo resolveInfo) {
        this.context = context;
        this.appInfo = appInfo;
        this.resolveInfo = resolveInfo;

        // The APK path is fixed at construction, so loadLabel can later detect that the package
        // file is gone.
        apkFile = new File(appInfo.sourceDir);
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }


    public String getPackageName() {
        return getAppInfo().packageName;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getLabel() {
        return label;
    }

    public void resolveActivityName() {
        // Must be called before getActivityName, which otherwise returns null.
        activityName = resolveInfo.activityInfo.name;
    }


    public void loadLabel() {

        // check whether the label is not set, or
        // the apkPresent state is not up to date
        if (label == null && alias == null || !apkPresent) {
            if (!apkFile.exists()) {
                // mark the apk file as not longer present
                apkPresent = false;

                // fall back to the package name as the label
                label = appInfo.packageName;
            } else {
                // otherwise, we can load the app name from the resolve info
                apkPresent = true;
                CharSequence appLabel = resolveInfo.activityInfo.loadLabel(context.getPackageManager());
                // A null label from the package manager also falls back to the package name.
                label = appLabel != null ? appLabel.toString() : appInfo.packageName;
            }
        }
    }

    public String getActivityName() {
        return activityName;
    }

}
