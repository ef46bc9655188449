/*
 * Stand-in for Google Mobile Ads (outside code that cannot be had here): it serves no ad.
 */
package com.google.android.gms.ads;

/** Stand-in: the callbacks an ad reports to. */
public abstract class AdListener {
    public void onAdLoaded() {}
    public void onAdFailedToLoad(int errorCode) {}
    public void onAdFailedToLoad(LoadAdError error) {}
    public void onAdOpened() {}
    public void onAdClicked() {}
    public void onAdLeftApplication() {}
    public void onAdClosed() {}
}
