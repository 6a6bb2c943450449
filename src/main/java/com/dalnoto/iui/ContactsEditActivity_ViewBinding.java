/*
 * Uses ButterKnife to bind ContactsEditActivity's views and clicks: the constructor finds each
 * view by id in source, casts it to its field's type and stores it on the target. The cancel, ok
 * and delete views get debounced listeners that call cancel, okAction and deleteAction. unbind
 * undoes this by nulling every field and detaching the three listeners, and it may run only once.
 */
package com.dalnoto.iui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoto.R;
import com.ruffian.library.widget.RImageView;

public class ContactsEditActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already cleared.
     */
    private ContactsEditActivity target;

    /**
     * These three fields keep the clickable views so unbind can remove their listeners after the
     * target's fields are nulled.
     */
    private View view7f0a00b1;

    private View view7f0a0266;

    private View view7f0a0110;

    @UiThread
    public ContactsEditActivity_ViewBinding(ContactsEditActivity target) {
        // Binds against the window's decor view, so every id is searched across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ContactsEditActivity_ViewBinding(final ContactsEditActivity target, View source) {
        this.target = target;

        View view;
        // If the id is missing or has the wrong type, the call fails, and the description string
        // is used only in that error message.
        view = Utils.findRequiredView(source, R.id.cancel, "field 'tc_cancel' and method 'cancel'");
        target.tc_cancel = Utils.castView(view, R.id.cancel, "field 'tc_cancel'", TextView.class);
        view7f0a00b1 = view;
        // The debounced listener keeps a quick double tap from running the action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.ok, "field 'tv_ok' and method 'okAction'");
        target.tv_ok = Utils.castView(view, R.id.ok, "field 'tv_ok'", TextView.class);
        view7f0a0266 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.okAction();
            }
        });
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.title, "field 'tv_title'", TextView.class);
        target.et_shortNo = Utils.findRequiredViewAsType(source, R.id.shortNo, "field 'et_shortNo'", EditText.class);
        target.et_nikeName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'et_nikeName'", EditText.class);
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'et_phone'", EditText.class);
        target.et_note = Utils.findRequiredViewAsType(source, R.id.note, "field 'et_note'", EditText.class);
        view = Utils.findRequiredView(source, R.id.delete, "field 'tv_delete' and method 'deleteAction'");
        target.tv_delete = Utils.castView(view, R.id.delete, "field 'tv_delete'", TextView.class);
        view7f0a0110 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deleteAction();
            }
        });
        target.rImageView = Utils.findRequiredViewAsType(source, R.id.header, "field 'rImageView'", RImageView.class);
        target.tv_userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'tv_userName'", TextView.class);
        target.tv_count = Utils.findRequiredViewAsType(source, R.id.count, "field 'tv_count'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactsEditActivity target = this.target;
        // A second unbind throws instead of failing on the already-nulled views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tc_cancel = null;
        target.tv_ok = null;
        target.tv_title = null;
        target.et_shortNo = null;
        target.et_nikeName = null;
        target.et_phone = null;
        target.et_note = null;
        target.tv_delete = null;
        target.rImageView = null;
        target.tv_userName = null;
        target.tv_count = null;

        // Clearing the listeners drops their references to the target, so the views no longer
        // reach the finished activity.
        view7f0a00b1.setOnClickListener(null);
        view7f0a00b1 = null;
        view7f0a0266.setOnClickListener(null);
        view7f0a0266 = null;
        view7f0a0110.setOnClickListener(null);
        view7f0a0110 = null;
    }
}
