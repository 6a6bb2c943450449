/*
 * Grant callback that opens the file browser over the activity's list, limited by maxcount and
 * filesize.
 */
package com.dalnoto.iui;

import com.zenbetro.filepicker.FilePicker;
import com.yanzhenjie.permission.Action;

import java.util.List;

class TypeMessageActivity$26$2 implements Action<List<String>> {
    final TypeMessageActivity$26 outer;

    TypeMessageActivity$26$2(TypeMessageActivity$26 outer) {
        this.outer = outer;
    }

    @Override
    public void onAction(List<String> data) {
        // Runs only after both storage permissions are granted. The picked files come back under
        // TypeMessageActivity.REQUEST_CODE.
        FilePicker.from(outer.activity)
                .chooseForBrowser(outer.activity.list)
                .setMaxCount(outer.activity.maxcount)
                .setMaxLength(outer.activity.filesize)
                .requestCode(TypeMessageActivity.REQUEST_CODE)
                .start();
    }
}
