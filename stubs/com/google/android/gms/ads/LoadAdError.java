/*
 * Stand-in for Google Mobile Ads (outside code that cannot be had here): it serves no ad.
 */
package com.google.android.gms.ads;

/** Stand-in: why an ad did not load. */
public class LoadAdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public int getCode() {
        return ERROR_CODE_NO_FILL;
    }

    @Override
    public String toString() {
        return "No ad to show.";
    }
}
