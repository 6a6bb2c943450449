/*
 * Lets the user pick up to user_count entries, held as strings in listUsers and shown as chips in
 * a flex-wrapped list, from typed input or from a list of users that UserHelper has stored. Input
 * goes through addUser, which runs on Enter, on a trailing space or semicolon, or through a tap on
 * a filtered suggestion; Delete on empty input and the chip delete callback remove entries. New
 * entries are written to UserHelper and added to mlist, so the suggestion list offers them later.
 * The cancel and save buttons set isave, call the registered listener, hide the keyboard and close
 * the sheet, so callers read getUserList and isSaved from inside that callback.
 */
package com.dalnoto.iui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnoto.R;
import com.dalnoto.data.UserHelper;
import com.dalnoto.data.data.User;
import com.dalnoto.iui.UserChooseAdapter;
import com.dalnoto.iui.UserChooseFilterAdapter;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TLog;
import com.dalnoto.widght.toasty.Toasty;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;

public class UserBottomSheetFragment extends BaseFullBottomSheetFragment {

    @BindView(R.id.user_cancel)
    ImageView user_cancle;
    @BindView(R.id.user_save)
    TextView user_clear;
    @BindView(R.id.user_input)
    EditText user_input;
    @BindView(R.id.flowLayout)
    RecyclerView flowLayout;

    @BindView(R.id.listView)
    RecyclerView filterRecycle;


    /**
     * Live selection; the chip adapter is built over this same instance, so it must be changed in
     * place and followed by a notify.
     */
    ArrayList<String> listUsers = new ArrayList<>();
    private UserChooseAdapter userChooseAdapter;
    private UserChooseFilterAdapter adapter;
    /**
     * Suggestion source for the filter adapter, seeded once from UserHelper in initUserLayoutView.
     */
    private ArrayList<User> mlist = new ArrayList<>();

    /**
     * Result flag read through isSaved; set only by the two button handlers.
     */
    boolean isave = false;
    /**
     * Set only in onResume, so hideSoftInput checks it for null.
     */
    private InputMethodManager inputmanger;
    /**
     * Largest number of entries the list may hold; the default is 5 unless setUser_count is
     * called.
     */
    private int user_count = 5;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.user_choose_layout, container, false);
        // Fills the @BindView fields from the inflated view; they stay null until this runs, and
        // initUserLayoutView depends on them.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUserLayoutView();
        // The dialog's key listener gets keys before the focused EditText, so returning true here
        // stops the EditText from handling the key.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Enter is consumed on both down and up, but an entry is added only on ACTION_UP,
                // so one press adds once.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        TLog.d("--------添加");
                        addUser();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    TLog.d("--------删除");
                    if (user_input.getText().toString().length() == 0) {
                        deleteUser();
                        return true;
                    }
                }
                return false;
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        user_input.requestFocus();
        user_input.setFocusable(true);
        user_input.setFocusableInTouchMode(true);

        inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The input has just taken focus, so the soft keyboard opens ready to type into it.
        inputmanger.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    final void hideSoftInput() {
        user_input.clearFocus();
        if (inputmanger != null) {
            View localView = getActivity().getWindow().peekDecorView();
            inputmanger.hideSoftInputFromWindow(localView.getWindowToken(), 0);
        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Call before the sheet is used; the value caps both typed and picked entries.
     */
    public void setUser_count(int user_count) {
        this.user_count = user_count;
        TLog.e("-----------获取到的传值：" + user_count);
    }

    private void initUserLayoutView() {
        user_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel marks the result as saved only if something is selected, so closing with
                // an empty list reports isSaved false.
                if (listUsers.size() > 0) isave = true;
                else isave = false;
                if (saveListener != null) {
                    saveListener.onSave();
                }
                hideSoftInput();
                // The sheet is hidden and dismissed only when a behavior is available; otherwise
                // it stays open after the listener has run.
                if (getBehavior() != null) {
                    getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
                    dismiss();
                }
            }
        });
        user_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save clears the selection yet reports it as saved, so the listener sees isSaved
                // true with an empty getUserList.
                isave = true;
                clearUserList();
                if (saveListener != null) {
                    saveListener.onSave();
                }
                hideSoftInput();
                if (getBehavior() != null) {
                    getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
                    dismiss();
                }
            }
        });

        userChooseAdapter = new UserChooseAdapter(listUsers, new UserChooseAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                // position comes from the chip adapter; the full notify redraws every chip after
                // the shift.
                listUsers.remove(position);
                userChooseAdapter.notifyDataSetChanged();
            }
        });

        flowLayout.setLayoutManager(new FlexboxLayoutManager(getActivity()));
        flowLayout.setAdapter(userChooseAdapter);

        ArrayList<User> list = (ArrayList<User>) UserHelper.getInstance().findAllUser();
        mlist.addAll(list);


        adapter = new UserChooseFilterAdapter(mlist, new UserChooseFilterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String item) {
                TLog.d("-------添加一个用户：" + item);
                // Same cap as addUser: with user_count 5, a sixth pick shows the limit toast and
                // the list stays unchanged.
                if (listUsers.size() < user_count) {
                    if (!listUsers.contains(item)) {
                        listUsers.add(listUsers.size(), item);
                        userChooseAdapter.notifyDataSetChanged();

                    } else {
                        Toasty.error(getActivity(), getString(R.string.phone_has_added)).show();
                    }

                } else {
                    Toasty.error(getActivity(), String.format(getString(R.string.input_phone_limit), String.valueOf(user_count))).show();
                }
                // Clearing the input runs the TextWatcher again with empty text, which closes the
                // suggestion list through afterTextChanged.
                user_input.setText("");

            }
        });
        filterRecycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        filterRecycle.setAdapter(adapter);

        user_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                TLog.d("-----------onTextChanged " + s);
                // On empty text charAt(-1) throws, which the catch absorbs, so empty input falls
                // through to filtering.
                try {
                    TLog.d("--------ascii码值:" + (int) s.charAt(s.length() - 1));
                    // A trailing space, ';' or full-width '；' ends the current entry
                    if (s.charAt(s.length() - 1) == 32 | (s.charAt(s.length() - 1) == 59) | (s.charAt(s.length() - 1) == 65307)) {
                        // setText starts this watcher again on the shorter text; if that text also
                        // ends in a separator (for example "ab;;"), it is stripped again before
                        // addUser runs.
                        CharSequence content = s.subSequence(0, s.length() - 1);
                        user_input.setText(content);
                        TLog.d("--------添加");
                        addUser();
                        // Returning skips the filter call for the text that held the separator;
                        // addUser clears the input right after.
                        return;
                    }

                } catch (IndexOutOfBoundsException e) {
                    TLog.d("-----" + e.getLocalizedMessage());
                }


                adapter.getFilter().filter(s);

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Clearing the input by any path closes the suggestion list.
                if (s.length() == 0) {
                    adapter.onDismiss();
                }

            }
        });

    }

    /**
     * Removes the most recent chip, as Backspace would, but only while nothing is typed.
     */
    public void deleteUser() {
        if (listUsers.size() > 0 && user_input.getText().toString().length() == 0) {
            TLog.d("-------删除一个用户成功");
            listUsers.remove(listUsers.size() - 1);
            userChooseAdapter.notifyDataSetChanged();
            adapter.onDismiss();
        }
    }

    public void addUser() {
        if (user_input.getText().length() < user_count ) {
            return;
        }

        // size > user_count - 1 means the list is full: with 5, the check passes for sizes 0 to 4
        // and fails at 5.
        if ( listUsers.size() > user_count - 1) {
            Toasty.error(getActivity(), String.format(getString(R.string.input_phone_limit), String.valueOf(user_count))).show();
            return;

        }

        if (!StringUtils.isEmpty(user_input.getText())) {
            if (listUsers.contains(user_input.getText().toString())) {
                Toasty.error(getActivity(), getString(R.string.phone_has_added)).show();
            } else {
                TLog.d("-------添加一个用户成功");
                listUsers.add(user_input.getText().toString());
                userChooseAdapter.notifyDataSetChanged();

                // The entry is saved to storage and to mlist only if it is not stored yet, so the
                // filter adapter can suggest it later.
                if (!UserHelper.getInstance().has(user_input.getText().toString())) {
                    UserHelper.getInstance().insertUser(user_input.getText().toString());
                    User user = new User();
                    user.setPhone(user_input.getText().toString());
                    mlist.add(user);
                }
                adapter.notifyDataSetChanged();
            }
        }


        // Reached after a duplicate toast as well as after a successful add, so the input is
        // cleared in both cases; the two early returns above keep the text.
        adapter.onDismiss();
        user_input.setText("");
    }

    /**
     * Returns the live list rather than a copy, so later changes here are visible to the caller.
     */
    public ArrayList<String> getUserList() {

        return listUsers;
    }

    /**
     * Copies into the existing list instead of replacing it, so the chip adapter keeps its
     * reference.
     */
    public void setUserList(ArrayList<String> list) {
        TLog.d("----设置用户");
        listUsers.clear();
        listUsers.addAll(list);
    }

    public void clearUserList() {
        listUsers.clear();
        userChooseAdapter.notifyDataSetChanged();
    }

    public boolean isSaved() {
        return isave;
    }

    /**
     * Called by both buttons before the sheet closes; may be null.
     */
    OnSaveListener saveListener;

    public void setOnSaveListener(OnSaveListener listener) {
        this.saveListener = listener;

    }


}
