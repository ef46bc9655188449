/*
 * Stand-in for Google Mobile Ads (outside code that cannot be had here): it serves no ad.
 */
package com.google.android.gms.ads.initialization;

/** Stand-in: the result of initialisation. */
public class InitializationStatus {
}
