/*
 * Limits an EditText to maxLength characters and shows the count in a TextView. After each edit,
 * afterTextChanged trims characters just before the cursor until the length fits. It detaches
 * itself while trimming so its own deletions do not re-trigger it, then refreshes the counter.
 */
package com.dalnoto.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public class NormalCountTextWatcher implements TextWatcher {

    public static final String PERCENTAGE = "Percentage";
    public static final String SINGULAR = "Singular";

    private Context context;
    private EditText editText = null;
    private TextView tvNum;
    private int editStart;
    private int editEnd;
    private int maxLength = 0; // 输入框允许的最大字符数
    /**
     * Nothing here changes TYPES, so the counter always uses the PERCENTAGE form "entered/max".
     */
    private String TYPES = PERCENTAGE;


    public NormalCountTextWatcher(EditText edit, Context ctx, int number, TextView tv) {
        this.context = ctx;
        this.maxLength = number; // 初始化
        this.editText = edit;
        this.tvNum = tv;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        editStart = editText.getSelectionStart();
        editEnd = editText.getSelectionEnd();
        // Without detaching, each s.delete below would call afterTextChanged again while this loop
        // is still running.
        editText.removeTextChangedListener(this);
        // 判断数量,删除输入字符
        while (calculateLength(s.toString()) > maxLength) { // 当输入字符个数超过限制的大小时，进行截断操作
            if (editStart <= 0) {
                s.delete(s.length() - 1, s.length());
                continue;
            }
            // With a selection, each pass deletes from one before its start to its end, so several
            // characters can go at once.
            s.delete(editStart - 1, editEnd);
            editStart--;
            editEnd--;
        }

        editText.addTextChangedListener(this);
        setLeftCount();
    }


    /*** 显示还可以输入的字符数或已输入/最大字符数 ***/

    private void setLeftCount() {
        if (TYPES.equals(SINGULAR)) {
            tvNum.setText(String.valueOf(maxLength - getInputCount()));
        } else if (TYPES.equals(PERCENTAGE)) {
            // The expression reduces to the input count: maxLength 10 with 3 characters shows
            // "3/10".
            tvNum.setText((maxLength - (maxLength - getInputCount())) + "/" + maxLength);
        }
    }

    private long getInputCount() {
        return calculateLength(editText.getText().toString());
    }

    /**
     * 取得字符串的长度，每个字符计为1
     */
    public static long calculateLength(CharSequence c) {
        double len = 0;
        // Both branches add 1, so the result equals c.length(); "ab中" gives 3.
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 1;
            } else {
                len += 1;
            }
        }
        return Math.round(len);
    }


}
