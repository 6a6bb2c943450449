/*
 * Lets the user add a contact by short number, or change or remove an existing one, depending on
 * the "type" extra ("create" or "edit"). onFindView fills the form from the intent extras and
 * shows any cached avatar stored under the SHA-256 of the short number. The OK button then runs
 * create or edit, and the delete button runs delete. Only create goes to the server: it fetches
 * the contact's photo URL, stores the contact locally, then downloads the photo before finishing.
 * Each path rewrites the nickname on stored message history and ends with a result code: 113 for
 * add, 114 for edit, 115 for delete.
 */
package com.dalnoto.iui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalnoto.AppPaths;
import com.dalnoto.R;
import com.dalnoto.data.ContactsHelper;
import com.dalnoto.data.MsgHistoryHelper;
import com.dalnoto.data.data.Contacts;
import com.dalnoto.seal.xxtea.Hash;
import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.time.NowTime;
import com.dalnoto.utils.NormalCountTextWatcher;
import com.dalnoto.utils.PrefrenceUtils;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TLog;
import com.dalnoto.utils.TimeUtil;
import com.dalnoto.widght.toasty.Toasty;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.ruffian.library.widget.RImageView;

import java.io.File;

public class ContactsEditActivity extends BaseActivity {

    @BindView(R.id.cancel)
    TextView tc_cancel;
    @BindView(R.id.ok)
    TextView tv_ok;

    @BindView(R.id.title)
    TextView tv_title;
    @BindView(R.id.shortNo)
    EditText et_shortNo;
    @BindView(R.id.nickName)
    EditText et_nikeName;
    @BindView(R.id.phone)
    EditText et_phone;
    @BindView(R.id.note)
    EditText et_note;
    @BindView(R.id.delete)
    TextView tv_delete;
    @BindView(R.id.header)
    RImageView rImageView;
    @BindView(R.id.userName)
    TextView tv_userName;
    @BindView(R.id.count)
    TextView tv_count;

    /**
     * Mode read from the extras; okAction acts only on "create" or "edit", so with no extras
     * (empty) or an unknown value, OK does nothing even with a short number typed.
     */
    private String type = "";
    /**
     * Key of the avatar download task, set to the photo URL in downloadImage; onDestroy removes
     * the task only when this is non-empty.
     */
    private String tag = "";
    /**
     * The share fields are filled only when creating from a read message; create uses
     * shareUserName as the nickname when the nickname box is empty.
     */
    private String sharePhone;
    private String shareUserName;
    private String shareUserNote;

    /**
     * The user's own short number from preferences; the short-number watcher compares the
     * upper-cased input against it so the user cannot add themselves.
     */
    private String user_shortNo = "";

    /**
     * Parsed from the "contacts" JSON extra in edit mode and left null in create mode, so edit and
     * delete refuse with a toast when it is null.
     */
    private Contacts contacts;

    @Override
    protected int getContentResId() {
        return R.layout.contacts_edit_activity;
    }

    @Override
    protected void onFindView() {
        super.onFindView();
        ButterKnife.bind(this);
        initStatusBar();
        user_shortNo = (String) PrefrenceUtils.get(this, "shortNo", "");
        // The short number is fixed where it is given (edit, from a read message); from the
        // contacts list's add button the user types it.
        if (!"create".equals(getIntent().getStringExtra("type")) || "read".equals(getIntent().getStringExtra("from"))) {
            et_shortNo.setEnabled(false);
            et_shortNo.setTextColor(getResources().getColor(R.color.text_grey));
        }
        //限制备注的字数
        et_note.addTextChangedListener(new NormalCountTextWatcher(et_note, mContext, 30, tv_count));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            if ("create".equals(type)) {
                tv_ok.setText(getStr(R.string.type_create));
                tv_title.setText(getStr(R.string.contacts_create));
                String from = bundle.getString("from");
                if (!StringUtils.isEmpty(from) && from.equals("read")) {
                    String shortNo = bundle.getString("shortNo");
                    shareUserName = bundle.getString("shareUserName");
                    shareUserNote = bundle.getString("shareUserNote");
                    sharePhone = bundle.getString("sharePhone");

                    et_shortNo.setText(shortNo);
                    tv_userName.setText(shareUserName);

                    AppPaths appPaths = new AppPaths();
                    // The avatar file name is the SHA-256 of the short number, the same name
                    // downloadImage writes, so a photo downloaded earlier shows with no network
                    // call.
                    String key = Hash.getSHA256(shortNo);
                    File file = new File(appPaths.getContactsFile(), key);
                    if (file.exists()) {
                        // Both caches are skipped because a new download overwrites the same file
                        // name; a cached copy could show the old picture.
                        Glide.with(this).load(file).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(rImageView);
                    }
                }
            } else if ("edit".equals(type)) {
                String contactsJson = bundle.getString("contacts");
                // Gson returns null for a missing extra, which leaves contacts null and the form
                // blank while the delete button is still shown.
                contacts = new Gson().fromJson(contactsJson, new TypeToken<Contacts>() {
                }.getType());
                tv_ok.setText(getStr(R.string.header_finish));
                tv_title.setText(getStr(R.string.contacts_edit));
                tv_delete.setVisibility(View.VISIBLE);
                if (contacts != null) {
                    et_shortNo.setText(contacts.getContactShortNo());
                    // Empty stored values are written as "" explicitly so the boxes never show a
                    // literal null.
                    if (StringUtils.isEmpty(contacts.getContactNickName())) {
                        et_nikeName.setText("");
                    } else {
                        et_nikeName.setText(contacts.getContactNickName());
                    }
                    if (StringUtils.isEmpty(contacts.getContactNote())) {
                        et_note.setText("");
                    } else {
                        et_note.setText(contacts.getContactNote());
                    }
                    if (!StringUtils.isEmpty(contacts.getContactMobile())) {
                        et_phone.setText(contacts.getContactMobile());
                    } else {
                        et_phone.setText("");
                    }
                    tv_userName.setText(contacts.getShareUserName());

                    AppPaths appPaths = new AppPaths();
                    String shortNo = Hash.getSHA256(contacts.getContactShortNo());
                    File file = new File(appPaths.getContactsFile(), shortNo);
                    if (file.exists()) {
                        Glide.with(this).load(file).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(rImageView);
                    }
                }

            }
        }
        et_shortNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Clears the red background that okAction sets when OK is pressed with an empty
                // short number.
                if (et_shortNo.getText().toString().length() > 0)
                    et_shortNo.setBackgroundResource(R.drawable.white_small_round_bg);

                // 如果用户输入了自己的shortNo，将shortNo清空
                if (et_shortNo.getText().length() > 0 && et_shortNo.getText().toString().toUpperCase().equals(user_shortNo)) {
                    // Setting "" runs afterTextChanged again with empty text, and the length check
                    // above stops that second pass from doing anything.
                    et_shortNo.setText("");
                }
            }
        });

    }

    @OnClick(R.id.cancel)
    public void cancel() {
        finish();
    }

    @OnClick(R.id.ok)
    public void okAction() {
        TLog.e("--------type:" + type);
        // An empty short number blocks every mode; the box turns red instead and the watcher turns
        // it white again once text is typed.
        if (et_shortNo.getText().toString().length() > 0) {
            if ("create".equals(type)) {
                create();
            } else if ("edit".equals(type)) {
                if (contacts == null) {
                    Toasty.error(mContext, getStr(R.string.contacts_edit_wrong)).show();
                } else {
                    edit();
                }
            }
        } else {
            et_shortNo.setBackgroundResource(R.drawable.red_small_round_bg);
        }

    }

    @OnClick(R.id.delete)
    public void deleteAction() {
        if (contacts == null) {
            Toasty.error(mContext, getStr(R.string.contacts_delete_wrong)).show();
        } else {
            delete();
        }
    }

    /**
     * The file is named by the hash of the short number inside the contacts folder, matching what
     * onFindView looks for; the contact row is already saved before this runs.
     */
    public void downloadImage(String url, String shortNo) {
        AppPaths appPaths = new AppPaths();
        String key = Hash.getSHA256(shortNo);
        final File file = new File(appPaths.getContactsFile(), key);

        GetRequest<File> request = OkGo.<File>get(url);
        // The URL serves as both the task key and the listener tag, and onDestroy uses it to
        // remove the task.
        tag = url;
        OkDownload.request(tag, request)
                .fileName(file.getName())
                .folder(appPaths.getContactsFile().getAbsolutePath())
                .register(new DownloadListener(tag) {
                    @Override
                    public void onStart(Progress progress) {

                    }

                    @Override
                    public void onProgress(Progress progress) {

                    }

                    @Override
                    public void onError(Progress progress) {
                        // On failure only the loading indicator is hidden; the screen stays open
                        // and no result is set.
                        hideLoading();
                    }

                    @Override
                    public void onFinish(File file, Progress progress) {
                        hideLoading();
                        // Same result code as a create without a photo, so the caller sees one
                        // outcome for both paths.
                        setResult(113);
                        finish();
                    }

                    @Override
                    public void onRemove(Progress progress) {
                    }
                })
                .save()
                .start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!StringUtils.isEmpty(tag)) OkDownload.getInstance().removeTask(tag);
    }

    private void create() {
        // A stored phone number counts as being logged in; without one the request is not sent and
        // the login screen opens.
        final String userPhoneNo = (String) PrefrenceUtils.get(this, "user_phone", "");
        if (!StringUtils.isEmpty(userPhoneNo)) {
            showLoading();

            long time = NowTime.now();
            // The sign is the phone number with the timestamp appended, XXTEA-encrypted and
            // Base64-encoded, and it is sent together with the same time value.
            String sign = XXTEA.encryptToBase64String(userPhoneNo + time, "XXTEA_SIGN_KEY_PLACEHOLDER");

            OkGo.<String>post(com.dalnoto.netty.UrlConstant.base() + "/api/user/getUserPhotoByShortNo")
                    .tag(this)
                    .params("shortNo", et_shortNo.getText().toString().toUpperCase())
                    .params("timeZone", TimeUtil.getTimeZone())
                    .params("mobile", userPhoneNo)
                    .params("time", time)
                    .params("sign", sign)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String bodyStr = response.body();
                            // The body must be a JSON object with a boolean "success"; "data" is
                            // read as a string only when present.
                            JsonObject jsonObject = new JsonParser().parse(bodyStr).getAsJsonObject();
                            boolean success = jsonObject.get("success").getAsBoolean();
                            if (success) {
                                // 存入数据库，更新联系人列表,然后根据photoUrl下载头像
                                Contacts thisContacts = new Contacts();
                                // nickName为空时用shareUserName填充
                                thisContacts.setContactNickName(StringUtils.isEmpty(et_nikeName.getText().toString()) ? shareUserName : et_nikeName.getText().toString());
                                thisContacts.setContactMobile(et_phone.getText().toString());
                                thisContacts.setContactNote(et_note.getText().toString());
                                thisContacts.setContactShortNo(et_shortNo.getText().toString().toUpperCase());
                                thisContacts.setShareUserName(shareUserName);
                                thisContacts.setShareUserNote(shareUserNote);
                                if (jsonObject.has("data")) {
                                    String photoUrl = jsonObject.get("data").getAsString();
                                    // Only values starting with "http" count as a photo URL;
                                    // anything else leaves the contact without one, and the screen
                                    // finishes right away.
                                    if (!StringUtils.isEmpty(photoUrl) && photoUrl.startsWith("http")) {
                                        thisContacts.setPhotoUrl(photoUrl);
                                    }
                                }

                                // The contact is inserted before any download, so it stays saved
                                // even if the photo download fails.
                                ContactsHelper.getInstance().insertContacts(thisContacts);
                                MsgHistoryHelper.getInstance().updateAllNickName(thisContacts.getContactShortNo(), thisContacts.getContactNickName());

                                if (StringUtils.isEmpty(thisContacts.getPhotoUrl())) {
                                    hideLoading();
                                    setResult(113);
                                    finish();
                                } else {
                                    downloadImage(thisContacts.getPhotoUrl(), thisContacts.getContactShortNo());
                                }
                            } else {
                                hideLoading();
                                int code = jsonObject.get("code").getAsInt();
                                // Only code 404 (short number not found) shows a message; other
                                // failure codes just hide the loading indicator.
                                if (code == 404) {
                                    Toasty.error(mContext, getStr(R.string.contacts_add_not_found)).show();
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            hideLoading();
                            Toasty.error(mContext, getStr(R.string.net_work_err)).show();
                        }
                    });


        } else {
            chooseLogin();
        }
    }

    /**
     * Builds a fresh Contacts from the form rather than changing the parsed one; only mobile,
     * short number, nickname and note are set on it.
     */
    private void edit() {
        Contacts thisContacts = new Contacts();
        thisContacts.setContactMobile(et_phone.getText().toString());
        thisContacts.setContactShortNo(et_shortNo.getText().toString().toUpperCase());
        // nickName为空时用shareUserName填充
        thisContacts.setContactNickName(StringUtils.isEmpty(et_nikeName.getText().toString()) ? contacts.getShareUserName() : et_nikeName.getText().toString());
        if (!StringUtils.isEmpty(contacts.getShareUserNote())) {
            // shareUserNote不为空且备注与其相同时，备注置为空字符串
            if (contacts.getShareUserNote().equals(et_note.getText().toString())) {
                thisContacts.setContactNote("");
            } else {
                thisContacts.setContactNote(et_note.getText().toString());
            }
        } else {
            thisContacts.setContactNote(et_note.getText().toString());
        }
        // The short-number box is locked in edit mode, so this key is the number the contact was
        // opened with, upper-cased.
        ContactsHelper.getInstance().updataContacts(thisContacts.getContactShortNo(), thisContacts);
        MsgHistoryHelper.getInstance().updateAllNickName(thisContacts.getContactShortNo(), thisContacts.getContactNickName());
        setResult(114);
        finish();
    }

    private void delete() {
        // Deletion is keyed only by the short number of the contact parsed in onFindView; form
        // edits are ignored.
        Contacts thisContacts = contacts;
        ContactsHelper.getInstance().delete(thisContacts.getContactShortNo());
        // 删除联系人，并将相关消息的昵称置空
        MsgHistoryHelper.getInstance().updateAllNickName(thisContacts.getContactShortNo(), "");
        setResult(115);
        finish();
    }

    private void chooseLogin() {
        // The login screen opens on top; this screen is not finished, so the user comes back to
        // the filled form.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

}
