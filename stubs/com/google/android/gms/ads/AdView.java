/*
 * Stand-in for Google Mobile Ads (outside code that cannot be had here): it serves no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in banner: an empty view; every load reports that no ad was served. */
public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(LoadAdError.ERROR_CODE_NO_FILL);
            adListener.onAdFailedToLoad(new LoadAdError());
        }
    }

    public void destroy() {
        adListener = null;
    }
}
