/*
 * Tests the home screen: each menu row opens its screen, a new gallery image holding a code the
 * app made is offered and opened for reading, and a SHARE pushed over the socket lights the unread
 * dot while losing the server shows a status row. Gallery is registered under the MediaStore
 * authority so that the home screen's gallery queries and change notifications work under
 * Robolectric. tearDown destroys the NettyService controller if a test built one, closes the
 * screens through StartApp and stops the backend.
 */
package com.dalnoto.iui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.dalnoto.R;
import com.dalnoto.netty.NettyClient;
import com.dalnoto.netty.NettyService;
import com.dalnoto.seal.UniCodeUtils;
import com.dalnoto.seal.xxtea.Hash;
import com.dalnoto.stub.Backend;
import com.dalnoto.stub.SocketPeer;
import com.dalnoto.utils.PrefrenceUtils;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Set only by the socket test; in other tests it stays null and tearDown skips it.
     */
    private ServiceController<NettyService> netty;

    @After
    public void tearDown() {
        if (netty != null) {
            netty.destroy();
        }
        StartApp.closeAll();
        Backend.stop();
    }

    /** Each entry opens the screen that nothing else opens. */
    @Test
    public void entriesOpenTheirScreens() {
        HomeActivity home = StartApp.open(Robolectric.buildActivity(HomeActivity.class));
        // rows and screens are parallel arrays: clicking row i must start screen i.
        int[] rows = {R.id.home_compose, R.id.home_unread, R.id.home_history, R.id.home_drafts, R.id.home_favorites,
                R.id.home_contacts, R.id.home_setting, R.id.home_feedback};
        Class<?>[] screens = {TypeMessageActivity.class, UnreadListActivity.class, HistoryListActivity.class,
                DraftsListActivity.class, FavoritesListActivity.class, ContactsActivity.class, SettingActivity.class,
                FeedbackActivity.class};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            // Taking each started intent off the queue keeps the next row's check from seeing an
            // older one.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        // The gallery row starts a pick for result over external images instead of a screen of its
        // own.
        home.findViewById(R.id.home_gallery).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
    }

    /** A code the app made, saved to the gallery by another app, is offered for reading and opens in ReadActivity. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newGalleryCodeIsOfferedAndRead() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The current user's short number, set before the code image is made.
        PrefrenceUtils.put(context, "shortNo", "@A1B2C3");
        // Writes a code image carrying "Gate 7 at noon" into the cache dir and keeps only its file
        // path.
        String made = UniCodeUtils.writeRncrygramCode("", "Gate 7 at noon", Hash.getSHA256("@B7C8D9"),
                "@aa@bb@cc13900000000@B7C8D9@dd@eeTrip@ff@gg@hhb@ii" + System.currentTimeMillis() + "@jja",
                context.getCacheDir().getAbsolutePath(), context, "Trip").getPicPath();
        // Outside the checkout: the watcher skips paths holding the app's name, which a clone's folder may carry.
        File pictures = Files.createTempDirectory(Paths.get("/tmp"), "Pictures").toFile();
        File saved = new File(pictures, "Chat/code.png");
        saved.getParentFile().mkdirs();
        // deleteOnExit removes files in reverse order of registration, so the image goes first and
        // then its two folders.
        for (File f : new File[]{pictures, saved.getParentFile(), saved}) {
            f.deleteOnExit();
        }
        Files.copy(new File(made).toPath(), saved.toPath());
        // Registers Gallery under MediaStore.AUTHORITY, so resolver calls for MediaStore URIs
        // reach it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        HomeActivity home = StartApp.open(Robolectric.buildActivity(HomeActivity.class));

        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.ImageColumns.DATA, saved.getAbsolutePath());
        // DATE_ADDED is in seconds, hence the division of the current milliseconds by 1000.
        row.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        // The insert notifies observers, which is what should make the home screen look at the new
        // image.
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        ShareActivityTest.await(() -> ShadowDialog.getLatestDialog() != null);
        // btn_pos accepts the reading offer, which should start ReadActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Intent next = StartApp.waitForStart(home, 5000);

        ReadActivity read = Robolectric.buildActivity(ReadActivity.class, next).setup().get();
        // The read screen shows the text carried inside the code image.
        assertEquals("Gate 7 at noon", ((TextView) read.findViewById(R.id.text)).getText().toString());
    }

    /**
     * The gallery's MediaStore (none under Robolectric): keeps the rows inserted, answers with the newest, tells observers;
     * like the platform's from Android 11, it refuses a limit inside the sort order.
     */
    public static class Gallery extends ContentProvider {
        /**
         * Rows in insertion order; the last one is the newest.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Case-insensitive match anywhere in the sort order; for example, "date_added DESC
            // LIMIT 1" throws.
            if (order != null && order.toLowerCase().contains("limit")) {
                throw new IllegalArgumentException("Invalid token LIMIT");
            }
            // Columns follow the requested projection; the cursor holds at most one row, and a
            // column missing from that row is added as null.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!rows.isEmpty()) {
                MatrixCursor.RowBuilder newest = cursor.newRow();
                for (String column : projection) {
                    newest.add(rows.get(rows.size() - 1).get(column));
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // Notifies observers of the inserted URI, the only path by which watchers learn of a
            // new row.
            getContext().getContentResolver().notifyChange(uri, null);
            // The id is the row count after insertion, so the first insert returns the URI with /1
            // appended.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports image/png; delete and update below change nothing and return 0.
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The socket channel: a user who signs in while Home runs is announced to it, so a SHARE for
     * the user lights the unread dot; a lost server is shown.
     */
    @Test
    public void socketShareLightsTheUnreadDot() throws Exception {
        Backend.start(0);
        HomeActivity home = StartApp.open(Robolectric.buildActivity(HomeActivity.class));
        // First start command, with start id 1; the sign-in later delivers a second one.
        netty = Robolectric.buildService(NettyService.class).create().startCommand(0, 1);
        // One 10 s deadline covers connecting, signing in and waiting for the dot.
        long end = System.currentTimeMillis() + 10000;
        // Waits for the socket to connect but does not fail on a timeout; a later assert does.
        while (!NettyClient.getInstance().getConnectStatus() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        LoginActivity login = StartApp.open(Robolectric.buildActivity(LoginActivity.class));
        ((android.widget.EditText) login.findViewById(R.id.et_phone)).setText("13000000001");
        login.findViewById(R.id.btn_next).performClick();
        while (!login.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Intent again = null;
        // Drains every service start the login screen made and keeps the last, which must target
        // NettyService.
        for (Intent i; (i = shadowOf(login).getNextStartedService()) != null; ) {
            again = i;
        }
        assertEquals(NettyService.class.getName(), again.getComponent().getClassName());
        // Passes that intent to the running service as its second start command, with start id 2.
        netty.withIntent(again).startCommand(0, 2);
        String shortNo = (String) PrefrenceUtils.get(login, "shortNo", "");
        // Pushes again on every round until the dot shows, so the test does not depend on when the
        // sign-in reaches the socket server.
        while (home.findViewById(R.id.home_unread_dot).getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            SocketPeer.push(shortNo, "SHARE", new JsonPrimitive("msg-1"));
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_unread_dot).getVisibility());

        // Stopping the backend drops the socket; a fresh 10 s deadline then waits for home_status
        // to appear.
        Backend.stop();
        end = System.currentTimeMillis() + 10000;
        while (home.findViewById(R.id.home_status).getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(home.findViewById(R.id.home_status).getVisibility() == View.VISIBLE);
    }
}
