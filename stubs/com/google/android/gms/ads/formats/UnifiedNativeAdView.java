/*
 * Stand-in for the ad service (not rebuilt): the members the screens call, so that their own ad
 * code runs without a network.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** Holds the asset views the screens register. */
public class UnifiedNativeAdView extends FrameLayout {
    private View iconView, headlineView, bodyView, starRatingView, priceView, storeView, advertiserView,
            callToActionView;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getIconView() { return iconView; }
    public void setIconView(View view) { iconView = view; }
    public View getHeadlineView() { return headlineView; }
    public void setHeadlineView(View view) { headlineView = view; }
    public View getBodyView() { return bodyView; }
    public void setBodyView(View view) { bodyView = view; }
    public View getStarRatingView() { return starRatingView; }
    public void setStarRatingView(View view) { starRatingView = view; }
    public View getPriceView() { return priceView; }
    public void setPriceView(View view) { priceView = view; }
    public View getStoreView() { return storeView; }
    public void setStoreView(View view) { storeView = view; }
    public View getAdvertiserView() { return advertiserView; }
    public void setAdvertiserView(View view) { advertiserView = view; }
    public View getCallToActionView() { return callToActionView; }
    public void setCallToActionView(View view) { callToActionView = view; }
    /**
     * setMediaView and setNativeAd ignore their arguments, whereas the real view keeps the media
     * view and binds the ad to the registered asset views.
     */
    public void setMediaView(MediaView view) { }
    public void setNativeAd(UnifiedNativeAd ad) { }
}
