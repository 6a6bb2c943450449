/*
 * Connects the views of a PolicyActivity layout to that activity's fields with Butter Knife
 * helpers, and routes clicks on two of them to its methods. The constructor finds each view by id
 * under a root view, casts it and stores it on the target, and gives the ok and cancel views click
 * listeners. unbind undoes all of this and may run only once.
 */
package com.dalnoto.iui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoto.R;
import com.google.android.material.tabs.TabLayout;

public class PolicyActivity_ViewBinding implements Unbinder {
    private PolicyActivity target;
    private View okView;
    private View cancelView;

    @UiThread
    public PolicyActivity_ViewBinding(PolicyActivity activity) {
        // Uses the window's decor view as the root, so this form works only after the activity has
        // set its content; otherwise the required lookups throw.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public PolicyActivity_ViewBinding(final PolicyActivity target, View view) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(view, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
        // One lookup feeds both the tv_ok field and the go() listener. The description string
        // names both, so a missing id reports everything that depended on it.
        View view2 = Utils.findRequiredView(view, R.id.ok, "field 'tv_ok' and method 'go'");
        target.tv_ok = Utils.castView(view2, R.id.ok, "field 'tv_ok'", TextView.class);
        // Kept here because unbind still has to remove this listener after it has cleared the
        // target's fields.
        okView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go();
            }
        });

        target.tv_text = Utils.findRequiredViewAsType(view, R.id.text, "field 'tv_text'", TextView.class);
        View view3 = Utils.findRequiredView(view, R.id.cancel, "field 'tv_cancel' and method 'cancle'");
        target.tv_cancel = Utils.castView(view3, R.id.cancel, "field 'tv_cancel'", TextView.class);

        cancelView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancle();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Reading and then nulling this.target first means a second unbind call fails this check
        // instead of running again.
        PolicyActivity target = this.target;
        if (target == null)
          throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.tabLayout = null;
        target.tv_ok = null;
        target.tv_text = null;
        target.tv_cancel = null;
        okView.setOnClickListener(null);
        okView = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
