package com.cyroza.classiclauncher;

import com.google.android.gms.ads.AdListener;

/**
 * Loads the next interstitial as soon as the shown one is closed, so one is ready for the next
 * maybeShowInterstitial.
 */
class AdLoadListener extends AdListener {
    @Override
    public void onAdClosed() {
        AppLauncherUtils.requestAd();
    }
}
