/*
 * Grant callback for the location permission that toggles the attached location. When no address
 * is stored it opens a map picker, and otherwise it removes the saved location.
 */
package com.dalnoto.iui;

import android.content.Intent;
import android.view.View;

import com.dalnoto.App;
import com.dalnoto.utils.StringUtils;
import com.yanzhenjie.permission.Action;

import java.util.List;

class TypeMessageActivity$28$2 implements Action<List<String>> {
    final TypeMessageActivity$28 outer;

    TypeMessageActivity$28$2(TypeMessageActivity$28 outer) {
        this.outer = outer;
    }

    @Override
    public void onAction(List<String> data) {
        TypeMessageActivity activity = outer.activity;
        if (StringUtils.isEmpty(activity.location_address)) {
            activity.changeButtonStatus(activity.isConected);
              // App.useGoogle selects GoogleLocationActivity, otherwise MapLocationActivity. The
              // launch is posted on typeBottomView and starts 200 ms later.
              Intent intent = App.useGoogle? new Intent(activity, GoogleLocationActivity.class):new Intent(activity, MapLocationActivity.class);
            activity.typeBottomView.postDelayed(new TypeMessageActivity$28$2$1(this, intent), 200);
        } else {
            // Clearing resets saveMap, the address and both coordinates together and hides
            // location_layout. This brings back the empty state, so the next granted click opens
            // the picker again.
            activity.saveMap = false;
            activity.typeBottomView.locationStyle(activity.saveMap);
            activity.location_address = "";
            activity.location_lat = 0;
            activity.location_lng = 0;
            activity.location_layout.setVisibility(View.GONE);
        }
    }
}
