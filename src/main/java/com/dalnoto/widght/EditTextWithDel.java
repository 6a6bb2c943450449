/*
 * Shows a clear icon in the end compound-drawable slot only while the field is focused and holds
 * text, and empties the field when a tap is released within the icon's horizontal span. Focus
 * changes and every text change, through the inner watcher, run updateDel again. The watcher also
 * forwards onTextChanged and afterTextChanged to the optional external listener. Replacing the
 * focus listener from outside stops the icon from following focus changes.
 */
package com.dalnoto.widght;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText with a clear button at its end, shown while it has focus and text; a tap on the button
 * empties the field. Text changes are passed on to the OnTextChangedListener.
 */
public class EditTextWithDel extends AppCompatEditText {
    private Drawable delDrawable;
    private OnTextChangedListener onTextChangedListener;

    public EditTextWithDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        delDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is 20 dp in pixels. Its bounds must be set because setCompoundDrawables uses
        // each drawable's bounds exactly as given.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        delDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new DelWatcher());
        setOnFocusChangeListener((v, hasFocus) -> updateDel());
        updateDel();
    }

    private void updateDel() {
        // The current drawables are read first so that the left, top and bottom slots set
        // elsewhere are kept. Only the right slot (index 2) is swapped.
        Drawable[] drawables = getCompoundDrawables();
        boolean show = isFocused() && length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? delDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable. A non-null value means the icon is currently shown, so
        // taps are only intercepted while it is visible.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            Rect bounds = delDrawable.getBounds();
            // The hit span runs from the icon's left edge to the view's right edge, right padding
            // included, and y is not checked. For example, width 600, padding 20 and icon 60
            // accept x from 520 to 600.
            int start = getWidth() - getPaddingRight() - bounds.width();
            if (event.getX() >= start && event.getX() <= getWidth()) {
                // Clearing the text triggers DelWatcher, which hides the icon because the length
                // drops to 0. Returning true keeps this release from reaching the EditText.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    public interface OnTextChangedListener {
        void onTextChanged(CharSequence s, int start, int count, int after);

        void afterTextChanged(Editable s);
    }

    private class DelWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit so that typing into an empty field shows the icon and deleting
            // the last character hides it.
            updateDel();
            if (onTextChangedListener != null) {
                // Arguments are passed on in the platform's order: start, before, count.
                onTextChangedListener.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (onTextChangedListener != null) {
                onTextChangedListener.afterTextChanged(s);
            }
        }
    }
}
