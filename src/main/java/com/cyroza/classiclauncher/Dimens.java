package com.cyroza.classiclauncher;

/**
 * Shared sizes in pixels.
 */
public class Dimens {
    /**
     * Text size of the all-apps side index letters. AllAppsFragment.rebuildSideIndex allows
     * about 20 px per letter, so a letter and its line spacing fit in that band.
     */
    public static int textSize = 16;
}
