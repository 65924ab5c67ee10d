/*
 * Stand-in for Google Play services' AdListener (com.google.android.gms.ads), which cannot be had
 * here. Its callbacks do nothing unless overridden; as the stand-in InterstitialAd never loads or
 * shows an ad, they are never called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * Called when a shown ad is closed.
     */
    public void onAdClosed() {
    }
}
