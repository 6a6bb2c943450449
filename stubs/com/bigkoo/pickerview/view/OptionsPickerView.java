/*
 * Stand-in for Android-PickerView's OptionsPickerView (not served): the custom layout's first
 * wheel shows the items (one level, as the app uses it; further wheels are hidden); returnData
 * hands the chosen index to the OnOptionsSelectListener.
 */
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public OptionsPickerView(PickerOptions options) {
        super(options);
        for (int i = 1; i < wheels.size(); i++) {
            wheels.get(i).setVisibility(View.GONE);
        }
    }

    public void setPicker(List<T> optionsItems) {
        if (wheels.isEmpty() || optionsItems.isEmpty()) {
            return;
        }
        String[] values = new String[optionsItems.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(optionsItems.get(i));
        }
        WheelView wheel = wheels.get(0);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setWrapSelectorWheel(mPickerOptions.cyclic);
        wheel.setValue(Math.min(mPickerOptions.option1, values.length - 1));
    }

    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null && !wheels.isEmpty()) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheels.get(0).getValue(), 0, 0, null);
        }
    }
}
