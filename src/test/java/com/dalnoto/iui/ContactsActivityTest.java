/*
 * Tests the contact list, edit and search screens under Robolectric, seeding contacts straight
 * into the ContactsHelper database. Tests that create a contact start the stub backend and log a
 * peer in through ShareActivityTest.login, so the backend knows the peer's short number. The edit
 * screen's result is read back from the shadow activity, and the list tests measure and lay out
 * the RecyclerView by hand so that its rows exist to click. tearDown stops the backend, which is
 * harmless in tests that never start it.
 */
package com.dalnoto.iui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnoto.R;
import com.dalnoto.data.ContactsHelper;
import com.dalnoto.data.data.Contacts;
import com.dalnoto.stub.Backend;
import com.dalnoto.utils.PrefrenceUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {
    /**
     * Application context, fetched per test instance when the test class is constructed.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Inserts a contact and returns it, so editsAContact can serialise the same object into the
     * edit intent.
     */
    private static Contacts contact(String shortNo, String nick) {
        Contacts c = new Contacts();
        c.setContactShortNo(shortNo);
        c.setContactNickName(nick);
        ContactsHelper.getInstance().insertContacts(c);
        return c;
    }

    /**
     * Up to 100 rounds of a 50 ms sleep followed by a looper idle, about 5 s; it returns quietly
     * on a timeout and leaves the assert to fail.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void addsAContactFromAReadMessage() throws Exception {
        Backend.start(0);
        // Logging the peer in first makes its short number known to the backend.
        String peer = ShareActivityTest.login("13900000001").get("shortNo").getAsString();
        // The current user's phone differs from the peer's, so the contact added is someone else.
        PrefrenceUtils.put(app, "user_phone", "13800000000");
        // Opening from "read" with the short number supplied locks the number field, which the
        // next assert checks.
        Intent intent = new Intent(app, ContactsEditActivity.class)
                .putExtra("type", "create").putExtra("from", "read")
                .putExtra("shortNo", peer).putExtra("shareUserName", "Lin");
        ContactsEditActivity activity = Robolectric.buildActivity(ContactsEditActivity.class, intent).setup().get();
        assertFalse(activity.findViewById(R.id.shortNo).isEnabled());
        ((EditText) activity.findViewById(R.id.nickName)).setText("Lin W");

        activity.findViewById(R.id.ok).performClick();
        // The screen finishes once the save completes, so finishing is the signal to check.
        idleUntil(activity::isFinishing);

        // 113 is the result code this create-from-read path sets.
        assertEquals(113, shadowOf(activity).getResultCode());
        assertEquals("Lin W", ContactsHelper.getInstance().findContacts(peer).getContactNickName());
    }

    @Test
    public void addsAContactFromTheAddButton() throws Exception {
        Backend.start(0);
        String peer = ShareActivityTest.login("13900000002").get("shortNo").getAsString();
        PrefrenceUtils.put(app, "user_phone", "13800000000");
        // One existing contact, so a successful add leaves two rows in the list.
        contact("@AB12CD", "Ann");
        ContactsActivity list = Robolectric.buildActivity(ContactsActivity.class).setup().visible().get();
        list.findViewById(R.id.add).performClick();
        // The Add button starts the edit screen; the test builds it from that same intent.
        Intent add = shadowOf(list).getNextStartedActivity();
        ContactsEditActivity activity = Robolectric.buildActivity(ContactsEditActivity.class, add).setup().get();
        EditText shortNo = activity.findViewById(R.id.shortNo);
        assertTrue(shortNo.isEnabled());
        // Passes the field through a lone "@" and an empty value before the peer's number; only
        // the last value should count.
        shortNo.setText("@");
        shortNo.setText("");
        shortNo.setText(peer);

        activity.findViewById(R.id.ok).performClick();
        idleUntil(activity::isFinishing);
        // Hands the edit screen's result code back to the list, as the framework would, with no
        // data intent.
        shadowOf(list).receiveResult(add, shadowOf(activity).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();

        // Two rows: the seeded contact plus the peer just added.
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.listView)).getAdapter().getItemCount());
        assertTrue(ContactsHelper.getInstance().has(peer));
    }

    @Test
    public void unknownShortNumberIsNotAdded() throws Exception {
        Backend.start(0);
        PrefrenceUtils.put(app, "user_phone", "13800000000");
        Intent intent = new Intent(app, ContactsEditActivity.class).putExtra("type", "create");
        ContactsEditActivity activity = Robolectric.buildActivity(ContactsEditActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.shortNo)).setText("@ZZZZZZ");

        activity.findViewById(R.id.ok).performClick();
        // Waits the full 5 s, so any backend reply has time to arrive before checking that nothing
        // was saved.
        idleUntil(() -> false);

        assertFalse(activity.isFinishing());
        assertFalse(ContactsHelper.getInstance().has("@ZZZZZZ"));
    }

    @Test
    public void editsAContact() {
        Contacts c = contact("@AB12CD", "Old");
        Intent intent = new Intent(app, ContactsEditActivity.class)
                .putExtra("type", "edit").putExtra("contacts", new Gson().toJson(c));
        ContactsEditActivity activity = Robolectric.buildActivity(ContactsEditActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.nickName)).setText("New");

        activity.findViewById(R.id.ok).performClick();

        // Editing needs no backend; the save is checked right after the click, and 114 is the
        // result code for an edit.
        assertEquals(114, shadowOf(activity).getResultCode());
        assertEquals("New", ContactsHelper.getInstance().findContacts("@AB12CD").getContactNickName());
    }

    @Test
    public void searchMatchesAnUpperCaseShortNumber() {
        contact("@AB12CD", "Ann");
        contact("@XY34ZW", "Bob");
        SearchContactsActivity activity = Robolectric.buildActivity(SearchContactsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.listView);

        ((SearchView) activity.findViewById(R.id.search_bar)).setQuery("@XY34", false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void swipeDeleteRemovesTheContact() {
        contact("@AB12CD", "Ann");
        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.listView);
        // Measuring and laying out to 720x1280 makes the RecyclerView create its rows; without it,
        // getChildAt(0) is null.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        assertEquals(1, list.getAdapter().getItemCount());

        // The row's delete area must remove both the database record and the adapter item.
        list.getChildAt(0).findViewById(R.id.delete_layout).performClick();

        assertFalse(ContactsHelper.getInstance().has("@AB12CD"));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void pickModeReturnsTheShortNumber() {
        contact("@AB12CD", "Ann");
        // "myAction" set to "pick" puts the list in pick mode, where tapping a row returns it.
        Intent intent = new Intent(app, ContactsActivity.class).putExtra("myAction", "pick");
        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class, intent).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.listView);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);

        list.getChildAt(0).findViewById(R.id.layout).performClick();

        // Pick mode returns result code 32 with the chosen short number in the "contact" extra,
        // then finishes.
        assertEquals(32, shadowOf(activity).getResultCode());
        assertEquals("@AB12CD", shadowOf(activity).getResultIntent().getStringExtra("contact"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addButtonIsShownWhenTheHeaderCollapsesAndExpands() {
        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class).setup().visible().get();
        AppBarLayout appbar = activity.findViewById(R.id.flexible_example_appbar);

        // Collapsing without animation should show the toolbar's add button; expanding again
        // should show the header's add button.
        appbar.setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tool_add).getVisibility());
        appbar.setExpanded(true, false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.add).getVisibility());
    }

    @Test
    public void namesStartingWithADigitAreSortedByName() {
        // Both names start with a digit; "1 Ann" must come first.
        contact("@AB12CD", "1 Ann");
        contact("@XY34ZW", "2 Bob");
        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.listView);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);

        assertEquals("1 Ann", ((TextView) list.getChildAt(0).findViewById(R.id.nickName)).getText().toString());
    }
}
