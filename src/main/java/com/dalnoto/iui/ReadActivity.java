/*
 * Shows one message that was decoded elsewhere and arrives in the launching intent as text, a
 * subject, a CodeNote and a MsgHistory record, and lets the user reply, re-share, save, star or
 * delete it. onApplyData reads those extras, fills the sender header, the read-limit line and the
 * location card, and splits the note's attachment code into downFile, attachPsw and downUrl. An
 * attachment already in the download folder is decrypted, untarred and sorted on an io thread. A
 * missing one is fetched first, over HTTP with OkDownload or over smb, smbj, ftp or sftp through a
 * FileLoader, and the finished download goes through the same decrypt step. Both recycler adapters
 * read audioList, list and photoList, so each pass fills them on the main thread when it completes
 * and notifies the adapters then.
 */
package com.dalnoto.iui;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalnoto.App;
import com.dalnoto.AppPaths;
import com.dalnoto.R;
import com.dalnoto.data.ContactsHelper;
import com.dalnoto.data.MsgHistoryHelper;
import com.dalnoto.data.data.CodeNote;
import com.dalnoto.data.data.Contacts;
import com.dalnoto.data.data.EnFile;
import com.dalnoto.data.data.EndPoint;
import com.dalnoto.data.data.MsgHistory;
import com.dalnoto.data.data.Point;
import com.dalnoto.data.data.UniCodeResult;
import com.dalnoto.iui.adapter.AudioAdapter;
import com.dalnoto.iui.adapter.ShowImgAndFileAdapter;
import com.dalnoto.seal.xxtea.FileDecode;
import com.dalnoto.seal.xxtea.Hash;
import com.dalnoto.server.FileLoader;
import com.dalnoto.server.smb.StrUtils;
import com.dalnoto.utils.CompressUtil;
import com.dalnoto.utils.DensityUtils;
import com.dalnoto.utils.GeoUtil;
import com.dalnoto.utils.OpenFileUtils;
import com.dalnoto.utils.PrefrenceUtils;
import com.dalnoto.utils.RecordLogger;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TLog;
import com.dalnoto.utils.TimeUtil;
import com.dalnoto.utils.Utils;
import com.dalnoto.utils.WordToSpan;
import com.dalnoto.widght.BottomSheetDiolog;
import com.dalnoto.widght.CustomCircleProgressBar;
import com.dalnoto.widght.selecttexthelper.SelectableTextHelper;
import com.dalnoto.widght.toasty.Toasty;
import com.zenbetro.filepicker.CustomManager;
import com.zenbetro.filepicker.activity.AudioPlayActivity;
import com.zenbetro.filepicker.activity.SimplePlayActivity;
import com.zenbetro.filepicker.util.FileUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.ruffian.library.widget.RImageView;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Overrides the BaseActivity hooks getContentResId, onFindView and onApplyData. Because
 * onNewIntent calls onApplyData again on the same instance, onApplyData has to cope with running
 * more than once, with the lists and adapters already built.
 */
public class ReadActivity extends BaseActivity {

    /**
     * Every BindView field is filled by ButterKnife.bind in onFindView and stays null before that
     * call.
     */
    @BindView(R.id.layout)
    FrameLayout layout;
    @BindView(R.id.delete)
    FloatingActionButton iv_delete;
    /**
     * The reply card bound to R.id.write, whose click handler is write(). It is hidden for
     * messages the user created and for anonymous notes.
     */
    @BindView(R.id.write)
    CardView floatingActionButton;
    @BindView(R.id.save)
    FloatingActionButton iv_save;
    @BindView(R.id.down)
    ImageView iv_down;
    @BindView(R.id.share)
    FloatingActionButton iv_share;
    @BindView(R.id.star)
    FloatingActionButton iv_star;
    @BindView(R.id.text)
    TextView tv_content;
    @BindView(R.id.edit_user)
    TextView tv_ediet;
    /**
     * Shows the sender's display name. Because it is an EditText, it is the kind of focused view
     * that isHideByEditTextView checks.
     */
    @BindView(R.id.reader)
    EditText tv_reader;
    @BindView(R.id.header)
    RelativeLayout add_layout;
    @BindView(R.id.shareSubject)
    TextView tv_subject;
    @BindView(R.id.header_icon)
    RImageView header_view;
    @BindView(R.id.file_size)
    TextView tv_file_size;
    @BindView(R.id.logo)
    ImageView iv_logo;
    @BindView(R.id.down_title)
    TextView tv_down_text;
    @BindView(R.id.done)
    TextView tv_done;
    @BindView(R.id.attachment_layout)
    RelativeLayout attachment_layout;
    @BindView(R.id.bottom_sheet_attachemtns)
    RelativeLayout attachment_sheet;
    @BindView(R.id.voice_recycle)
    RecyclerView audioRecycleView;
    @BindView(R.id.file_recycle)
    RecyclerView attachFileRecycleView;
    @BindView(R.id.add_icon)
    ImageView add_icon;
    @BindView(R.id.location_address)
    TextView tv_location;
    @BindView(R.id.current_download)
    TextView tv_current_progress;
    @BindView(R.id.time_left)
    TextView tv_time_left;
    @BindView(R.id.main_content)
    CoordinatorLayout main_layout;
    @BindView(R.id.map_layout)
    CardView location_layout;
    @BindView(R.id.down_progress_layout)
    RelativeLayout down_progress_layout;
    @BindView(R.id.down_progress)
    CustomCircleProgressBar progressBar;
    /**
     * The stored history record for this message. Star, delete and the sender lookups read it and
     * persist it. onApplyData dereferences it without a null check, so the intent must carry it
     * whenever it has extras.
     */
    MsgHistory historyItem;


    /**
     * Holds the non-audio attachment files shown by the grid adapter. A decrypt pass builds the new
     * files on an io thread, and onComplete copies them in and notifies the adapter on the main thread.
     */
    private ArrayList<File> list = new ArrayList<>();
    /**
     * Holds the m4a, wav, mp3 and amr attachments that AudioAdapter shows in the vertical list
     * above the grid.
     */
    private ArrayList<File> audioList = new ArrayList<>();
    /**
     * Absolute paths of the png, jpg and jpeg attachments. A tap looks up the tapped path here to
     * find its index for the image previewer, and onNewIntent clears it with the other lists.
     */
    private ArrayList<String> photoList = new ArrayList<>();
    private ShowImgAndFileAdapter imgAndFileAdapter;
    private AudioAdapter audioAdapter;
    AppPaths appPaths;
    /**
     * The fourth '#' field of the attachment code, passed as the key to FileDecode.decryptFile.
     */
    private String attachPsw;
    /**
     * Starts true and is set false when a tapped URL or phone number hands off to another app.
     */
    private boolean isforce = true;
    CodeNote codeNote;
    /**
     * The note's question, passed to the reply screen. It is emptied when it equals the default
     * input hint and loses a leading "@-f" marker.
     */
    private String hint = "";
    /**
     * True while the attachment is missing locally and a download is due. It becomes false once
     * the file is found on disk or a download finishes.
     */
    private boolean isDownAction = false;

    /**
     * Gates the keyboard hiding for a focused EditText in dispatchTouchEvent. It starts false.
     */
    private boolean showBoard = false;
    /**
     * The saved contact for the sender, or null when the sender is not in the contacts. goEditUser
     * uses it to choose between creating and editing.
     */
    private Contacts contacts;
    /**
     * Holds the observer of the current decrypt pass. It is cleared before each new pass and in
     * onDestroy, so a disposed pass no longer delivers onComplete to the views.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private SelectableTextHelper mSelectableTextHelper;

    /**
     * The extensions that get a single grid cell and sort after other files. The span lookup lists
     * the same cases by hand, so both places must change together.
     */
    private String[] mediaArray = {"png", "jpg", "jpeg", "mp4", "f4v", "mov", "webm"};
    private List<String> mediaList = new ArrayList<>();

    /**
     * Describes the expected attachment, with its name taken from the last path segment of the
     * code. It stays null when the attachment code is absent or invalid, and deleteAction checks
     * for that.
     */
    EnFile downFile;
    /**
     * The fifth '#' field of the attachment code. Its scheme prefix selects the transport in
     * UrlDownFile.
     */
    private String downUrl;
    /**
     * The OkDownload task tag, set to downUrl only for HTTP downloads. onDestroy removes a task
     * only when it is non-empty.
     */
    private String tag = "";

    @Override
    protected int getContentResId() {
        return R.layout.read_activity;
    }

    @Override
    protected void onFindView() {
        // Binding must run first, because every later step here and in initAdapter reads bound
        // views.
        ButterKnife.bind(ReadActivity.this);
        initStatusBar();
        // Copies the extensions into a list so FileComparatorForImg can test membership with
        // contains.
        mediaList.addAll(Arrays.asList(mediaArray));
        // FLAG_SECURE keeps the window content out of screenshots, screen recordings and
        // non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);


        // Adds selection handles and highlight colours to the message body, so part of the text
        // can be selected.
        mSelectableTextHelper = new SelectableTextHelper.Builder(tv_content)
                .setSelectedColor(getResources().getColor(R.color.color_pop_blue))
                .setCursorHandleSizeInDp(20)
                .setCursorHandleColor(getResources().getColor(R.color.lite_color))
                .build();

        initAdapter();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TLog.e("------------ON NEW INTENT");
        // setIntent makes getIntent inside onApplyData return the new extras; without it, the
        // previous message would be applied again.
        setIntent(intent);
        // The old message's decrypt pass and download are stopped, as at destroy, so they cannot
        // fill this message's lists or mark its attachment.
        mCompositeDisposable.clear();
        if (!StringUtils.isEmpty(tag)) {
            OkDownload.getInstance().removeTask(tag);
            tag = "";
        }
        getSupportLoaderManager().destroyLoader(0);
        downFile = null;
        attachPsw = null;
        downUrl = null;
        // The lists are emptied and both adapters notified before the new data is applied, so
        // attachments from the previous message never stay on screen.
        list.clear();
        audioList.clear();
        photoList.clear();
        audioAdapter.notifyDataSetChanged();
        imgAndFileAdapter.notifyDataSetChanged();
        onApplyData();
    }

    private void initAdapter() {
        audioAdapter = new AudioAdapter(audioList, this, false, null);
        audioRecycleView.setLayoutManager(new LinearLayoutManager(this));
        audioRecycleView.setAdapter(audioAdapter);
        // Releases audio players that have scrolled out of view, so no audio keeps playing for a
        // row the user can no longer see.
        audioRecycleView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // When the layout manager is not linear, both stay -1 and every player position
                // above -1 counts as out of view. For example, with rows 2 to 4 visible, players
                // at positions 1 and 6 are released.
                int firstPosition = -1;
                int lastPosition = -1;
                //当前是LinearLayoutManager或其子类
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    //最后一个可见view的位置
                    lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                }
                int size = CustomManager.instance().size();
                if (size >= 0) {
                    // Only players whose tag equals the adapter's TAG are
                    // considered; other players in the shared map are left alone.
                    Map<String, CustomManager> map = CustomManager.instance();
                    // Keys are collected and removed after the loop, because removing them inside
                    // the entrySet iteration would change the map while it is being iterated.
                    List<String> tmpRemoveKey = new ArrayList<>();
                    for (Map.Entry<String, CustomManager> entry : map.entrySet()) {
                        CustomManager customManager = entry.getValue();
                        int playPosition = customManager.getPlayPosition();
                        String playTag = customManager.getPlayTag();
                        if (playTag.equals(audioAdapter.TAG)) {
                            if (playPosition < firstPosition || playPosition > lastPosition)
                                //播放的位置超出可见范围时关闭播放
                            {
                                CustomManager.releaseAllVideos(entry.getKey());
                                tmpRemoveKey.add(entry.getKey());
                            }
                        }
                    }

                    // The adapter is refreshed only when at least one player was released, so its
                    // rows rebind after their players are gone.
                    if (tmpRemoveKey.size() > 0) {
                        //移除掉已经销毁的CustomManager
                        for (String key : tmpRemoveKey) {
                            map.remove(key);
                        }
                        //刷新适配器
                        audioAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // The click handler dispatches on the tapped path in this order: a path in photoList, then
        // gif, video, audio, and finally the system opener. The extension tests use endsWith and
        // are case-sensitive, so a path ending in ".MP4" falls through to the system opener.
        imgAndFileAdapter = new ShowImgAndFileAdapter(list, new ShowImgAndFileAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String path) {
                TLog.e("------------点击事件：" + path);
                if (photoList.contains(path)) {
                    TLog.e("-------------App打开");
                    // The previewer starts at the tapped image. For example, with photoList
                    // [a.png, b.jpg], tapping b.jpg gives index 1 and opens on the second image,
                    // and the user can swipe through all of them.
                    int index = photoList.indexOf(path);
                    ImagePreview
                            .getInstance()
                            // 上下文，必须是activity
                            .setContext(ReadActivity.this)
                            // 从第几张图片开始，索引从0开始;
                            .setIndex(index)
                            .setImageList(photoList)
                            .setEnableClickClose(true)
                            .setDownIconResId(R.drawable.pic_download)
                            // 开启预览；
                            .start();
                } else if (path.endsWith(".gif")) {
                    // Opens the gif viewer with its save action shown.
                    Intent intent = new Intent(ReadActivity.this, GifViewActivity.class);
                    intent.putExtra("gifPath", path);
                    intent.putExtra("showSave", true);
                    startActivity(intent);

                } else if (path.endsWith(".mp4") || path.endsWith(".f4v") || path.endsWith(".webm") || path.endsWith(".mov")) {
                    Intent intent = new Intent(ReadActivity.this, SimplePlayActivity.class);
                    intent.putExtra("file_path", path);
                    ReadActivity.this.startActivity(intent);
                } else if (path.endsWith(".mp3") || path.endsWith(".m4a") || path.endsWith(".wav") || path.endsWith("amr")) {
                    Intent intent = new Intent(ReadActivity.this, AudioPlayActivity.class);
                    intent.putExtra("file_path", path);
                    ReadActivity.this.startActivity(intent);
                } else {
                    // Any other file goes to OpenFileUtils, and any exception from opening it
                    // becomes a warning toast instead of a crash.
                    try {
                        TLog.d("----------文件路径：" + path);
                        File file = new File(path);
                        OpenFileUtils.openFile(ReadActivity.this, file);
                    } catch (Exception e) {
                        Toasty.warning(ReadActivity.this, getResources().getString(R.string.file_cannot_open)).show();
                        e.printStackTrace();
                    }
                }
            }
        }, this);
        // A three-column grid, so span sizes of 1 and 3 mean a third of a row and a full row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);

        attachFileRecycleView.setLayoutManager(gridLayoutManager);
        attachFileRecycleView.setAdapter(imgAndFileAdapter);

        // Media files take one cell and all other files take the full row. For example, three
        // photos share one row, while a pdf fills a row by itself.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                File file = list.get(position);
                // The extension is lowercased before the switch, so a ".JPG" file still gets a
                // single cell.
                String extensionName = com.zenbetro.filepicker.util.FileUtils.getExtension(file.getName()).toLowerCase();
                switch (extensionName) {
                    case "png":
                    case "jpg":
                    case "jpeg":
                    case "mp4":
                    case "f4v":
                    case "mov":
                    case "webm":
                        return 1;
                    default:
                        return 3;
                }
            }
        });

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the stored text-size factor once, after the base class has set up the activity.
        resetTextSize();
        TLog.e("------------onCreate----------");
    }

    @Override
    protected void onApplyData() {
        // A fresh AppPaths is made on every apply, and every path below resolves through it.
        appPaths = new AppPaths();
        Intent intent = getIntent();
        String text = "";
        // The default read-limit text, used when the note has no positive time left.
        String time = getStr(R.string.read_limit_hint);
        // When there are no extras, all view filling is skipped and text stays empty; only the
        // read event is recorded.
        if (intent.getExtras() != null) {
            text = intent.getExtras().getString("content");
            codeNote = (CodeNote) intent.getSerializableExtra("note");
            historyItem = (MsgHistory) intent.getSerializableExtra("historyItem");
            hint = codeNote.getQues();
            String subject = intent.getExtras().getString("content");
            //问题跟提示语相同
            if (hint.equals(getStr(R.string.input_hint))) {
                hint = "";
            } else if (hint.startsWith("@-f")) {
                hint = hint.substring(3);
            }

            // The body view is shown only when the subject is non-empty and does not end with a
            // space, but setText runs either way. The span pass below writes into the same view
            // and replaces this text when the data text is non-empty.
            if (!StringUtils.isEmpty(subject) && !subject.endsWith(" ")) {
                tv_content.setVisibility(View.VISIBLE);
            } else {
                tv_content.setVisibility(View.GONE);
            }
            tv_content.setText(subject);
            // showMap reads codeNote, so it must run after codeNote is taken from the intent
            // above.
            showMap();
            long left = codeNote.getLeftTime();
            // A positive leftTime is formatted into a remaining-time string; zero or less keeps
            // the default hint.
            if (left > 0) {
                time = TimeUtil.getLeftTime(left, this);
            }
            int count = codeNote.getReadCount();
            // A count of -1 or less shows only the time. For example, a count of 3 shows the time,
            // a comma, then read_time_left formatted with "3".
            if (count > -1) {
                String string = String.format(getStr(R.string.read_time_left), String.valueOf(count));
                tv_time_left.setText(time + ", " + string);
            } else {
                tv_time_left.setText(time);
            }
            // The add-contact icon starts hidden; downHeader shows it again for senders who are
            // not saved contacts.
            add_icon.setVisibility(View.GONE);
            // For a message the user created, the reply, save and share actions are hidden.
            if (historyItem.isCreated()) {
                floatingActionButton.setVisibility(View.GONE);
                iv_save.setVisibility(View.GONE);
                iv_share.setVisibility(View.GONE);

                if (!StringUtils.isEmpty(historyItem.getShortNo())) {
                    String pupShortNo = (String) PrefrenceUtils.get(ReadActivity.this, "shortNo", "");
                    // If the message's short number is the user's own stored one, the header shows
                    // the user's own name, note and avatar from preferences.
                    if (pupShortNo.equals(historyItem.getShortNo())) {
                        String name = (String) PrefrenceUtils.get(ReadActivity.this, "user_name", "");
                        String note = (String) PrefrenceUtils.get(ReadActivity.this, "user_note", "");
                        tv_reader.setText(name);
                        tv_ediet.setText(note);
                        // Contact avatars are stored in the contacts folder under the SHA-256 of
                        // the short number; refreshUserMsg and getHeader use the same naming.
                        // Skipping both Glide caches makes every load read the file again, so a
                        // replaced avatar file shows at once.
                        String enShortNo = Hash.getSHA256(pupShortNo);
                        File icon = new File(appPaths.getContactsFile(), enShortNo);
                        Glide.with(this)
                                .load(icon)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(header_view);

                    } else {
                        contacts = ContactsHelper.getInstance().findContact(historyItem.getShortNo());
                        //保存的联系人历史
                        header_view.setEnabled(true);
                        contacts = ContactsHelper.getInstance().findContact(historyItem.getShortNo());
                        refreshUserMsg();
                    }
                } else {
                    // Without a short number there is no one to look up or edit, so the header is
                    // disabled and shows the unknown label.
                    header_view.setEnabled(false);
                    tv_reader.setText(getStr(R.string.unknown));
                }
            } else {
                // For a received note, an anonymous sender gets no reply card and no header tap;
                // otherwise the sender is looked up in the contacts.
                if (codeNote.isAnonymous()) {
                    tv_reader.setText(R.string.Anonymous);
                    floatingActionButton.setVisibility(View.GONE);
                    add_layout.setEnabled(false);
                } else {
                    add_layout.setEnabled(true);
                    floatingActionButton.setVisibility(View.VISIBLE);
                    contacts = ContactsHelper.getInstance().findContact(historyItem.getShortNo());
                    refreshUserMsg();
                }
            }
            // The subject line is shown only when the note has a subject; otherwise the layout's
            // own visibility stays.
            if (!StringUtils.isEmpty(codeNote.getSubject())) {
                tv_subject.setText(codeNote.getSubject());
                tv_subject.setVisibility(View.VISIBLE);
            }
            // The star button reflects the stored flag each time data is applied.
            if (historyItem.isStar()) {
                iv_star.setImageResource(R.drawable.star_filled_light);
            } else {
                iv_star.setImageResource(R.drawable.star_outlined);
            }
            if (!StringUtils.isEmpty(codeNote.getAttachCode())) {
                if (codeNote.getAttachCode().contains("#")) {
                    TLog.d("------------url形式下载附件-------" + codeNote.getAttachCode());
                    // The code splits on '#' into [0] a path, [1] a type, [2] a display size, [3]
                    // the key and [4] the download URL. With fewer than five fields nothing is set
                    // up and the attachment layout keeps its current visibility. For example,
                    // "dir/123.bin#t#2.1M#k#u" gives the name "123.bin", the key "k" and the URL
                    // "u".
                    String[] attachArray = codeNote.getAttachCode().split("#");
                    if (attachArray.length > 4) {
                        String attchCode = attachArray[0];
                        String type = attachArray[1];
                        String fileSize = attachArray[2];
                        attachPsw = attachArray[3];
                        downUrl = attachArray[4];
                        String finalName = attchCode;
                        // Only the last '/' segment becomes the local name, so the file lands
                        // directly in the download folder and not in a subfolder.
                        if (attchCode.contains("/")) {
                            String[] path = attchCode.split("/");
                            finalName = path[path.length - 1];
                        }
                        // An empty name, "." or ".." would resolve to the download folder itself
                        // or its parent, so such attachments are hidden and never downloaded.
                        if (finalName.isEmpty() || ".".equals(finalName) || "..".equals(finalName)) {
                            attachment_layout.setVisibility(View.GONE);
                        } else {
                            // downFile is built before initFileData, because the download path
                            // reads its name.
                            downFile = new EnFile();
                            downFile.setCode(attchCode);
                            downFile.setType(type);
                            downFile.setIsdown(false);
                            downFile.setName(finalName);
                            initFileData(finalName, fileSize);
                        }
                    }
                } else {
                    attachment_layout.setVisibility(View.GONE);
                }
            } else {
                attachment_layout.setVisibility(View.GONE);
            }

        }
        RecordLogger.upload(this, "读");
        TLog.d("-------------内容：" + text);
        // The attachment-only placeholder body is switched between its Chinese and English forms
        // to match the device language. Any other text is shown unchanged.
        if (!StringUtils.isEmpty(text)) {
            if (text.equals("请查阅附件")) {
                if (Locale.getDefault().getLanguage().toUpperCase().equals("EN")) {
                    text = "Please refer to the attachment";
                }
            } else if (text.equals("Please refer to the attachment")) {
                if (Locale.getDefault().getLanguage().toUpperCase().equals("ZH")) {
                    text = "请查阅附件";
                }
            }
            // Colours tags, URLs, phone numbers, mail addresses and mentions in the body and makes
            // them clickable. A URL opens, a phone number dials and a mail address is copied;
            // other span types do nothing.
            new WordToSpan()
                    .setColorTAG(0xFF00FF00)
                    .setColorURL(0xFF0000FF)
                    .setColorPHONE(0xFF0000FF)
                    .setColorMAIL(getResources().getColor(R.color.colorPrimary))
                    .setColorMENTION(getResources().getColor(R.color.colorAccent))
                    .setUnderlineURL(true)
                    .setLink(text)
                    .into(tv_content)
                    .setClickListener(new WordToSpan.ClickListener() {
                        @Override
                        public void onClick(String type, String link) {
                            TLog.d("type:" + type + " 内容：" + link);
                            switch (type) {
                                case "url":
                                    Utils.gotoUrl(ReadActivity.this, link);
                                    isforce = false;

                                    break;
                                case "phone":
                                    Utils.diallPhone(ReadActivity.this, link);
                                    isforce = false;
                                    break;
                                case "mail":
                                    Utils.copy(ReadActivity.this, link, getStr(R.string.copy_mail_adress));
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * Shows the size text, then either decrypts a local copy of the attachment at once or switches
     * to download mode and starts fetching it.
     */
    private void initFileData(String fianlName, String fileSize) {
        File file = new File(appPaths.getDownloadFile(), fianlName);
        TLog.e("----附件本地路径：" + file.getAbsolutePath());
        tv_file_size.setText(fileSize);
        // The encrypted file is already in the download folder, so the download step is skipped
        // and the attachment card is hidden.
        if (file.exists()) {
            isDownAction = false;
            attachment_layout.setVisibility(View.GONE);
            iv_down.setVisibility(View.GONE);
            attachment_layout.setBackgroundResource(R.drawable.lite_round_corner_bg);
            tv_down_text.setTextColor(getResources().getColor(R.color.colorAccent));
            iv_logo.setImageResource(R.drawable.attachment_down);
            // Disposing any earlier pass means only the newest pass can deliver onComplete to the
            // views.
            mCompositeDisposable.clear();
            final ArrayList<File> newAudio = new ArrayList<>();
            final ArrayList<File> newList = new ArrayList<>();
            final ArrayList<String> newPhotos = new ArrayList<>();
            Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                    TLog.e(" 解密附件密码：***");
                    // Reads the whole encrypted file, decrypts it with attachPsw, and writes the
                    // result into the cache folder as the name plus ".tar.gz".
                    File fly = com.dalnoto.utils.FileUtils.createFileWithByte(FileDecode.decryptFile(FileUtils.readBytes(file.getAbsolutePath()), attachPsw), appPaths.getCacheDirFile().getAbsolutePath(), fianlName + ".tar.gz");
                    // The archive is extracted into a cache subfolder with the attachment's name.
                    // mkdir creates a single level, so the cache folder must already exist.
                    File cacheDir = new File(appPaths.getCacheDirFile(), fianlName);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdir();
                    }
                    ArrayList<File> files = CompressUtil.untarGZip(fly, cacheDir.getAbsolutePath());
                    // Audio extensions go to newAudio; everything else goes to newList, and png, jpg
                    // and jpeg files are also recorded in newPhotos for the previewer.
                    for (File file : files) {
                        String extensionName = FileUtils.getExtension(file.getName()).toLowerCase();
                        if (extensionName.equals("m4a") || extensionName.equals("wav") || extensionName.equals("mp3") || extensionName.equals("amr")) {
                            newAudio.add(file);
                        } else {
                            if (extensionName.equals("png") || extensionName.equals("jpg") || extensionName.equals("jpeg")) {
                                newPhotos.add(file.getAbsolutePath());
                            }
                            newList.add(file);
                        }
                    }
                    // Audio ends up in ascending name order. The grid list is first ordered by
                    // numeric name, largest first, and then non-media files are moved ahead of
                    // media files.
                    Collections.reverse(newAudio);
                    Collections.sort(newAudio, new FileComparatorForTime());
                    Collections.sort(newList, new FileComparatorForName());
                    Collections.sort(newList, new FileComparatorForImg());
                    // The pass emits no items; onComplete alone tells the main thread that the
                    // lists are ready.
                    emitter.onComplete();

                }
            });
            DisposableObserver<Integer> disposableObserver = new DisposableObserver<Integer>() {
                @Override
                public void onNext(Integer value) {

                }


                @Override
                public void onComplete() {
                    audioList.clear();
                    audioList.addAll(newAudio);
                    list.clear();
                    list.addAll(newList);
                    photoList.addAll(newPhotos);
                    // The audio list is shown only when it has at least one file.
                    if (audioList.size() > 0) {
                        audioRecycleView.setVisibility(View.VISIBLE);
                    } else {
                        audioRecycleView.setVisibility(View.GONE);
                    }
                    audioAdapter.notifyDataSetChanged();
                    imgAndFileAdapter.notifyDataSetChanged();
                    TLog.d("----------数据源：" + String.valueOf(list));
                }

                // A failed decrypt or extract leaves the lists as they were and shows a warning.
                @Override
                public void onError(Throwable e) {
                    Toasty.warning(ReadActivity.this, getResources().getString(R.string.file_cannot_open)).show();
                }
            };
            // The file work runs on the io scheduler, and the observer callbacks run on the main
            // thread where views may be touched.
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(disposableObserver);
            // Registered so that the next clear, or onDestroy, can dispose it.
            mCompositeDisposable.add(disposableObserver);
        } else {
            // The file is missing, so the card switches to its download styling and the download
            // starts right away, without waiting for a tap.
            isDownAction = true;
            iv_down.setVisibility(View.VISIBLE);
            attachment_layout.setVisibility(View.VISIBLE);
            attachment_layout.setBackgroundResource(R.drawable.psw_lite_round_coner_bg);
            downFile();
        }
    }

    @OnClick(R.id.header)
    public void goEditUser() {
        Intent intent = new Intent(this, ContactsEditActivity.class);
        // With no saved contact, the editor opens in create mode prefilled from the history
        // record.
        if (contacts == null) {
            intent.putExtra("type", "create");
            intent.putExtra("from", "read");
            intent.putExtra("shareUserName", historyItem.getUserName());
            intent.putExtra("shareUserNote", historyItem.getUserNote());
            intent.putExtra("sharePhone", historyItem.getUserPhone());
            intent.putExtra("shortNo", historyItem.getShortNo());
        } else {
            // An existing contact is passed to the editor as Gson JSON, in edit mode.
            intent.putExtra("type", "edit");
            Gson gson = new Gson();
            String jsonContacts = gson.toJson(contacts);
            intent.putExtra("contacts", jsonContacts);
        }
        startActivityForResult(intent, 112);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * The coordinates handed to the map screens. showMap sets them, and the click listeners read
     * them only when tapped.
     */
    Point point = null;

    /**
     * Runs only when the note has an address. It converts the note's coordinates according to its
     * map type and App.useGoogle, then wires a tap on the address to open the matching map screen.
     */
    private void showMap() {
        if (!StringUtils.isEmpty(codeNote.getAddress())) {
            location_layout.setVisibility(View.VISIBLE);
            tv_location.setText(codeNote.getAddress());
            if (App.useGoogle) {
                // With useGoogle on, GCJ02 is converted with convertMars2Earth, BD09 with
                // convertBaidu2Mars, and WGS84 or an empty type is used as is. Any other type sets
                // no click listener.
                switch (codeNote.getMapType()) {
                    case "GCJ02":
                        point = GeoUtil.convertMars2Earth(codeNote.getLat(), codeNote.getLng());
                        showGoogleMap();
                        break;
                    case "BD09":
                        point = GeoUtil.convertBaidu2Mars(codeNote.getLat(), codeNote.getLng());
                        showGoogleMap();
                        break;
                    case "WGS84":
                    case "":
                        point = new Point(codeNote.getLat(), codeNote.getLng());
                        showGoogleMap();
                        break;
                }
            } else {
                // Otherwise, WGS84 is converted with convertEarth2Baidu only when the city is
                // "TW", GCJ02 is converted with convertMars2Baidu, and BD09 or an empty type is
                // used as is. The click listener is set whatever the type.
                switch (codeNote.getMapType()) {
                    case "WGS84":
                        if (codeNote.getCity().equals("TW")) {
                            point = GeoUtil.convertEarth2Baidu(codeNote.getLat(), codeNote.getLng());
                        } else {
                            point = new Point(codeNote.getLat(), codeNote.getLng());

                        }

                        break;
                    case "GCJ02":
                        point = GeoUtil.convertMars2Baidu(codeNote.getLat(), codeNote.getLng());
                        break;
                    case "BD09":
                    case "":
                        point = new Point(codeNote.getLat(), codeNote.getLng());
                        break;
                }
                tv_location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Location permission is requested on every tap. If it is granted,
                        // MapShowActivity opens with a scene transition; if it is denied with
                        // never-ask-again, the permission list screen opens instead.
                        AndPermission.with(mContext).runtime().permission("android.permission.ACCESS_FINE_LOCATION")

                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> data) {
                                        TLog.e("---------点击事件");
                                        Intent intent = new Intent(ReadActivity.this, MapShowActivity.class);
                                        intent.putExtra("lat", point.getLat());
                                        intent.putExtra("lng", point.getLon());
                                        intent.putExtra("address", codeNote.getAddress());
                                        ReadActivity.this.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(ReadActivity.this).toBundle());
                                    }
                                })
                                .onDenied(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> data) {
                                        // User rejected permission.
                                        if (AndPermission.hasAlwaysDeniedPermission(ReadActivity.this, "android.permission.ACCESS_FINE_LOCATION")) {
                                            Intent intent = new Intent(ReadActivity.this, PermissonListActivity.class);
                                            ReadActivity.this.startActivity(intent);
                                        }
                                    }
                                }).start();
                    }
                });
            }
        }
    }

    /**
     * Sets the same permission-gated tap as showMap, but it opens GoogleMapActivity.
     */
    private void showGoogleMap() {
        tv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AndPermission.with(mContext).runtime().permission("android.permission.ACCESS_FINE_LOCATION")

                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                TLog.e("---------点击事件");
                                Intent intent = new Intent(ReadActivity.this, GoogleMapActivity.class);
                                intent.putExtra("lat", point.getLat());
                                intent.putExtra("lng", point.getLon());
                                intent.putExtra("address", codeNote.getAddress());
                                ReadActivity.this.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(ReadActivity.this).toBundle());
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                // User rejected permission.
                                if (AndPermission.hasAlwaysDeniedPermission(ReadActivity.this, "android.permission.ACCESS_FINE_LOCATION")) {
                                    Intent intent = new Intent(ReadActivity.this, PermissonListActivity.class);
                                    ReadActivity.this.startActivity(intent);
                                }
                            }
                        }).start();
            }
        });
    }


    /**
     * Scales the 14sp base size by the stored factor. For example, a factor of 1.25 gives 17.5sp.
     * The extra line spacing is 6dp for the body and 4dp for the subject, with the factor also
     * used as the spacing multiplier.
     */
    private void resetTextSize() {
        int space = DensityUtils.dp2px(this, 6);
        float contentSize = (float) PrefrenceUtils.get(this, "text_font_size", (float) 1.0);
        int titleSpace = DensityUtils.dp2px(this, (float) 4.0);
        float size = 14 * contentSize;
        tv_subject.setTextSize(size);
        tv_subject.setLineSpacing(titleSpace, contentSize);
        tv_content.setTextSize(size);
        tv_content.setLineSpacing(space, contentSize);
    }

    @OnClick(R.id.done)
    public void done() {
        // When auto-save is off, an unstarred message is deleted from history on leaving; a
        // starred one is always kept.
        boolean isAuto = (boolean) PrefrenceUtils.get(ReadActivity.this, "auto_save_history", true);
        if (!isAuto && !historyItem.isStar()) {
            MsgHistoryHelper.getInstance().delete(historyItem);
        }
        // Removes the decrypted files left in the cache folder before the screen closes.
        com.dalnoto.utils.FileUtils.deleteTemplates(appPaths.getCacheDirFile().getAbsolutePath());
        finish();
    }

    @OnClick(R.id.write)
    public void write() {
        Intent intent = new Intent(this, TypeMessageActivity.class);
        boolean isReply = false;
        // A reply is marked as such only when the message came from "share" or "pic". The sender's
        // short number, the input key and the hint also go to the compose screen.
        if (historyItem.getSource().equals("share") || historyItem.getSource().equals("pic")) {
            isReply = true;
        }
        intent.putExtra("reply", isReply);
        intent.putExtra("phoneFrom", historyItem.getShortNo());
        intent.putExtra("psw", codeNote.getInputKey());
        intent.putExtra("hint", hint);
        startActivity(intent);
    }

    @OnClick(R.id.share)
    public void share() {
        // Sharing needs the network; without it, only a toast is shown.
        boolean isNetAvailable = Utils.isNetworkAvailable(this);
        if (isNetAvailable) {
            // Sealed under the sharer's own key: the receiver reads an in-app share with its sender's key.
            String shortNo = (String) PrefrenceUtils.get(this, "shortNo", "");
            String fhead;
            String fromNo;
            // The source header's "@hh" plus key-model marker is replaced with "@hhb" when there
            // is no input key, or "@hhd" when there is one. For example, with key model "x",
            // "@hhx" becomes "@hhb". fromNo is the SHA-256 of the user's own short number, with
            // the input key appended when present.
            if (StringUtils.isEmpty(codeNote.getInputKey())) {
                fhead = codeNote.getSource().replace("@hh" + codeNote.getKeyModel(), "@hhb");
                fromNo = Hash.getSHA256(shortNo);
            } else {
                fhead = codeNote.getSource().replace("@hh" + codeNote.getKeyModel(), "@hhd");
                fromNo = Hash.getSHA256(shortNo) + codeNote.getInputKey();
            }
            // Builds a new code image in the cache folder from the text shown and the subject.
            // ShareActivity receives its path and whether an attachment exists.
            UniCodeResult codeResult = com.dalnoto.seal.UniCodeUtils.writeRncrygramCode("", tv_content.getText().toString(), fromNo, fhead, appPaths.getCacheDirFile().getAbsolutePath(), this, codeNote.getSubject());
            if (codeResult == null) {
                Toasty.error(this, getStr(R.string.fail)).show();
                return;
            }

            Intent intent = new Intent(ReadActivity.this, ShareActivity.class);
            intent.putExtra("pic_path", codeResult.getPicPath());
            intent.putExtra("is_attach", !StringUtils.isEmpty(codeNote.getAttachCode()));
            intent.putExtra("subject", codeNote.getSubject());
            startActivity(intent);
        } else {
            Toasty.info(this, getStr(R.string.net_err)).show();
        }
    }

    @OnClick(R.id.save)
    public void save() {

        // Builds the same image as share(), without the network check, and saves it to the photo
        // album.
        String shortNo = (String) PrefrenceUtils.get(this, "shortNo", "");
        String fhead;
        String fromNo;
        if (StringUtils.isEmpty(codeNote.getInputKey())) {
            fhead = codeNote.getSource().replace("@hh" + codeNote.getKeyModel(), "@hhb");
            fromNo = Hash.getSHA256(shortNo);
        } else {
            fhead = codeNote.getSource().replace("@hh" + codeNote.getKeyModel(), "@hhd");
            fromNo = Hash.getSHA256(shortNo) + codeNote.getInputKey();
        }
        UniCodeResult codeResult = com.dalnoto.seal.UniCodeUtils.writeRncrygramCode("", tv_content.getText().toString(), fromNo, fhead, appPaths.getCacheDirFile().getAbsolutePath(), this, codeNote.getSubject());
        if (codeResult == null) {
            Toasty.error(this, getStr(R.string.fail)).show();
            return;
        }
        com.dalnoto.seal.UniCodeUtils.saveToAlbum(codeResult.getPicPath(), this);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Does the same history and cache cleanup as done().
        boolean isAuto = (boolean) PrefrenceUtils.get(ReadActivity.this, "auto_save_history", true);
        if (!isAuto && !historyItem.isStar()) {
            MsgHistoryHelper.getInstance().delete(historyItem);
        }
        com.dalnoto.utils.FileUtils.deleteTemplates(appPaths.getCacheDirFile().getAbsolutePath());
        finish();
    }

    @OnClick(R.id.delete)
    public void deleteAction() {
        // Deletion waits for confirmation in a bottom sheet; cancel only dismisses it.
        BottomSheetDiolog bottomSheetDiolog = new BottomSheetDiolog(this).builder();
        bottomSheetDiolog.setOKString(getString(R.string.delete_ensure));
        bottomSheetDiolog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDiolog.dismiss();
            }
        });
        bottomSheetDiolog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming deletes the downloaded encrypted attachment, when one was set up, and
                // the history record, then closes the screen.
                if (downFile != null) {
                    com.dalnoto.utils.FileUtils.deleteFile(new File(appPaths.getDownloadFile(), downFile.getName()).getAbsolutePath());
                }
                MsgHistoryHelper.getInstance().delete(historyItem);
                bottomSheetDiolog.dismiss();
                ReadActivity.this.finish();
            }
        });
        bottomSheetDiolog.show();
    }

    @OnClick(R.id.star)
    public void starAction() {

        // Toggles the star. Unstarring goes through setToDefault("isStar") and starring through
        // setStar(true); the icon follows each change.
        if (historyItem.isStar()) {
            historyItem.setToDefault("isStar");
            historyItem.setStar(false);
            iv_star.setImageResource(R.drawable.star_outlined);
        } else {
            historyItem.setStar(true);
            iv_star.setImageResource(R.drawable.star_filled_light);
        }
        // The new star state is saved by id on every tap.
        MsgHistoryHelper.getInstance().updataHistoryById(historyItem);
    }

    @OnClick(R.id.down)
    public void downAction() {
        downFile();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch-down, the keyboard is hidden when the tap lands outside the focused view. For
        // a focused EditText this also needs showBoard; for a focused RelativeLayout it does not.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            TLog.e("---------当前控件：" + v);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (isHideByEditTextView(v, ev)) {
                TLog.e("-----------点击非编辑控件  隐藏");
                if (showBoard && imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            if (isHide(v, ev)) {
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // The down event still goes through normal dispatch after the keyboard check.
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    // 判断点击位置是否在当前获得焦点的RelativeLayout之外
    @Override
    public boolean isHide(View view, MotionEvent event) {
        // Returns true only when a RelativeLayout has focus and the tap is outside its window
        // bounds. For example, a view at (100, 200) that is 300 by 50 counts as tapped only for
        // 100 < x < 400 and 200 < y < 250. The comparisons are strict, so a tap exactly on an edge
        // counts as outside.
        if (view != null && (view instanceof RelativeLayout)) {
            int[] leftTop = {0, 0};
            //获取控件当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是控件区域内
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    public boolean isHideByEditTextView(View view, MotionEvent event) {
        // The same bounds test as isHide, applied only when the focused view is an EditText.
        if (view != null && (view instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Orders files by numeric name, largest first. For example, 20.jpg comes before 7.pdf. Every
     * name without its extension must parse as a long; otherwise parseLong throws and the decrypt
     * pass ends through onError. It never returns 0.
     */
    private class FileComparatorForName implements Comparator<File> {

        @Override
        public int compare(File o1, File o2) {
            long fileName1 = Long.parseLong(FileUtils.getNameExcludeExtension(o1));
            long fileName2 = Long.parseLong(FileUtils.getNameExcludeExtension(o2));
            if (fileName1 < fileName2) {

                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * Plain string order of the full names. For example, "10.m4a" sorts before "9.m4a", because
     * '1' sorts before '9'.
     */
    private class FileComparatorForTime implements Comparator<File> {

        @Override
        public int compare(File o1, File o2) {
            return (o1.getName()).compareTo(o2.getName());
        }
    }

    /**
     * Puts non-media files before media files. For example, a pdf is placed ahead of a jpg.
     */
    private class FileComparatorForImg implements Comparator<File> {

        @Override
        public int compare(File o1, File o2) {
            String extensionName1 = FileUtils.getExtension(o1.getName()).toLowerCase();
            String extensionName2 = FileUtils.getExtension(o2.getName()).toLowerCase();
            boolean isMedia1 = mediaList.contains(extensionName1);
            boolean isMedia2 = mediaList.contains(extensionName2);
            if (isMedia1 && !isMedia2) {
                return 1;
            } else if (!isMedia1 && isMedia2) {
                return -1;
            } else if (isMedia1 && isMedia2) {
                return 0;
            } else {
                return 0;
            }
        }
    }

    /**
     * Runs only when auto-save is on. It writes the contact's nickname, or null when the nickname
     * is empty or there is no contact, into every history row with that short number.
     */
    private void refreshNickName() {
        boolean isAuto = (boolean) PrefrenceUtils.get(ReadActivity.this, "auto_save_history", true);
        if (isAuto) {
            if (contacts != null) {
                //无昵称
                if (StringUtils.isEmpty(contacts.getContactNickName())) {
                    MsgHistoryHelper.getInstance().updateAllNickName(contacts.getContactShortNo(), null);
                } else {
                    MsgHistoryHelper.getInstance().updateAllNickName(contacts.getContactShortNo(), contacts.getContactNickName());
                }
            } else {
                MsgHistoryHelper.getInstance().updateAllNickName(historyItem.getShortNo(), null);
            }
        }
    }

    private void refreshUserMsg() {
        if (contacts != null) {
            String nickName = contacts.getContactNickName();
            if (StringUtils.isEmpty(nickName)) {
                // Without a nickname, the shared user name is used, or the short number when that
                // name is null.
                nickName = contacts.getShareUserName() == null ? contacts.getContactShortNo() : contacts.getShareUserName();
                tv_reader.setText(nickName);
            } else {
                tv_reader.setText(nickName);
            }
            tv_ediet.setText(contacts.getShareUserNote());
            // The avatar is loaded only when the hashed-name file exists; otherwise the header
            // keeps its current image.
            String enShortNo = Hash.getSHA256(contacts.getContactShortNo());
            File icon = new File(appPaths.getContactsFile(), enShortNo);
            if (icon.exists()) {
                Glide.with(this)
                        .load(icon)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(header_view);
            }
        } else {

            // With no saved contact, the name and avatar come from downHeader for the "share",
            // "pic" and "create" sources; for any other source the header is left unchanged.
            final String fenShortNo = Hash.getSHA256(historyItem.getShortNo());
            File icon = new File(appPaths.getContactsFile(), fenShortNo);
            if (historyItem.getSource().equals("share")) {
                downHeader(historyItem.getShortNo(), icon);
            } else if (historyItem.getSource().equals("pic")) {
                downHeader(historyItem.getShortNo(), icon);
            } else if (historyItem.getSource().equals("create")) {
                downHeader(historyItem.getShortNo(), icon);
            }
        }
    }

    /**
     * Fills the header for a sender who is not a saved contact: from the stored history fields
     * when offline, or from the IM profile when online.
     */
    private void downHeader(final String mshortNo, final File icon) {
        boolean isAvailable = Utils.isNetworkAvailable(ReadActivity.this);
        // Offline, the stored user name, or the short number when that is empty, and the stored
        // note are shown, together with a local avatar if one exists.
        if (!isAvailable) {
            String name = !StringUtils.isEmpty(historyItem.getUserName()) ? historyItem.getUserName() : mshortNo;
            tv_reader.setText(name);
            String note = StringUtils.isEmpty(historyItem.getUserNote()) ? "" : historyItem.getUserNote();
            tv_ediet.setText(note);
            add_icon.setVisibility(View.VISIBLE);
            if (icon.exists()) {
                Glide.with(ReadActivity.this)
                        .load(icon)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(header_view);
            }
        } else {
            final String shortNoFrom = mshortNo;
            List<String> shortNos = new ArrayList<>();
            // The IM user id is the short number with every '@' removed. For example, "@abc"
            // becomes "abc". The original mshortNo is kept as the display fallback.
            shortNos.add(mshortNo.replace("@", ""));
            V2TIMManager.getInstance().getUsersInfo(shortNos, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                @Override
                public void onSuccess(final List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                    // An empty profile list leaves the header unchanged.
                    if (v2TIMUserFullInfos.size() > 0) {
                        V2TIMUserFullInfo v2TIMUserFullInfo = v2TIMUserFullInfos.get(0);
                        TLog.e("------用户签名：" + v2TIMUserFullInfo.getSelfSignature());
                        // The profile's nickname and signature are written into the history
                        // record, the phone is cleared, and the record is saved by id.
                        historyItem.setUserName(v2TIMUserFullInfo.getNickName());
                        historyItem.setUserNote(v2TIMUserFullInfo.getSelfSignature());
                        historyItem.setUserPhone("");
                        MsgHistoryHelper.getInstance().updataHistoryById(historyItem);
                        String nickName = StringUtils.isEmpty(v2TIMUserFullInfo.getNickName()) ? shortNoFrom : v2TIMUserFullInfo.getNickName();
                        tv_reader.setText(nickName);
                        String note = StringUtils.isEmpty(historyItem.getUserNote()) ? "" : historyItem.getUserNote();
                        tv_ediet.setText(note);
                        add_icon.setVisibility(View.VISIBLE);

                        // A local avatar file wins; otherwise the profile's face URL is downloaded
                        // and stored through getHeader.
                        if (icon.exists()) {
                            Glide.with(ReadActivity.this)
                                    .load(icon)
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(header_view);
                        } else {
                            String faceUrl = v2TIMUserFullInfo.getFaceUrl();
                            if (!StringUtils.isEmpty(faceUrl)) {
                                getHeader(faceUrl, shortNoFrom);
                            }
                        }
                    }

                }

                @Override
                public void onError(int code, String desc) {
                    // If the profile lookup fails, the header falls back to the stored history
                    // fields, like the offline branch.
                    tv_reader.setText(StringUtils.isEmpty(historyItem.getUserName()) ? shortNoFrom : historyItem.getUserName());
                    String note = StringUtils.isEmpty(historyItem.getUserNote()) ? "" : historyItem.getUserNote();
                    tv_ediet.setText(note);
                    add_icon.setVisibility(View.VISIBLE);

                    if (icon.exists()) {
                        Glide.with(ReadActivity.this)
                                .load(icon)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(header_view);
                    }
                }
            });
        }
    }


    /**
     * Glide downloads the image to a file, which is copied into the contacts folder under the
     * SHA-256 of the short number, so later loads find it locally. The header is then updated on
     * the UI thread.
     */
    private void getHeader(String url, final String mshortNo) {
        Glide.with(this).load(url)
                .error(R.drawable.user_header)
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull final File resource, @Nullable Transition<? super File> transition) {
                        String fenShortNo = Hash.getSHA256(mshortNo);
                        File icon = new File(appPaths.getContactsFile(), fenShortNo);
                        com.dalnoto.utils.FileUtils.copyFile(resource.getAbsolutePath(), icon.getAbsolutePath());

                        ReadActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TLog.e("---------------加载图片：");
                                Glide.with(ReadActivity.this)
                                        .load(resource)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .into(header_view);
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }
                });
    }

    /**
     * Same decrypt, extract and sort pass as initFileData, run after a download finishes; the
     * attachment card is hidden by the caller's delayed post. If the named file is not in the
     * download folder, the attachment is marked not downloaded and the download button is shown
     * again.
     */
    private void decodeFile(final String name) {
        final File file = new File(appPaths.getDownloadFile(), name);
        TLog.e("---------解压文件：" + file.getAbsolutePath());
        if (file.exists()) {
            attachment_layout.setBackgroundResource(R.drawable.lite_round_corner_bg);
            tv_down_text.setTextColor(getResources().getColor(R.color.colorAccent));
            iv_logo.setImageResource(R.drawable.attachment_down);
            mCompositeDisposable.clear();
            final ArrayList<File> newAudio = new ArrayList<>();
            final ArrayList<File> newList = new ArrayList<>();
            final ArrayList<String> newPhotos = new ArrayList<>();
            Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                    byte[] data = FileUtils.readBytes(file.getAbsolutePath());
                    TLog.e("-----读取的文件长度：" + data.length + " 解密附件密码：***");
                    File zip = com.dalnoto.utils.FileUtils.createFileWithByte(FileDecode.decryptFile(data, attachPsw), appPaths.getCacheDirFile().getAbsolutePath(), name + ".tar.gz");
                    File cacheDir = new File(appPaths.getCacheDirFile(), name);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdir();
                    }
                    ArrayList<File> files = CompressUtil.untarGZip(zip, cacheDir.getAbsolutePath());
                    for (File file : files) {
                        String extensionName = FileUtils.getExtension(file.getName()).toLowerCase();
                        if (extensionName.equals("m4a") || extensionName.equals("wav") || extensionName.equals("mp3") || extensionName.equals("amr")) {
                            newAudio.add(file);
                        } else {
                            if (extensionName.equals("png") || extensionName.equals("jpg") || extensionName.equals("jpeg")) {
                                newPhotos.add(file.getAbsolutePath());
                            }
                            newList.add(file);
                        }
                    }
                    Collections.reverse(newAudio);
                    Collections.sort(newAudio, new FileComparatorForTime());
                    Collections.sort(newList, new FileComparatorForName());
                    Collections.sort(newList, new FileComparatorForImg());
                    emitter.onComplete();
                }
            });
            DisposableObserver<Integer> disposableObserver = new DisposableObserver<Integer>() {
                @Override
                public void onNext(Integer value) {

                }

                @Override
                public void onError(Throwable e) {
                    Toasty.warning(ReadActivity.this, getResources().getString(R.string.file_cannot_open)).show();
                    // Runs after the caller's delayed hide, so the card comes back with its
                    // download button for another try.
                    iv_down.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A newer pass or another message disposed this one meanwhile.
                            if (isDisposed()) {
                                return;
                            }
                            com.dalnoto.utils.FileUtils.deleteFile(file.getAbsolutePath());
                            isDownAction = true;
                            downFile.setIsdown(false);
                            attachment_layout.setBackgroundResource(R.drawable.psw_lite_round_coner_bg);
                            attachment_layout.setVisibility(View.VISIBLE);
                            iv_down.setVisibility(View.VISIBLE);
                            iv_logo.setVisibility(View.VISIBLE);
                            tv_down_text.setVisibility(View.VISIBLE);
                            tv_file_size.setVisibility(View.VISIBLE);
                            tv_current_progress.setText(getStr(R.string.current_download) + " 0.0MB/0%");
                            down_progress_layout.setVisibility(View.GONE);
                        }
                    }, 500);
                }

                @Override
                public void onComplete() {
                    audioList.clear();
                    audioList.addAll(newAudio);
                    list.clear();
                    list.addAll(newList);
                    photoList.addAll(newPhotos);

                    if (audioList.size() > 0) {
                        audioRecycleView.setVisibility(View.VISIBLE);
                    } else {
                        audioRecycleView.setVisibility(View.GONE);
                    }
                    audioAdapter.notifyDataSetChanged();
                    imgAndFileAdapter.notifyDataSetChanged();
                    TLog.d("----------数据源：" + String.valueOf(list));
                }
            };
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(disposableObserver);
            mCompositeDisposable.add(disposableObserver);
        } else {
            downFile.setIsdown(false);
            iv_down.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps the attachment card to its progress view and sets the ring to 1. A transport starts
     * only when downUrl is non-empty.
     */
    private void downFile() {
        iv_down.setVisibility(View.GONE);
        iv_logo.setVisibility(View.GONE);
        tv_down_text.setVisibility(View.GONE);
        tv_file_size.setVisibility(View.GONE);
        tv_current_progress.setText(getStr(R.string.current_download) + " 0.0MB/0%");
        down_progress_layout.setVisibility(View.VISIBLE);
        progressBar.setProgress(1);
        if (!StringUtils.isEmpty(downUrl)) {
            UrlDownFile();
        }
    }

    /**
     * Picks the transport from the URL prefix. "smbj:" never matches "smb:", because the fourth
     * character is 'j' and not ':', and "sftp:" never matches "ftp:", so the order of the checks
     * is safe.
     */
    private void UrlDownFile() {
        TLog.e("-------下载文件开始");
        if (downUrl.startsWith("http")) {
            // HTTP and HTTPS go through OkDownload into the download folder under downFile's name.
            // The tag is the URL, so onDestroy can remove the task.
            GetRequest<File> request = OkGo.get(downUrl);
            tag = downUrl;
            OkDownload.request(tag, request)
                    .fileName(downFile.getName())
                    .folder(appPaths.getDownloadFile().getAbsolutePath())
                    .register(new DownloadListener(tag) {
                        @Override
                        public void onStart(Progress progress) {

                        }

                        @Override
                        public void onProgress(Progress progress) {
                            // fraction runs from 0 to 1. For example, 0.426 gives 42 percent, next
                            // to the formatted downloaded size.
                            int pro = (int) (progress.fraction * 100);
                            String cu = com.dalnoto.utils.FileUtils.formetFileSize(progress.currentSize);
                            progressBar.setProgress(pro);
                            TLog.e("-------------下载进度：" + pro);
                            tv_current_progress.setText(getStr(R.string.current_download) + " " + cu + "B/" + pro + "%");
                        }


                        @Override
                        public void onError(Progress progress) {
                            // On failure, leftover files in the download folder are deleted and
                            // the card returns to its idle look, so the download button can retry.
                            com.dalnoto.utils.FileUtils.deleteTemplates(appPaths.getDownloadFile().getAbsolutePath());
                            iv_down.setVisibility(View.VISIBLE);
                            iv_down.setVisibility(View.VISIBLE);
                            iv_logo.setVisibility(View.VISIBLE);
                            tv_down_text.setVisibility(View.VISIBLE);
                            tv_file_size.setVisibility(View.VISIBLE);
                            tv_current_progress.setText(getStr(R.string.current_download) + " 0.0MB/0%");
                            down_progress_layout.setVisibility(View.GONE);

                        }

                        @Override
                        public void onFinish(File file, Progress progress) {
                            progressBar.setProgress(100);
                            // The short delay lets the full ring show before the card is hidden.
                            iv_down.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    attachment_layout.setVisibility(View.GONE);
                                }
                            }, 500);
                            isDownAction = false;
                            downFile.setIsdown(true);
                            downFile.setPath(file.getAbsolutePath());
                            // decodeFile looks the file up by name in the download folder, which
                            // is where the folder and fileName above put it.
                            decodeFile(downFile.getName());
                        }


                        @Override
                        public void onRemove(Progress progress) {

                        }
                    })
                    .save()
                    .start();
        } else if (downUrl.startsWith("smb:")) {
            // smb gets the full URL; if the endpoint cannot be parsed, the method returns before a
            // loader starts.
            EndPoint endPoint = StrUtils.getSmbjInfo(downUrl);
            if(endPoint == null){
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("serverType", "smb");
            bundle.putString("myUrl", downUrl);
            bundle.putInt("action", 2);
            bundle.putString("filePath", appPaths.getDownloadFile().getAbsolutePath());
            loadFileLoader(endPoint, bundle);



        } else if (downUrl.startsWith("smbj:")) {
            EndPoint endPoint = com.dalnoto.server.smbj.StrUtils.getSmbjInfo(downUrl);
            if(endPoint == null){
                return;
            }
            // downUrl itself stays untouched so a retry still matches the "smbj:" prefix
            String thisFile = downUrl.substring(downUrl.indexOf("/" + endPoint.getBucketName() + "/", downUrl.indexOf("//") + 2) + endPoint.getBucketName().length() + 2);
            Bundle bundle = new Bundle();
            bundle.putString("serverType", "smbj");
            bundle.putString("myUrl", thisFile);
            bundle.putInt("action", 2);
            bundle.putString("filePath", appPaths.getDownloadFile().getAbsolutePath());
            loadFileLoader(endPoint, bundle);



        } else if (downUrl.startsWith("ftp:")) {
            // ftp and sftp parse the URL with the ftp StrUtils and pass the endpoint's bucket name
            // as the remote file.
            EndPoint endPoint = com.dalnoto.server.ftp.StrUtils.getSmbjInfo(downUrl);
            if(endPoint == null){
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("serverType", "ftp");
            bundle.putString("myUrl", downUrl);
            bundle.putInt("action", 2);
            bundle.putString("filePath", appPaths.getDownloadFile().getAbsolutePath());
            bundle.putString("remoteFile", endPoint.getBucketName());
            loadFileLoader(endPoint, bundle);


        } else if (downUrl.startsWith("sftp:")) {
            EndPoint endPoint = com.dalnoto.server.ftp.StrUtils.getSmbjInfo(downUrl);
            if(endPoint == null){
                return;
            }
                Bundle bundle = new Bundle();
                bundle.putString("serverType", "sftp");
                bundle.putString("myUrl", downUrl);
                bundle.putInt("action", 2);
                bundle.putString("filePath", appPaths.getDownloadFile().getAbsolutePath());
                bundle.putString("remoteFile", endPoint.getBucketName());
                loadFileLoader(endPoint, bundle);

        }
    }

    /**
     * Builds a FileLoader for each request from the bundle prepared in UrlDownFile. Its progress
     * callback switches to the UI thread before touching views.
     */
    @Override
    @NonNull
    public Loader<Bundle> onCreateLoader(int id, @Nullable Bundle args) {
        TLog.e("--------onCreateLoader-----");
        FileLoader loader = new FileLoader(this, args);
        loader.setdProgressCallBack(new FileLoader.OnProgressBackListener() {
            @Override
            public void onDowning(final long all, final long now) {
                ReadActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The percentage comes from bytes done over total. For example, 512 KB of
                        // 2 MB gives 25. A 0 result is skipped, so the ring keeps its starting
                        // value of 1.
                        int pro = (int) (now * 100 / all);
                        TLog.e("-----下载计算进度：" + pro);

                        if (pro > 0) {
                            String cu = com.dalnoto.utils.FileUtils.formetFileSize(now);
                            progressBar.setProgress(pro);
                            tv_current_progress.setText(getStr(R.string.current_download) + " " + cu + "B/" + pro + "%");
                        }

                    }
                });
            }

            @Override
            public void onUpdating(long x, long y) {

            }
        });
        return loader;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Bundle> loader, Bundle data) {
        super.onLoadFinished(loader, data);
        TLog.e("------结束下载load finish：");

        // An "err" key means the transfer failed. The card is reset as in the HTTP onError, so the
        // download button can retry.
        if (data.containsKey("err")) {
            com.dalnoto.utils.FileUtils.deleteTemplates(appPaths.getDownloadFile().getAbsolutePath());
            iv_down.setVisibility(View.VISIBLE);
            iv_logo.setVisibility(View.VISIBLE);
            tv_down_text.setVisibility(View.VISIBLE);
            tv_file_size.setVisibility(View.VISIBLE);
            tv_current_progress.setText(getStr(R.string.current_download) + " 0.0MB/0%");
            down_progress_layout.setVisibility(View.GONE);
        } else {
            // Only a download (action 2) whose result is "true" goes on to decrypt; other results
            // only hide the loading indicator.
            if (data.getInt("action") == 2) {
                hideLoading();
                final String result = data.getString("result");
                if ("true".equals(result)) {
                    String outFilePath = data.getString("outFilePath");
                    final File file = new File(outFilePath);
                    progressBar.setProgress(100);
                    iv_down.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            attachment_layout.setVisibility(View.GONE);
                        }
                    }, 500);
                    isDownAction = false;
                    downFile.setIsdown(true);
                    downFile.setPath(file.getAbsolutePath());
                    // decodeFile takes just the output file's name and looks for it in the
                    // download folder.
                    decodeFile(file.getName());
                }

            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 112 comes from goEditUser. Result codes 113 to 115 reload the contact, hide the
        // add icon and refresh both the history nicknames and the header.
        if (requestCode == 112) {
            switch (resultCode) {
                case 113:
                case 114:
                case 115:
                    contacts = ContactsHelper.getInstance().findContact(historyItem.getShortNo());
                    add_icon.setVisibility(View.GONE);
                    refreshNickName();
                    refreshUserMsg();
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses every CustomManager player while the screen is in the background.
        CustomManager.onPauseAll();
        CustomManager.onPauseAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TLog.e("--------onResume-----");
        // Resumes the players that onPause paused.
        CustomManager.onResumeAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On destroy, all players are released, any decrypt pass is disposed, and the HTTP
        // download task is removed when one was started.
        CustomManager.clearAllVideo();
        mCompositeDisposable.clear();
        if (!StringUtils.isEmpty(tag)) {
            OkDownload.getInstance().removeTask(tag);
        }
    }


}
