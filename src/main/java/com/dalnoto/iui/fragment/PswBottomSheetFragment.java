/*
 * Shows a bottom sheet where the user enters a password and an optional hint. It has buttons to
 * save, clear, copy, and fill in a random key or a four-digit PIN. Callers set initial values with
 * setPsw and setHint, and a listener with setOnSaveListener, before the view is created;
 * onViewCreated wires the buttons to the listener classes and copies those values into the fields.
 * Text watchers keep psw and hint in step with the fields, and the save and clear listeners set
 * isSave and call back with goCreated before dismissing the sheet.
 */
package com.dalnoto.iui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnoto.R;
import com.dalnoto.utils.MTextWatcher;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TLog;

public class PswBottomSheetFragment  extends BaseFullBottomSheetFragment {
    @BindView(R.id.psw_input)
    EditText psw_input;
    @BindView(R.id.psw_que)
    EditText psw_hint;
    @BindView(R.id.psw_copy)
    TextView psw_copy;
    @BindView(R.id.quantam)
    TextView psw_quan;
    @BindView(R.id.random)
    TextView psw_random;
    @BindView(R.id.psw_save)
    TextView psw_save;
    @BindView(R.id.psw_ok)
    TextView psw_clear;
    @BindView(R.id.psw_num)
    TextView psw_tv_length;
    @BindView(R.id.psw_layout)
    RelativeLayout pswLayout;

    private InputMethodManager inputmanger;
    /**
     * Set only by the save and clear listeners; callers read it through isSaved().
     */
    boolean isSave =false;
    /**
     * Mirrors the password field once the view exists; before that, it holds the value from
     * setPsw.
     */
    String psw="";
    String hint="";
    /**
     * Passed unchanged to OnPswSaveListener.onsave on save or clear.
     */
    boolean goCreated = false;

    /**
     * Must be set before save or clear is clicked, because both call it directly.
     */
    OnPswSaveListener saveListener;
    public PswBottomSheetFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pass_word_layout, container, false);
        // Binding here, before onViewCreated, is what lets initPswLayout use the bound fields.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TLog.d("-----------初始化密码界面");
        // Listeners and watchers are attached before the stored values are set, so the setText
        // calls below also pass through the watchers.
        initPswLayout();
        if (!StringUtils.isEmpty(psw)) {
            psw_input.setText(psw);
        }
        if(!StringUtils.isEmpty(hint)){
            psw_hint.setText(hint);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        //弹出输入法，并获取焦点
        psw_input.requestFocus();
        psw_input.setFocusable(true);
        psw_input.setFocusableInTouchMode(true);
        // The input manager is obtained here, so hideSoftInput does nothing until onResume has
        // run.
        inputmanger =(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputmanger.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initPswLayout(){
        psw_save.setOnClickListener(new PswBottomSheetFragment$1(this));

        psw_clear.setOnClickListener(new PswBottomSheetFragment$2(this));
        // Drops a change whose inserted text is exactly "-" or a newline. A paste such as "a-b" is
        // longer and passes through unchanged.
        InputFilter enterFiliter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                //过滤"-"和换行符
                if (source.toString().equals("-")) {
                    return "";
                }
                if (source.toString().equals("\n")) {
                    return "";
                }
                //返回null，表示输入字符，返回""表示过滤字符
                return null;
            }
        };
        // Applied to the hint field only; the password field gets no such filter.
        setFilter(enterFiliter,psw_hint);

        // Each change stores the text in psw and shows the save button only when the text is
        // non-empty; e.g. deleting the last character hides it.
        psw_input.addTextChangedListener(new MTextWatcher(psw_input,getActivity(), 100, psw_tv_length,psw_copy, pswLayout, new MTextWatcher.OnMyTextChangedListener() {
            @Override
            public void onMyTextChanged(String s) {
                psw=s;
                if(s.length()>0){
                    psw_save.setVisibility(View.VISIBLE);
                }else {
                    psw_save.setVisibility(View.GONE);
                }
            }
        }));
        psw_hint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps hint equal to the hint field's current text for getHint().
                hint=s.toString();
            }
        });

        psw_copy.setOnClickListener(new PswBottomSheetFragment$6(this));

        psw_quan.setOnClickListener(new PswBottomSheetFragment$7(this));

        psw_random.setOnClickListener(new PswBottomSheetFragment$8(this));
    }

    /**
     * Package-private so the save and clear listeners can call it. It clears focus first, then
     * hides the keyboard using the decor view's window token.
     */
    final void hideSoftInput() {
        psw_input.clearFocus();
        if (inputmanger != null) {
            View v = getActivity().getWindow().peekDecorView();
            inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    // 设置限制输入EditText
    private void setFilter(InputFilter filter, EditText editText) {
        // Only the first existing filter is kept alongside the new one; e.g. existing [A, B]
        // becomes [A, filter], so B is dropped.
        if (editText.getFilters().length > 0) {
            editText.setFilters(new InputFilter[] { editText.getFilters()[0],
                    filter });
        } else {
            editText.setFilters(new InputFilter[] { filter });
        }
    }

    public String getPsw(){
        return this.psw;
    }
    public String getHint(){
        return this.hint;
    }
    /**
     * Shows in the field only if called before onViewCreated; after that, the watcher overwrites
     * it on the next edit.
     */
    public void setPsw(String psw){
        TLog.d("---------设置密码");
        this.psw = psw;
    }
    public void setGoCreated(boolean go){this.goCreated = go;}
    /**
     * Like setPsw, this reaches the hint field only when set before onViewCreated.
     */
    public void setHint(String hint){
        this.hint = hint;
    }
    public boolean isSaved(){
        return isSave;
    }
    public void setOnSaveListener(OnPswSaveListener saveListener){
        this.saveListener = saveListener;
    }
}
