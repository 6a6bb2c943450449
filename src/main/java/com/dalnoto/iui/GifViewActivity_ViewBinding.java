/*
 * Binds GifViewActivity's GIF view and its save button, whose click calls saveImg, and clears both
 * on unbind.
 */
package com.dalnoto.iui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoto.R;

import pl.droidsonroids.gif.GifImageView;

public class GifViewActivity_ViewBinding implements Unbinder {
    private GifViewActivity target;
    private View downView;
    @UiThread
    public GifViewActivity_ViewBinding(GifViewActivity target) {
        this(target,target.getWindow().getDecorView());
    }

    @UiThread
    public GifViewActivity_ViewBinding(final GifViewActivity target,View view) {
        this.target = target;

        View view1;
        target.gifImageView = Utils.findRequiredViewAsType(view,R.id.gif,"field 'gifImageView'", GifImageView.class);
        // The save button serves as both a field and a click target, so it is looked up once, cast
        // to ImageView and kept for unbind.
        view1 = Utils.findRequiredView(view,R.id.down,"field 'iv_save' and method 'saveImg'");
        target.iv_save = Utils.castView(view1,R.id.down,"field 'iv_save'",ImageView.class);
        downView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveImg();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GifViewActivity target = this.target;
        // Unbinding twice throws, since target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.gifImageView = null;
        target.iv_save = null;
        downView.setOnClickListener(null);
        downView = null;
    }
}
