/*
 * Holds a section title as a header entry in the ListItem hierarchy.
 */
package com.cyroza.classiclauncher.applist;

public final class HeaderItem extends ListItem {
    public final String title;
    public HeaderItem(String title) { this.title = title; }
}
