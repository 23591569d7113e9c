package com.brirorix.superfileview.Ads;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads the app-wide interstitial once, so that screens can show it when it is ready.
 */
public class PreLoadIntersitial {
    private final InterstitialAd ad;

    public PreLoadIntersitial(Context context) {
        ad = new InterstitialAd(context);
        ad.loadAd();
    }

    public InterstitialAd getAd() {
        return ad;
    }
}
