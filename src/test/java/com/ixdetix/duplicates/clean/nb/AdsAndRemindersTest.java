/*
 * Drives the real screens under Robolectric to check the ad consent dialog, when the native ad
 * area and the result banner appear, the interstitial step before results, and the daily reminder
 * alarms and notification. Each behaviour is switched by boolean keys saved through FastSave
 * before a screen is built. The assertions then read dialogs, views, started intents and the
 * shadows of the alarm, notification and connectivity services. setUp prepares TestFiles and keeps
 * the FastSave instance the tests write to.
 */
package com.ixdetix.duplicates.clean.nb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdView;
import com.ixdetix.duplicates.clean.nb.firebase.EveningNotifyService;
import com.ixdetix.duplicates.clean.nb.firebase.MorningNotifyService;
import com.ixdetix.duplicates.clean.nb.firebase.ReBootReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AdsAndRemindersTest {
    private Application app;
    private FastSave fastSave;

    @Before
    public void setUp() {
        TestFiles.runTasksInline();
        TestFiles.grantStorage();
        app = RuntimeEnvironment.getApplication();
        fastSave = FastSave.getInstance();
    }

    /**
     * setup() takes the activity through create, start and resume, so work a screen does on
     * resume, such as asking for consent, has already happened when the caller gets it.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        TestFiles.idle();
        return activity;
    }

    /**
     * Only the fourth of the six scan flags is set, the same choice ResultScreenTest uses for its
     * case that finds no duplicates.
     */
    private static ActivityController<DuplicateResultActivity> openResult() {
        return ResultScreenTest.startScan(false, false, false, true, false, false);
    }

    /**
     * Clears ADS_CONSENT_SET so the screen counts as unanswered, then requires exactly one more
     * shown dialog after resume runs. Yes is clicked for personalised ads and No otherwise;
     * afterwards the consent flag must be true and SHOW_NON_PERSONALIZE_ADS the opposite of
     * personalised. The default handed to getBoolean is the wrong answer, so a key the click never
     * wrote also fails.
     */
    private void assertConsentAsked(boolean personalised, Runnable resume) {
        fastSave.saveBoolean("ADS_CONSENT_SET", false);
        int shown = ShadowDialog.getShownDialogs().size();
        resume.run();
        TestFiles.idle();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        ShadowDialog.getLatestDialog().findViewById(personalised ? R.id.dialog_conform_btn_yes : R.id.dialog_conform_btn_no).performClick();
        assertTrue(fastSave.getBoolean("ADS_CONSENT_SET", false));
        assertEquals(!personalised, fastSave.getBoolean("SHOW_NON_PERSONALIZE_ADS", personalised));
    }

    @Test
    public void eeaUsersAreAskedForConsentOnEachScreenUntilTheyAnswer() {
        fastSave.saveBoolean("EEA_USER", true);
        ActivityController<Home_New_Activity> home = Robolectric.buildActivity(Home_New_Activity.class);
        // home::setup runs the whole create-to-resume path on the controller, so the dialog must
        // come from the first start of the home screen.
        assertConsentAsked(true, home::setup);
        int shown = ShadowDialog.getShownDialogs().size();
        // Once consent is answered, pausing and resuming the same screen must not ask again; the
        // count taken just before is compared after resume.
        home.pause().resume();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // The flag is cleared again for each further screen, once answered No and once Yes, so
        // every screen must ask on its own.
        assertConsentAsked(false, () -> open(File_Detail_Selection_Activity.class));
        assertConsentAsked(true, AdsAndRemindersTest::openResult);
    }

    private static TextView adText(Activity screen, int id) {
        return screen.findViewById(R.id.native_ad_layout).findViewById(id);
    }

    @Test
    public void storeUsersOnlineSeeTheNativeAd() {
        // With the store flag set and the default network, both screens must show the ad area and
        // fill the headline, body and call-to-action views inside native_ad_layout with the same
        // texts.
        fastSave.saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", true);
        for (Activity screen : new Activity[]{open(Home_New_Activity.class), open(File_Detail_Selection_Activity.class)}) {
            assertEquals(View.VISIBLE, screen.findViewById(R.id.ad_layout).getVisibility());
            assertEquals("Test ad", adText(screen, R.id.ad_headline).getText().toString());
            assertEquals("A test ad shown in place of a served one.", adText(screen, R.id.ad_body).getText().toString());
            assertEquals("Open", adText(screen, R.id.ad_call_to_action).getText().toString());
        }
    }

    @Test
    public void adAreaIsGoneWithoutStoreFlagOfflineOrWithAdsRemoved() {
        // With no store flag saved the ad area is hidden; the other two causes are then tried one
        // at a time, each with the earlier one cleared.
        assertEquals(View.GONE, open(Home_New_Activity.class).findViewById(R.id.ad_layout).getVisibility());
        fastSave.saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", true);
        fastSave.saveBoolean("REMOVE_ADS", true);
        assertEquals(View.GONE, open(File_Detail_Selection_Activity.class).findViewById(R.id.ad_layout).getVisibility());
        fastSave.saveBoolean("REMOVE_ADS", false);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes isOnline return false, which is asserted first so the hidden
        // area can be put down to being offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(eu_consent_Class.isOnline(app));
        assertEquals(View.GONE, open(Home_New_Activity.class).findViewById(R.id.ad_layout).getVisibility());
    }

    @Test
    public void interstitialClosingGoesOnToTheResults() {
        fastSave.saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", true);
        File_Detail_Selection_Activity selection = open(File_Detail_Selection_Activity.class);
        // An interstitial is already loaded when the selection screen opens, and choosing the
        // image tile and starting the scan must use it up.
        assertTrue(selection.interstitialAd.isLoaded());
        selection.findViewById(R.id.home_rel_image).performClick();
        selection.findViewById(R.id.home_rel_scanning).performClick();
        TestFiles.idle();
        assertFalse(selection.interstitialAd.isLoaded());
        // The started intent must open the results with the image choice at index 1 of the
        // SCAN_VALUE array.
        Intent result = shadowOf(selection).getNextStartedActivity();
        assertEquals(DuplicateResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanArrayExtra(LittlePrincessHelper.SCAN_VALUE)[1]);
    }

    @Test
    public void resultScreenAddsABannerForStoreUsers() {
        fastSave.saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", true);
        DuplicateResultActivity result = openResult().get();
        ViewGroup adLayout = result.findViewById(R.id.ad_layout);
        // Exactly one AdView must sit in ad_layout for store users, and its unit id must equal the
        // admob_banner_id string.
        assertEquals(1, adLayout.getChildCount());
        assertEquals("admob_banner_id", ((AdView) adLayout.getChildAt(0)).getAdUnitId());
    }

    @Test
    public void homeRegistersDailyRemindersThatPostANotification() {
        // Opening home must enable ReBootReceiver and start the morning service and then the
        // evening one, in that order.
        open(Home_New_Activity.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, ReBootReceiver.class)));
        assertEquals(MorningNotifyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(EveningNotifyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The services are run by hand because Robolectric only records started services;
        // startCommand passes flags 0 and a start id.
        Robolectric.buildService(MorningNotifyService.class).create().startCommand(0, 1);
        Robolectric.buildService(EveningNotifyService.class).create().startCommand(0, 2);
        // Each service schedules one alarm, so two are expected, and the loop reads them in the
        // order the services ran.
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        // Morning is expected at hour 9 and evening at hour 19 of the local day, each repeating
        // every INTERVAL_DAY.
        int[] hours = {9, 19};
        for (int i = 0; i < 2; i++) {
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getScheduledAlarms().get(i);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            assertEquals(hours[i], at.get(Calendar.HOUR_OF_DAY));
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        }

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Firing the first alarm, the 9 o'clock one, must post exactly one notification whose
        // content intent opens the home screen.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).getScheduledAlarms().get(0));
        TestFiles.idle();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(Home_New_Activity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

        // A boot broadcast must start both services again, morning first, and nothing else, which
        // the final null check proves.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestFiles.idle();
        assertEquals(MorningNotifyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(EveningNotifyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
