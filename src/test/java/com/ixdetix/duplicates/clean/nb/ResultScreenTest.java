/*
 * Checks how the result screen builds and shows its list: scanning files of the chosen types,
 * showing a finished result passed in a parcel, the check boxes and menu items that drive the
 * delete bar, and cancelling on back. duplicateDataList holds header rows and group rows in
 * display order, and rows() turns it into short strings so a whole list compares in one assertion.
 * startScan is shared with AdsAndRemindersTest.
 */
package com.ixdetix.duplicates.clean.nb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.duplicates.clean.nb.classes.DuplicateFilesData;
import com.ixdetix.duplicates.clean.nb.classes.FileListInfo;
import com.ixdetix.duplicates.clean.nb.classes.ScanResultModel;
import com.ixdetix.duplicates.clean.nb.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {

    @Before
    public void setUp() throws Exception {
        TestFiles.runTasksInline();
        TestFiles.grantStorage();
        // In a full scan only the two 1000-byte jpgs with the same last argument, the three mp3s
        // and the two bin files come back as groups; c.jpg, the two 3000-byte pdfs with different
        // last arguments and the lone mp4 do not.
        TestFiles.write("DCIM/a.jpg", 1000, 1);
        TestFiles.write("Pictures/a copy.jpg", 1000, 1);
        TestFiles.write("Music/b.mp3", 2000, 2);
        TestFiles.write("Download/b.mp3", 2000, 2);
        TestFiles.write("b (1).mp3", 2000, 2);
        TestFiles.write("Docs/x.pdf", 3000, 3);
        TestFiles.write("Docs/y.pdf", 3000, 4);
        TestFiles.write("c.jpg", 1000, 9);
        TestFiles.write("d.mp4", 5000, 5);
        TestFiles.write("e.bin", 700, 6);
        TestFiles.write("f.bin", 700, 6);
    }

    static ActivityController<DuplicateResultActivity> startScan(boolean... flags) {
        // The six booleans go under SCAN_VALUE with the IMPLICIT call type, and setup() runs the
        // screen through resume, by which point the scan task exists.
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .putExtra(LittlePrincessHelper.SCAN_CALL_TYPE, AppUtils.ScanCallType.IMPLICIT.getCallType())
                .putExtra(LittlePrincessHelper.SCAN_VALUE, flags);
        return Robolectric.buildActivity(DuplicateResultActivity.class, intent).setup();
    }

    static String text(DuplicateResultActivity result, int id) {
        return ((TextView) result.findViewById(id)).getText().toString();
    }

    private static List<String> rows(DuplicateResultActivity result) {
        List<String> rows = new ArrayList<>();
        for (DuplicateFilesData data : result.duplicateDataList) {
            // A header row gives type, spare-copy count and bytes; a group row gives type and
            // number of files.
            rows.add(data.isHeaderSection() ? "header " + data.getType() + " " + data.getCount() + " " + data.getLength()
                    : "group " + data.getType() + " " + data.getFileListInfos().size());
        }
        return rows;
    }

    @Test
    public void scanListsDuplicatesUnderAHeaderPerType() {
        DuplicateResultActivity result = startScan(false, true, true, false, true, false).get();
        TestFiles.idle();
        // Headers count spare copies only, one file per group being kept: the jpg pair gives 1 and
        // 1000 bytes, the three mp3s 2 and 4000.
        assertEquals(Arrays.asList("header 1 1 1000", "group 1 2", "header 2 2 4000", "group 2 3"), rows(result));
        // The total is 3 files and 5000 bytes, shown as 4.88 KB.
        assertEquals(result.getString(R.string.duplicate_result, 3, "4.88 KB"), text(result, R.id.duplicate_txt_total));
        assertTrue(Arrays.asList("a.jpg", "a copy.jpg", "c.jpg", "b.mp3", "b (1).mp3", "x.pdf", "y.pdf")
                .contains(text(result, R.id.duplicate_txt_filename)));

        RecyclerView list = result.findViewById(R.id.duplicate_result_recyclerView);
        // Position 2 is the audio header, where 4000 bytes show as 3.91 KB.
        View header = list.getLayoutManager().findViewByPosition(2);
        assertEquals("2 files, 3.91 KB", ((TextView) header.findViewById(R.id.header_txt_info)).getText().toString());
    }

    @Test
    public void fullScanTakesEveryTypeInTypeOrder() {
        // The first flag alone takes every type, and headers appear in type order 1, 2, 5.
        DuplicateResultActivity result = startScan(true, false, false, false, false, false).get();
        TestFiles.idle();
        assertEquals(Arrays.asList("header 1 1 1000", "group 1 2", "header 2 2 4000", "group 2 3", "header 5 1 700", "group 5 2"),
                rows(result));
    }

    @Test
    public void noDuplicatesOfTheChosenType() {
        // Only the fourth flag finds nothing among these files, so the empty-state text is shown.
        DuplicateResultActivity result = startScan(false, false, false, true, false, false).get();
        TestFiles.idle();
        assertEquals(result.getString(R.string.no_duplicates_found), text(result, R.id.txt_no_data));
        assertEquals(View.VISIBLE, result.findViewById(R.id.txt_no_data).getVisibility());
    }

    @Test
    public void checkBoxesAndMenuSetTheDeleteBar() {
        DuplicateResultActivity result = startScan(false, true, true, false, false, false).get();
        TestFiles.idle();
        RecyclerView list = result.findViewById(R.id.duplicate_result_recyclerView);
        // Position 1 is the image group row, and its first check box belongs to the first jpg.
        CheckBox first = list.getLayoutManager().findViewByPosition(1).findViewById(R.id.file_chk_select);
        first.performClick();
        assertEquals(result.getString(R.string.delete_info, 1, "1000 Bytes"), text(result, R.id.duplicate_txt_delete));
        first.performClick();
        // With nothing checked the size shows as 0, not as 0 Bytes.
        assertEquals(result.getString(R.string.delete_info, 0, "0"), text(result, R.id.duplicate_txt_delete));

        shadowOf(result).clickMenuItem(R.id.action_selectAll);
        // Select all checks 2 jpgs and 3 mp3s: 2000 + 6000 = 8000 bytes, shown as 7.81 KB.
        assertEquals(result.getString(R.string.delete_info, 5, "7.81 KB"), text(result, R.id.duplicate_txt_delete));
        shadowOf(result).clickMenuItem(R.id.action_selectAllExceptFirst);
        // All except first leaves one file per group, so 1 + 2 files and 1000 + 4000 = 5000 bytes;
        // all except last checks the same count and bytes, mirrored within each group.
        assertEquals(result.getString(R.string.delete_info, 3, "4.88 KB"), text(result, R.id.duplicate_txt_delete));
        List<FileListInfo> audio = result.duplicateDataList.get(3).getFileListInfos();
        assertEquals(Arrays.asList(false, true, true), checks(audio));
        shadowOf(result).clickMenuItem(R.id.action_selectAllExceptLast);
        assertEquals(Arrays.asList(true, true, false), checks(audio));
        assertEquals(result.getString(R.string.delete_info, 3, "4.88 KB"), text(result, R.id.duplicate_txt_delete));
        shadowOf(result).clickMenuItem(R.id.action_deSelectAll);
        assertEquals(result.getString(R.string.delete_info, 0, "0"), text(result, R.id.duplicate_txt_delete));
    }

    private static List<Boolean> checks(List<FileListInfo> files) {
        List<Boolean> checks = new ArrayList<>();
        for (FileListInfo file : files) {
            checks.add(file.isChecked());
        }
        return checks;
    }

    /**
     * Builds a group of files named f0, f1 and so on under /x with the given lengths and sets the
     * group length to their sum.
     */
    private static DuplicateFilesData group(int type, long... lengths) {
        DuplicateFilesData group = new DuplicateFilesData();
        ArrayList<FileListInfo> files = new ArrayList<>();
        long total = 0;
        for (long length : lengths) {
            files.add(new FileListInfo("f" + files.size(), "/x/f" + files.size(), length, "x"));
            total += length;
        }
        group.setType(type);
        group.setLength(total);
        group.setFileListInfos(files);
        return group;
    }

    @Test
    public void finishedResultShowsWithoutScanningAndHeadersGoBeforeEachType() {
        ArrayList<DuplicateFilesData> groups = new ArrayList<>(Arrays.asList(group(1, 10, 10), group(1, 20, 20, 20),
                group(4, 30, 30), group(5, 40, 40)));
        Parcel parcel = Parcel.obtain();
        new ScanResultModel(groups).writeToParcel(parcel, 0);
        // Call type 2 with marshalled ScanResultModel bytes under RESULT_DATA shows the given
        // groups without creating a scan task.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(LittlePrincessHelper.SCAN_CALL_TYPE, 2)
                .putExtra(LittlePrincessHelper.RESULT_DATA, parcel.marshall());
        // marshall has already copied the bytes into the array, so the parcel can be recycled
        // before the screen reads them.
        parcel.recycle();
        DuplicateResultActivity result = Robolectric.buildActivity(DuplicateResultActivity.class, intent).setup().get();
        assertNull(result.findDuplicatesTask);
        // One header precedes each run of a type, however many groups it has: type 1 counts 1 + 2
        // = 3 spares of 10 + 20 + 20 = 50 bytes, and the screen total is 5 files and 50 + 30 + 40
        // = 120 bytes.
        assertEquals(Arrays.asList("header 1 3 50", "group 1 2", "group 1 3", "header 4 1 30", "group 4 2",
                "header 5 1 40", "group 5 2"), rows(result));
        assertEquals(result.getString(R.string.duplicate_result, 5, "120 Bytes"), text(result, R.id.duplicate_txt_total));
    }

    @Test
    public void backWhileScanningClosesAndCancels() {
        List<Runnable> running = new ArrayList<>();
        // Background work is queued instead of run, so back can be pressed while the scan has not
        // yet started its work.
        ShadowPausedAsyncTask.overrideExecutor(running::add);
        DuplicateResultActivity result = startScan(true, false, false, false, false, false).get();
        result.onBackPressed();
        // Running the queued work only after back shows that a cancelled scan leaves
        // duplicateDataList null while the screen finishes.
        running.get(0).run();
        TestFiles.idle();
        assertTrue(result.isFinishing());
        assertTrue(result.findDuplicatesTask.isCancelled());
        assertNull(result.duplicateDataList);
    }
}
