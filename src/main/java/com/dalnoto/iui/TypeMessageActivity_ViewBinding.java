/*
 * Uses ButterKnife to look up TypeMessageActivity's views and store them in its fields, wires two
 * click handlers, and undoes all of this in unbind. Every lookup is required, and ButterKnife
 * throws when an id is missing or the view has the wrong type, so binding must happen after the
 * activity's layout is in place. The two clickable views are also kept in fields here so unbind
 * can detach their listeners. target holds the activity from construction until unbind clears it.
 */
package com.dalnoto.iui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoto.R;
import com.dalnoto.widght.TypeBottomView;
import com.dalnoto.widght.tags.TagsEditText;

public class TypeMessageActivity_ViewBinding implements Unbinder {
    private TypeMessageActivity target;
    private View view7f0a0062;
    private View view7f0a00fa;

    @UiThread
    public TypeMessageActivity_ViewBinding(TypeMessageActivity typeMessageActivity) {
        // Uses the window's decor view as the root, so ids are looked up across the whole activity
        // window.
        this(typeMessageActivity, typeMessageActivity.getWindow().getDecorView());
    }

    @UiThread
    public TypeMessageActivity_ViewBinding(final TypeMessageActivity typeMessageActivity, View view) {
        this.target = typeMessageActivity;
        typeMessageActivity.layout = Utils.findRequiredViewAsType(view, R.id.main_content, "field 'layout'", CoordinatorLayout.class);
        typeMessageActivity.scrollView = Utils.findRequiredViewAsType(view, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        typeMessageActivity.innerView = Utils.findRequiredViewAsType(view, R.id.inner, "field 'innerView'", RelativeLayout.class);
        typeMessageActivity.maskLayout = Utils.findRequiredViewAsType(view, R.id.mask, "field 'maskLayout'", RelativeLayout.class);
        typeMessageActivity.content_input = Utils.findRequiredViewAsType(view, R.id.input, "field 'content_input'", EditText.class);
        // The create view is looked up once and serves both the tv_create field and the careated
        // click handler, which is why the description names both uses for the error message.
        View viewFindRequiredView = Utils.findRequiredView(view, R.id.create, "field 'tv_create' and method 'careated'");
        typeMessageActivity.tv_create = Utils.castView(viewFindRequiredView, R.id.create, "field 'tv_create'", TextView.class);
        // Kept so unbind can remove the listener later.
        this.view7f0a00fa = viewFindRequiredView;
        // ButterKnife's DebouncingOnClickListener ignores further taps until its posted re-enable
        // runs, so a quick double tap calls careated once.
        viewFindRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                typeMessageActivity.careated();
            }
        });
        typeMessageActivity.tv_chr_mun = Utils.findRequiredViewAsType(view, R.id.chr_num, "field 'tv_chr_mun'", TextView.class);
        typeMessageActivity.et_subject = Utils.findRequiredViewAsType(view, R.id.shareSubject, "field 'et_subject'", EditText.class);
        typeMessageActivity.tv_title = Utils.findRequiredViewAsType(view, R.id.title, "field 'tv_title'", TextView.class);
        // Bound as a plain View, so no type check is made for subject_line.
        typeMessageActivity.subject_line = Utils.findRequiredView(view, R.id.subject_line, "field 'subject_line'");
        typeMessageActivity.tagsEditText = Utils.findRequiredViewAsType(view, R.id.tags_edit_text, "field 'tagsEditText'", TagsEditText.class);
        typeMessageActivity.iv_adduser = Utils.findRequiredViewAsType(view, R.id.add_user, "field 'iv_adduser'", ImageView.class);
        typeMessageActivity.share_layout = Utils.findRequiredViewAsType(view, R.id.share_layout, "field 'share_layout'", LinearLayout.class);
        typeMessageActivity.top_bar = Utils.findRequiredViewAsType(view, R.id.top_bar, "field 'top_bar'", RelativeLayout.class);
        typeMessageActivity.typeBottomView = Utils.findRequiredViewAsType(view, R.id.bottom_view, "field 'typeBottomView'", TypeBottomView.class);
        typeMessageActivity.location_layout = Utils.findRequiredViewAsType(view, R.id.map_layout, "field 'location_layout'", CardView.class);
        typeMessageActivity.location_msg = Utils.findRequiredViewAsType(view, R.id.location_address, "field 'location_msg'", TextView.class);
        typeMessageActivity.audioRecycleView = Utils.findRequiredViewAsType(view, R.id.voice_recycle, "field 'audioRecycleView'", RecyclerView.class);
        typeMessageActivity.attachFileRecycleView = Utils.findRequiredViewAsType(view, R.id.file_recycle, "field 'attachFileRecycleView'", RecyclerView.class);
        // all_cancle has no field in the activity. It is bound only for its finishiedActivity
        // handler, so view7f0a0062 is the only reference to it here.
        View viewFindRequiredView2 = Utils.findRequiredView(view, R.id.all_cancle, "method 'finishiedActivity'");
        this.view7f0a0062 = viewFindRequiredView2;
        viewFindRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                typeMessageActivity.finishiedActivity();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TypeMessageActivity typeMessageActivity = this.target;
        // A second unbind finds target already null and throws, so unbind must be called exactly
        // once per binding.
        if (typeMessageActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so any later call hits the guard above.
        this.target = null;
        // Nulling each bound field stops the activity from keeping the view hierarchy reachable
        // after unbinding.
        typeMessageActivity.layout = null;
        typeMessageActivity.scrollView = null;
        typeMessageActivity.innerView = null;
        typeMessageActivity.maskLayout = null;
        typeMessageActivity.content_input = null;
        typeMessageActivity.tv_create = null;
        typeMessageActivity.tv_chr_mun = null;
        typeMessageActivity.et_subject = null;
        typeMessageActivity.tv_title = null;
        typeMessageActivity.subject_line = null;
        typeMessageActivity.tagsEditText = null;
        typeMessageActivity.iv_adduser = null;
        typeMessageActivity.share_layout = null;
        typeMessageActivity.top_bar = null;
        typeMessageActivity.typeBottomView = null;
        typeMessageActivity.location_layout = null;
        typeMessageActivity.location_msg = null;
        typeMessageActivity.audioRecycleView = null;
        typeMessageActivity.attachFileRecycleView = null;
        // Removing the listeners drops the views' references to the anonymous handlers, which hold
        // the activity.
        this.view7f0a00fa.setOnClickListener(null);
        this.view7f0a00fa = null;
        this.view7f0a0062.setOnClickListener(null);
        this.view7f0a0062 = null;
    }
}
