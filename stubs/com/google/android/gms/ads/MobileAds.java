/*
 * Stand-in for the ad service (not rebuilt): the members the screens call, so that their own ad
 * code runs without a network.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Reports completion synchronously with an empty status, unlike the real asynchronous
        // start-up.
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
