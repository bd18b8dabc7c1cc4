/*
 * Stand-in for the ad service (not rebuilt): the key under which network extras go on a request.
 */
package com.google.ads.mediation.admob;

/**
 * Empty here, unlike the real mediation adapter.
 */
public class AdMobAdapter {
}
