/*
 * Shows the unread message history as a searchable list, counting pages at ten rows each and
 * appending further pages on load-more. Views are bound with ButterKnife in onFindView. Every
 * resume and every refrehList call reloads page 0 through refreshData, which opens
 * HistoryListActivity and finishes when no unread history is left. A history_revoke event also
 * reloads page 0, and touches outside the list first close any swiped-open row.
 */
package com.dalnoto.iui;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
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
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TLog;
import com.dalnoto.utils.StatusBarUtil;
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

public class SearchUnreadListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, HistoryListAdapter.OnItemClickListener {


    @BindView(R.id.listView)
    RecyclerView recyclerView;
    @BindView(R.id.search_bar)
    SearchView search_bar;
    @BindView(R.id.cancel)
    TextView tv_cancel;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    private HistoryListAdapter adapter;
    private ArrayList<MsgHistory> list = new ArrayList<>();
    private Intent intent = new Intent();
    private int totalPage = 1;
    /**
     * refreshData sets this to 0 before any load-more runs, so paging starts from page 0 here too.
     */
    private int currentPage = 1;
    private boolean isLoadMore = false;
    private AppPaths appPaths;
    private String skey = "";
    private String mytag = "";


    @Override
    protected void onFindView() {
        super.onFindView();
         StatusBarUtil.setColor(this, getResources().getColor(R.color.colorAccent), 30);
        // Binding must come before the adapter and listener setup below, because the view fields
        // stay null until it runs.
        ButterKnife.bind(this);
        appPaths = new AppPaths();
        adapter = new HistoryListAdapter(list, this, this, appPaths);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayoutSetting();
        // Both refresh and load-more callbacks go to this activity, but only load-more loads data.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableLoadMore(true);

        search_bar.setIconifiedByDefault(false);
        search_bar.setSubmitButtonEnabled(false);

        search_bar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Filters the single adapter on every keystroke. Returning false from submit
                // leaves that event to the default handling.
                adapter.getFilter().filter(s);
                return true;
            }
        });

    }
    private boolean outOfRecyleView(MotionEvent motionEvent) {
        int[] location = new int[]{0,0};
        // Strict bounds against the list's window rectangle, so a touch on its exact edge counts
        // as outside.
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

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // A touch outside the list while a row is swiped open closes it and consumes the whole
        // event; otherwise dispatch continues normally.
        if (outOfRecyleView(ev)) {
            if (adapter.getOpenSize() > 0) {//说明有被打开的
                adapter.cloceSwipe();
                return true;
            } else {
                return super.dispatchTouchEvent(ev);
            }
        } else {
            return super.dispatchTouchEvent(ev);//不拦截
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the list from page 0 each time the screen comes back to the foreground.
        isLoadMore = false;
        refreshData();
    }

    private void refreshData() {
        list.clear();
        currentPage = 0;
        int totalNum = MsgHistoryHelper.getInstance().getUnreadHistroyCount();
        // Ten rows per page, rounded up: 15 unread gives 2 pages, 10 gives 1, and 0 gives 0.
        if (totalNum % 10 > 0) {
            totalPage = totalNum / 10 + 1;
        } else {
            totalPage = totalNum / 10;
        }
        List<MsgHistory> history1 = MsgHistoryHelper.getInstance().findAllUnreadHistory(0);
        list.addAll(history1);
        adapter.reshreshData(list);
        // When the reload finds no unread history, the screen opens HistoryListActivity and
        // finishes itself, so an empty unread list is not left showing.
        if (list.size() == 0) {
            Intent intent = new Intent(SearchUnreadListActivity.this, HistoryListActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @OnClick(R.id.cancel)
    public void cancle() {
        // Closes with the exit transition, if one is set. This method is bound to the cancel view
        // through @OnClick.
        finishAfterTransition();
    }

    @Override
    public void refrehList() {
        super.refrehList();
        TLog.d("-----------新消息-----刷新");
        isLoadMore = false;
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRefreshCreatedEvent(Message message) {
        // Resets paging and reloads page 0, but keeps the totalPage from the last refreshData.
        // Unlike refreshData, it does not leave the screen when the result is empty.
        if (message.getMessage().equals("history_revoke")) {
            currentPage = 0;
            list.clear();
            list.addAll(MsgHistoryHelper.getInstance().findAllUnreadHistory(0));
            adapter.reshreshData(list);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void onItemClick(int pos, String from) {

    }


    @Override
    protected int getContentResId() {
        return R.layout.search_unread_list_activity;
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {


    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = true;
        // Appends the next unread page until currentPage reaches totalPage. The footer is finished
        // after 100 ms either way.
        if (currentPage < totalPage) {
            currentPage++;
            List<MsgHistory> list = MsgHistoryHelper.getInstance().findAllUnreadHistory(currentPage);
            adapter.refreshInsert(list);
        }
        refreshLayout.finishLoadMore(100);
    }


    private void refreshLayoutSetting() {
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
