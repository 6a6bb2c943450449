package com.shuyu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.dalnoto.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import org.angmarch.views.NiceSpinner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ScratchStubsuiTest {
    @Test
    public void all() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(a);
        a.setContentView(root);
        StandardGSYVideoPlayer p = new StandardGSYVideoPlayer(a);
        root.addView(p, 600, 400);
        DataSource ds = DataSource.toDataSource("file:///tmp/x.mp4");
        ShadowMediaPlayer.addMediaInfo(ds, new ShadowMediaPlayer.MediaInfo(60000, 0));
        p.setUp("file:///tmp/x.mp4", false, "x");
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_NORMAL, p.getCurrentState());
        p.startPlayLogic();
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PREPAREING, p.getCurrentState());
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("state after prepare " + p.getCurrentState());
        p.clickStartIcon();
        System.out.println("after click " + p.getCurrentState());
        p.onVideoResume();
        System.out.println("after resume " + p.getCurrentState());
        GSYBaseVideoPlayer full = p.startWindowFullscreen(a, true, true);
        System.out.println("full " + full.getClass() + " " + p.getCurrentPlayer());
        full.findViewById(R.id.back).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        System.out.println("after back " + p.getCurrentPlayer() + " state " + p.getCurrentState());
        GSYVideoManager.releaseAllVideos();
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_NORMAL, p.getCurrentState());
        StandardGSYVideoPlayer q = new StandardGSYVideoPlayer(a);
        q.setUp("file:///tmp/none.mp4", false, "y");
        q.startPlayLogic();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("bad source state " + q.getCurrentState());

        AtomicReference<Date> got = new AtomicReference<>();
        Calendar s = Calendar.getInstance(); Calendar e = Calendar.getInstance(); e.set(2030, 0, 1);
        TimePickerView[] tp = new TimePickerView[1];
        tp[0] = new TimePickerBuilder(a, (date, v) -> got.set(date)).setType(new boolean[]{true, true, true, true, true, false})
                .setRangDate(s, e).setLayoutRes(R.layout.pickerview_custom_time, v -> v.findViewById(R.id.tv_finish).setOnClickListener(x -> { tp[0].returnData(); tp[0].dismiss(); })).build();
        Calendar c = Calendar.getInstance(); c.set(2027, 4, 6, 7, 8);
        tp[0].setDate(c);
        tp[0].show();
        assertTrue(tp[0].isShowing());
        a.findViewById(R.id.tv_finish).performClick();
        assertFalse(tp[0].isShowing());
        System.out.println("date " + got.get());
        AtomicInteger idx = new AtomicInteger(-1);
        OptionsPickerView<String>[] op = new OptionsPickerView[1];
        op[0] = new OptionsPickerBuilder(a, (o1, o2, o3, v) -> idx.set(o1)).setSelectOptions(2)
                .setLayoutRes(R.layout.pickerview_custom_options, v -> v.findViewById(R.id.tv_finish).setOnClickListener(x -> op[0].returnData())).build();
        op[0].setPicker(Arrays.asList("a", "b", "c", "d"));
        op[0].show();
        a.findViewById(R.id.tv_finish).performClick();
        assertEquals(2, idx.get());

        NiceSpinner sp = new NiceSpinner(a);
        root.addView(sp);
        sp.attachDataSource(Arrays.asList("one", "two"));
        AtomicInteger sel = new AtomicInteger(-1);
        sp.setOnSpinnerItemSelectedListener((parent, view, position, id) -> sel.set(position));
        sp.setSelectedIndex(1);
        assertEquals("two", sp.getText().toString());
        sp.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
