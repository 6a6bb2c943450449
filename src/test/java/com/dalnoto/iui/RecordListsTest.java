/*
 * Robolectric tests for the draft, favourites, history and search list screens. Rows are seeded
 * straight into the local store through draft and message. Each activity is then built and made
 * visible, and laidOut measures and lays out its RecyclerView so that child rows exist to read and
 * click. After a click on a row's sub-view, the main looper is idled and then the next started
 * Intent or the stored rows are checked. The recall test also signs in against Backend with
 * ShareActivityTest helpers. tearDown logs the IM SDK out and stops Backend after every test, so
 * no session carries into the next one.
 */
package com.dalnoto.iui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnoto.R;
import com.dalnoto.data.DraftsHelper;
import com.dalnoto.data.MsgHistoryHelper;
import com.dalnoto.data.data.Drafts;
import com.dalnoto.data.data.MsgHistory;
import com.dalnoto.stub.Backend;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RecordListsTest {
    /**
     * The Robolectric application, used by the tests that grant storage permissions before
     * building a list.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Quiet ignores both outcomes, so a test that never signed in still tears down without
        // failing here.
        V2TIMManager.getInstance().logout(new ShareActivityTest.Quiet());
        Backend.stop();
    }

    /**
     * The draft's currentTime doubles as its id: the tests expect the composer Intent to carry
     * this same string as drafts_id.
     */
    private static void draft(String time, String subject) {
        Drafts d = new Drafts();
        d.setCurrentTime(time);
        d.setSubject(subject);
        DraftsHelper.getInstance().insertDrafts(d);
    }

    /**
     * The msgId is derived from the time (1766000000000 gives m1766000000000), so calls with
     * distinct times get distinct ids. Every row gets the same short number and downPic true. The
     * saved row is returned so a test can change it and save it again.
     */
    static MsgHistory message(long time, String subject, boolean star, int readTimes) {
        MsgHistory h = new MsgHistory();
        h.setTime(time);
        h.setMsgId("m" + time);
        h.setShortNo("@AB12CD");
        h.setSubject(subject);
        h.setStar(star);
        h.setReadTimes(readTimes);
        h.setDownPic(true);
        h.save();
        return h;
    }

    /**
     * A measure spec of 0 is UNSPECIFIED with size 0, and the layout uses a fixed 720×1280 box, so
     * rows are bound as child views before getChildAt is read. ShareActivityTest uses this too.
     */
    static RecyclerView laidOut(android.app.Activity activity) {
        RecyclerView list = activity.findViewById(R.id.listView);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        return list;
    }

    @Test
    public void draftIsListedAndOpensInTheComposer() {
        draft("1766000000000", "Trip plan");
        // Storage permissions are granted before the activity is built, as in the delete and
        // re-share tests.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DraftsListActivity activity = Robolectric.buildActivity(DraftsListActivity.class).setup().visible().get();
        RecyclerView list = laidOut(activity);
        assertEquals("Trip plan", ((TextView) list.getChildAt(0).findViewById(R.id.shareSubject)).getText().toString());

        list.getChildAt(0).findViewById(R.id.layout).performClick();
        // Idling the main looper runs any work the click posted before the started Intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TypeMessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1766000000000", next.getStringExtra("drafts_id"));
    }

    /**
     * Two drafts are stored and a search for "trip" leaves one. Clicking that row must open the
     * draft with Trip plan's time as its id.
     */
    @Test
    public void searchedDraftOpensTheRowShown() {
        draft("1766000000000", "Trip plan");
        draft("1766000001000", "Budget");
        SearchDraftsListActivity activity = Robolectric.buildActivity(SearchDraftsListActivity.class).setup().visible().get();
        ((SearchView) activity.findViewById(R.id.search_bar)).setQuery("trip", false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = laidOut(activity);
        // The lower-case query matches "Trip plan", so the filter ignores case, and Budget is left
        // out.
        assertEquals(1, list.getAdapter().getItemCount());

        list.getChildAt(0).findViewById(R.id.layout).performClick();

        assertEquals("1766000000000", shadowOf(activity).getNextStartedActivity().getStringExtra("drafts_id"));
    }

    @Test
    public void draftDeletedFromASearchStaysDeletedAndTheOthersStay() throws Exception {
        draft("1766000000000", "Trip plan");
        draft("1766000001000", "Budget");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SearchDraftsListActivity activity = Robolectric.buildActivity(SearchDraftsListActivity.class).setup().visible().get();
        SearchView search = activity.findViewById(R.id.search_bar);
        search.setQuery("trip", false);
        shadowOf(Looper.getMainLooper()).idle();

        // After the search, child 0 is the Trip plan row, so its delete_layout is the one clicked.
        laidOut(activity).getChildAt(0).findViewById(R.id.delete_layout).performClick();
        // the storage permission check runs on a background task behind a wait dialog
        ShareActivityTest.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.delete) != null);
        // Confirming in the dialog deletes the row, and the search screen must stay open
        // afterwards.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        assertFalse(activity.isFinishing());
        // Clearing the query shows the whole list again, so the count below shows that the delete
        // reached the store and Budget was kept.
        search.setQuery("", false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, laidOut(activity).getAdapter().getItemCount());
        assertEquals("Budget", ((TextView) laidOut(activity).getChildAt(0).findViewById(R.id.shareSubject)).getText().toString());
    }

    @Test
    public void starredMessageIsListedUnderFavourites() {
        // One starred and one unstarred row are stored; favourites must show just the starred one.
        message(1766000000000L, "Starred one", true, 1);
        message(1766000001000L, "Plain one", false, 1);
        FavoritesListActivity activity = Robolectric.buildActivity(FavoritesListActivity.class).setup().visible().get();
        RecyclerView list = laidOut(activity);

        assertEquals(2, list.getAdapter().getItemCount()); // the starred row and the footer
        assertEquals("Starred one", ((TextView) list.getChildAt(0).findViewById(R.id.shareSubject)).getText().toString());
    }

    @Test
    public void historySearchFindsBySubject() {
        message(1766000000000L, "Harbour meeting", false, 1);
        message(1766000001000L, "Lunch", false, 1);
        SearchHistoryListActivity activity = Robolectric.buildActivity(SearchHistoryListActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.listView);
        // Before searching, there are two messages plus one more item, which makes 3.
        assertEquals(3, list.getAdapter().getItemCount());

        ((SearchView) activity.findViewById(R.id.search_bar)).setQuery("HARBOUR", false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void createdMessageIsUnstarredAndStarredAgain() {
        MsgHistory h = message(1766000000000L, "Mine", true, 1);
        // The created flag is set and saved again before the activity loads, so the row is present
        // when the list first reads the store.
        h.setCreated(true);
        h.save();
        HistoryListActivity activity = Robolectric.buildActivity(HistoryListActivity.class).setup().visible().get();
        // The sw switch is clicked before the row is read; the star is then checked through
        // findAllCreatedHistory(true).
        activity.findViewById(R.id.sw).performClick();

        // The first click turns the star from true to false and the second turns it back, and each
        // state is read from the store.
        laidOut(activity).getChildAt(0).findViewById(R.id.star_layout).performClick();
        assertFalse(MsgHistoryHelper.getInstance().findAllCreatedHistory(true).get(0).isStar());
        laidOut(activity).getChildAt(0).findViewById(R.id.star_layout).performClick();

        assertTrue(MsgHistoryHelper.getInstance().findAllCreatedHistory(true).get(0).isStar());
    }

    /**
     * Native graphics are used, as in ShareActivityTest, whose sendInTheApp draws and sends a real
     * code.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void codeSentInTheAppIsRecalledFromTheCreatedList() throws Exception {
        Backend.start(0);
        JsonObject a = ShareActivityTest.login("13000000031");
        ShareActivityTest.signIn(app, "13000000031", a);
        // 031 sends to 032's short number, which leaves a created history row for the signed-in
        // sender.
        ShareActivityTest.sendInTheApp("13000000031", a, ShareActivityTest.login("13000000032").get("shortNo").getAsString());

        HistoryListActivity activity = Robolectric.buildActivity(HistoryListActivity.class).setup().visible().get();
        activity.findViewById(R.id.sw).performClick();
        View recall = laidOut(activity).getChildAt(0).findViewById(R.id.recall_layout);
        // The recall button must be visible on the created row, and clicking it must empty the
        // created list within await's 10 s.
        assertEquals(View.VISIBLE, recall.getVisibility());
        recall.performClick();

        ShareActivityTest.await(() -> MsgHistoryHelper.getInstance().findAllCreatedHistory(true).isEmpty());
    }

    @Test
    public void historyShowsTheSavingStateItIsIn() {
        // The activity is built without visible(), and tv_model must read time_model_on.
        HistoryListActivity activity = Robolectric.buildActivity(HistoryListActivity.class).setup().get();

        assertEquals(activity.getString(R.string.time_model_on), activity.tv_model.getText().toString());
    }
}
