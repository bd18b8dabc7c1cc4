/*
 * Process-wide ad and key identifiers kept as public static, non-final strings. Each starts empty,
 * any class can overwrite it, and readers see whatever was last assigned.
 */
package com.ixdetix.duplicates.clean.nb;

/**
 * Ad ids, filled by FireBaseInitializeApp from native-lib at start-up.
 */
public class eu_consent_Helper {
    public static String ad_mob_pub_id = "";
    public static String ad_mob_app_id = "";
    public static String ad_mob_banner_ad_id = "";
    public static String ad_mob_interstitial_ad_id = "";
    public static String ad_mob_native_ad_id = "";
    public static String MERCHANT_ID = "";
    public static String In_App_Public_Key = "";
    public static String fb_native_banner_id = "";
    public static String fb_native_id = "";
    public static String fb_rectangle_id = "";
    public static String fb_interstitial_id = "";
}
