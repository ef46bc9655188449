/*
 * Stand-in for Google Mobile Ads (outside code that cannot be had here): it serves no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in interstitial: never loads, so it is never shown. */
public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {}

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(new LoadAdError());
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {}
}
