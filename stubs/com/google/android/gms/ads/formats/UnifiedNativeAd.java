/*
 * Stand-in for the ad service (not rebuilt): the members the screens call, so that their own ad
 * code runs without a network.
 */
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

/** One plain test ad: headline, body, call to action, advertiser and an icon. */
public class UnifiedNativeAd {
    private final VideoController videoController = new VideoController();

    /**
     * Every getter returns a fixed value, and price, store and star rating are always null, where
     * a real ad carries what was served.
     */
    public String getHeadline() {
        return "Test ad";
    }

    public String getBody() {
        return "A test ad shown in place of a served one.";
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getAdvertiser() {
        return "Test advertiser";
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public Image getIcon() {
        return new Image();
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public void destroy() {
    }

    public static class Image {
        public Drawable getDrawable() {
            return new ColorDrawable(Color.rgb(0xff, 0xa0, 0x00));
        }
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
