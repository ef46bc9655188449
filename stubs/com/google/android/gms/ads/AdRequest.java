/*
 * Stand-in for Google Mobile Ads (outside code that cannot be had here): it serves no ad.
 */
package com.google.android.gms.ads;

/** Stand-in: a request for an ad. */
public class AdRequest {
    private AdRequest() {}

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
