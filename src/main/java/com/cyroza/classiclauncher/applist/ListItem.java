package com.cyroza.classiclauncher.applist;

/** Base for list entries: a header or an app. */
public abstract class ListItem {}
