/*
 * Stand-in for Android-PickerView's BasePickerView (not served): inflates the app's custom
 * layout, hands it to the CustomListener, and shows it at the bottom of a dimmed overlay added to
 * the decor view (by default the activity's content view), or in a dialog when isDialog is set.
 * A tap on the dimmed part dismisses it when outside-cancelable.
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class BasePickerView {
    protected final PickerOptions mPickerOptions;
    protected final View contentView;
    protected final List<WheelView> wheels = new ArrayList<>();
    private FrameLayout rootView;
    private Dialog dialog;

    protected BasePickerView(PickerOptions options) {
        mPickerOptions = options;
        contentView = LayoutInflater.from(options.context).inflate(options.layoutRes, null);
        contentView.setClickable(true);
        findWheels(contentView);
        for (WheelView wheel : wheels) {
            wheel.setTextStyle(options.textColorCenter, options.textSizeContent);
        }
        if (options.isDialog) {
            dialog = new Dialog(options.context);
            dialog.setCancelable(options.cancelable);
            dialog.setContentView(contentView);
        } else {
            rootView = new FrameLayout(options.context);
            rootView.setBackgroundColor(0x60000000);
            rootView.addView(contentView, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
            if (options.cancelable) {
                rootView.setOnClickListener(v -> dismiss());
            }
        }
        if (options.customListener != null) {
            options.customListener.customLayout(contentView);
        }
    }

    /** The wheels of the layout in the order they appear. */
    private void findWheels(View view) {
        if (view instanceof WheelView) {
            wheels.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findWheels(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
            return;
        }
        if (isShowing()) {
            return;
        }
        ViewGroup decor = mPickerOptions.decorView;
        if (decor == null) {
            decor = ((Activity) mPickerOptions.context).findViewById(android.R.id.content);
        }
        decor.addView(rootView, new ViewGroup.LayoutParams(-1, -1));
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : rootView.getParent() != null;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
