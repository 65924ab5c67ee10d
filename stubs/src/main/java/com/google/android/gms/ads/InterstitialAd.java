/*
 * Stand-in for Google Play services' InterstitialAd (com.google.android.gms.ads), which cannot be
 * had here. No ad service stands behind it: loadAd never loads an ad, so isLoaded() answers false
 * and show() does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Asks for an ad. None is ever served.
     */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Shows the loaded ad; with none ever loaded there is nothing to show.
     */
    public void show() {
    }
}
