/*
 * Stand-in for Google Play services' AdRequest (com.google.android.gms.ads), which cannot be had
 * here. It carries nothing: the stand-in ad views and interstitials never load an ad with it.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
