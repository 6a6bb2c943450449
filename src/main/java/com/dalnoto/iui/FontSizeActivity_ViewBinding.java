/*
 * Wires FontSizeActivity's three text views and its large, small and back buttons from a root
 * view, and undoes that wiring on unbind. Each button's click listener calls the matching activity
 * method. The button views are kept in fields so that unbind can remove their listeners.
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

public class FontSizeActivity_ViewBinding implements Unbinder {
    private FontSizeActivity target;
    private View backView;
    private View largeView;
    private View smallView;

    @UiThread
    public FontSizeActivity_ViewBinding(FontSizeActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FontSizeActivity_ViewBinding(final FontSizeActivity target,View source) {
        this.target = target;

        View view;
        // ButterKnife's findRequired lookups throw if an id is missing or the view has the wrong
        // type, so binding fails early rather than leaving a null field.
        target.et_content = Utils.findRequiredViewAsType(source, R.id.content, "field 'et_content'", TextView.class);
        target.tv_type = Utils.findRequiredViewAsType(source, R.id.type, "field 'tv_type'", TextView.class);
        target.tv_size = Utils.findRequiredViewAsType(source, R.id.size, "field 'tv_size'", TextView.class);
        view = Utils.findRequiredView(source, R.id.large, "method 'largeAction'");
        largeView = view;
        // ButterKnife's debouncing listener drops a second click that arrives before the first has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.largeAction();
            }
        });
        view = Utils.findRequiredView(source, R.id.small, "method 'smallAction'");
        smallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.smallAction();
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FontSizeActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_content = null;
        target.tv_type = null;
        target.tv_size = null;

        // Removing the listeners drops the anonymous classes' hold on the activity.
        largeView.setOnClickListener(null);
        largeView = null;
        smallView.setOnClickListener(null);
        smallView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
