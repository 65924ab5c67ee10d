/*
 * Stand-in for Google Play services' MobileAds (com.google.android.gms.ads), which cannot be had
 * here. initialize does nothing: there is no ad service to start.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
