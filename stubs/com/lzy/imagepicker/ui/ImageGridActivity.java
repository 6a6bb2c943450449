/*
 * Stand-in for lzy ImagePicker's gallery grid (not served): hands the choice to the system
 * gallery (ACTION_PICK, else GET_CONTENT), copies the picked image to a file, then crops it
 * through ImageCropActivity when the picker is set to crop, and returns the image(s) as
 * ImagePicker.EXTRA_RESULT_ITEMS.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Shows no grid of its own and returns at most one image, ignoring the camera setting, unlike the
 * library's screen, which lists the gallery itself.
 */
public class ImageGridActivity extends Activity {
    static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (pick.resolveActivity(getPackageManager()) == null) {
            pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        }
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ImagePicker.REQUEST_CODE_CROP && data != null) {
            setResult(ImagePicker.RESULT_CODE_ITEMS, data);
            finish();
            return;
        }
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        ImageItem item = new ImageItem();
        try {
            item.path = copyToFile(data.getData()).getAbsolutePath();
        } catch (IOException e) {
            finish();
            return;
        }
        ImagePicker picker = ImagePicker.getInstance();
        picker.clearSelectedImages();
        picker.addSelectedImageItem(0, item, true);
        if (picker.isCrop()) {
            startActivityForResult(new Intent(this, ImageCropActivity.class), ImagePicker.REQUEST_CODE_CROP);
            return;
        }
        Intent result = new Intent();
        result.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(picker.getSelectedImages()));
        setResult(ImagePicker.RESULT_CODE_ITEMS, result);
        finish();
    }

    /** The picked content is copied into the cache so that the callers get a file path. */
    File copyToFile(Uri uri) throws IOException {
        // The library returns the media store's own path for a picked image; here callers get a
        // copy in the crop cache folder.
        File file = new File(ImagePicker.getInstance().getCropCacheFolder(this), "PICK_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("no content: " + uri);
            }
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return file;
    }
}
