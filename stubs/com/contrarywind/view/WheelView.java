/*
 * Stand-in for Android-PickerView's WheelView (com.contrarywind:Android-PickerView, not served):
 * a NumberPicker, which is a wheel of values already; DividerType is accepted by the builders
 * (NumberPicker draws its own divider).
 */
package com.contrarywind.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

public class WheelView extends NumberPicker {

    public enum DividerType {
        FILL, WRAP, CIRCLE
    }

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Colour (0: keep) and size in sp (0: keep) of the values; NumberPicker has them from API 29. */
    public void setTextStyle(int color, int sizeSp) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (color != 0) {
                setTextColor(color);
            }
            if (sizeSp > 0) {
                setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, getResources().getDisplayMetrics()));
            }
        }
    }
}
