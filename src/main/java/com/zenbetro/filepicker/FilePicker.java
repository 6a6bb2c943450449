/*
 * Opens a picker screen for an activity: the file browser (chooseForBrowser) or the media grid
 * (chooseMedia, with a camera entry when capture is enabled). Both start from the given selection,
 * accept at most maxCount files of at most maxLength bytes each, and return the whole selection
 * as an ArrayList<EssFile> under Const.EXTRA_RESULT_SELECTION with RESULT_OK to
 * onActivityResult(requestCode).
 */
package com.zenbetro.filepicker;

import android.app.Activity;
import android.content.Intent;

import com.zenbetro.filepicker.activity.SelectFileByBrowserActivity;
import com.zenbetro.filepicker.activity.SelectPictureActivity;
import com.zenbetro.filepicker.model.EssFile;

import java.util.ArrayList;

public class FilePicker {
    public static final String EXTRA_SELECTED = "filepicker_selected";
    public static final String EXTRA_MAX_COUNT = "filepicker_max_count";
    public static final String EXTRA_MAX_LENGTH = "filepicker_max_length";
    public static final String EXTRA_CAPTURE = "filepicker_capture";
    public static final String EXTRA_COMPRESS = "filepicker_compress";

    private final Activity activity;
    private Class<? extends Activity> screen;
    private ArrayList<EssFile> selected = new ArrayList<>();
    private int maxCount = Integer.MAX_VALUE;
    private long maxLength = Long.MAX_VALUE;
    private boolean capture;
    private boolean compressImage = true;
    private int requestCode;

    private FilePicker(Activity activity) {
        this.activity = activity;
    }

    public static FilePicker from(Activity activity) {
        return new FilePicker(activity);
    }

    public FilePicker chooseForBrowser(ArrayList<EssFile> list) {
        screen = SelectFileByBrowserActivity.class;
        selected = list;
        return this;
    }

    public FilePicker chooseMedia(ArrayList<EssFile> list) {
        screen = SelectPictureActivity.class;
        selected = list;
        return this;
    }

    public FilePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public FilePicker setMaxLength(long maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public FilePicker enabledCapture(boolean capture) {
        this.capture = capture;
        return this;
    }

    public FilePicker setCompressImage(boolean compressImage) {
        this.compressImage = compressImage;
        return this;
    }

    public FilePicker requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, screen);
        intent.putParcelableArrayListExtra(EXTRA_SELECTED, new ArrayList<>(selected));
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(EXTRA_MAX_LENGTH, maxLength);
        intent.putExtra(EXTRA_CAPTURE, capture);
        intent.putExtra(EXTRA_COMPRESS, compressImage);
        activity.startActivityForResult(intent, requestCode);
    }
}
