package com.dalnoto.iui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalnoto.R;
import com.dalnoto.netty.NettyClient;
import com.dalnoto.netty.NettyService;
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

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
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
        int[] rows = {R.id.home_compose, R.id.home_unread, R.id.home_history, R.id.home_drafts, R.id.home_favorites,
                R.id.home_contacts, R.id.home_setting, R.id.home_feedback};
        Class<?>[] screens = {TypeMessageActivity.class, UnreadListActivity.class, HistoryListActivity.class,
                DraftsListActivity.class, FavoritesListActivity.class, ContactsActivity.class, SettingActivity.class,
                FeedbackActivity.class};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        home.findViewById(R.id.home_gallery).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(home).getNextStartedActivityForResult().intent.getAction());
    }

    /** The socket channel: a SHARE for the user lights the unread dot; a lost server is shown. */
    @Test
    public void socketShareLightsTheUnreadDot() throws Exception {
        Backend.start(0);
        PrefrenceUtils.put(RuntimeEnvironment.getApplication(), "shortNo", "@HOME01");
        HomeActivity home = StartApp.open(Robolectric.buildActivity(HomeActivity.class));
        netty = Robolectric.buildService(NettyService.class).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 10000;
        while (home.findViewById(R.id.home_unread_dot).getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            if (NettyClient.getInstance().getConnectStatus()) {
                SocketPeer.push("@HOME01", "SHARE", new JsonPrimitive("msg-1"));
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_unread_dot).getVisibility());

        Backend.stop();
        end = System.currentTimeMillis() + 10000;
        while (home.findViewById(R.id.home_status).getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(home.findViewById(R.id.home_status).getVisibility() == View.VISIBLE);
    }
}
