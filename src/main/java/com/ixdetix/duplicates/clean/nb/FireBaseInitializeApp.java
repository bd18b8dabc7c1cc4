/*
 * Application subclass that enables multidex, starts the Mobile Ads SDK, records in FastSave
 * whether the app came from an accepted installer, and fills the static ad and billing fields of
 * eu_consent_Helper from two native-library strings. The static block loads native-lib before any
 * native method can run. onCreate then splits each native string on "::" and copies the parts, by
 * position, into those fields, so other code should read them only after onCreate has run.
 */
package com.ixdetix.duplicates.clean.nb;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FireBaseInitializeApp extends MultiDexApplication {
    private static FireBaseInitializeApp fire_base_app;
    public native String StringFBCode();
    public native String StringAdmobCode();
    static {
        System.loadLibrary("native-lib");
    }


    /**
     * Returns the instance stored in onCreate, or null if called before onCreate.
     */
    public static synchronized FireBaseInitializeApp getInstance() {
        return fire_base_app;
    }
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        fire_base_app = this;


        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        FastSave.init(getApplicationContext());
        // The result is saved under GOOGLE_PLAY_STORE_USERS_ONLY, which is why FastSave.init must
        // come first.
        boolean isApplicationFromStore = verifyInstallerId(getApplicationContext());
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY",isApplicationFromStore);


        String AdmobCode= StringAdmobCode();
        // Expects at least seven parts; indexes 0 to 6 map in order to the fields below, and a
        // shorter string throws ArrayIndexOutOfBoundsException.
        String[] adsid = AdmobCode.split("::");
        eu_consent_Helper.ad_mob_pub_id=adsid[0];
        eu_consent_Helper.ad_mob_app_id=adsid[1];
        eu_consent_Helper.ad_mob_banner_ad_id=adsid[2];
        eu_consent_Helper.ad_mob_interstitial_ad_id=adsid[3];
        eu_consent_Helper.ad_mob_native_ad_id=adsid[4];
        eu_consent_Helper.MERCHANT_ID=adsid[5];
        eu_consent_Helper.In_App_Public_Key=adsid[6];

        String fbCode= StringFBCode();
        // Needs at least four parts, read by position as above.
        String[] fbsid = fbCode.split("::");
        eu_consent_Helper.fb_native_banner_id=fbsid[0];
        eu_consent_Helper.fb_native_id=fbsid[1];
        eu_consent_Helper.fb_rectangle_id=fbsid[2];
        eu_consent_Helper.fb_interstitial_id=fbsid[3];

    }


    public static boolean verifyInstallerId(Context context) {

        List<String> validInstallers =
                new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));


        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

        // A null installer, as for an app with no recorded installer, gives false.
        return installer != null && validInstallers.contains(installer);
    }
}
