/*
 * A TextWatcher that caps an EditText at maxLength characters by trimming before the cursor and
 * shows a remaining or used/max counter in tvNum. It also enables or greys a companion button
 * based on the content and on network, offline-mode and attachment flags. The flags are pushed in
 * through OnNetConnetAndAttachListener. They take effect only on the next text change, because
 * setting them does not refresh the button.
 */
package com.dalnoto.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnoto.R;
import com.dalnoto.widght.toasty.Toasty;

/**
 * 设置输入编辑框输入得限制长度和统计长度得监听器
 */

public class TypeInputTextWatcher implements TextWatcher {

    /**
     * The cursor range is captured at the start of afterTextChanged; trimming deletes the
     * character just before the cursor and moves both ends back by one.
     */
    private int editStart;
    private int editEnd;
    private EditText editText = null;

    private int maxLength = 0;
    private TextView tvNum;
    private Context context;

    //要更改的 tview 控件
    private TextView tv_created;
    //统计数显示方式：剩余数或 已输入/最大数
    public final static String SINGULAR = "Singular";
    public final static String PERCENTAGE = "Percentage";
    //默认显示剩余数
    private String TYPES = SINGULAR;

    /**
     * @param editText   输入编辑框 控件
     * @param maxLength  最大能输入得长度
     * @param tvNum      统计数输入控件
     * @param tv_created 要显示或消失的按钮网络是否链接
     */
    public TypeInputTextWatcher(EditText editText, Context context, int maxLength, TextView tvNum, TextView tv_created) {
        this.context = context;
        this.maxLength = maxLength;
        this.editText = editText;
        this.tvNum = tvNum;
        this.tv_created = tv_created;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Pasting 5 characters at the end of a 98-character field with maxLength 100 runs the loop
        // three times, removing the last 3 pasted characters. The listener is removed first
        // because deleting from s would otherwise re-enter afterTextChanged.
        editStart = editText.getSelectionStart();
        editEnd = editText.getSelectionEnd();
        /** 先去掉监听器，否则会出现栈溢出  */
        editText.removeTextChangedListener(this);

        /** 注意这里只能每次都对整个EditText的内容求长度，不能对删除的单个字符求长度 */
        while (calculateLength(s.toString()) > maxLength) {
            /** 当输入字符个数超过限制的大小时，进行截断操作  */
            if (editStart <= 0) {
                editStart = s.length();
                editEnd = s.length();
            }
            s.delete(editStart - 1, editEnd);
            editStart--;
            editEnd--;
        }

        // Re-attached before the counter update so that later edits are watched again.
        editText.addTextChangedListener(this);
        setLeftCount();


        //输入时
        if (calculateLength(s.toString()) > 0) {
            // Non-empty text enables the button when online or when offline mode is on.
            if (isNetConnection || offmodel) {
                //能输入时  按钮能点击
                if (tv_created != null) {
                    tv_created.setEnabled(true);
                    tv_created.setBackgroundResource(R.drawable.button_bg);
                }
            } else {
                //断网且非离线模式时  按钮不能点击
                if (tv_created != null) {
                    //设布局置灰色
                    tv_created.setBackgroundResource(R.drawable.button_normal_lite_bg);
                    tv_created.setEnabled(false);
                }
            }

        }

        if (calculateLength(s.toString()) < 1) {

            // Empty text enables the button only when online and an attachment has been added.
            if (isNetConnection && isAttach) {
                //无可输入时  按钮能点击
                if (tv_created != null) {
                    tv_created.setEnabled(true);
                    tv_created.setBackgroundResource(R.drawable.button_bg);
                }
            } else {
                //无可输入时  按钮不能点击
                if (tv_created != null) {
                    tv_created.setBackgroundResource(R.drawable.button_normal_lite_bg);
                    tv_created.setEnabled(false);
                }
            }

        }

        // Warns whenever the length is at the limit, including right after trimming and on every
        // further change made at the limit.
        if (calculateLength(s.toString()) >= maxLength) {
            Toasty.warning(context, context.getString(R.string.input_limit_tip)).show();
        }

    }

    /**
     * 是否断网
     */
    private boolean isNetConnection = true;
    /**
     * 是否添加了附件
     */
    private boolean isAttach = false;

    /**
     * 是否为离线模式
     */
    private boolean offmodel = false;

    /**
     * @param offmodel      是否为离线模式 true 表示离线模式
     * @param isNetConnetct 是否断网   true 表示网络连通 默认为true
     * @param isAttachUrl   是否添加了附件  true 表示 添加了
     */
    public void OnNetConnetAndAttachListener(boolean isNetConnetct, boolean offmodel, boolean isAttachUrl) {

        // Stored only; the button state is recalculated on the next afterTextChanged.
        this.isNetConnection = isNetConnetct;
        this.offmodel = offmodel;
        this.isAttach = isAttachUrl;
        TLog.d("-----------是否有附件：" + isAttach);

    }


    /**
     * 输入内容变化回调
     */
    public interface OnMyTextChangedListener {
        public void onMyTextChanged(String etext);
    }

    /**
     * 动态设置输入的内容
     */
    private void setLeftCount() {


        // With maxLength 100 and 30 characters typed, SINGULAR shows 70 and PERCENTAGE shows
        // "30/100", since maxLength - (maxLength - count) equals count.
        if (TYPES.equals(SINGULAR)) {
            long inputCount = getInputCount();
            tvNum.setText(String.valueOf((maxLength - inputCount)));

        } else if (TYPES.equals(PERCENTAGE)) {
            long inputCount = getInputCount();
            tvNum.setText(maxLength - (maxLength - inputCount) + "/" + maxLength);
        }


    }

    /**
     * 获取输入控件中输入内容的数量
     *
     * @return
     */
    private long getInputCount() {

        long inputCount = calculateLength(editText.getText().toString());

        return inputCount;

    }

    /**
     * 计算输入内容的长度
     *
     * @param c
     * @return
     */
    public static long calculateLength(CharSequence c) {
        // Both branches add one, so the result equals the number of UTF-16 chars; a character
        // outside the Basic Multilingual Plane counts as two.
        double len = 0;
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
