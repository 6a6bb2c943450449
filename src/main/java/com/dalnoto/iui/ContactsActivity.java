/*
 * Shows the stored contacts as an alphabetically indexed list with swipeable rows under a
 * collapsing header. onFindView binds the views, creates the adapter over the shared list and
 * places the side index bar. It then calls initData, which loads contacts from ContactsHelper,
 * builds upper-case pinyin and a one-letter index tag for each, sorts them, and refills that same
 * list. Collapsing the header swaps which close, search and add buttons are visible and drags the
 * index bar along. The add, edit and search screens are started with request code 112, and certain
 * result codes reload the list.
 */
package com.dalnoto.iui;

import android.app.ActivityOptions;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoto.R;
import com.dalnoto.data.ContactsHelper;
import com.dalnoto.data.data.Contacts;
import com.dalnoto.utils.TLog;
import com.dalnoto.widght.indexbar.BaseIndexPinyinBean;
import com.dalnoto.widght.indexbar.IndexBar;
import com.github.promeg.pinyinhelper.Pinyin;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 显示联系人列表
 */
public class ContactsActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, ContactsAdapter.OnItemListenner {

    @BindView(R.id.indexBar)
    IndexBar indexBar;

    @BindView(R.id.main_toolbar)
    Toolbar toolbar;
    @BindView(R.id.flexible_example_appbar)
    AppBarLayout appbar;
    @BindView(R.id.listView)
    RecyclerView recyclerView;
    @BindView(R.id.tvSideBarHint)
    TextView tv_SideBarHint;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.tool_add)
    ImageView tool_add;
    @BindView(R.id.add)
    ImageView iv_add;

    /**
     * initData clears and refills this instance in place, and the same reference is handed to both
     * the adapter and the index bar.
     */
    private ContactsAdapter adapter;
    private LinearLayoutManager mManager;
    private ArrayList<Contacts> list = new ArrayList<>();

    ImageView tool_search;
    private ImageView tool_close;
    @BindView(R.id.close)
    ImageView iv_close;
    /**
     * True while the header is collapsed past the threshold, so onOffsetChanged swaps button
     * visibility only on a transition and not on every offset.
     */
    private boolean mIsImageHidden;

    /**
     * Read lazily on the first offset callback and then kept.
     */
    private int mMaxScrollSize;//AppBarLayout的总距离
    private float x;
    private float y;
    /**
     * Resting top margin of the index bar in pixels, taken from dp_188; the current margin is this
     * plus the app bar's vertical offset, which is zero or negative.
     */
    private int indexBarMarginTop = 0;
    private int cuttentOffset = 0;
    /**
     * The index bar's own layout params, kept so the margin can be changed and reapplied when the
     * offset changes.
     */
    private CoordinatorLayout.LayoutParams params;

    @Override
    protected int getContentResId() {
        return R.layout.contacts_list_activity;
    }

    @Override
    protected void onFindView() {
        super.onFindView();
        ButterKnife.bind(this);
        mManager = new LinearLayoutManager(this);
        appbar.addOnOffsetChangedListener(this);
        // The adapter must exist before initData runs, because initData pushes the loaded list
        // into it.
        adapter = new ContactsAdapter(this, list, this);
        recyclerView.setLayoutManager(mManager);
        recyclerView.setAdapter(adapter);

        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));

        // These two buttons sit inside the toolbar and are looked up here rather than bound as
        // fields.
        tool_close = toolbar.findViewById(R.id.tool_close);
        tool_search = toolbar.findViewById(R.id.tool_search);
        indexBarMarginTop = this.getResources().getDimensionPixelOffset(R.dimen.dp_188);
        params = (CoordinatorLayout.LayoutParams) indexBar.getLayoutParams();
        // Places the index bar below the expanded header; onOffsetChanged later moves it up by the
        // header's offset.
        params.setMargins(0, indexBarMarginTop, 0, 0);
        indexBar.setLayoutParams(params);
        // Posted so the read happens after layout; before the first layout pass the view's
        // position would still read as zero.
        iv_close.post(new Runnable() {
            @Override
            public void run() {
                x = iv_close.getX();
                y = iv_close.getY();
                TLog.d("------坐标 x=" + x + "  y=" + y);
            }
        });

        // Filled before the index bar receives the list, so its first setup already sees the
        // loaded contacts.
        initData();
        //设置数据
        indexBar.setmPressedShowTextView(tv_SideBarHint)//设置HintTextView
                .setNeedRealIndex(false)//设置需要真实的索引
                .setTextColor(IndexBar.COLOR_TITLE_FONT_BLACK)
                .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                .setmSourceDatas(list);//设置数据

        // Lifting a finger on the list while any row's swipe menu is open closes the menus and
        // consumes the event, so the tap does not also act on a row.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (adapter.getOpenSize() > 0) {
                            adapter.cloceSwipe();
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 判断触摸点是否落在RecyclerView之外
     */
    private boolean outOfRecyleView(MotionEvent event) {
        // Compares the touch point with the list's rectangle in window coordinates; the bounds are
        // exclusive, so a point exactly on an edge counts as outside. Example: a list at (0,300)
        // sized 720×1000 is hit only for 0<x<720 and 300<y<1300.
        int locations[] = {0, 0};
        int x = 0;
        int y = 0;
        recyclerView.getLocationInWindow(locations);
        x = locations[0];
        y = locations[1];
        int width = x + recyclerView.getWidth();
        int height = y + recyclerView.getHeight();
        if (event.getX() > x && event.getX() < width
                && event.getY() > y && event.getY() < height) {
            return false;
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs before any child sees the event: a touch outside the list while a swipe menu is
        // open only closes the menus and is consumed; otherwise dispatch continues normally.
        boolean outOfRecyleView = outOfRecyleView(event);
        if (outOfRecyleView) {
            if (adapter.getOpenSize() > 0) {
                adapter.cloceSwipe();
                return true;
            }
            return super.dispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    private void initData() {
        ContactsHelper contactsHelper = ContactsHelper.getInstance();
        List mSourceDatas = contactsHelper.findAllContacts();
        // A null or empty result takes the else branch and shows an empty list.
        if (mSourceDatas != null && mSourceDatas.size() > 0) {
            //更新拼音
            for (int i = 0, length = mSourceDatas.size(); i < length; i++) {
                BaseIndexPinyinBean cityBean = (BaseIndexPinyinBean) mSourceDatas.get(i);
                StringBuilder pySb = new StringBuilder();
                String target = cityBean.getTarget();//获取名字
                // Each character is converted separately and the pieces are joined, so a
                // three-character name yields three upper-case syllables run together.
                for (int j = 0, len = target.length(); j < len; j++) {
                    //逐字转换为大写拼音
                    pySb.append(Pinyin.toPinyin(target.charAt(j)).toUpperCase());
                }
                cityBean.setBaseIndexPinyin(pySb.toString());
                // The tag is the first letter of that joined string when it is A–Z; otherwise it
                // is '#', as for a name whose converted text begins with a digit.
                String firstChar = pySb.toString().substring(0, 1);
                if (firstChar.matches("[A-Z]")) {
                    cityBean.setBaseIndexTag(firstChar);
                } else {
                    cityBean.setBaseIndexTag("#");
                }
            }

            //根据A-Z排序
            Collections.sort(mSourceDatas, new Comparator<BaseIndexPinyinBean>() {
                @Override
                public int compare(BaseIndexPinyinBean o1, BaseIndexPinyinBean o2) {
                    // Entries tagged '#' go after all letter entries; letter entries compare by
                    // their full pinyin string, so "LI" sorts before "LIU".
                    boolean o1Hash = o1.getBaseIndexTag().equals("#");
                    boolean o2Hash = o2.getBaseIndexTag().equals("#");
                    if (o1Hash && !o2Hash) {
                        return 1;
                    } else if (o2Hash && !o1Hash) {
                        return -1;
                    } else {
                        return o1.getBaseIndexPinyin().compareTo(o2.getBaseIndexPinyin());
                    }
                }
            });

            // Refilled in place so the index bar, which holds this same list, stays in step with
            // the adapter.
            list.clear();
            list.addAll(mSourceDatas);
            adapter.reshreshData(list);
        } else {
            list.clear();
            adapter.reshreshData(list);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Every layout of the app bar reports its offset again; new layout params would ask for
        // another layout, so an unchanged offset is left alone.
        if (params.topMargin == indexBarMarginTop + verticalOffset) return;
        // The range is read once; a zero range stays zero and is read again on the next callback.
        if (mMaxScrollSize == 0) {
            mMaxScrollSize = appBarLayout.getTotalScrollRange();
        }
        // verticalOffset runs from 0 when expanded down to minus the range. For example, a range
        // of 400 and an offset of -60 give 60*100/400 = 15, which is at least 10 and counts as
        // collapsed.
        int currentScrollPercentage = Math.abs(verticalOffset) * 100 / mMaxScrollSize;


        // Collapsed: the close and search buttons move into the toolbar and the header's own
        // buttons are hidden, once per transition.
        if (currentScrollPercentage >= PERCENTAGE_TO_SHOW_IMAGE) {
            if (!mIsImageHidden) {
                TLog.d("上滑");
                mIsImageHidden = true;

                //显示标题栏的搜索按钮
                tool_close.setVisibility(View.VISIBLE);
                iv_close.setVisibility(View.GONE);
                tool_search.setVisibility(View.VISIBLE);
                search.setVisibility(View.INVISIBLE);
                iv_add.setVisibility(View.INVISIBLE);
                tool_add.setVisibility(View.VISIBLE);
            }
            // The margin follows the offset in both branches. For example, a 500 px resting margin
            // with an offset of -60 becomes 440, so the bar slides up with the header.
            cuttentOffset = indexBarMarginTop + verticalOffset;
            params.setMargins(0,cuttentOffset,0,0);
            indexBar.setLayoutParams(params);
        }

        // Expanded: restores the header's close and search buttons and hides the toolbar copies.
        if (currentScrollPercentage < PERCENTAGE_TO_SHOW_IMAGE) {
            if (mIsImageHidden) {
                mIsImageHidden = false;
                TLog.d("下拉");
                tool_close.setVisibility(View.GONE);
                tool_add.setVisibility(View.INVISIBLE);
                iv_add.setVisibility(View.VISIBLE);
                iv_close.setVisibility(View.VISIBLE);
                tool_search.setVisibility(View.INVISIBLE);
                search.setVisibility(View.VISIBLE);
            }
            cuttentOffset = indexBarMarginTop + verticalOffset;
            params.setMargins(0,cuttentOffset,0,0);
            indexBar.setLayoutParams(params);
        }
    }

    private static final int PERCENTAGE_TO_SHOW_IMAGE = 10;

    @OnClick({R.id.tool_close, R.id.close})
    public void onBackAction() {
        this.finish();
    }

    @OnClick({R.id.tool_add, R.id.add})
    public void add() {
        // Opens the editor in create mode; request code 112 is shared with edit and search, so
        // onActivityResult handles all of them the same way.
        Intent createContacts = new Intent(this, ContactsEditActivity.class);
        createContacts.putExtra("type", "create");
        this.startActivityForResult(createContacts, 112);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @OnClick({R.id.tool_search, R.id.search})
    public void search() {
        Intent intent = new Intent(this, SearchContactsActivity.class);
        startActivityForResult(intent, 112, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
    }

    @Override
    public void onItemClick(Contacts contact, int position) {
        // In pick mode, when the extra myAction equals "pick", the chosen contact's short number
        // is returned to the caller with result code 32 instead of a message screen being opened.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("myAction").equals("pick")) {
            Intent shareSingleFile = new Intent();
            shareSingleFile.putExtra("contact", contact.getContactShortNo());
            setResult(32, shareSingleFile);
            finish();
            return;
        }

        Intent createTypeMessageTask = new Intent(this, TypeMessageActivity.class);
        createTypeMessageTask.putExtra("contact", contact.getContactShortNo());
        this.startActivity(createTypeMessageTask);
    }

    @Override
    public void onEdit(Contacts contact, int position) {
        Intent createContacts = new Intent(this, ContactsEditActivity.class);
        createContacts.putExtra("type", "edit");
        createContacts.putExtra("contacts", new Gson().toJson(contact));
        this.startActivityForResult(createContacts, 112);
    }

    @Override
    public void onDelete(Contacts contact) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 112 is handled. Any result code from 113 to 116 reloads the whole list from
        // ContactsHelper, and other codes leave it unchanged.
        if (requestCode == 112) {
            // 联系人编辑页返回的结果码，均需重新加载列表
            switch (resultCode) {
                case 113:
                    initData();
                    break;
                case 114:
                    initData();
                    break;
                case 115:
                    initData();
                    break;
                case 116:
                    initData();
                    break;
                default:
                    break;
            }
        }
    }
}
