/*
 * Fills nineteen view fields of ValidationBottomSheetFragment from a root view and clears them on
 * unbind. Each lookup uses ButterKnife's findRequiredViewAsType, which throws if the id is absent
 * from source or the view is not of the class given, so the layout must contain every id below
 * with a matching type. The string argument names the field and appears only in that error
 * message.
 */
package com.dalnoto.iui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnoto.R;

import org.angmarch.views.NiceSpinner;

public class ValidationBottomSheetFragment_ViewBinding implements Unbinder {
    private ValidationBottomSheetFragment target;

    @UiThread
    public ValidationBottomSheetFragment_ViewBinding(ValidationBottomSheetFragment target, View source) {
        this.target = target;

        // The start-day, end-day, time_zoom and time_num rows each bind three views: a container,
        // a TextView and an ImageView, and the image ids (day_start, day_end, time_zoom, time_num)
        // differ from their field names.
        target.layout_start_day = Utils.findRequiredViewAsType(source, R.id.layout_start_day, "field 'layout_start_day'", LinearLayout.class);
        target.tv_start_day = Utils.findRequiredViewAsType(source, R.id.tv_start_day, "field 'tv_start_day'", TextView.class);
        target.iv_start_day = Utils.findRequiredViewAsType(source, R.id.day_start, "field 'iv_start_day'", ImageView.class);
        target.layout_end_day = Utils.findRequiredViewAsType(source, R.id.layout_end_day, "field 'layout_end_day'", LinearLayout.class);
        target.tv_end_day = Utils.findRequiredViewAsType(source, R.id.tv_end_day, "field 'tv_end_day'", TextView.class);
        target.iv_end_day = Utils.findRequiredViewAsType(source, R.id.day_end, "field 'iv_end_day'", ImageView.class);
        target.layout_time_zoom = Utils.findRequiredViewAsType(source, R.id.layout_time_zoom, "field 'layout_time_zoom'", LinearLayout.class);
        target.tv_time_zoom = Utils.findRequiredViewAsType(source, R.id.tv_time_zoom, "field 'tv_time_zoom'", TextView.class);
        target.iv_time_zoom = Utils.findRequiredViewAsType(source, R.id.time_zoom, "field 'iv_time_zoom'", ImageView.class);
        // This row's container must be a RelativeLayout; the other three rows use LinearLayout.
        target.layout_time_num = Utils.findRequiredViewAsType(source, R.id.layout_time_num, "field 'layout_time_num'", RelativeLayout.class);
        target.tv_time_num = Utils.findRequiredViewAsType(source, R.id.tv_time_num, "field 'tv_time_num'", TextView.class);
        target.iv_time_num = Utils.findRequiredViewAsType(source, R.id.time_num, "field 'iv_time_num'", ImageView.class);
        // A Switch and a TextView bound from the time_mode id, which goes into the field tv_model.
        target.sw_time = Utils.findRequiredViewAsType(source, R.id.sw_time, "field 'sw_time'", Switch.class);
        target.tv_model = Utils.findRequiredViewAsType(source, R.id.time_mode, "field 'tv_model'", TextView.class);
        // The time_cancel and time_save ids go into time_cancle and time_clear, the same naming
        // split as in the user sheet.
        target.time_cancle = Utils.findRequiredViewAsType(source, R.id.time_cancel, "field 'time_cancle'", ImageView.class);
        target.time_clear = Utils.findRequiredViewAsType(source, R.id.time_save, "field 'time_clear'", TextView.class);
        // NiceSpinner comes from the org.angmarch.views library, so that dependency must be on the
        // classpath and the layout view must be of that class.
        target.niceSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'niceSpinner'", NiceSpinner.class);
        // The container and sw_layout views are bound last; as with every field, missing ids fail
        // when the constructor runs rather than on later use.
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
        target.sw_layout = Utils.findRequiredViewAsType(source, R.id.sw_layout, "field 'sw_layout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ValidationBottomSheetFragment target = this.target;
        // Unbinding twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field bound in the constructor is set back to null here, so the two lists must be
        // kept in step when a view is added or removed.
        target.layout_start_day = null;
        target.tv_start_day = null;
        target.iv_start_day = null;
        target.layout_end_day = null;
        target.tv_end_day = null;
        target.iv_end_day = null;
        target.layout_time_zoom = null;
        target.tv_time_zoom = null;
        target.iv_time_zoom = null;
        target.layout_time_num = null;
        target.tv_time_num = null;
        target.iv_time_num = null;
        target.sw_time = null;
        target.tv_model = null;
        target.time_cancle = null;
        target.time_clear = null;
        target.niceSpinner = null;
        target.container = null;
        target.sw_layout = null;
    }
}
