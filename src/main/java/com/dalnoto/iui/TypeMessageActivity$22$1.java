/*
 * Runs when the RECORD_AUDIO request is denied. It restores the record button's state from the
 * activity's connection flag. If the denial is permanent, so the system will no longer prompt, it
 * sends the user to PermissonListActivity.
 */
package com.dalnoto.iui;

import android.content.Intent;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

class TypeMessageActivity$22$1 implements Action<List<String>> {
    final TypeMessageActivity$22 outer;

    TypeMessageActivity$22$1(TypeMessageActivity$22 outer) {
        this.outer = outer;
    }

    public void onAction(List<String> list) {
        this.outer.activity.changeButtonStatus(this.outer.activity.isConected);
        if (AndPermission.hasAlwaysDeniedPermission(this.outer.activity, new String[]{"android.permission.RECORD_AUDIO"})) {
            this.outer.activity.startActivity(new Intent(this.outer.activity, PermissonListActivity.class));
        }
    }
}
