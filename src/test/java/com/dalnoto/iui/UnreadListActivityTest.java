package com.dalnoto.iui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnoto.R;
import com.dalnoto.data.MsgHistoryHelper;
import com.dalnoto.data.data.MsgHistory;
import com.dalnoto.seal.UniCodeUtils;
import com.dalnoto.seal.xxtea.Hash;
import com.dalnoto.stub.Backend;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnreadListActivityTest {
    private static final String SENDER = "@A1B2C3";
    private static final String NOTE = "@aa@bb@cc13800000000" + SENDER + "@dd@eeTrip@ff@gg@hhb@ii1766000000000@jjc";

    @After
    public void tearDown() {
        V2TIMManager.getInstance().logout(new ShareActivityTest.Quiet());
        Backend.stop();
    }

    @Test
    public void unreadListEmptiesAsItsMessagesAreRead() throws Exception {
        // one message sent in the app before its receiver signed in here, one saved from elsewhere
        ShareActivityTest.sendToNewNumberThenReceiverSignsIn();
        ShareActivityTest.await(() -> MsgHistoryHelper.getInstance().getUnreadHistroyCount() == 1);
        Application app = RuntimeEnvironment.getApplication();
        String sealed = UniCodeUtils.writeRncrygramCode("", "See you at 7", Hash.getSHA256(SENDER), NOTE,
                new File(app.getCacheDir(), "codes").getAbsolutePath(), app, "Trip").getAesContent();
        MsgHistory h = RecordListsTest.message(1766000001000L, "Trip", false, 0);
        h.setShortNo(SENDER);
        h.setKeyModel("b");
        h.setCodeContent(sealed);
        h.save();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UnreadListActivity activity = Robolectric.buildActivity(UnreadListActivity.class).setup().visible().get();
        RecyclerView list = RecordListsTest.laidOut(activity);
        assertEquals(3, list.getAdapter().getItemCount()); // two rows and the footer

        for (int left = 1; left >= 0; left--) {
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            RecordListsTest.laidOut(activity);

            Intent read = shadowOf(activity).getNextStartedActivity();
            assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
            assertEquals(left == 1 ? "See you at 7" : "hello B", read.getStringExtra("content"));
            assertEquals(left + 1, list.getAdapter().getItemCount());
            assertEquals(left, MsgHistoryHelper.getInstance().getUnreadHistroyCount());
        }
    }
}
