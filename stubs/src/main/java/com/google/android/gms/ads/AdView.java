/*
 * Stand-in for Google Play services' AdView (com.google.android.gms.ads), which cannot be had
 * here. It is an empty frame a layout can hold. No ad service stands behind it: loadAd never
 * fills it, so the banner stays empty and takes no room.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Asks for a banner. No ad is ever served, so nothing is shown.
     */
    public void loadAd(AdRequest request) {
    }
}
