/*
 * The browser picker must refuse a file over its size limit. file writes zero-filled files under
 * the external storage directory. openBrowser asks FilePicker for a browser and builds
 * SelectFileByBrowserActivity from the intent Robolectric captured, and tap clicks a grid entry by
 * file name. The test picks a 101-byte file against the 100-byte limit, presses done, and expects
 * the oversize toast and an empty selection in the result intent.
 */
package com.zenbetro.filepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import com.zenbetro.filepicker.activity.SelectFileByBrowserActivity;
import com.zenbetro.filepicker.model.EssFile;
import com.zenbetro.filepicker.util.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {

    public static File file(String name, int size) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        // Parent folders are created so nested names work; only the file's length matters, not its
        // bytes.
        f.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(f)) {
            os.write(new byte[size]);
        }
        return f;
    }

    /** Opens the browser for at most 3 files of at most 100 bytes, from the selection list. */
    public static SelectFileByBrowserActivity openBrowser(Activity caller, ArrayList<EssFile> list) {
        FilePicker.from(caller).chooseForBrowser(list).setMaxCount(3).setMaxLength(100).requestCode(7).start();
        // Robolectric only records the start, so the browser is built from the captured intent,
        // whose request code must be the 7 given above.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        return Robolectric.buildActivity(SelectFileByBrowserActivity.class, started.intent).setup().get();
    }

    public static void tap(SelectFileByBrowserActivity browser, String name) {
        GridView grid = browser.findViewById(R.id.fp_grid);
        // The first entry whose file name matches is clicked with a null view and its position as
        // id; the looper is idled so posted work runs, and a missing name fails the test.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((File) grid.getAdapter().getItem(i)).getName().equals(name)) {
                grid.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void overSizeFileIsRefused() throws IOException {
        // 101 bytes is one byte over setMaxLength(100).
        file("big.zip", 101);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SelectFileByBrowserActivity browser = openBrowser(caller, new ArrayList<>());

        tap(browser, "big.zip");
        browser.findViewById(R.id.fp_done).performClick();

        assertEquals(browser.getString(R.string.fp_file_oversize, "big.zip"), ShadowToast.getTextOfLatestToast());
        ArrayList<EssFile> result = shadowOf(browser).getResultIntent().getParcelableArrayListExtra(Const.EXTRA_RESULT_SELECTION);
        // A result intent is still set, but its selection list is empty.
        assertTrue(result.isEmpty());
    }
}
