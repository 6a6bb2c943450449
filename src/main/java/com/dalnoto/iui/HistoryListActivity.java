/*
 * Shows message history in one RecyclerView that switches between a paged read list and a created
 * list, and lets the user turn automatic history saving on or off. The "auto_save_history"
 * preference (default true) is read on resume, refresh, event and load-more, and passed to the
 * MsgHistoryHelper queries; the Switch shows it inverted. readList and createdList are owned here
 * and mutated in place by the separate click listeners, which then refresh the adapters. A touch
 * outside the list, or a finger lift inside it, first closes any open swipe menu on whichever
 * adapter is showing.
 */
package com.dalnoto.iui;

import android.app.ActivityOptions;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoto.AppPaths;
import com.dalnoto.R;
import com.dalnoto.data.MsgHistoryHelper;
import com.dalnoto.data.data.MsgHistory;
import com.dalnoto.data.event.Message;
import com.dalnoto.utils.PrefrenceUtils;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TLog;
import com.dalnoto.widght.BottomSheetDiolog;
import com.dalnoto.widght.switchview.SwitchView;
import com.google.android.material.appbar.AppBarLayout;
import com.lzy.okserver.OkDownload;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryListActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener ,HistoryListAdapter.OnItemClickListener,OnRefreshListener, OnLoadMoreListener {
    /**
     * App bar collapse percentage at which the header icons hide and the toolbar icons appear.
     */
    private static final int PERCENTAGE_TO_SHOW_IMAGE = 10;
    /**
     * Remembers which icon set is showing, so visibility only changes when the threshold is
     * crossed.
     */
    private boolean mIsImageHidden;
    /**
     * Total scroll range of the app bar, read on the first offset callback and kept afterward.
     */
    private int mMaxScrollSize;


    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.flexible_example_appbar)
    AppBarLayout appbar;
    @BindView(R.id.main_toolbar)
    Toolbar toolbar;
    private ImageView tool_close, tool_search;
    @BindView(R.id.close)
    ImageView iv_close;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.listView)
    RecyclerView recyclerView;

    /**
     * Checked means auto-save is off, the inverse of the preference.
     */
    @BindView(R.id.sw_save)
    Switch sw;

    /**
     * Checked shows the created list through adapter2; unchecked shows the read list through
     * adapter.
     */
    @BindView(R.id.sw)
    SwitchView switchView;
    @BindView(R.id.save_mode)
    TextView tv_model;

    @BindView(R.id.save_layout)
    LinearLayout save_layout;

    private boolean isLoadMore = false;
    private AppPaths appPaths;

    /**
     * Pages hold ten read entries. totalPage is recomputed by refreshData, and currentPage is the
     * last page loaded.
     */
    private int totalPage = 1;
    private int currentPage = 0;
    HistoryListAdapter adapter;

    /**
     * The adapters and listeners share these lists by reference, so they are cleared and refilled
     * rather than replaced.
     */
    ArrayList<MsgHistory> readList = new ArrayList<>();
    ArrayList<MsgHistory> createdList = new ArrayList<>();

    HistoryCreatedAdapter adapter2;

    private String mytag="";

    @Override
    protected void onFindView() {
        super.onFindView();
        // Binding must come first because every later line uses the bound views.
        ButterKnife.bind(this);
        appbar.addOnOffsetChangedListener(this);
        appPaths=new AppPaths();



        adapter=new HistoryListAdapter(readList,this,this,appPaths);
        adapter2=new HistoryCreatedAdapter(createdList,this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        toolbar.setNavigationOnClickListener(new BackClickListener( this));
        refreshLayoutSetting();

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableLoadMore(true);
        // Only load-more is enabled here; pull-down refresh is switched off.
        refreshLayout.setEnableRefresh(false);

        tool_close = toolbar.findViewById(R.id.tool_close);
        tool_search = toolbar.findViewById(R.id.tool_search);
        // Defaults to true, so a first launch starts with saving on and the Switch unchecked.
        boolean autoSave= (Boolean) PrefrenceUtils.get(this,"auto_save_history",true);
         sw.setChecked(!autoSave);
        tv_model.setText(getStr(autoSave?R.string.time_model_on:R.string.time_model_off));

        save_layout.setOnClickListener(new SaveClickListener(this));

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On a finger lift, an open swipe menu on the visible adapter is closed and the
                // event consumed; otherwise the list handles the touch normally.
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if (switchView.isChecked()) {
                        if (adapter2.getOpenSize() > 0) {
                            adapter2.cloceSwipe();
                            return true;
                        }else {
                            return false;
                        }
                    }
                    if (adapter.getOpenSize() > 0) {
                        adapter.cloceSwipe();
                        return true;
                    }else {
                        return false;
                    }
                }
                return false;
            }
        });
        switchView.setOnClickCheckedListener(new SwitchView.onClickCheckedListener() {
            @Override
            public void onClick() {
                // Swapping the adapter rebinds the list to the other data set, and
                // notifyDataSetChanged redraws it from the current contents.
                if(switchView.isChecked()){
                    recyclerView.setAdapter(adapter2);
                    adapter2.notifyDataSetChanged();

                }else{
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                }
            }
        });
        recyclerView.setOnScrollListener( new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
    /**
     * Builds the confirm dialog for turning saving off. Cancel only dismisses it, while confirm
     * needs the stored "user_phone", which defaults to empty when absent.
     */
    final void showDialog(){
      final   String phone= (String) PrefrenceUtils.get(this,"user_phone","");
        final BottomSheetDiolog diolog=new BottomSheetDiolog(this).builder().setTitle(getStr(R.string.ensure_close_history_hint)).setOKString(HistoryListActivity.this.getString(R.string.ensure_close_history))
                ;
               diolog.setCancelClickListener(new CancelClickListener(this, diolog));
               diolog.setOkClickListener(new ConfirmClickListener(this, phone, diolog));
                diolog.show();
    }
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (mMaxScrollSize == 0)
            mMaxScrollSize = appBarLayout.getTotalScrollRange();

        // Example: a range of 300 and an offset of -45 give 45*100/300 = 15, at or above 10, so
        // the toolbar icons show. An offset of -20 gives 6 and restores the header icons. Integer
        // division truncates.
        int currentScrollPercentage = (Math.abs(verticalOffset)) * 100
                / mMaxScrollSize;

        if (currentScrollPercentage >= PERCENTAGE_TO_SHOW_IMAGE) {
            if (!mIsImageHidden) {
                mIsImageHidden = true;
                tool_close.setVisibility(View.VISIBLE);
                tool_search.setVisibility(View.VISIBLE);
                iv_close.setVisibility(View.INVISIBLE);
                search.setVisibility(View.INVISIBLE);
            }
        }

        if (currentScrollPercentage < PERCENTAGE_TO_SHOW_IMAGE) {
            if (mIsImageHidden) {
                mIsImageHidden = false;
                tool_close.setVisibility(View.INVISIBLE);
                tool_search.setVisibility(View.INVISIBLE);
                iv_close.setVisibility(View.VISIBLE);
                search.setVisibility(View.VISIBLE);
            }
        }
    }




    @Override
    protected void onApplyData() {
        super.onApplyData();




    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up history changed while the screen was hidden, using the
        // current saving mode.
        boolean autoSave= (Boolean) PrefrenceUtils.get(this,"auto_save_history",true);

            refreshData(autoSave);

            createdList.clear();
            createdList.addAll(MsgHistoryHelper.getInstance().findAllCreatedHistory(autoSave));
            adapter2.refreshDate(createdList);
    }

    /**
     * Resets paging and reloads page 0 of the read list. The caller passes the saving mode to
     * query with.
     */
    final void refreshData(boolean autoSave){
        readList.clear();
        currentPage=0;
        int total=MsgHistoryHelper.getInstance().getReadCount(autoSave);

        // Rounds up to whole pages of ten: 25 entries give 3 pages, 20 give 2, and 0 give 0.
        if(total%10>0){
            totalPage=(total/10)+1;
        }else{
            totalPage=(total/10);
        }
        readList.addAll(MsgHistoryHelper.getInstance().findAllHistoryByPage(0,autoSave));
        adapter.reshreshData(readList);
    }



    @OnClick({R.id.close,R.id.tool_close})
    public void onBackAction() {
        finish();
    }

    @OnClick({R.id.search,R.id.tool_search})
    public void search() {
        // Opens search with a scene transition; the result under request code 3033 is only passed
        // to the base class.
        startActivityForResult(new Intent(this,SearchHistoryListActivity.class),3033,
                ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRefreshCreatedEvent(Message message) {
        boolean autoSave= (Boolean) PrefrenceUtils.get(this,"auto_save_history",true);
        if (message.getMessage().equals("create_history_refresh")) {
            createdList.clear();
            createdList.addAll(MsgHistoryHelper.getInstance().findAllCreatedHistory(autoSave));
            adapter2.refreshDate(createdList);
            adapter2.notifyDataSetChanged();

        }
        if (message.getMessage().equals("history_revoke")) {
                // Resets to page 0 and reloads only the first page of the read list.
                currentPage=0;

                readList.clear();

                readList.addAll(MsgHistoryHelper.getInstance().findAllHistoryByPage(0,autoSave));
                adapter.reshreshData(readList);

        }
    }

    @Override
    public void refrehList() {
        super.refrehList();

        boolean autoSave= (Boolean) PrefrenceUtils.get(this,"auto_save_history",true);
            refreshData(autoSave);
            createdList.clear();
            createdList.addAll(MsgHistoryHelper.getInstance().findAllCreatedHistory(autoSave));
            adapter2.refreshDate(createdList);
    }

    @Override
    protected int getContentResId() {
        return R.layout.history_list_activity;
    }

    @Override
    public void onItemClick(int position, String text) {
    }




    // A touch outside the list closes any open swipe menu first.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true keeps the event from every view, so the first touch outside the list only
        // closes the open menu.
        if(outOfRecyleView(ev)){
            if (switchView.isChecked()) {
                if (adapter2.getOpenSize() > 0) {
                    adapter2.cloceSwipe();
                    return true;
                }else {
                    return super.dispatchTouchEvent(ev);
                }
            }
            if (adapter.getOpenSize() > 0) {
                adapter.cloceSwipe();
                return true;
            }else {
                return  super.dispatchTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Tests the touch against the list's rectangle in window coordinates; points exactly on an
     * edge count as outside.
     */
    private boolean outOfRecyleView(MotionEvent event) {
        int[] l = {0, 0};
        recyclerView.getLocationInWindow(l);
        int left = l[0];
        int top = l[1];
        int bottom = top + recyclerView.getHeight();
        int right = left + recyclerView.getWidth();
        return !(event.getX() > left && event.getX() < right && event.getY() > top
                && event.getY() < bottom);
    }
    @Override
    public void onLoadMore(@NonNull RefreshLayout  refreshLayout) {
        // Paging applies only to the read list; while the created list is showing, nothing is
        // loaded.
        if(!switchView.isChecked()) {
            isLoadMore = true;
            // New pages are appended through refreshInsert until currentPage reaches totalPage.
            if (currentPage < totalPage) {
                currentPage++;
                boolean autoSave= (Boolean) PrefrenceUtils.get(this,"auto_save_history",true);
                List<MsgHistory> list = MsgHistoryHelper.getInstance().findAllHistoryByPage(currentPage,autoSave);
                    adapter.refreshInsert(list);
            }
        }
        // The footer is closed after 100 ms on every call, even when no page was loaded.
        refreshLayout.finishLoadMore(100);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = false;
        TLog.d("-----------下拉刷新");
        refrehList();
        refreshLayout.finishRefresh(100);
    }
    /**
     * These header labels are static fields, so setting them affects every ClassicsHeader in the
     * process, not only this screen's.
     */
    private void refreshLayoutSetting() {
        ClassicsHeader.REFRESH_HEADER_REFRESHING=getString(R.string.header_refreshing);
        ClassicsHeader.REFRESH_HEADER_LOADING=getString(R.string.header_loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE=getString(R.string.header_release);
        ClassicsHeader.REFRESH_HEADER_FINISH=getString(R.string.header_finish);
        ClassicsHeader.REFRESH_HEADER_FAILED=getString(R.string.header_failed);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the download task registered under mytag, and is skipped when the tag is empty.
        if(!StringUtils.isEmpty(mytag)){
            OkDownload.getInstance().removeTask(mytag);
        }
    }
}
