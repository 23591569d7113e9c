/*
 * Stand-in for the Mobile Ads interstitial, an ad service that is not rebuilt here: it never
 * loads, so isLoaded() is false and show() does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void loadAd() {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
