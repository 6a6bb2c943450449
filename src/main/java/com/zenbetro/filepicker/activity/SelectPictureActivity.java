/*
 * The media grid: the device's photos and videos (MediaStore), newest first, three a row. With
 * capture enabled the first cell opens CameraActivity; a photo taken there (result 2012, "path")
 * or a video kept in CameraPlayActivity (sticky Message "video_notify") is added to the grid and
 * ticked. With compression on, ticked photos are returned as JPEG copies in the cache.
 */
package com.zenbetro.filepicker.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.zenbetro.filepicker.FilePicker;
import com.zenbetro.filepicker.R;
import com.zenbetro.filepicker.event.Message;
import com.zenbetro.filepicker.model.EssFile;
import com.zenbetro.filepicker.util.FileUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * The camera cell, when capture is on, stays at index 0 of the inherited items list. Every sort
 * and insert below starts at items.indexOf(captureItem) + 1. When capture is off, indexOf gives
 * -1, so that start is 0 and the whole list is used.
 */
public class SelectPictureActivity extends SelectActivity {

    /**
     * onActivityResult accepts a capture only when this request code comes back with
     * RESULT_CAPTURE, so a cancelled or differently ended CameraActivity adds nothing.
     */
    static final int REQUEST_CAPTURE = 2011;
    static final int RESULT_CAPTURE = 2012;

    /** Stands for the camera cell in items. */
    private final File captureItem = new File("");
    private boolean compress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gridView.setNumColumns(3);
        tv_title.setText(R.string.fp_media);
        // When the caller passes no compress extra, compression is on.
        compress = getIntent().getBooleanExtra(FilePicker.EXTRA_COMPRESS, true);
        if (getIntent().getBooleanExtra(FilePicker.EXTRA_CAPTURE, false)) {
            items.add(captureItem);
        }
        // Only the file path column is read, so cursor.getString(0) below is that path.
        String[] projection = {MediaStore.MediaColumns.DATA};
        for (Uri uri : new Uri[]{MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI}) {
            // query may return null, which the loop condition covers, and try-with-resources
            // closes each cursor after its media table is read.
            try (Cursor cursor = getContentResolver().query(uri, projection, null, null, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    File file = new File(cursor.getString(0));
                    // Rows whose path is not an existing regular file on disk are dropped.
                    if (file.isFile()) {
                        items.add(file);
                    }
                }
            }
        }
        // Images and videos arrive as two separate runs; one sort by lastModified, descending,
        // merges them newest first. With capture on, the sort starts at index 1, so the camera
        // cell stays at the front.
        items.subList(items.indexOf(captureItem) + 1, items.size())
                .sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        adapter.notifyDataSetChanged();
        // Registering only after items is filled matters because a sticky Message is delivered at
        // registration. A video kept earlier can then be inserted into the loaded list instead of
        // being lost behind it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onItemClick(File file) {
        // captureItem is matched by identity, so only the camera cell opens the camera, and every
        // real media file toggles its selection.
        if (file != captureItem) {
            toggle(file);
            return;
        }
        Intent intent = new Intent(this, CameraActivity.class);
        // The newest media item sits right after the camera cell, so its file URI goes to
        // CameraActivity as "thum_pic". An empty string is sent when the grid holds no media.
        int newest = items.indexOf(captureItem) + 1;
        intent.putExtra("thum_pic", newest < items.size() ? Uri.fromFile(items.get(newest)).toString() : "");
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_CAPTURE && data != null) {
            addCaptured(data.getStringExtra("path"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveEventBus(Message m) {
        if ("video_notify".equals(m.getMessage())) {
            // Removing the sticky event keeps it from being delivered again to a later
            // SelectPictureActivity that registers.
            EventBus.getDefault().removeStickyEvent(m);
            addCaptured(m.getPath());
        }
    }

    private void addCaptured(String path) {
        if (path == null || path.isEmpty()) {
            return;
        }
        File file = new File(path);
        // A new capture is the newest file, so it goes right after the camera cell, keeping the
        // newest-first order without a re-sort. toggle then ticks it as selected.
        items.add(items.indexOf(captureItem) + 1, file);
        toggle(file);
    }

    @Override
    protected void bindIcon(File file, ImageView imageView) {
        if (file == captureItem) {
            // Clearing first cancels any Glide load still pending on a recycled cell, so it cannot
            // later replace the camera icon.
            Glide.with(this).clear(imageView);
            imageView.setImageResource(R.drawable.photo_normal);
        } else {
            Glide.with(this).load(file).into(imageView);
        }
    }

    @Override
    protected ArrayList<EssFile> result() {
        if (!compress) {
            // Without compression, the selection list itself is returned, not a copy.
            return selected;
        }
        ArrayList<EssFile> list = new ArrayList<>();
        // This set tracks output names used within this one call, so two sources with the same
        // base name do not overwrite each other's copy.
        HashSet<String> names = new HashSet<>();
        File dir = new File(getCacheDir(), "compress");
        dir.mkdirs();
        for (EssFile essFile : selected) {
            String mime = FileUtils.getMimeType(essFile.getAbsolutePath());
            Bitmap bitmap = mime.startsWith("image/") ? BitmapFactory.decodeFile(essFile.getAbsolutePath()) : null;
            if (bitmap == null) {
                list.add(essFile);
                continue;
            }
            String name = FileUtils.getNameExcludeExtension(essFile.getFile());
            File out = new File(dir, name + ".jpg");
            // The first name not yet used wins. For example, a.png and then a.jpeg give a.jpg and
            // then a_1.jpg; a third one would be a_2.jpg.
            for (int n = 1; !names.add(out.getName()); n++) {
                out = new File(dir, name + "_" + n + ".jpg");
            }
            try (OutputStream os = new FileOutputStream(out)) {
                // The copy is written as quality-80 JPEG. If the file cannot be written, the
                // original EssFile is returned in its place.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
                list.add(new EssFile(out));
            } catch (IOException e) {
                list.add(essFile);
            }
        }
        return list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
