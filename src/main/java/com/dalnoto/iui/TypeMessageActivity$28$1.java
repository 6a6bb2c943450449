/*
 * Denial callback for the location permission. It first refreshes the activity's buttons from the
 * connection state.
 */
package com.dalnoto.iui;

import android.content.Intent;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

class TypeMessageActivity$28$1 implements Action<List<String>> {
    final TypeMessageActivity$28 outer;

    TypeMessageActivity$28$1(TypeMessageActivity$28 outer) {
        this.outer = outer;
    }

    @Override
    public void onAction(List<String> data) {
        //拒绝
        outer.activity.changeButtonStatus(outer.activity.isConected);
        // When the denial is permanent, PermissonListActivity is opened. A one-time denial only
        // refreshes the buttons, and the next click asks again.
        if (AndPermission.hasAlwaysDeniedPermission(outer.activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"})){
            Intent cameraIntent = new Intent(outer.activity, PermissonListActivity.class);
            outer.activity.startActivity(cameraIntent);
        }
    }
}
