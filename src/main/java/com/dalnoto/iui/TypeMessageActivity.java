/*
 * Builds a sealed message from the body, recipients, readers, password, read limits, location and
 * attachments, then turns it into code images. onFindView binds the views and wires the bottom
 * sheets, and onApplyData fills the form from preferences, intent extras or a stored draft. Every
 * attachment sits in list and also in exactly one of audioList or fileList, and each add or remove
 * refreshes the button state through changeButtonStatus. Creating runs as a chain of callbacks,
 * each step calling the next: careated, uploadAttachments on a worker thread, UploadBack,
 * registerLimits, ServerBack, registerSecret, ServerBack again, writeCode, and finally
 * ShowImgActivity. isCreating blocks a second start until createFailed or writeCode clears it.
 */
package com.dalnoto.iui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.OSS;
import com.dalnoto.App;
import com.dalnoto.AppPaths;
import com.dalnoto.R;
import com.dalnoto.aliyun.CustomFileNameUtils;
import com.dalnoto.aliyun.OssClientUtils;
import com.dalnoto.aliyun.OssService;
import com.dalnoto.aliyun.UIDisplayer;
import com.dalnoto.data.DraftsHelper;
import com.dalnoto.data.data.Drafts;
import com.dalnoto.data.data.Point;
import com.dalnoto.data.data.UniCodeResult;
import com.dalnoto.iui.adapter.AudioAdapter;
import com.dalnoto.iui.adapter.WriteImgAndFileAdapter;
import com.dalnoto.iui.fragment.DraftBottomSheetFragment;
import com.dalnoto.iui.fragment.MicBottomSheetFragment;
import com.dalnoto.iui.fragment.PswBottomSheetFragment;
import com.dalnoto.iui.fragment.UserBottomSheetFragment;
import com.dalnoto.iui.fragment.ValidationBottomSheetFragment;
import com.dalnoto.netty.UrlConstant;
import com.dalnoto.seal.UniCodeUtils;
import com.dalnoto.seal.xxtea.FileDecode;
import com.dalnoto.seal.xxtea.Hash;
import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.time.NowTime;
import com.dalnoto.utils.CompressUtil;
import com.dalnoto.utils.FileUtils;
import com.dalnoto.utils.OpenFileUtils;
import com.dalnoto.utils.PrefrenceUtils;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TLog;
import com.dalnoto.utils.TypeInputTextWatcher;
import com.dalnoto.utils.Utils;
import com.dalnoto.widght.TypeBottomView;
import com.dalnoto.widght.tags.TagsEditText;
import com.dalnoto.widght.tags.TagsListener;
import com.dalnoto.widght.toasty.Toasty;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.syvomex.chip.UniCode;
import com.syvomex.chip.UniCodeHintType;
import com.syvomex.chip.UniCodeUtil;
import com.syvomex.chip.BitMatrix;
import com.zenbetro.filepicker.model.EssFile;
import com.zenbetro.filepicker.util.Const;

import org.json.JSONObject;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Composes a sealed message: body, subject, recipients, attachments (voice, media, files,
 * location), password, readers and read limits, then packs and uploads the attachments, registers
 * the limits and the recipients' secret with the backend, writes the code image and opens
 * ShowImgActivity. Leaving with content offers to save it as a draft (drafts_id restores it).
 */
public class TypeMessageActivity extends BaseActivity {
    /**
     * Request code for the file picker; onActivityResult takes a result under this code with
     * RESULT_OK as the complete new selection of non-audio files.
     */
    static final int REQUEST_CODE = 1024;

    CoordinatorLayout layout;
    ScrollView scrollView;
    RelativeLayout innerView;
    RelativeLayout maskLayout;
    /**
     * Message body; its watcher caps it at 5000 and drives the counter and create views.
     */
    EditText content_input;
    TextView tv_create;
    TextView tv_chr_mun;
    EditText et_subject;
    TextView tv_title;
    View subject_line;
    /**
     * Recipient tags; tags starting with "@" are sent to the secret registration, and every tag is
     * added to the readers written into the note.
     */
    TagsEditText tagsEditText;
    ImageView iv_adduser;
    LinearLayout share_layout;
    RelativeLayout top_bar;
    TypeBottomView typeBottomView;
    CardView location_layout;
    TextView location_msg;
    RecyclerView audioRecycleView;
    RecyclerView attachFileRecycleView;

    /** All attachments, voice clips included; seeds the picker. */
    ArrayList<EssFile> list = new ArrayList<>();
    /**
     * Files that isAudio accepts, shown by audioAdapter; each entry also appears in list under the
     * same absolute path.
     */
    private final ArrayList<File> audioList = new ArrayList<>();
    /**
     * Non-audio attachments shown in the three-column grid; each entry also appears in list, and a
     * picker result replaces them all.
     */
    private final ArrayList<EssFile> fileList = new ArrayList<>();
    private AudioAdapter audioAdapter;
    private WriteImgAndFileAdapter fileAdapter;
    /**
     * Cap on list size, applied only to picker results in onActivityResult; addAttachment does not
     * check it for recorded clips or draft files.
     */
    int maxcount = 9;
    long filesize = 50L * 1024 * 1024;

    /**
     * Every flag is copied from App.isCerCheck in onApplyData and passed to setEnableForAll to
     * enable the feature icons.
     */
    boolean cerVoice, cerUser, cerPsw, cerDate, cerFile, cerPic, cerLocation;
    boolean off_model;
    /**
     * Last known network state; netContent keeps it current so attachment changes can reapply it
     * without asking the system again.
     */
    boolean isConected;
    int statusBarHeight;

    MicBottomSheetFragment micBottomSheetFragment;
    UserBottomSheetFragment userBottomSheetFragment;
    PswBottomSheetFragment pswBottomSheetFragment;
    ValidationBottomSheetFragment validationBottomSheetFragment;
    private DraftBottomSheetFragment draftBottomSheetFragment;

    /**
     * Readers chosen in the user sheet or restored from a draft; writeCode merges them with the
     * recipient tags, and saveDraft stores them joined by ';'.
     */
    ArrayList<String> listUsers = new ArrayList<>();
    /**
     * One cap shared by the inline tag editor and the recipients screen, so both limit the same
     * list to the same size.
     */
    int user_count = 5;
    ArrayList<String> mUserList = new ArrayList<>();
    Drafts drafts_record;
    /**
     * Key of the draft being edited, or null for a new message; saveDraft reuses it as the stored
     * key, and a successful create deletes that draft.
     */
    private String drafts_id;

    /**
     * Read limits from the time sheet; when it is not saved, onTimeSave zeroes both times and
     * empties the count, which makes registerLimits skip its request.
     */
    boolean isTimeSaved;
    long currentStartTime;
    long currentEndTime;
    String currentCount = "";

    /**
     * Empty means no password; writeCode then picks key model "b" and a key without a password
     * part.
     */
    String fromPsw = "";
    private String fromHint = "";

    String location_address = "";
    double location_lat;
    double location_lng;
    private String mapType = "";
    private String city = "";
    /**
     * Only setLocation sets this, to true; it decides whether the address and coordinates go into
     * the note and the draft.
     */
    boolean saveMap;
    Point point;

    private TypeInputTextWatcher inputTextWatcher;
    private Unbinder binding;
    /**
     * The user's short number from preferences; careated reads it again just before building, and
     * an empty value counts as logged out in loginAction.
     */
    private String shortNo = "";
    /**
     * Set by careated and cleared by createFailed or writeCode, so repeated taps cannot start two
     * uploads.
     */
    private boolean isCreating;

    @Override
    protected int getContentResId() {
        return R.layout.type_message_activity;
    }

    @Override
    protected void onFindView() {
        super.onFindView();
        // Binding must come first, because every line below uses the bound views.
        binding = ButterKnife.bind(this);
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks the system status bar height up by resource name and falls back to 0 when the
        // platform has no such dimension.
        statusBarHeight = resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
        inputTextWatcher = new TypeInputTextWatcher(content_input, this, 5000, tv_chr_mun, tv_create);
        content_input.addTextChangedListener(inputTextWatcher);

        // The adapter's delete callback goes to removeAudio, which keeps list in step with
        // audioList.
        audioAdapter = new AudioAdapter(audioList, this, true, this::removeAudio);
        audioRecycleView.setLayoutManager(new LinearLayoutManager(this));
        audioRecycleView.setAdapter(audioAdapter);
        fileAdapter = new WriteImgAndFileAdapter(fileList, new FileItemListener(), this);
        attachFileRecycleView.setLayoutManager(new GridLayoutManager(this, 3));
        attachFileRecycleView.setAdapter(fileAdapter);

        micBottomSheetFragment = new MicBottomSheetFragment();
        // Finished recordings pass through onRecordFileAttached, which drops paths that no longer
        // exist.
        micBottomSheetFragment.setRecordAttachedListener(this::onRecordFileAttached);
        userBottomSheetFragment = new UserBottomSheetFragment();
        // The readers are taken only on save, and the icon lights only when the sheet reports
        // saved and at least one reader was chosen.
        userBottomSheetFragment.setOnSaveListener(() -> {
            listUsers = userBottomSheetFragment.getUserList();
            typeBottomView.userLightStyle(userBottomSheetFragment.isSaved() && listUsers.size() > 0, false);
        });
        pswBottomSheetFragment = new PswBottomSheetFragment();
        // The password sheet can ask to create right away; onPswSave then calls careated after
        // storing the password.
        pswBottomSheetFragment.setOnSaveListener(this::onPswSave);
        validationBottomSheetFragment = new ValidationBottomSheetFragment();
        validationBottomSheetFragment.setOnSaveListener(() -> { });
        validationBottomSheetFragment.setOnSaveTimeListener(this::onTimeSave);
        draftBottomSheetFragment = new DraftBottomSheetFragment();
        // When the user leaves with content, DraftListener decides whether the draft is deleted or
        // stored.
        draftBottomSheetFragment.setOnDraftListener(new DraftListener());
    }

    @Override
    protected void onBindListener() {
        super.onBindListener();
        // One listener covers both the inner area and the mask, so a tap on either behaves the
        // same.
        View.OnClickListener focusBody = new TypeMessageActivity$10(this);
        innerView.setOnClickListener(focusBody);
        maskLayout.setOnClickListener(focusBody);
        iv_adduser.setOnClickListener(new TypeMessageActivity$20(this));
        typeBottomView.setMicClickListener(new TypeMessageActivity$22(this));
        typeBottomView.setUserClickListener(new TypeMessageActivity$23(this));
        typeBottomView.setLockClickListener(new TypeMessageActivity$24(this));
        typeBottomView.setTimeClickListener(new TypeMessageActivity$25(this));
        typeBottomView.setFileClickListener(new TypeMessageActivity$26(this));
        typeBottomView.setImgcClickListener(new TypeMessageActivity$27(this));
        typeBottomView.setLocationClickListener(new TypeMessageActivity$28(this));
        // the recipients row opens the full recipients editor (result 12)
        share_layout.setOnClickListener(v -> {
            Intent intent = new Intent(this, ChooseRecipientsActivity.class);
            intent.putExtra("maxCount", user_count);
            intent.putExtra("canEmail", false);
            intent.putStringArrayListExtra("ccList", new ArrayList<>(tagsEditText.getTagsList()));
            startActivityForResult(intent, 12);
        });
        // The same maximum and e-mail setting as the editor screen, so both paths accept the same
        // recipients.
        tagsEditText.setMaxCount(user_count);
        tagsEditText.setCanEmail(false);
        // The callbacks only log; the tags are read again from tagsEditText whenever they are
        // needed.
        tagsEditText.setTagsListener(new TagsListener() {
            @Override
            public void onTagCreated(String tag) {
                TLog.d("recipient added: " + tag);
            }

            @Override
            public void onTagRemoved(int position, String tag) {
                TLog.d("recipient removed: " + tag);
            }
        });
    }

    @Override
    protected void onApplyData() {
        super.onApplyData();
        shortNo = (String) PrefrenceUtils.get(this, "shortNo", "");
        off_model = (boolean) PrefrenceUtils.get(this, "off_model", false);
        // Gives the initial network state before any netContent callback arrives; the last line of
        // this method uses it.
        isConected = Utils.isNetworkAvailable(this);
        // every feature icon is behind the licence certificate
        cerVoice = cerUser = cerPsw = cerDate = cerFile = cerPic = cerLocation = App.isCerCheck;
        Intent intent = getIntent();
        // The extras check lets a plain launch skip straight to the button state.
        if (intent != null && intent.getExtras() != null) {
            String contact = intent.getStringExtra("contact");
            if (!StringUtils.isEmpty(contact)) {
                addRecipient(contact);
            }
            // A reply adds the sender as a recipient and reuses the received password and hint.
            if (intent.getBooleanExtra("reply", false)) {
                addRecipient(intent.getStringExtra("phoneFrom"));
                String psw = intent.getStringExtra("psw");
                if (!StringUtils.isEmpty(psw)) {
                    onPswRestored(psw, intent.getStringExtra("hint"));
                }
            }
            // The draft is restored after the reply prefill, so a draft that has recipients
            // replaces the tags added above.
            drafts_id = intent.getStringExtra("drafts_id");
            if (!StringUtils.isEmpty(drafts_id)) {
                restoreDraft(DraftsHelper.getInstance().findDrafts(drafts_id));
            }
        }
        changeButtonStatus(isConected);
    }

    private void addRecipient(String no) {
        if (StringUtils.isEmpty(no)) {
            return;
        }
        ArrayList<String> tags = new ArrayList<>(tagsEditText.getTagsList());
        if (!tags.contains(no)) {
            tags.add(no);
            tagsEditText.setTagsList(tags);
        }
    }

    private void restoreDraft(Drafts drafts) {
        // A draft without a current time is treated as missing, so the form keeps whatever the
        // intent filled in.
        if (StringUtils.isEmpty(drafts.getCurrentTime())) {
            return;
        }
        drafts_record = drafts;
        content_input.setText(drafts.getContent());
        et_subject.setText(drafts.getSubject());
        if (!StringUtils.isEmpty(drafts.getRecipients())) {
            tagsEditText.setTagsList(split(drafts.getRecipients()));
        }
        mUserList = split(drafts.getUsers());
        listUsers = new ArrayList<>(mUserList);
        typeBottomView.userLightStyle(listUsers.size() > 0, false);
        if (!StringUtils.isEmpty(drafts.getPsw())) {
            onPswRestored(drafts.getPsw(), drafts.getHint());
        }
        // Limits are restored when a read count exists or the end time is positive; read_num ""
        // with end_time "0" restores nothing.
        if (!StringUtils.isEmpty(drafts.getRead_num()) || toLong(drafts.getEnd_time()) > 0) {
            onTimeSave(toLong(drafts.getStart_time()), toLong(drafts.getEnd_time()), drafts.getRead_num(), true);
        }
        // Stored paths whose files were removed since saving are skipped instead of failing.
        for (String path : split(drafts.getFiles())) {
            if (new File(path).exists()) {
                addAttachment(new EssFile(path));
            }
        }
        if (!StringUtils.isEmpty(drafts.getAddress())) {
            setLocation(drafts.getAddress(), drafts.getLat(), drafts.getLng(), drafts.getCity(), drafts.getMapType(), true);
        }
    }

    /**
     * Splits on ';' and drops empty pieces, so "a;;b;" becomes [a, b] and null or "" gives an
     * empty list.
     */
    private static ArrayList<String> split(String joined) {
        ArrayList<String> out = new ArrayList<>();
        if (!StringUtils.isEmpty(joined)) {
            for (String s : joined.split(";")) {
                if (!s.isEmpty()) {
                    out.add(s);
                }
            }
        }
        return out;
    }

    /**
     * Missing or malformed numbers count as 0, so "" and "abc" both return 0 and never throw.
     */
    private static long toLong(String s) {
        try {
            return StringUtils.isEmpty(s) ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void netContent(boolean netstate, int netType) {
        super.netContent(netstate, netType);
        isConected = netstate;
        // The null check skips the button update while the views are not yet bound.
        if (typeBottomView != null) {
            changeButtonStatus(netstate);
        }
    }

    /**
     * Passes whether any attachment exists, so the watcher can account for attachments as well as
     * typed text.
     */
    void changeButtonStatus(boolean isNet) {
        typeBottomView.setEnableForAll(isNet, this, saveMap, cerVoice, cerPic, cerFile, cerLocation, cerPsw, cerUser, cerDate);
        inputTextWatcher.OnNetConnetAndAttachListener(isNet, off_model, list.size() > 0);
    }

    boolean loginAction() {
        // Reads the preference fresh rather than the cached shortNo, so a login finished elsewhere
        // is seen.
        if (StringUtils.isEmpty((String) PrefrenceUtils.get(this, "shortNo", ""))) {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        return true;
    }

    // ---- sheets ----

    private void onRecordFileAttached(String filePath) {
        // Ignores empty paths and files that are gone.
        if (StringUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return;
        }
        addAttachment(new EssFile(filePath));
    }

    /**
     * The icon lights only when the sheet reports saved and the password is not empty.
     */
    private void onPswSave(boolean goCreated) {
        fromPsw = pswBottomSheetFragment.getPsw();
        fromHint = pswBottomSheetFragment.getHint();
        typeBottomView.pswLightStyle(pswBottomSheetFragment.isSaved() && !StringUtils.isEmpty(fromPsw));
        if (goCreated) {
            careated();
        }
    }

    /**
     * Prefills the sheet so reopening it shows the restored values; the icon is lit without
     * checking the saved state.
     */
    private void onPswRestored(String psw, String hint) {
        fromPsw = psw;
        fromHint = hint == null ? "" : hint;
        pswBottomSheetFragment.setPsw(psw);
        pswBottomSheetFragment.setHint(fromHint);
        typeBottomView.pswLightStyle(true);
    }

    /**
     * Saved limits are kept as given; unsaved ones become 0, 0 and "" so that registerLimits sends
     * nothing.
     */
    private void onTimeSave(long startTime, long endTime, String timeCount, boolean timeIsSaved) {
        isTimeSaved = timeIsSaved;
        currentStartTime = timeIsSaved ? startTime : 0;
        currentEndTime = timeIsSaved ? endTime : 0;
        currentCount = timeIsSaved && timeCount != null ? timeCount : "";
        typeBottomView.timeLightStyle(timeIsSaved);
    }

    // ---- attachments ----

    private boolean isAudio(File f) {
        // Lower-cased before the checks, so "Voice_1.aac" counts as audio by its prefix and
        // "song.MP3" by its extension.
        String name = f.getName().toLowerCase();
        return name.startsWith("voice") || name.endsWith(".m4a") || name.endsWith(".mp3")
                || name.endsWith(".amr") || name.endsWith(".wav");
    }

    /**
     * Skips paths already in list, then routes the file to the audio or file view; with two
     * attachments the mic sheet gets a count of 3.
     */
    private void addAttachment(EssFile file) {
        for (EssFile e : list) {
            if (e.getAbsolutePath().equals(file.getAbsolutePath())) {
                return;
            }
        }
        list.add(file);
        if (isAudio(file.getFile())) {
            audioList.add(file.getFile());
            audioAdapter.notifyDataSetChanged();
        } else {
            fileList.add(file);
            fileAdapter.notifyDataSetChanged();
        }
        micBottomSheetFragment.setCount(list.size() + 1);
        changeButtonStatus(isConected);
    }

    /**
     * Removes the clip from the view list and, through removeFromList, from list.
     */
    private void removeAudio(File f) {
        audioList.remove(f);
        removeFromList(f.getAbsolutePath());
        audioAdapter.notifyDataSetChanged();
    }

    private void removeFromList(String path) {
        // Walks backwards so that removing index i does not shift the indexes still to check, and
        // every entry with the path goes.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getAbsolutePath().equals(path)) {
                list.remove(i);
            }
        }
        // Re-applies the button state, since the watcher is told whether any attachment is left.
        changeButtonStatus(isConected);
    }

    private class FileItemListener implements WriteImgAndFileAdapter.OnItemClickListener {
        @Override
        public void onItemClick(String path) {
            OpenFileUtils.openFile(TypeMessageActivity.this, new File(path));
        }

        @Override
        public void onDelteClick(EssFile file) {
            // fileList and list are both updated before the grid refreshes, keeping the two lists
            // in step.
            fileList.remove(file);
            removeFromList(file.getAbsolutePath());
            fileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Null city or map type become "" so saveDraft and writeCode never concatenate null.
     */
    private void setLocation(String address, double lat, double lng, String city, String mapType, boolean fromDraft) {
        location_address = address;
        location_lat = lat;
        location_lng = lng;
        this.city = city == null ? "" : city;
        this.mapType = mapType == null ? "" : mapType;
        saveMap = true;
        point = new Point(lat, lng);
        typeBottomView.locationStyle(true);
        location_layout.setVisibility(View.VISIBLE);
        location_msg.setText(address);
        View.OnClickListener show;
        // Chooses one of four click listeners by where the location came from and by
        // App.useGoogle.
        if (fromDraft) {
            show = App.useGoogle ? new TypeMessageActivity$51(this) : new TypeMessageActivity$50(this);
        } else {
            show = App.useGoogle ? new TypeMessageActivity$49(this) : new TypeMessageActivity$48(this);
        }
        location_layout.setOnClickListener(show);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored for every request code.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            ArrayList<EssFile> chosen = data.getParcelableArrayListExtra(Const.EXTRA_RESULT_SELECTION);
            if (chosen != null) {
                // The picker returns the full selection, so the old non-audio files leave list
                // first while recorded clips stay; with 2 clips and 9 chosen files, only 7 are
                // added.
                for (EssFile f : fileList) {
                    removeFromList(f.getAbsolutePath());
                }
                fileList.clear();
                fileAdapter.notifyDataSetChanged();
                for (EssFile f : chosen) {
                    if (list.size() < maxcount) {
                        addAttachment(f);
                    }
                }
            }
        } else if (requestCode == 31 && resultCode == 32) {
            addRecipient(data.getStringExtra("contact"));
        } else if (requestCode == 12 && resultCode == 12) {
            ArrayList<String> cc = data.getStringArrayListExtra("ccList");
            if (cc != null) {
                tagsEditText.setTagsList(cc);
            }
        } else if (requestCode == 880 && resultCode == 1) {
            // Missing coordinates default to 0.
            setLocation(data.getStringExtra("address"), data.getDoubleExtra("lat", 0), data.getDoubleExtra("lng", 0),
                    data.getStringExtra("city"), data.getStringExtra("mapType"), false);
        }
    }

    // ---- leaving: drafts ----

    private boolean hasContent() {
        // Whitespace-only body or subject does not count; any attachment or recipient tag does,
        // while readers, password and limits alone do not.
        return content_input.getText().toString().trim().length() > 0 || et_subject.getText().toString().trim().length() > 0
                || list.size() > 0 || tagsEditText.getTagsCount() > 0;
    }

    void finishiedActivity() {
        // Hides the keyboard before the draft sheet opens or the screen closes.
        hideSoftInput();
        if (hasContent()) {
            draftBottomSheetFragment.readyShow(getSupportFragmentManager(), "DraftBottomSheetFragment");
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finishiedActivity();
    }

    private class DraftListener implements DraftBottomSheetFragment.OnDraftListener {
        @Override
        public void onDraftDelete() {
            // Deletes a stored draft only when one was being edited; a new message just closes.
            if (!StringUtils.isEmpty(drafts_id)) {
                DraftsHelper.getInstance().delete(drafts_id);
            }
            finish();
        }

        @Override
        public void onDraftSave() {
            saveDraft();
            finish();
        }
    }

    void saveDraft() {
        Drafts drafts = new Drafts();
        // Editing reuses the draft's key, and a new draft is keyed by the current time.
        String time = StringUtils.isEmpty(drafts_id) ? String.valueOf(NowTime.now()) : drafts_id;
        drafts.setCurrentTime(time);
        drafts.setContent(content_input.getText().toString());
        drafts.setSubject(et_subject.getText().toString());
        // Counts raw characters, whitespace included.
        drafts.setChr_count(content_input.getText().length());
        drafts.setAttach(list.size() > 0);
        drafts.setRecipients(TextUtils.join(";", tagsEditText.getTagsList()));
        drafts.setUsers(TextUtils.join(";", listUsers));
        drafts.setPsw(fromPsw);
        drafts.setHint(fromHint);
        // Each path is followed by ';'; split drops the empty tail when the draft is restored.
        StringBuilder files = new StringBuilder();
        for (EssFile f : list) {
            files.append(f.getAbsolutePath()).append(';');
        }
        drafts.setFiles(files.toString());
        drafts.setStart_time(String.valueOf(currentStartTime));
        drafts.setEnd_time(String.valueOf(currentEndTime));
        drafts.setRead_num(currentCount);
        // The address is stored only once a location was set; the coordinates are always stored,
        // and are 0 when none was set.
        drafts.setAddress(saveMap ? location_address : "");
        drafts.setLat(location_lat);
        drafts.setLng(location_lng);
        drafts.setMapType(mapType);
        drafts.setCity(city);
        // Delete then insert, so saving an edited draft replaces the earlier record instead of
        // adding a second one.
        DraftsHelper.getInstance().delete(time);
        DraftsHelper.getInstance().insertDrafts(drafts);
    }

    // ---- create ----

    void careated() {
        hideSoftInput();
        String content = content_input.getText().toString();
        // Needs either body text or an attachment; a message with only recipients or a subject is
        // refused with a hint.
        if (content.trim().isEmpty() && list.isEmpty()) {
            Toasty.info(this, getStr(R.string.type_empty_hint)).show();
            return;
        }
        // Checked after the content test, so an empty message shows the hint even when the user is
        // logged out.
        if (isCreating || !loginAction()) {
            return;
        }
        shortNo = (String) PrefrenceUtils.get(this, "shortNo", "");
        isCreating = true;
        showLoading();
        // Without attachments the upload is skipped and the chain starts at registerLimits with an
        // empty attach string.
        if (list.isEmpty()) {
            registerLimits("");
        } else {
            new Thread(this::uploadAttachments).start();
        }
    }

    /** Off the main thread, packs the attachments (numeric names) into a tar.gz, encrypts it and uploads it. */
    private void uploadAttachments() {
        AppPaths paths = new AppPaths();
        // A folder named by the current time keeps each build's copies apart inside the cache.
        File dir = new File(paths.getCacheDirFile(), String.valueOf(NowTime.now()));
        dir.mkdirs();
        for (int i = 0; i < list.size(); i++) {
            File src = list.get(i).getFile();
            String name = src.getName();
            // Copies are renamed by index and keep the extension; "photo.jpg" at index 2 becomes
            // "2.jpg", and a name without a dot at index 0 becomes "0.m4a".
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".m4a";
            FileUtils.copyFile(src.getAbsolutePath(), new File(dir, i + ext).getAbsolutePath());
        }
        File tar = CompressUtil.tarGZip(dir, paths.getCacheDirFile().getAbsolutePath());
        // The copies are removed once packed, whether or not the archive was built.
        FileUtils.deleteTemplates(dir.getAbsolutePath());
        dir.delete();
        if (tar == null) {
            runOnUiThread(() -> createFailed(getStr(R.string.fail)));
            return;
        }
        // A new random key for each message; UploadBack puts it into the attach string so the
        // reader can decrypt the archive.
        String key = XXTEA.getBitRandom(16);
        File enc;
        try {
            byte[] bytes = java.nio.file.Files.readAllBytes(tar.toPath());
            enc = new File(paths.getCacheDirFile(), UUID.randomUUID().toString());
            try (FileOutputStream out = new FileOutputStream(enc)) {
                out.write(FileDecode.encryptFile(bytes, key));
            }
        } catch (Exception e) {
            runOnUiThread(() -> createFailed(getStr(R.string.fail)));
            return;
        } finally {
            // Runs after success or failure, so the plain archive does not stay in the cache.
            tar.delete();
        }
        OSS oss = OssClientUtils.getInstance().getOssClient(this);
        // The client is built lazily from App.defult_public_oss when none exists yet.
        if (oss == null && App.defult_public_oss != null) {
            OssClientUtils.getInstance().init(App.defult_public_oss, getApplicationContext());
            oss = OssClientUtils.getInstance().getOssClient(this);
        }
        // Without a client or the public configuration the upload cannot start; the encrypted file
        // is deleted and a network error is shown.
        if (oss == null || App.defult_public_oss == null) {
            enc.delete();
            runOnUiThread(() -> createFailed(getStr(R.string.net_err)));
            return;
        }
        String objectKey = CustomFileNameUtils.getAttachFileName(this, 1);
        UploadBack back = new UploadBack(objectKey, key, enc);
        // Upload results come back through UIDisplayer to UploadBack, which continues the chain.
        new OssService(oss, App.defult_public_oss.getBucketName(), new UIDisplayer(this, back))
                .lookupLife(App.defult_public_oss.getBucketName(), objectKey, enc.getAbsolutePath(), false);
    }

    private class UploadBack implements UIDisplayer.OssListener {
        private final String objectKey;
        private final String key;
        private final File file;

        UploadBack(String objectKey, String key, File file) {
            this.objectKey = objectKey;
            this.key = key;
            this.file = file;
        }

        @Override
        public void onUploadComplete(String url) {
            // Joins object key, the fixed "1", formatted size, key and URL with '#', giving
            // "<key>#1#<size>#<cipher key>#<url>" for the note's attachment field.
            String attach = objectKey + "#1#" + FileUtils.formetFileSize(file.length()) + "#" + key + "#" + url;
            file.delete();
            registerLimits(attach);
        }

        @Override
        public void onUploadFail(String err) {
            // The encrypted temporary file is deleted on failure as well as on success.
            file.delete();
            createFailed(getStr(R.string.net_err));
        }

        @Override
        public void onUploadProgress(int progress) {
        }

        @Override
        public void onDownComplete(File localFile) {
        }

        @Override
        public void onDownFail(String err) {
        }
    }

    /** Registers the read count / validity window with the backend; its numNo goes into the note. */
    private void registerLimits(String attach) {
        // An unsaved time sheet counts as no end time.
        long end = isTimeSaved ? currentEndTime : 0;
        // With no read count and no end time there is nothing to register, so the chain goes on
        // with an empty numNo.
        if (StringUtils.isEmpty(currentCount) && end <= 0) {
            registerSecret(attach, "");
            return;
        }
        OkGo.<String>post(UrlConstant.base() + "/api/mz/numberSave")
                .tag(this)
                .params("shortNo", shortNo)
                .params("loginDev", (String) PrefrenceUtils.get(this, "user_uuid", ""))
                .params("num", StringUtils.isEmpty(currentCount) ? "-1" : currentCount)
                .params("startTime", String.valueOf(isTimeSaved ? currentStartTime : 0))
                .params("endTime", String.valueOf(end))
                .execute(new ServerBack(attach, null));
    }

    /** Registers the secret of the message for the recipients that are short numbers. */
    private void registerSecret(String attach, String numNo) {
        ArrayList<String> to = new ArrayList<>();
        // Only tags starting with "@" are sent; other tags reach the note but not this request.
        for (String tag : tagsEditText.getTagsList()) {
            if (tag.startsWith("@")) {
                to.add(tag);
            }
        }
        // The local time is used only when nothing is sent; otherwise ServerBack takes the time
        // from the response.
        long time = NowTime.now();
        if (to.isEmpty()) {
            writeCode(attach, numNo, time);
            return;
        }
        OkGo.<String>post(UrlConstant.base() + "/api/secret/save")
                .tag(this)
                .params("shortNo", shortNo)
                .params("loginDev", (String) PrefrenceUtils.get(this, "user_uuid", ""))
                .params("ctime", String.valueOf(time))
                .params("content", XXTEA.getBitRandom(16))
                .params("rshortNos", TextUtils.join(",", to))
                .execute(new ServerBack(attach, numNo));
    }

    /**
     * Serves both requests: a null numNo marks the limits step, whose data becomes the numNo
     * passed to registerSecret; otherwise data is read as the creation time.
     */
    private class ServerBack extends StringCallback {
        private final String attach;
        /** null while registering the limits, the numNo while registering the secret. */
        private final String numNo;

        ServerBack(String attach, String numNo) {
            this.attach = attach;
            this.numNo = numNo;
        }

        @Override
        public void onSuccess(Response<String> response) {
            try {
                JSONObject res = new JSONObject(response.body());
                // A response with success false fails the build with the server's message, or a
                // generic one when none is given.
                if (!res.getBoolean("success")) {
                    createFailed(res.optString("msg", getStr(R.string.fail)));
                } else if (numNo == null) {
                    registerSecret(attach, res.getString("data"));
                } else {
                    // Data that does not parse as a long falls into the catch and fails the build.
                    writeCode(attach, numNo, Long.parseLong(res.getString("data")));
                }
            } catch (Exception e) {
                createFailed(getStr(R.string.fail));
            }
        }

        @Override
        public void onError(Response<String> response) {
            createFailed(getStr(R.string.net_err));
        }
    }

    /**
     * Clearing isCreating lets the user tap create again after any failure.
     */
    private void createFailed(String msg) {
        isCreating = false;
        hideLoading();
        Toasty.error(this, msg).show();
    }

    /** The note in the order UniCodeUtils reads it, then the code image. */
    private void writeCode(String attach, String numNo, long time) {
        String content = content_input.getText().toString();
        // Attachment-only messages carry a fixed reference text as the body.
        if (content.trim().isEmpty()) {
            content = getStr(R.string.refer_attachment);
        }
        String subject = et_subject.getText().toString();
        String userPhone = (String) PrefrenceUtils.get(this, "user_phone", "");
        // Readers first, then recipient tags not already present; readers [a] with tags [@b, a]
        // give [a, @b].
        ArrayList<String> readers = new ArrayList<>(listUsers);
        for (String tag : tagsEditText.getTagsList()) {
            if (!readers.contains(tag)) {
                readers.add(tag);
            }
        }
        boolean hasPsw = !StringUtils.isEmpty(fromPsw);
        String keyModel = hasPsw ? "d" : "b";
        // The password, when present, is appended to the hash of the short number to form the key.
        String secureKey = hasPsw ? Hash.getSHA256(shortNo) + fromPsw : Hash.getSHA256(shortNo);
        // A hint is marked with the "@-f" prefix; without one, the default input hint string is
        // used unprefixed.
        String question = StringUtils.isEmpty(fromHint) ? getStr(R.string.input_hint) : "@-f" + fromHint;
        // Four fields joined by '#', for example "1.5#2.5#<map type>#<city>", or "" when no
        // location was set.
        String gps = saveMap ? location_lat + "#" + location_lng + "#" + mapType + "#" + city : "";
        // The markers "@aa" to "@jj" separate the fields, in the order the note is read back;
        // numNo and attach may be empty.
        String note = question + "@aa" + numNo + "@bb" + TextUtils.join(",", readers) + "@cc" + userPhone + shortNo
                + "@dd" + attach + "@ee" + subject + "@ff" + (saveMap ? location_address : "") + "@gg" + gps
                + "@hh" + keyModel + "@ii" + time + "@jj" + "c";
        String cache = new AppPaths().getCacheDirFile().getAbsolutePath();
        UniCodeResult result = UniCodeUtils.writeRncrygramCode("", content, secureKey, note, cache, this, subject);
        // A null result means no code image was written, so the build stops as a failure.
        if (result == null) {
            createFailed(getStr(R.string.fail));
            return;
        }
        // Returns "" if the social image fails; the create still goes ahead.
        String social = writeSocialCode(result.getAesContent(), cache, subject);
        // The draft is deleted only after the code image exists, so a failed build keeps it.
        if (!StringUtils.isEmpty(drafts_id)) {
            DraftsHelper.getInstance().delete(drafts_id);
        }
        isCreating = false;
        hideLoading();
        Intent intent = new Intent(this, ShowImgActivity.class);
        intent.putExtra("pic_confidential", result.getPicPath());
        intent.putExtra("pic_social", social);
        intent.putExtra("is_attach", !StringUtils.isEmpty(attach));
        intent.putExtra("phoneFrom", shortNo);
        intent.putExtra("subject", subject);
        intent.putExtra("keyModel", keyModel);
        intent.putExtra("aesContent", result.getAesContent());
        intent.putExtra("time", String.valueOf(time));
        startActivity(intent);
        // Closing here makes Back from ShowImgActivity skip this screen.
        finish();
    }

    /** The same code drawn on the social cover (ShowImgActivity's switch). */
    private String writeSocialCode(String aesContent, String dir, String subject) {
        try {
            Map<UniCodeHintType, Object> hints = new HashMap<>();
            hints.put(UniCodeHintType.CHARACTER_SET, "utf-8");
            hints.put(UniCodeHintType.MARGIN, 10);
            hints.put(UniCodeHintType.VERSION, "31");
            UniCode code = UniCodeUtil.encodeUniCodeWithSecureContent(hints, aesContent);
            BitMatrix m = code.getBitMatrix();
            int w = m.getWidth();
            int h = m.getHeight();
            // Row-major layout: for width 3, the module at x=1, y=2 goes to index 7.
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Opaque black for set modules and opaque white otherwise, in ARGB.
                    pixels[y * w + x] = m.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            File pic = new File(dir, UUID.randomUUID().toString() + ".png");
            UniCodeUtils.socialCode(pixels, w, h, pic, this, subject);
            return pic.getAbsolutePath();
        } catch (Exception e) {
            // Any failure is logged and turned into "", which writeCode passes on unchanged.
            TLog.e("social code failed: " + e);
            return "";
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinds the views before super.onDestroy and clears the handle so a second call does
        // nothing.
        if (binding != null) {
            binding.unbind();
            binding = null;
        }
        super.onDestroy();
    }
}
