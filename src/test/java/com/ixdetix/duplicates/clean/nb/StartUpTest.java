/*
 * Robolectric start-up tests. The first checks that the Application Robolectric made is the
 * singleton, that without a store installer the store-user flag is saved false, and that the two
 * id strings join the eu_consent_Helper ids. It then launches the activity the package manager
 * names as launcher and prints each category's size label. It expects "0 Bytes" for each, since no
 * files were written. The second sets the store as installer, reruns onCreate and expects the flag
 * true.
 */
package com.ixdetix.duplicates.clean.nb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Start-up as the host runs it: the Application from the manifest, then the launcher activity.
 * It prints what the home screen shows; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void hostCreatesAppAndLauncherShowsHome() {
        FireBaseInitializeApp app = (FireBaseInitializeApp) RuntimeEnvironment.getApplication();
        assertSame(app, FireBaseInitializeApp.getInstance());
        // The default passed is true, so reading false means onCreate stored false.
        assertFalse(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", true));
        String[] ids = {eu_consent_Helper.ad_mob_pub_id, eu_consent_Helper.ad_mob_app_id,
                eu_consent_Helper.ad_mob_banner_ad_id, eu_consent_Helper.ad_mob_interstitial_ad_id,
                eu_consent_Helper.ad_mob_native_ad_id, eu_consent_Helper.MERCHANT_ID, eu_consent_Helper.In_App_Public_Key,
                eu_consent_Helper.fb_native_banner_id, eu_consent_Helper.fb_native_id,
                eu_consent_Helper.fb_rectangle_id, eu_consent_Helper.fb_interstitial_id};
        // Holds only if each string joins its own ids with "::", in this order, and together they
        // cover all eleven ids with nothing extra.
        assertEquals(app.StringAdmobCode() + "::" + app.StringFBCode(), String.join("::", ids));

        // The intent comes from the manifest's launcher filter; building the activity with it
        // mirrors a launcher tap.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        Home_New_Activity home = (Home_New_Activity) Robolectric.buildActivity(Home_New_Activity.class, launch).setup().get();
        assertEquals(Home_New_Activity.class.getName(), launch.getComponent().getClassName());
        // Drains work posted during setup, so labels filled by posted results are set before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = home.findViewById(R.id.title_top);
        assertEquals("Duplicate File Scanner", title.getText().toString());
        // Checks only that some typeface is set, not which one.
        assertNotNull(((TextView) home.findViewById(R.id.home_lbl_scan)).getTypeface());
        System.out.println("Home screen: " + title.getText());
        // Each pair is a category's name label followed by its size label.
        int[][] rows = {{R.id.home_txt_image, R.id.home_txt_imagesize}, {R.id.home_txt_audio, R.id.home_txt_audiosize},
                {R.id.home_txt_video, R.id.home_txt_videosize}, {R.id.home_txt_document, R.id.home_txt_documentsize},
                {R.id.home_txt_other, R.id.home_txt_othersize}};
        for (int[] row : rows) {
            String size = ((TextView) home.findViewById(row[1])).getText().toString();
            System.out.println("  " + ((TextView) home.findViewById(row[0])).getText() + ": " + size);
            // A new device's storage here is empty.
            assertEquals("0 Bytes", size);
        }
    }

    @Test
    public void storeInstallerMarksStoreUser() {
        FireBaseInitializeApp app = (FireBaseInitializeApp) RuntimeEnvironment.getApplication();
        // Set before the second onCreate, which decides the flag from the installer.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        // Called by hand a second time; the start-up run already stored false, so true here shows
        // the flag is rewritten on each onCreate.
        app.onCreate();
        assertTrue(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false));
    }
}
