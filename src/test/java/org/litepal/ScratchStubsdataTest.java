package org.litepal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.dalnoto.data.CreatedHistoryHelper;
import com.dalnoto.data.MsgHistoryHelper;
import com.dalnoto.data.data.CreatedHistory;
import com.dalnoto.data.data.MsgHistory;
import com.dalnoto.data.data.ShareDeal;
import com.github.promeg.pinyinhelper.Pinyin;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
public class ScratchStubsdataTest {
    @Test
    public void litepal() {
        MsgHistory h = new MsgHistory();
        h.setMsgId("m1"); h.setStar(true); h.setTime(5);
        assertTrue(h.save());
        MsgHistory h2 = new MsgHistory();
        h2.setMsgId("m2"); h2.setTime(6);
        assertTrue(h2.save());
        assertEquals(2, LitePal.count(MsgHistory.class));
        assertEquals(1, LitePal.where("isStar = ?", "1").count(MsgHistory.class));
        List<MsgHistory> l = LitePal.where("msgId like ?", "m1").find(MsgHistory.class);
        assertEquals(1, l.size());
        assertTrue(l.get(0).isStar());
        MsgHistory item = l.get(0);
        item.setToDefault("isStar");
        MsgHistoryHelper.getInstance().updataHistoryById(item);
        assertEquals(0, LitePal.where("isStar = 1").count(MsgHistory.class));
        try { item.setToDefault("star"); item.updateAll("msgId like ?", "m1"); fail(); } catch (IllegalArgumentException e) { }
        assertEquals("m2", LitePal.order("time desc").limit(1).offset(0).find(MsgHistory.class).get(0).getMsgId());
        assertEquals(1, LitePal.deleteAll(MsgHistory.class, "msgId like ?", "m1"));
        CreatedHistory c = new CreatedHistory();
        c.setPath("/p"); c.setSendId("s1");
        assertTrue(c.save());
        CreatedHistory dup = new CreatedHistory(); dup.setPath("/p");
        assertFalse(dup.save());
        ShareDeal d = new ShareDeal(); d.setAcc("a");
        CreatedHistoryHelper.getInstance().updataHasReadById("s1", d);
        CreatedHistory back = CreatedHistoryHelper.getInstance().findHistory("/p");
        assertEquals(1, back.getRead().size());
        assertEquals("a", back.getRead().get(0).getAcc());
        assertEquals("ZHONG", Pinyin.toPinyin('中'));
        assertEquals("a", Pinyin.toPinyin('a'));
    }

    @Test
    public void okgo() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/post", ex -> {
            byte[] in = ex.getRequestBody().readAllBytes();
            ex.sendResponseHeaders(200, in.length);
            try (OutputStream o = ex.getResponseBody()) { o.write(in); }
        });
        server.createContext("/file", ex -> {
            byte[] b = new byte[100000];
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream o = ex.getResponseBody()) { o.write(b); }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        AtomicReference<String> got = new AtomicReference<>();
        OkGo.<String>post(base + "/post").tag(this).params("a", "x y").params("b", 5L).params("c", 1.5).execute(new StringCallback() {
            @Override public void onSuccess(Response<String> r) { got.set(r.body()); }
            @Override public void onError(Response<String> r) { super.onError(r); got.set("ERR"); }
        });
        for (int i = 0; i < 100 && got.get() == null; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
        assertEquals("a=x%20y&b=5&c=1.5", got.get());
        File folder = RuntimeEnvironment.getApplication().getCacheDir();
        AtomicReference<File> done = new AtomicReference<>();
        OkDownload.request("t", OkGo.<File>get(base + "/file")).fileName("f.bin").folder(folder.getPath())
            .register(new DownloadListener("t") {
                public void onStart(Progress p) {}
                public void onProgress(Progress p) {}
                public void onError(Progress p) { p.exception.printStackTrace(); }
                public void onFinish(File f, Progress p) { done.set(f); OkDownload.getInstance().removeTask("t"); }
                public void onRemove(Progress p) {}
            }).save().start();
        for (int i = 0; i < 100 && done.get() == null; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
        assertEquals(100000, done.get().length());
        server.stop(0);
    }

    @Test
    public void opencv() {
        assertTrue(OpenCVLoader.initDebug());
        Mat m = new Mat(3, 4, CvType.CV_8UC1, new Scalar(200));
        Bitmap b = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(m, b);
        assertEquals(0xffc8c8c8, b.getPixel(1, 1));
    }

    private static void touch(android.view.View v, float x0, float y0, float x1, float y1) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, x0, y0, 0));
        for (int i = 1; i <= 5; i++) v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, 2, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, 1, x1, y1, 0));
    }

    @Test
    public void views() {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        com.daimajia.swipe.SwipeLayout sl = new com.daimajia.swipe.SwipeLayout(ctx);
        android.widget.TextView bottom = new android.widget.TextView(ctx);
        sl.addView(bottom, new android.widget.FrameLayout.LayoutParams(200, 100));
        android.widget.TextView surface = new android.widget.TextView(ctx);
        surface.setClickable(true);
        sl.addView(surface, new android.widget.FrameLayout.LayoutParams(-1, 100));
        sl.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, 1073741824), android.view.View.MeasureSpec.makeMeasureSpec(100, 1073741824));
        sl.layout(0, 0, 1000, 100);
        assertEquals(800, bottom.getLeft());
        touch(sl, 900, 50, 500, 50);
        assertEquals(com.daimajia.swipe.SwipeLayout.Status.Open, sl.getOpenStatus());
        touch(sl, 500, 50, 900, 50);
        assertEquals(com.daimajia.swipe.SwipeLayout.Status.Close, sl.getOpenStatus());

        com.scwang.smartrefresh.layout.SmartRefreshLayout rl = new com.scwang.smartrefresh.layout.SmartRefreshLayout(ctx);
        androidx.recyclerview.widget.RecyclerView rv = new androidx.recyclerview.widget.RecyclerView(ctx);
        rv.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(ctx));
        rl.addView(rv, new android.widget.FrameLayout.LayoutParams(-1, -1));
        rl.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, 1073741824), android.view.View.MeasureSpec.makeMeasureSpec(1000, 1073741824));
        rl.layout(0, 0, 1000, 1000);
        int[] n = new int[2];
        rl.setOnRefreshListener(r -> { n[0]++; r.finishRefresh(100); });
        rl.setOnLoadMoreListener(r -> { n[1]++; r.finishLoadMore(100); });
        touch(rl, 500, 200, 500, 600);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        touch(rl, 500, 600, 500, 200);
        assertEquals(1, n[0]);
        assertEquals(1, n[1]);
    }
}
