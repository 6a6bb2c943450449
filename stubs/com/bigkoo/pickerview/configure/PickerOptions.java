/*
 * Stand-in for Android-PickerView's PickerOptions (not served): the settings a builder collects
 * and its picker view reads.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public int layoutRes;
    public CustomListener customListener;
    public ViewGroup decorView;
    public boolean isDialog;
    public boolean cancelable = true;
    public boolean cyclic;
    /**
     * Both are 0 by default, so the wheels keep NumberPicker's own look; the library presets a
     * colour and size.
     */
    public int textColorCenter;
    public int textSizeContent;
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar startDate;
    public Calendar endDate;
    public int option1;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
