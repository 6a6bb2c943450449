/*
 * Stand-in for Android-PickerView's TimePickerView (not served): the custom layout's wheels, in
 * order, are year, month, day, hour, minute and second (each shown as setType says); returnData
 * hands the wheels' date, held inside the range, to the OnTimeSelectListener.
 */
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    public TimePickerView(PickerOptions options) {
        super(options);
        // Only the year wheel follows the range; month and day wheels always span the full
        // calendar, with the date clamped only when set or read, whereas the library narrows them
        // at the range's ends.
        int[][] ranges = {{options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900,
                options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < wheels.size() && i < FIELDS.length; i++) {
            WheelView wheel = wheels.get(i);
            wheel.setMinValue(ranges[i][0]);
            wheel.setMaxValue(ranges[i][1]);
            wheel.setWrapSelectorWheel(options.cyclic);
            wheel.setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            if (i < 2) {
                wheel.setOnValueChangedListener((picker, oldVal, newVal) -> updateDays());
            }
        }
        setDate(Calendar.getInstance());
    }

    public void setDate(Calendar date) {
        Calendar c = clamp((Calendar) date.clone());
        for (int i = 0; i < wheels.size() && i < FIELDS.length; i++) {
            wheels.get(i).setValue(c.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
        updateDays();
        if (wheels.size() > 2) {
            wheels.get(2).setValue(c.get(Calendar.DAY_OF_MONTH));
        }
    }

    /** Keeps the day wheel within the days of the chosen month. */
    private void updateDays() {
        if (wheels.size() > 2) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(wheels.get(0).getValue(), wheels.get(1).getValue() - 1, 1);
            wheels.get(2).setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
    }

    private Calendar clamp(Calendar c) {
        if (mPickerOptions.startDate != null && c.before(mPickerOptions.startDate)) {
            return (Calendar) mPickerOptions.startDate.clone();
        }
        if (mPickerOptions.endDate != null && c.after(mPickerOptions.endDate)) {
            return (Calendar) mPickerOptions.endDate.clone();
        }
        return c;
    }

    public void returnData() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < wheels.size() && i < FIELDS.length; i++) {
            c.set(FIELDS[i], wheels.get(i).getValue() - (i == 1 ? 1 : 0));
        }
        if (mPickerOptions.timeSelectListener != null) {
            // The view given is always null here; the library passes the clicked view.
            mPickerOptions.timeSelectListener.onTimeSelect(clamp(c).getTime(), null);
        }
    }
}
