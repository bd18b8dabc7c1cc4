/*
 * Stand-in for the ad service (not rebuilt): the members the screens call, so that their own ad
 * code runs without a network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner: it takes its size, unit id and request and shows nothing. */
public class AdView extends FrameLayout {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Does nothing, where the real banner requests and shows an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
