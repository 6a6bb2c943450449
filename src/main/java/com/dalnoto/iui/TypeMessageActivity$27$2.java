/*
 * Grant callback that opens the media picker over the activity's list, with camera capture enabled
 * and image compression turned off.
 */
package com.dalnoto.iui;

import com.zenbetro.filepicker.FilePicker;
import com.yanzhenjie.permission.Action;

import java.util.List;

class TypeMessageActivity$27$2 implements Action<List<String>> {
    final TypeMessageActivity$27 outer;

    TypeMessageActivity$27$2(TypeMessageActivity$27 outer) {
        this.outer = outer;
    }

    @Override
    public void onAction(List<String> data) {
        // The limits maxcount and filesize and the result code REQUEST_CODE are the same ones the
        // file browser uses, so both results reach the activity under one code.
        FilePicker.from(outer.activity)
                .chooseMedia(outer.activity.list)
                .enabledCapture(true)
                .requestCode(TypeMessageActivity.REQUEST_CODE)
                .setCompressImage(false)
                .setMaxCount(outer.activity.maxcount)
                .setMaxLength(outer.activity.filesize)
                .start();
    }
}
