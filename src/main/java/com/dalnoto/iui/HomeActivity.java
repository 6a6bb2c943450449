/*
 * The home screen, opened by SplashActivity. It offers the screens that nothing else opens
 * (compose, unread, history, drafts, favourites, contacts, settings, feedback) and reading a code
 * image picked from the gallery, which BaseActivity.onActivityResult decodes (request 0xc9, result
 * 0xca, extra "path"), or newly saved to it (MediaContentObserver -> DecodeMaster.decodeSlientImg). It starts the socket channel and the background download services, signs a stored user in to IM, and shows
 * what they report: getHandler() takes what=1 (a new or revoked message, from NettyService and
 * DecodeMaster) and what=2 (the socket failed, obj = text); UnreadEvent("share") lights the unread dot.
 */
package com.dalnoto.iui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalnoto.AppPaths;
import com.dalnoto.R;
import com.dalnoto.data.MsgUserHelper;
import com.dalnoto.data.event.UnreadEvent;
import com.dalnoto.netty.NettyService;
import com.dalnoto.seal.DecodeMaster;
import com.dalnoto.service.DownAndDecodeService;
import com.dalnoto.service.DownHeaderService;
import com.dalnoto.utils.MediaContentObserver;
import com.dalnoto.utils.PrefrenceUtils;
import com.dalnoto.utils.TLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity {
    /** The gallery answer, turned into BaseActivity's request 0xc9 / result 0xca. */
    private static final int REQUEST_GALLERY = 0xc8;

    private View unreadDot;
    private TextView statusView;
    private final Handler handler = new Handler(Looper.getMainLooper(), this::handleMessage);
    /** Watches the gallery: a new 600x600 image (a code saved from elsewhere) is offered for reading. */
    private MediaContentObserver mediaObserver;
    private HandlerThread mediaThread;

    @Override
    protected int getContentResId() {
        return R.layout.home_activity;
    }

    @Override
    protected void onFindView() {
        super.onFindView();
        unreadDot = findViewById(R.id.home_unread_dot);
        statusView = findViewById(R.id.home_status);
    }

    @Override
    protected void onBindListener() {
        super.onBindListener();
        findViewById(R.id.home_compose).setOnClickListener(v -> open(TypeMessageActivity.class));
        findViewById(R.id.home_unread).setOnClickListener(v -> {
            unreadDot.setVisibility(View.GONE);
            open(UnreadListActivity.class);
        });
        findViewById(R.id.home_history).setOnClickListener(v -> open(HistoryListActivity.class));
        findViewById(R.id.home_drafts).setOnClickListener(v -> open(DraftsListActivity.class));
        findViewById(R.id.home_favorites).setOnClickListener(v -> open(FavoritesListActivity.class));
        findViewById(R.id.home_contacts).setOnClickListener(v -> open(ContactsActivity.class));
        findViewById(R.id.home_setting).setOnClickListener(v -> open(SettingActivity.class));
        findViewById(R.id.home_feedback).setOnClickListener(v -> open(FeedbackActivity.class));
        findViewById(R.id.home_gallery).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, REQUEST_GALLERY);
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(this, NettyService.class));
        startService(new Intent(this, DownAndDecodeService.class));
        Intent headers = new Intent(this, DownHeaderService.class);
        headers.putExtra("myList", new ArrayList<>(MsgUserHelper.getInstance().findAllUser()));
        startService(headers);
        // A user stored from an earlier run is signed in to IM again, as BaseActivity's renewal does.
        String userSig = (String) PrefrenceUtils.get(this, "userSig", "");
        if (!userSig.isEmpty()) {
            loginIm(userSig, false);
        }
        mediaThread = new HandlerThread("gallery");
        mediaThread.start();
        mediaObserver = new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new Handler(mediaThread.getLooper()), this,
                (path, date) -> runOnUiThread(() -> DecodeMaster.getInstance().decodeSlientImg(this, path, null)));
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
    }

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(mediaObserver);
        mediaThread.quit();
        super.onDestroy();
    }

    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
    }

    public Handler getHandler() {
        return handler;
    }

    private boolean handleMessage(android.os.Message msg) {
        TLog.d("----------首页消息 what=" + msg.what + " obj=" + msg.obj);
        if (msg.what == 1) {
            // A message was decoded into history, or one was revoked.
            statusView.setVisibility(View.GONE);
            unreadDot.setVisibility(View.VISIBLE);
        } else if (msg.what == 2) {
            statusView.setText(String.valueOf(msg.obj));
            statusView.setVisibility(View.VISIBLE);
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadEvent(UnreadEvent event) {
        if ("share".equals(event.getMessage())) {
            unreadDot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_GALLERY) {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                String path = toPath(data.getData());
                if (path != null) {
                    Intent result = new Intent();
                    result.putExtra("path", path);
                    super.onActivityResult(0xc9, 0xca, result);
                }
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** The file of a picked image: its DATA column, else a copy in the cache folder. */
    private String toPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null && new File(cursor.getString(0)).exists()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            TLog.e("------图片路径查询失败：" + e.getMessage());
        }
        File copy = new File(new AppPaths().getCacheDirFile(), "gallery_" + System.currentTimeMillis() + ".png");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (IOException e) {
            TLog.e("------图片复制失败：" + e.getMessage());
            return null;
        }
    }
}
