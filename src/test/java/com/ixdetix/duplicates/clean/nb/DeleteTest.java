/*
 * Checks deleting from the result screen: what leaves the disk, what is written to the app log,
 * the recovered-bytes total under PREF_KEY_RECOVERED, the summary dialog and where Up leads
 * afterwards. setUp writes two 1000-byte jpgs with the same last argument and three 2000-byte mp3s
 * with another, which the scans here report as one image group and one audio group. Most tests
 * reach the result screen through the selection screen as a user would; one builds it from a
 * hand-made parcel, and one adds an SD card volume before scanning.
 */
package com.ixdetix.duplicates.clean.nb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.os.Process;
import android.os.storage.StorageManager;
import android.widget.TextView;

import com.ixdetix.duplicates.clean.nb.classes.DuplicateFilesData;
import com.ixdetix.duplicates.clean.nb.classes.FileListInfo;
import com.ixdetix.duplicates.clean.nb.classes.ScanResultModel;
import com.ixdetix.duplicates.clean.nb.utils.StoredPreferencesValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DeleteTest {
    private File jpg1, jpg2, mp3a, mp3b, mp3c;

    @Before
    public void setUp() throws Exception {
        TestFiles.runTasksInline();
        TestFiles.grantStorage();
        jpg1 = TestFiles.write("DCIM/a.jpg", 1000, 1);
        jpg2 = TestFiles.write("Pictures/a.jpg", 1000, 1);
        mp3a = TestFiles.write("Music/b.mp3", 2000, 2);
        mp3b = TestFiles.write("Music/old/b.mp3", 2000, 2);
        mp3c = TestFiles.write("Download/b.mp3", 2000, 2);
    }

    /** The result screen as the selection screen opens it, with image and audio chosen. */
    private DuplicateResultActivity scanFromSelection() {
        File_Detail_Selection_Activity selection = Robolectric.buildActivity(File_Detail_Selection_Activity.class).setup().get();
        TestFiles.idle();
        selection.findViewById(R.id.home_rel_image).performClick();
        selection.findViewById(R.id.home_rel_audio).performClick();
        selection.findViewById(R.id.home_rel_scanning).performClick();
        TestFiles.idle();
        // Robolectric only records the intent the selection screen starts, so the result screen is
        // built from that intent to receive the same extras.
        Intent intent = shadowOf(selection).getNextStartedActivity();
        DuplicateResultActivity result = Robolectric.buildActivity(DuplicateResultActivity.class, intent).setup().get();
        TestFiles.idle();
        return result;
    }

    private static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        TestFiles.idle();
    }

    private static long recovered() {
        // Running total of bytes freed, read as 0 while the key has never been written.
        return StoredPreferencesValue.getInstance().getLong(StoredPreferencesValue.PREF_KEY_RECOVERED, 0);
    }

    private static String logText() throws Exception {
        // Exactly one log file must exist in APP_LOG_PATH; its text is read as UTF-8 so the tests
        // can search it.
        File[] logs = new File(LittlePrincessHelper.APP_LOG_PATH).listFiles();
        assertEquals(1, logs.length);
        return new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
    }

    @Test
    public void deleteWithNothingCheckedOnlyWarns() {
        DuplicateResultActivity result = scanFromSelection();
        result.findViewById(R.id.duplicate_rel_buttons).performClick();
        assertEquals("Please select atleast 1 file for delete!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(jpg1.exists() && jpg2.exists() && mp3a.exists() && mp3b.exists() && mp3c.exists());
    }

    @Test
    public void deleteRemovesCheckedFilesLogsThemAndSumsUp() throws Exception {
        DuplicateResultActivity result = scanFromSelection();
        // Select all except first keeps one file per group, so one jpg and two mp3s, 1000 + 2000 +
        // 2000 = 5000 bytes, are checked.
        shadowOf(result).clickMenuItem(R.id.action_selectAllExceptFirst);
        result.findViewById(R.id.duplicate_rel_buttons).performClick();
        click(R.id.dialog_conform_btn_yes);

        // Two files remain, and exactly one of them is a jpg, whichever of the pair the group
        // listed first.
        assertEquals(2, Arrays.asList(jpg1, jpg2, mp3a, mp3b, mp3c).stream().filter(File::exists).count());
        assertTrue(jpg1.exists() != jpg2.exists());
        String log = logText();
        for (File gone : Arrays.asList(jpg1, jpg2, mp3a, mp3b, mp3c)) {
            // Each deleted file gets a log line of a newline, "Path : " and its path, and each
            // kept file gets none.
            assertEquals(!gone.exists(), log.contains("\nPath : " + gone.getPath()));
        }
        // A log entry has Name, Path, Size and Type lines; 2000 bytes print as 1.95 KB.
        assertTrue(log.contains("\nName : b.mp3\nPath : ") && log.contains("\nSize : 1.95 KB\nType : mp3"));

        Dialog summary = ShadowDialog.getLatestDialog();
        // The summary shows 5000 bytes as 4.88 KB (5000 / 1024) with 3 files in the message, and
        // the same 5000 is added to the stored total.
        assertEquals(result.getString(R.string.recovered_text, "4.88 KB"),
                ((TextView) summary.findViewById(R.id.dialog_conform_txt_header)).getText().toString());
        assertEquals(result.getString(R.string.recovered_content, 3, "4.88 KB"),
                ((TextView) summary.findViewById(R.id.dialog_conform_txt_message)).getText().toString());
        assertEquals(5000, recovered());
        // With no duplicates left, OK on the summary finishes the result screen.
        click(R.id.dialog_conform_btn_yes);
        assertTrue(result.isFinishing());
    }

    @Test
    public void okRebuildsWhatIsLeftAndASecondDeleteAddsToTheTotal() {
        DuplicateResultActivity result = scanFromSelection();
        // One copy of the mp3s: both groups keep two files or more.
        result.duplicateDataList.get(3).getFileListInfos().get(0).setChecked(true);
        result.adapter.getDeleteListInfo();
        result.findViewById(R.id.duplicate_rel_buttons).performClick();
        // Deleting the single checked mp3 adds its 2000 bytes to the stored total.
        click(R.id.dialog_conform_btn_yes);
        assertEquals(2000, recovered());
        // Each group still holds two files, so OK rebuilds the list instead of finishing the
        // screen.
        click(R.id.dialog_conform_btn_yes);
        assertFalse(result.isFinishing());
        // Rows stay header, image group, header, audio group; the audio header now counts 1 spare
        // copy and its group keeps two files.
        assertEquals(4, result.duplicateDataList.size());
        assertEquals(1, result.duplicateDataList.get(2).getCount());
        assertEquals(2, result.duplicateDataList.get(3).getFileListInfos().size());
        // The total counts one spare copy per group, one jpg and one mp3: 1000 + 2000 = 3000
        // bytes, shown as 2.93 KB.
        assertEquals(result.getString(R.string.duplicate_result, 2, "2.93 KB"),
                ((TextView) result.findViewById(R.id.duplicate_txt_total)).getText().toString());

        shadowOf(result).clickMenuItem(R.id.action_selectAllExceptFirst);
        result.findViewById(R.id.duplicate_rel_buttons).performClick();
        click(R.id.dialog_conform_btn_yes);
        // The second delete removes those two files, 3000 bytes, which join the earlier 2000 for
        // 5000; with no groups left OK finishes the screen.
        assertEquals(5000, recovered());
        click(R.id.dialog_conform_btn_yes);
        assertTrue(result.isFinishing());
    }

    @Test
    public void upAfterADeleteOpensSelectionAnew() {
        DuplicateResultActivity result = scanFromSelection();
        // The selection screen is read from its static home_activity field before Up, so its
        // finishing state can be checked afterwards.
        Activity selection = File_Detail_Selection_Activity.home_activity;
        result.duplicateDataList.get(3).getFileListInfos().get(0).setChecked(true);
        result.adapter.getDeleteListInfo();
        result.findViewById(R.id.duplicate_rel_buttons).performClick();
        click(R.id.dialog_conform_btn_yes);
        click(R.id.dialog_conform_btn_yes);
        // After a delete, Up must finish the old selection screen and this one and start a fresh
        // selection screen.
        shadowOf(result).clickMenuItem(android.R.id.home);
        assertTrue(selection.isFinishing());
        assertEquals(File_Detail_Selection_Activity.class.getName(),
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertTrue(result.isFinishing());
    }

    @Test
    public void upWithoutADeleteJustCloses() {
        // is_delete_perform is static, so it is cleared first in case an earlier delete in the
        // same run left it true.
        LittlePrincessHelper.is_delete_perform = false;
        DuplicateResultActivity result = scanFromSelection();
        shadowOf(result).clickMenuItem(android.R.id.home);
        assertTrue(result.isFinishing());
        assertNull(shadowOf(result).getNextStartedActivity());
    }

    @Test
    public void aFileThatCannotBeDeletedIsNotLogged() throws Exception {
        // APP_LOG_PATH is set to the Log folder under LittlePrincessClass's base path so logText
        // has a known folder, as this screen is built straight from an intent.
        LittlePrincessHelper.APP_LOG_PATH = LittlePrincessClass.getBasePath(RuntimeEnvironment.getApplication()) + "/Log";
        // A folder with a file in it cannot be deleted.
        File stuck = TestFiles.write("stuck.jpg/inside", 10, 1).getParentFile();
        // One image group of three entries is built by hand, the third pointing at that folder,
        // and passed as marshalled parcel bytes under RESULT_DATA with call type 2, which shows a
        // finished result without scanning.
        DuplicateFilesData group = new DuplicateFilesData();
        group.setType(1);
        group.setFileListInfos(new ArrayList<>(Arrays.asList(new FileListInfo("a.jpg", jpg1.getPath(), 1000, "jpg"),
                new FileListInfo("a.jpg", jpg2.getPath(), 1000, "jpg"), new FileListInfo("stuck.jpg", stuck.getPath(), 1000, "jpg"))));
        Parcel parcel = Parcel.obtain();
        new ScanResultModel(new ArrayList<>(Arrays.asList(group))).writeToParcel(parcel, 0);
        Intent intent = new Intent().putExtra(LittlePrincessHelper.SCAN_CALL_TYPE, 2)
                .putExtra(LittlePrincessHelper.RESULT_DATA, parcel.marshall());
        DuplicateResultActivity result = Robolectric.buildActivity(DuplicateResultActivity.class, intent).setup().get();
        // Select all except first checks jpg2 and the folder: jpg2 is deleted and logged, while
        // the folder survives and never reaches the log.
        shadowOf(result).clickMenuItem(R.id.action_selectAllExceptFirst);
        result.findViewById(R.id.duplicate_rel_buttons).performClick();
        click(R.id.dialog_conform_btn_yes);
        assertFalse(jpg2.exists());
        assertTrue(stuck.exists());
        String log = logText();
        assertTrue(log.contains(jpg2.getPath()));
        assertFalse(log.contains(stuck.getPath()));
    }

    @Test
    public void sdCardDeleteAsksForTreeAccessFirst() throws Exception {
        // A mounted, removable, non-primary volume backed by a temporary folder is registered with
        // the StorageManager shadow.
        File sdCard = Files.createTempDirectory("sdcard").toFile();
        StorageManager storage = (StorageManager) RuntimeEnvironment.getApplication().getSystemService(Context.STORAGE_SERVICE);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("sd", sdCard, "SD card",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(false).setIsRemovable(true).build());
        DuplicateResultActivity result = scanFromSelection();
        shadowOf(result).clickMenuItem(R.id.action_selectAllExceptFirst);
        result.findViewById(R.id.duplicate_rel_buttons).performClick();
        // With that volume present, delete shows the access dialog, whose grant button must start
        // ACTION_OPEN_DOCUMENT_TREE for a result.
        click(R.id.grant_btn_access);
        Intent pick = shadowOf(result).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());

        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/1234-ABCD%3A");
        // Returning RESULT_OK with a tree URI must save it under PREF_KEY_STORAGE_ACCESS and then
        // carry out the pending delete: 5000 bytes recovered and two files left.
        shadowOf(result).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(tree));
        TestFiles.idle();
        assertEquals(tree.toString(), StoredPreferencesValue.getInstance().getValue(StoredPreferencesValue.PREF_KEY_STORAGE_ACCESS, ""));
        assertEquals(5000, recovered());
        assertEquals(2, Arrays.asList(jpg1, jpg2, mp3a, mp3b, mp3c).stream().filter(File::exists).count());
    }
}
