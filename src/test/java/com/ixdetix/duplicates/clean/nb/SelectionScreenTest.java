/*
 * Robolectric tests of the scan-selection screen. setUp writes two files to primary storage, 1000
 * bytes under DCIM and 2048 bytes at the root, then builds the activity. It then drains the main
 * looper so the results of the size-counting tasks reach the labels. The tests read those labels,
 * tap type rows and check which drawable each check view was built from, and press the scan
 * buttons to capture the intent each one would start.
 */
package com.ixdetix.duplicates.clean.nb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixdetix.duplicates.clean.nb.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectionScreenTest {
    private File_Detail_Selection_Activity selection;

    @Before
    public void setUp() throws Exception {
        // Must run before the activity is built, so that tasks started while it is created run on
        // this thread rather than on a background executor.
        TestFiles.runTasksInline();
        // Granted before the activity is built, so any permission check made while it is created
        // already sees them.
        TestFiles.grantStorage();
        // These sizes give the labels checked below: 1000 stays "1000 Bytes", while 2048 / 1024 =
        // 2 shows as "2.00 KB".
        TestFiles.write("DCIM/a.jpg", 1000, 1);
        TestFiles.write("b.mp3", 2048, 2);
        selection = Robolectric.buildActivity(File_Detail_Selection_Activity.class).setup().get();
        TestFiles.idle();
    }

    /**
     * Gives the resource id Robolectric recorded for the check view's background drawable, which
     * tells ic_checked apart from ic_unchecked.
     */
    private int checkImage(int id) {
        return shadowOf(selection.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Clicks, drains posted work, and returns the next started intent, or null if none was
     * started; reading it consumes that intent.
     */
    private Intent scan(int id) {
        selection.findViewById(id).performClick();
        TestFiles.idle();
        return shadowOf(selection).getNextStartedActivity();
    }

    @Test
    public void showsSizesAndTappingTypeFlipsItsCheck() {
        assertEquals("1000 Bytes", ((TextView) selection.findViewById(R.id.home_txt_imagesize)).getText().toString());
        assertEquals("2.00 KB", ((TextView) selection.findViewById(R.id.home_txt_audiosize)).getText().toString());
        View video = selection.findViewById(R.id.home_rel_video);
        video.performClick();
        assertEquals(R.drawable.ic_checked, checkImage(R.id.home_chk_video));
        // A second tap restores the unchecked drawable, so each tap flips the state.
        video.performClick();
        assertEquals(R.drawable.ic_unchecked, checkImage(R.id.home_chk_video));
    }

    @Test
    public void scanNeedsATypeThenOpensResultsWithTheChosenFlags() {
        // With no type ticked, no activity starts and a toast explains why.
        assertEquals(null, scan(R.id.home_rel_scanning));
        assertEquals("Please select atleast one option for scan!", ShadowToast.getTextOfLatestToast());

        selection.findViewById(R.id.home_rel_image).performClick();
        selection.findViewById(R.id.home_rel_audio).performClick();
        Intent result = scan(R.id.home_rel_scanning);
        assertEquals(DuplicateResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(AppUtils.ScanCallType.IMPLICIT.getCallType(), result.getIntExtra(LittlePrincessHelper.SCAN_CALL_TYPE, -1));
        // Image and audio were ticked, so only indexes 1 and 2 are true.
        assertArrayEquals(new boolean[]{false, true, true, false, false, false},
                result.getBooleanArrayExtra(LittlePrincessHelper.SCAN_VALUE));
        // Starting a scan clears the ticks it used.
        assertEquals(R.drawable.ic_unchecked, checkImage(R.id.home_chk_image));
        assertEquals(R.drawable.ic_unchecked, checkImage(R.id.home_chk_audio));

        // The full-scan button sets index 0 of the same flag array.
        boolean[] full = scan(R.id.home_rel_fullscan).getBooleanArrayExtra(LittlePrincessHelper.SCAN_VALUE);
        assertEquals(true, full[0]);
    }
}
