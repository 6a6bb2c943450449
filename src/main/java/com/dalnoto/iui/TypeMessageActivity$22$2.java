/*
 * Runs once RECORD_AUDIO is granted. It refreshes the button state, then opens the microphone
 * bottom sheet below the status bar, but only while the activity's list holds fewer than maxcount
 * items.
 */
package com.dalnoto.iui;

import com.dalnoto.R;
import com.dalnoto.widght.toasty.Toasty;
import com.yanzhenjie.permission.Action;

import java.util.List;

class TypeMessageActivity$22$2 implements Action<List<String>> {
    final TypeMessageActivity$22 outer;

    TypeMessageActivity$22$2(TypeMessageActivity$22 outer) {
        this.outer = outer;
    }

    public void onAction(List<String> list) {
        this.outer.activity.changeButtonStatus(this.outer.activity.isConected);
        // With maxcount 9, a list of eight items opens the sheet. A list of nine shows the
        // file_count_limit error with 9 filled into the message.
        if (this.outer.activity.list.size() < this.outer.activity.maxcount) {
            this.outer.activity.micBottomSheetFragment.setTopOffset(this.outer.activity.statusBarHeight);
            this.outer.activity.micBottomSheetFragment.readyShow(this.outer.activity.getSupportFragmentManager(), "MicBottomSheetFragment");
            return;
        }
        Toasty.error(this.outer.activity, String.format(this.outer.activity.getStr(R.string.file_count_limit), new Object[]{String.valueOf(this.outer.activity.maxcount)})).show();
    }
}
