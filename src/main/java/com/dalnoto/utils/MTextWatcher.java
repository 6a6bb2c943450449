/*
 * Does all its work in afterTextChanged. It first cuts the text to maxLength, then updates the
 * counter, the visibility of the copy view and the layout, and finally the listener, all from the
 * cut text. Any of the views or the listener may be null and is then skipped. The activity
 * argument is not kept.
 */
package com.dalnoto.utils;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caps an EditText at maxLength characters, shows "count/maxLength" in tvNum, shows the copy view
 * and its layout only while there is text, and reports each change.
 */
public class MTextWatcher implements TextWatcher {
    private final EditText editText;
    private final int maxLength;
    private final TextView tvNum;
    private final TextView tvCopy;
    private final RelativeLayout layout;
    private final OnMyTextChangedListener listener;

    public MTextWatcher(EditText editText, Activity activity, int maxLength, TextView tvNum, TextView tvCopy,
                        RelativeLayout layout, OnMyTextChangedListener listener) {
        this.editText = editText;
        this.maxLength = maxLength;
        this.tvNum = tvNum;
        this.tvCopy = tvCopy;
        this.layout = layout;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLength) {
            // The watcher unregisters itself before deleting, so the delete does not re-enter
            // afterTextChanged, and the cursor is moved to the new end. For example, with
            // maxLength 10, a paste that makes 14 characters loses characters 10 to 13 and the
            // counter shows "10/10".
            editText.removeTextChangedListener(this);
            s.delete(maxLength, s.length());
            editText.setSelection(s.length());
            editText.addTextChangedListener(this);
        }
        // GONE is used rather than INVISIBLE, so with empty text the copy view and layout also
        // give up their space.
        int visibility = s.length() > 0 ? View.VISIBLE : View.GONE;
        if (tvNum != null) {
            tvNum.setText(s.length() + "/" + maxLength);
        }
        if (tvCopy != null) {
            tvCopy.setVisibility(visibility);
        }
        if (layout != null) {
            layout.setVisibility(visibility);
        }
        if (listener != null) {
            listener.onMyTextChanged(s.toString());
        }
    }

    /** Called with the text after each change. */
    public interface OnMyTextChangedListener {
        void onMyTextChanged(String s);
    }
}
