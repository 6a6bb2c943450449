/*
 * Collects recipients and shares a created code, either as an IM message or as the image file
 * through a system share intent. Recipients are typed in (each ends at a space, semicolon,
 * full-width semicolon or newline) or picked from a filtered list of saved users. sendAction reads
 * the code from picPath with a key derived from the user's own short number, saves a history
 * entry, posts the secret to the server, and only after a success reply sends the secure content
 * to each recipient. pending and failed track those IM sends, so the screen closes only when every
 * send has succeeded.
 */
package com.dalnoto.iui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnoto.R;
import com.dalnoto.data.MsgHistoryHelper;
import com.dalnoto.data.UserHelper;
import com.dalnoto.data.data.MsgHistory;
import com.dalnoto.data.data.User;
import com.dalnoto.netty.UrlConstant;
import com.dalnoto.seal.UniCodeUtils;
import com.dalnoto.seal.xxtea.Hash;
import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.utils.PrefrenceUtils;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TLog;
import com.dalnoto.widght.toasty.Toasty;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.syvomex.chip.UniCodeHintType;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import butterknife.ButterKnife;

/**
 * Shares a created code: in the app to short numbers through IM (the code's secure content, which
 * the receiver opens as it would the image), or as the image to mail and the social apps.
 * Result 2 tells ShowImgActivity that the history was saved here.
 */
public class ShareActivity extends BaseActivity {
    EditText user_input;
    RecyclerView flowLayout;
    RecyclerView filterRecycle;
    TextView tv_send;

    /**
     * Chosen recipients in the order they were added; addUser keeps out exact duplicates.
     */
    private final ArrayList<String> listUsers = new ArrayList<>();
    /**
     * Saved users shown in the filter list, loaded once from UserHelper in onFindView.
     */
    private final ArrayList<User> mlist = new ArrayList<>();
    private UserChooseAdapter userChooseAdapter;
    private UserChooseFilterAdapter filterAdapter;
    private String picPath;
    private boolean isAttach;
    private String subject;
    /**
     * IM sends still outstanding; each SendBack callback decrements it.
     */
    private int pending;
    /**
     * Set by any failed IM send; it stops the closing step once all sends have finished.
     */
    private boolean failed;
    /**
     * The history entry inserted by saveHistory; IM message ids are written into it, and it stays
     * null when saving was skipped or the entry already existed.
     */
    private MsgHistory created;

    @Override
    protected int getContentResId() {
        return R.layout.share_activity;
    }

    @Override
    protected void onFindView() {
        super.onFindView();
        ButterKnife.bind(this);
        // Tapping a chosen recipient removes it by position and redraws the chips.
        userChooseAdapter = new UserChooseAdapter(listUsers, position -> {
            listUsers.remove(position);
            userChooseAdapter.notifyDataSetChanged();
        });
        flowLayout.setLayoutManager(new FlexboxLayoutManager(this));
        flowLayout.setAdapter(userChooseAdapter);
        mlist.addAll(UserHelper.getInstance().findAllUser());
        filterAdapter = new UserChooseFilterAdapter(mlist, this::addUser);
        filterRecycle.setLayoutManager(new LinearLayoutManager(this));
        filterRecycle.setAdapter(filterAdapter);
        user_input.addTextChangedListener(new InputWatcher());
    }

    @Override
    protected void onApplyData() {
        super.onApplyData();
        // picPath must name the code image file, because both the IM path (reading the code) and
        // the file share use it.
        picPath = getIntent().getStringExtra("pic_path");
        isAttach = getIntent().getBooleanExtra("is_attach", false);
        subject = getIntent().getStringExtra("subject");
    }

    private class InputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Typing "@123 " ends with a space, so the field is cleared and "@123" is added; any
            // other last character only narrows the filter list.
            if (s.length() > 0) {
                char last = s.charAt(s.length() - 1);
                if (last == ' ' || last == ';' || last == '；' || last == '\n') {
                    // Clearing the text fires this watcher again with empty text, which filters on
                    // "" and lets afterTextChanged dismiss the list.
                    user_input.setText("");
                    // subSequence drops the separator and trim drops the spaces around the number.
                    addUser(s.subSequence(0, s.length() - 1).toString().trim());
                    return;
                }
            }
            filterAdapter.getFilter().filter(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                filterAdapter.onDismiss();
            }
        }
    }

    /**
     * Adds one recipient after three checks: empty input is ignored, the user's own short number
     * is refused (case-insensitive), and an exact duplicate is refused. Numbers not yet stored are
     * saved through UserHelper. The input is cleared and the filter list dismissed even when the
     * number is refused.
     */
    private void addUser(String no) {
        if (StringUtils.isEmpty(no)) {
            return;
        }
        String own = (String) PrefrenceUtils.get(this, "shortNo", "");
        if (no.equalsIgnoreCase(own)) {
            Toasty.error(this, getStr(R.string.share_no_self)).show();
        } else if (listUsers.contains(no)) {
            Toasty.error(this, getStr(R.string.phone_has_added)).show();
        } else {
            listUsers.add(no);
            userChooseAdapter.notifyDataSetChanged();
            if (!UserHelper.getInstance().has(no)) {
                UserHelper.getInstance().insertUser(no);
            }
        }
        user_input.setText("");
        filterAdapter.onDismiss();
    }

    /** In-app send: the code's secure content as an IM text to every short number given. */
    public void sendAction() {
        // Text typed without a closing separator is added before sending, so it is not lost.
        if (user_input.getText().length() > 0) {
            addUser(user_input.getText().toString().trim());
        }
        ArrayList<String> to = new ArrayList<>();
        for (String u : listUsers) {
            // Only entries starting with "@" are sent, without the "@": ["@123", "456"] gives to =
            // ["123"].
            if (u.startsWith("@")) {
                to.add(u.substring(1));
            }
        }
        // With no "@" recipient, nothing is read, saved or sent.
        if (to.isEmpty()) {
            Toasty.info(this, getStr(R.string.share_input_short_no)).show();
            return;
        }
        String shortNo = (String) PrefrenceUtils.get(this, "shortNo", "");
        // The key is the SHA-256 of the own short number; a code that cannot be read, or has no
        // secure content, stops here with a failure toast.
        Map<UniCodeHintType, ?> code = UniCodeUtils.readUniCode(picPath, Hash.getSHA256(shortNo));
        String secure = code == null ? null : (String) code.get(UniCodeHintType.SECURE_CONTENT);
        if (StringUtils.isEmpty(secure)) {
            Toasty.error(this, getStr(R.string.fail)).show();
            return;
        }
        // History is saved before any network call, so the entry exists even if the later sends
        // fail.
        saveHistory((String) code.get(UniCodeHintType.NOTE), secure);
        showLoading();
        // The receivers read the secret under the code's creation time, as the composer saves it for its recipients.
        OkGo.<String>post(UrlConstant.base() + "/api/secret/save")
                .tag(this)
                .params("shortNo", shortNo)
                .params("loginDev", (String) PrefrenceUtils.get(this, "user_uuid", ""))
                .params("ctime", UniCodeUtils.getCreatedTimeLong((String) code.get(UniCodeHintType.NOTE)))
                .params("content", XXTEA.getBitRandom(16))
                .params("rshortNos", "@" + TextUtils.join(",@", to))
                .execute(new SecretBack(secure, to));
    }

    /**
     * Passes the secure text on to IM only if the server's JSON reply has success true; a false
     * flag or a body that is not JSON goes through onError, which hides the loading view and shows
     * a network error.
     */
    private class SecretBack extends StringCallback {
        private final String secure;
        private final ArrayList<String> to;

        SecretBack(String secure, ArrayList<String> to) {
            this.secure = secure;
            this.to = to;
        }

        @Override
        public void onSuccess(Response<String> response) {
            try {
                if (new JSONObject(response.body()).getBoolean("success")) {
                    // pending is set to the recipient count before any send starts, so every
                    // callback has a counter to decrement; failed is reset for each attempt.
                    pending = to.size();
                    failed = false;
                    for (String id : to) {
                        V2TIMManager.getInstance().sendC2CTextMessage(secure, id, new SendBack(id));
                    }
                    return;
                }
            } catch (JSONException e) {
                TLog.e("secret save: " + e);
            }
            onError(response);
        }

        @Override
        public void onError(Response<String> response) {
            hideLoading();
            Toasty.error(ShareActivity.this, getStr(R.string.net_err)).show();
        }
    }

    /**
     * One instance per recipient, so a failure can be logged with the id it was meant for.
     */
    private class SendBack implements V2TIMValueCallback<V2TIMMessage> {
        private final String id;

        SendBack(String id) {
            this.id = id;
        }

        @Override
        public void onSuccess(V2TIMMessage message) {
            // Each successful send stores its message id in the same entry and saves it, so with
            // several recipients the id of the last success remains.
            if (created != null) {
                created.setMsgId(message.getMsgID());
                created.save();
            }
            done();
        }

        @Override
        public void onError(int code, String desc) {
            TLog.e("IM send to " + id + " failed: " + desc);
            failed = true;
            Toasty.error(ShareActivity.this, getStr(R.string.net_err)).show();
            done();
        }

        private void done() {
            // With 3 recipients pending starts at 3, and the third callback brings it to 0:
            // loading ends, and the screen closes with result 2 only if no send failed; otherwise
            // it stays open after the error toasts.
            if (--pending <= 0) {
                hideLoading();
                if (!failed) {
                    Toasty.success(ShareActivity.this, getStr(R.string.share_sent)).show();
                    setResult(2);
                    finish();
                }
            }
        }
    }

    private void saveHistory(String note, String secure) {
        // Saving is on by default and is skipped when turned off in preferences or when the code
        // has no note to read the time and key model from.
        if (!(boolean) PrefrenceUtils.get(this, "auto_save_history", true) || StringUtils.isEmpty(note)) {
            return;
        }
        MsgHistory data = new MsgHistory();
        data.setAttach(isAttach);
        String time = UniCodeUtils.getCreatedTimeLong(note);
        // The entry time is the code's creation time read from the note, or the current time when
        // none can be read.
        data.setTime(StringUtils.isEmpty(time) ? System.currentTimeMillis() : Long.parseLong(time));
        data.setSubject(subject);
        data.setCreated(true);
        data.setSource("create");
        data.setDownPic(true);
        data.setReadTimes(1);
        data.setKeyModel(UniCodeUtils.getKeyModel(note));
        data.setCodeContent(secure);
        data.setShortNo((String) PrefrenceUtils.get(this, "shortNo", ""));
        data.setUserName((String) PrefrenceUtils.get(this, "user_name", ""));
        data.setUserNote((String) PrefrenceUtils.get(this, "user_note", ""));
        // An entry is inserted only if none has the same time, so one code saves one entry; when
        // it already exists, created is not set.
        if (!MsgHistoryHelper.getInstance().hasByTime(String.valueOf(data.getTime()))) {
            MsgHistoryHelper.getInstance().insertHistory(data);
            created = data;
        }
    }

    private void shareTo(String pkg, String type) {
        // The FileProvider authority must match the provider the app declares, and the read grant
        // below lets the receiving app open the file.
        Uri uri = FileProvider.getUriForFile(this, "com.dalnoto.file_provider", new File(picPath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (pkg != null) {
            intent.setPackage(pkg);
        }
        try {
            // With no package, a chooser titled for mail is shown; with a package, the intent goes
            // straight to that app, and if it is not installed the info toast is shown.
            startActivity(pkg == null ? Intent.createChooser(intent, getStr(R.string.share_mail)) : intent);
        } catch (ActivityNotFoundException e) {
            Toasty.info(this, getStr(R.string.share_app_missing)).show();
        }
    }

    public void goback() {
        finish();
    }

    public void mailShare() {
        // The mail MIME type limits the chooser to apps that accept mail.
        shareTo(null, "message/rfc822");
    }

    public void whatsAppShare() {
        // Each of these app shares sends the image as image/png to one fixed package through
        // shareTo.
        shareTo("com.whatsapp", "image/png");
    }

    public void wechatShare() {
        shareTo("com.tencent.mm", "image/png");
    }

    public void qqShare() {
        shareTo("com.tencent.mobileqq", "image/png");
    }

    public void dingTalkShare() {
        shareTo("com.alibaba.android.rimet", "image/png");
    }

    public void sinaWbShare() {
        shareTo("com.sina.weibo", "image/png");
    }

    public void faceBookShare() {
        shareTo("com.facebook.katana", "image/png");
    }
}
