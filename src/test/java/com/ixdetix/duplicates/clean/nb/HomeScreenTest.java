/*
 * Checks the home screen's storage summary per file type, its permission request, navigation to
 * selection and settings, and back handling, plus AppUtils.FileType.of and bytes2String. setUp
 * writes one file of each type, sized 1000 to 5000 bytes, without granting storage. Every test
 * grants it before opening home except the permission test, which needs the dialog that appears
 * without it.
 */
package com.ixdetix.duplicates.clean.nb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.ixdetix.duplicates.clean.nb.utils.AppUtils;
import com.ixdetix.duplicates.clean.nb.utils.StoredPreferencesValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void setUp() throws Exception {
        TestFiles.runTasksInline();
        TestFiles.write("a.jpg", 1000, 1);
        TestFiles.write("Music/b.mp3", 2000, 2);
        TestFiles.write("c.mp4", 3000, 3);
        TestFiles.write("Docs/old/d.pdf", 4000, 4);
        TestFiles.write("e.bin", 5000, 5);
    }

    private Home_New_Activity openHome() {
        Home_New_Activity home = Robolectric.buildActivity(Home_New_Activity.class).setup().get();
        TestFiles.idle();
        return home;
    }

    private static String text(Home_New_Activity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static void assertSizes(Home_New_Activity home, String image, String audio, String video, String doc, String other) {
        assertEquals(image, text(home, R.id.home_txt_imagesize));
        assertEquals(audio, text(home, R.id.home_txt_audiosize));
        assertEquals(video, text(home, R.id.home_txt_videosize));
        assertEquals(doc, text(home, R.id.home_txt_documentsize));
        assertEquals(other, text(home, R.id.home_txt_othersize));
    }

    @Test
    public void homeShowsStorageUsePerTypeAndCachesIt() throws Exception {
        TestFiles.grantStorage();
        Home_New_Activity home = openHome();
        // Sizes go through bytes2String: 2000 / 1024 = 1.95 KB, 3000 gives 2.93 KB, 4000 gives
        // 3.91 KB and 5000 gives 4.88 KB.
        assertSizes(home, "1000 Bytes", "1.95 KB", "2.93 KB", "3.91 KB", "4.88 KB");
        StoredPreferencesValue prefs = StoredPreferencesValue.getInstance();
        // The walk caches raw byte totals as one comma-separated string in the same type order and
        // clears the refresh flag; the default passed here is true, so only a written false
        // passes.
        assertEquals("1000,2000,3000,4000,5000", prefs.getValue(StoredPreferencesValue.PREF_KEY_INTERNAL_VALUE, ""));
        assertFalse(prefs.getBooleanValue(StoredPreferencesValue.PREF_KEY_INTERNAL, true));

        // With the flag false the cached totals come back without a new walk.
        TestFiles.write("more.jpg", 9000, 6);
        // StorageAnalyser is private and is called through reflection; the 9000-byte jpg written
        // after the first walk must not change the image size.
        ReflectionHelpers.callInstanceMethod(home, "StorageAnalyser");
        TestFiles.idle();
        assertEquals("1000 Bytes", text(home, R.id.home_txt_imagesize));
    }

    @Test
    public void permissionDialogRequestsAndGrantAnalysesAgain() throws Exception {
        Home_New_Activity home = openHome();
        // Without storage permission home shows an AlertDialog, and its positive button must ask
        // for READ_EXTERNAL_STORAGE.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestFiles.idle();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        TestFiles.write("more.jpg", 1048, 6);
        TestFiles.grantStorage();
        // A granted result for request code 124 must walk again: 1000 + 1048 = 2048 bytes of
        // images show as 2.00 KB.
        home.onRequestPermissionsResult(124, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        TestFiles.idle();
        assertEquals("2.00 KB", text(home, R.id.home_txt_imagesize));

        // A denied result only shows the toast.
        home.onRequestPermissionsResult(124, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Some Permission is Denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanOpensSelectionAndSettingsOpensSettings() {
        TestFiles.grantStorage();
        Home_New_Activity home = openHome();
        // Scan starts the selection screen; Robolectric only records started activities, so
        // Settings is then built on its own to test its rows.
        home.findViewById(R.id.home_rel_scanning).performClick();
        TestFiles.idle();
        assertEquals(File_Detail_Selection_Activity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.rel_setting).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_rel_rate).performClick();
        Intent rate = shadowOf(settings).getNextStartedActivity();
        // Rate must open rate_url followed by the package name with ACTION_VIEW, and More must
        // open more_url.
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(LittlePrincessHelper.rate_url + settings.getPackageName(), rate.getDataString());
        settings.findViewById(R.id.settings_rel_more).performClick();
        assertEquals(LittlePrincessHelper.more_url, shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksBeforeLeaving() {
        TestFiles.grantStorage();
        Home_New_Activity home = openHome();
        // Back shows a confirmation: No keeps the screen open, and a second back answered Yes
        // finishes it.
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_no).performClick();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backOpensExitScreenForStoreUsersOnline() {
        TestFiles.grantStorage();
        // With the store flag set and a network present, back finishes home at once without
        // showing any dialog.
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", true);
        Home_New_Activity home = openHome();
        home.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(home.isFinishing());
    }

    @Test
    public void fileTypeComesFromTheExtensionInAnyCase() {
        // The type comes from the text after the last dot, in any letter case, so clip.v2.mkv is a
        // video; an unknown extension or no dot at all gives OTHER.
        assertEquals(AppUtils.FileType.IMAGE, AppUtils.FileType.of("Photo.JPEG"));
        assertEquals(AppUtils.FileType.AUDIO, AppUtils.FileType.of("song.mp3"));
        assertEquals(AppUtils.FileType.VIDEO, AppUtils.FileType.of("clip.v2.mkv"));
        assertEquals(AppUtils.FileType.DOC, AppUtils.FileType.of("report.pdf"));
        assertEquals(AppUtils.FileType.OTHER, AppUtils.FileType.of("archive.zip"));
        assertEquals(AppUtils.FileType.OTHER, AppUtils.FileType.of("README"));
    }

    @Test
    public void bytes2StringUsesPowersOf1024() {
        // Below 1024 the count prints as whole Bytes; from 1024 up it is divided by powers of 1024
        // and shown with two decimals, for example 1572864 / 1024² = 1.50 MB.
        assertEquals("0 Bytes", AppUtils.bytes2String(0));
        assertEquals("1023 Bytes", AppUtils.bytes2String(1023));
        assertEquals("1.00 KB", AppUtils.bytes2String(1024));
        assertEquals("1.50 MB", AppUtils.bytes2String(1572864));
        assertEquals("2.00 GB", AppUtils.bytes2String(2L * 1024 * 1024 * 1024));
        assertEquals("1.00 TB", AppUtils.bytes2String(1024L * 1024 * 1024 * 1024));
    }
}
