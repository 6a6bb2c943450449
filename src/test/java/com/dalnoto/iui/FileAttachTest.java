/*
 * Checks that files chosen in the file browser become the compose screen's attachments, and that
 * reopening the browser and unticking one takes it off. Files are created with FilePickerTest.file
 * and the browser is driven with FilePickerTest.tap. Each browser result is handed back to the
 * compose screen with receiveResult, followed by an idle so the screen can apply it.
 */
package com.dalnoto.iui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zenbetro.filepicker.FilePickerTest;
import com.zenbetro.filepicker.R;
import com.zenbetro.filepicker.activity.SelectFileByBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileAttachTest {

    @Test
    public void filesPickedInTheBrowserAreTheAttachments() throws Exception {
        // Two files in the same "docs" folder, so one browser visit can tick both.
        FilePickerTest.file("docs/a.pdf", 10);
        FilePickerTest.file("docs/b.txt", 20);
        TypeMessageActivity activity = Robolectric.buildActivity(TypeMessageActivity.class).setup().get();

        // behind the login / licence / permission gates of the file icon ($26): its granted action
        new TypeMessageActivity$26$2(new TypeMessageActivity$26(activity)).onAction(null);
        // Intent the compose screen used to start the browser; the browser is built from it.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        SelectFileByBrowserActivity browser = Robolectric.buildActivity(SelectFileByBrowserActivity.class, started).setup().get();
        // Opens the "docs" folder, then ticks both files.
        FilePickerTest.tap(browser, "docs");
        FilePickerTest.tap(browser, "a.pdf");
        FilePickerTest.tap(browser, "b.txt");
        browser.findViewById(R.id.fp_done).performClick();
        // Delivers the browser's result to the compose screen as the framework would, then idles
        // so the attachment list updates.
        shadowOf(activity).receiveResult(started, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        // The list keeps the tick order, a.pdf then b.txt, and the attachment view shows the same
        // two.
        assertEquals(2, activity.list.size());
        assertEquals("a.pdf", activity.list.get(0).getName());
        assertEquals("b.txt", activity.list.get(1).getName());
        assertEquals(2, activity.attachFileRecycleView.getAdapter().getItemCount());

        // the picker opens on the two; unticking one there takes it off
        new TypeMessageActivity$26$2(new TypeMessageActivity$26(activity)).onAction(null);
        started = shadowOf(activity).getNextStartedActivityForResult().intent;
        browser = Robolectric.buildActivity(SelectFileByBrowserActivity.class, started).setup().get();
        // Only a.pdf is tapped; since the browser opens with both ticked, that tap unticks it,
        // leaving b.txt.
        FilePickerTest.tap(browser, "docs");
        FilePickerTest.tap(browser, "a.pdf");
        browser.findViewById(R.id.fp_done).performClick();
        shadowOf(activity).receiveResult(started, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, activity.list.size());
        assertEquals("b.txt", activity.list.get(0).getName());
        assertEquals(1, activity.attachFileRecycleView.getAdapter().getItemCount());
    }
}
