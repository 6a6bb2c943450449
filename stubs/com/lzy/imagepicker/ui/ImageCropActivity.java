/*
 * Stand-in for lzy ImagePicker's crop screen (not served): crops the first selected image to the
 * picker's focus shape (centred, no interactive frame), scales it to the focus size, writes it as
 * a jpeg into the crop cache folder and returns it as ImagePicker.EXTRA_RESULT_ITEMS.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImageCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImagePicker picker = ImagePicker.getInstance();
        File cropped = picker.getSelectedImages().isEmpty() ? null
                : crop(picker.getSelectedImages().get(0).path, picker.getFocusWidth(), picker.getFocusHeight(), picker.getCropCacheFolder(this));
        if (cropped == null) {
            setResult(RESULT_CANCELED);
        } else {
            ImageItem item = new ImageItem();
            item.path = cropped.getAbsolutePath();
            ArrayList<ImageItem> items = new ArrayList<>();
            items.add(item);
            picker.clearSelectedImages();
            picker.addSelectedImageItem(0, item, true);
            setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        }
        finish();
    }

    /** The largest centred part of the image with the focus aspect, scaled to the focus size. */
    static File crop(String path, int focusWidth, int focusHeight, File dir) {
        Bitmap source;
        try (InputStream in = new FileInputStream(path)) {
            source = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
        if (source == null) {
            return null;
        }
        int w = focusWidth > 0 ? focusWidth : Math.min(source.getWidth(), source.getHeight());
        int h = focusHeight > 0 ? focusHeight : w;
        float scale = Math.min((float) source.getWidth() / w, (float) source.getHeight() / h);
        int cw = Math.round(w * scale);
        int ch = Math.round(h * scale);
        Bitmap part = Bitmap.createBitmap(source, (source.getWidth() - cw) / 2, (source.getHeight() - ch) / 2, cw, ch);
        Bitmap out = Bitmap.createScaledBitmap(part, w, h, true);
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(file)) {
            out.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            return null;
        }
        return file;
    }
}
