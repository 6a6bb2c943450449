/*
 * Fills UserBottomSheetFragment's five view fields from a root view and clears them again. The
 * constructor looks up each id in source and stores the view on the target; ButterKnife's
 * findRequiredViewAsType throws if a view is missing or of the wrong type. Some names differ: the
 * user_save view goes into user_clear and user_cancel into user_cancle.
 */
package com.dalnoto.iui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnoto.R;

public class UserBottomSheetFragment_ViewBinding implements Unbinder {
    private UserBottomSheetFragment target;

    @UiThread
    public UserBottomSheetFragment_ViewBinding(UserBottomSheetFragment target, View source) {
        this.target = target;

        target.user_cancle = Utils.findRequiredViewAsType(source, R.id.user_cancel, "field 'user_cancle'", ImageView.class);
        target.user_clear = Utils.findRequiredViewAsType(source, R.id.user_save, "field 'user_clear'", TextView.class);
        target.user_input = Utils.findRequiredViewAsType(source, R.id.user_input, "field 'user_input'", EditText.class);
        target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", RecyclerView.class);
        target.filterRecycle = Utils.findRequiredViewAsType(source, R.id.listView, "field 'filterRecycle'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserBottomSheetFragment target = this.target;
        // A second unbind fails here, because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null means the fragment no longer holds its views after unbind.
        target.user_cancle = null;
        target.user_clear = null;
        target.user_input = null;
        target.flowLayout = null;
        target.filterRecycle = null;
    }
}
