/*
 * Shows a searchable history list with a switch between two views: the read history, loaded one
 * page at a time with more pages added on load-more, and the created history, loaded in one query.
 * The two lists are owned here and given to HistoryListAdapter and HistoryCreatedAdapter.
 * refreshData, refrehList and the event handler clear and refill them, then pass them back to the
 * adapters. The switch decides which adapter the RecyclerView shows, which one the search text
 * filters, and which one has its swiped-open rows closed on touch. Every query passes the
 * auto_save_history preference, which defaults to true.
 */
package com.dalnoto.iui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnoto.AppPaths;
import com.dalnoto.R;
import com.dalnoto.data.MsgHistoryHelper;
import com.dalnoto.data.data.MsgHistory;
import com.dalnoto.data.event.Message;
import com.dalnoto.utils.PrefrenceUtils;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TLog;
import com.dalnoto.utils.StatusBarUtil;
import com.dalnoto.widght.switchview.SwitchView;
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

public class SearchHistoryListActivity extends BaseActivity implements HistoryListAdapter.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {

    private RecyclerView recyclerView;
    private HistoryListAdapter adapter;
    private HistoryCreatedAdapter adapter2;
    private SearchView search_bar;
    private TextView tv_cancel;
    private SmartRefreshLayout refreshLayout;
    private boolean isLoadMore = false;
    /**
     * Paging state for the read list only: currentPage is the last page loaded, starting at 0.
     * totalPage is derived from the read count in refreshData and on a history_revoke event.
     */
    private int totalPage = 1;
    private int currentPage = 0;
    /**
     * The same instances are given to the adapters in init. They are passed again through
     * reshreshData and refreshDate after each clear-and-refill.
     */
    private ArrayList<MsgHistory> readList = new ArrayList<>();
    private ArrayList<MsgHistory> createdList = new ArrayList<>();
    private String mytag = "";
    private AppPaths appPaths;
    private SwitchView switchView;

    @Override
    protected void onFindView() {
        super.onFindView();
         StatusBarUtil.setColor(this, getResources().getColor(R.color.colorAccent), 30);
        init();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // isFisrt comes from BaseActivity. The first resume goes through refrehList; later resumes
        // reload both lists through refreshData with the current auto_save_history value.
        if (isFisrt) {
            isFisrt = false;
            refrehList();
        } else {
            boolean autoSave = (boolean) PrefrenceUtils.get(mContext, "auto_save_history", true);
            refreshData(autoSave);
        }

    }

    private void init() {
        recyclerView = findViewById(R.id.listView);
        switchView = findViewById(R.id.sw);
        search_bar = findViewById(R.id.search_bar);
        tv_cancel = findViewById(R.id.cancel);
        appPaths = new AppPaths();
        adapter = new HistoryListAdapter(readList, mContext, this, appPaths);
        adapter2 = new HistoryCreatedAdapter(createdList, mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        tv_cancel.setOnClickListener(new CancelClickListener(this));
        // Toggling swaps the adapter on the RecyclerView: checked shows the created list,
        // unchecked the paged read list. The adapter put in place is then notified so it redraws
        // its current data.
        switchView.setOnClickCheckedListener(new SwitchView.onClickCheckedListener() {
            @Override
            public void onClick() {
                if (switchView.isChecked()) {
                    recyclerView.setAdapter(adapter2);
                    adapter2.notifyDataSetChanged();
                } else {
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        refreshLayout = findViewById(R.id.refresh);
        refreshLayoutSetting();
        // Pull-to-refresh is turned off and only load-more is active; onLoadMore pages only the
        // read list.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableLoadMore(true);

        // Keeps the search field expanded with no submit button, so filtering runs on each text
        // change instead.
        search_bar.setIconifiedByDefault(false);
        search_bar.setSubmitButtonEnabled(false);

        search_bar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                TLog.d("------------输入内容：" + s);
                // Re-attaches the adapter that matches the switch before filtering, so the text
                // applies to the list in view. Returning true marks the change as handled.
                if (switchView.isChecked()) {
                    recyclerView.setAdapter(adapter2);
                    adapter2.notifyDataSetChanged();
                    adapter2.getFilter().filter(s);
                } else {
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    adapter.getFilter().filter(s);
                }
                return true;
            }
        });

        // On finger-up inside the list, any swiped-open row is closed and the event is consumed,
        // so that tap does not also act on a row. With nothing open, the event passes on.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {//手指抬起
                    if (switchView.isChecked()) {
                        if (adapter2.getOpenSize() > 0) {//说明有被打开的
                            adapter2.cloceSwipe();
                            return true;
                        }
                    } else {
                        if (adapter.getOpenSize() > 0) {//说明有被打开的
                            adapter.cloceSwipe();
                            return true;
                        }
                    }

                }
                return false;
            }
        });


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Touches outside the list close the open rows of the adapter that matches the switch and
        // consume the whole event, so the tap never reaches the view under it. Touches inside the
        // list go on normally, so rows can handle their own swipes.
        if (outOfRecyleView(ev)) {
            if (switchView.isChecked()) {
                if (adapter2.getOpenSize() > 0) {//说明有被打开的
                    adapter2.cloceSwipe();
                    return true;
                } else {
                    return super.dispatchTouchEvent(ev);
                }
            } else {
                if (adapter.getOpenSize() > 0) {//说明有被打开的
                    adapter.cloceSwipe();
                    return true;
                } else {
                    return super.dispatchTouchEvent(ev);
                }
            }
        } else {
            return super.dispatchTouchEvent(ev);//不拦截
        }

    }

    private boolean outOfRecyleView(MotionEvent motionEvent) {
        int[] location = new int[]{0,0};
        // Builds the list's rectangle in window coordinates from its position and size, then tests
        // the event's x and y against it. The comparisons are strict, so a touch exactly on an
        // edge counts as outside. Example: a list at y 200 and 1500 tall spans 200 to 1700, so y
        // 1700 returns true.
        recyclerView.getLocationInWindow(location);
        int rTop = location[1];
        int rLeft = location[0];
        int rBottom = rTop + recyclerView.getHeight();
        int rRight = rLeft + recyclerView.getWidth();
        //若手指按在矩形位置 则返回false,不截获触摸事件  分发个item的滑动事件
        if (motionEvent.getX() > rLeft && motionEvent.getX() < rRight && motionEvent.getY() > rTop && motionEvent.getY() < rBottom) {
            return false;
        }
        return true;
    }

    private void refreshData(boolean autoSave) {
        // Resets both lists and the page index before reloading, so load-more restarts from page 1
        // after this page-0 load.
        readList.clear();
        createdList.clear();
        currentPage = 0;
        int totalNum = MsgHistoryHelper.getInstance().getReadCount(autoSave);
        // Rounds the page count up at ten rows per page: 23 rows gives 23 / 10 + 1 = 3, 20 rows
        // gives exactly 2, and 0 rows gives 0.
        if (totalNum % 10 > 0) {
            totalPage = totalNum / 10 + 1;
        } else {
            totalPage = totalNum / 10;
        }

        // Only page 0 of the read history is loaded here, while the created history is loaded
        // whole.
        List<MsgHistory> list = MsgHistoryHelper.getInstance().findAllHistoryByPage(0, autoSave);
        readList.addAll(list);
        list = MsgHistoryHelper.getInstance().findAllCreatedHistory(autoSave);
        createdList.addAll(list);
        adapter2.notifyDataSetChanged();
        adapter.reshreshData(readList);
        adapter2.refreshDate(createdList);
        TLog.d("------------刷新列表数据  " + readList.size());
    }

    /**
     * Runs on the main thread via EventBus. The message text picks the list to rebuild, and the
     * two checks are independent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRefreshCreatedEvent(Message message) {
        boolean autoSave = (boolean) PrefrenceUtils.get(this, "auto_save_history", true);
        if (message.getMessage().equals("create_history_refresh")) {
            createdList.clear();
            createdList.addAll(MsgHistoryHelper.getInstance().findAllCreatedHistory(autoSave));
            adapter2.refreshDate(createdList);
            adapter2.notifyDataSetChanged();
        }
        // history_revoke recomputes the page count as refreshData does and reloads the read list
        // from page 0, which drops pages added by load-more.
        if (message.getMessage().equals("history_revoke")) {
            int totalNum = MsgHistoryHelper.getInstance().getReadCount(autoSave);
            if (totalNum % 10 > 0) {
                totalPage = totalNum / 10 + 1;
            } else {
                totalPage = totalNum / 10;
            }
            currentPage = 0;
            readList.clear();
            readList.addAll(MsgHistoryHelper.getInstance().findAllHistoryByPage(0, autoSave));
            adapter.reshreshData(readList);
        }

    }

    @Override
    public void refrehList() {
        super.refrehList();
        boolean autoSave = (boolean) PrefrenceUtils.get(mContext, "auto_save_history", true);
        refreshData(autoSave);
        // refreshData has already refilled createdList; this loads it once more and hands it to
        // adapter2 again.
        createdList.clear();
        createdList.addAll(MsgHistoryHelper.getInstance().findAllCreatedHistory(autoSave));
        adapter2.refreshDate(createdList);
    }


    @Override
    protected int getContentResId() {
        return R.layout.history_search_list_fragment;
    }


    @Override
    public void onItemClick(int pos, String from) {

    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more does nothing while the created list is shown, but the loading indicator is
        // still finished below.
        if (!switchView.isChecked()) {
            isLoadMore = true;
            // Appends the next page through refreshInsert until currentPage reaches totalPage.
            // With totalPage 3, calls move currentPage from 0 to 1, 2, 3 and then stop querying.
            if (currentPage < totalPage) {
                currentPage++;
                boolean autoSave = (boolean) PrefrenceUtils.get(this, "auto_save_history", true);
                List<MsgHistory> list = MsgHistoryHelper.getInstance().findAllHistoryByPage(currentPage, autoSave);
                adapter.refreshInsert(list);
            }
        }
        // Ends the load-more animation after 100 ms in every case, including when no page was
        // loaded.
        refreshLayout.finishLoadMore(100);
    }


    private void refreshLayoutSetting() {
        // These are static fields of ClassicsHeader, so the texts set here apply to every classic
        // header created afterwards.
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.header_refreshing);
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.header_loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.header_release);
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.header_finish);
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.header_failed);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the OkDownload task under mytag, but only when a tag has been set.
        if (!StringUtils.isEmpty(mytag)) {
            OkDownload.getInstance().removeTask(mytag);
        }
    }


}
