/*
 * Stand-in for the ad service (not rebuilt): the members the screens call, so that their own ad
 * code runs without a network.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
