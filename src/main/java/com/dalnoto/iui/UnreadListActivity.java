/*
 * The unread messages (readTimes 0) of the received history, 10 a page with load-more, in the rows
 * of HistoryListAdapter. A row read for the first time leaves the list; BaseActivity calls
 * refrehList() when a message is pushed, and a revoke reloads. As in SearchUnreadListActivity, an
 * empty list on (re)load hands over to HistoryListActivity.
 */
package com.dalnoto.iui;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnoto.AppPaths;
import com.dalnoto.R;
import com.dalnoto.data.MsgHistoryHelper;
import com.dalnoto.data.data.MsgHistory;
import com.dalnoto.data.event.Message;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

public class UnreadListActivity extends BaseActivity implements OnLoadMoreListener, HistoryListAdapter.OnItemClickListener {

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    HistoryListAdapter adapter;
    ArrayList<MsgHistory> list = new ArrayList<>();
    private int totalPage = 1;
    private int currentPage = 0;

    @Override
    protected int getContentResId() {
        return R.layout.unread_list_activity;
    }

    @Override
    protected void onFindView() {
        super.onFindView();
        recyclerView = findViewById(R.id.listView);
        refreshLayout = findViewById(R.id.refresh);
        adapter = new HistoryListAdapter(list, this, this, new AppPaths());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(false);
        findViewById(R.id.close).setOnClickListener(v -> finish());
        findViewById(R.id.search).setOnClickListener(v ->
                startActivity(new Intent(this, SearchUnreadListActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    private void refreshData() {
        list.clear();
        currentPage = 0;
        int total = MsgHistoryHelper.getInstance().getUnreadHistroyCount();
        totalPage = total % 10 > 0 ? total / 10 + 1 : total / 10;
        list.addAll(MsgHistoryHelper.getInstance().findAllUnreadHistory(0));
        adapter.reshreshData(list);
        if (list.size() == 0) {
            startActivity(new Intent(this, HistoryListActivity.class));
            finish();
        }
    }

    @Override
    public void refrehList() {
        super.refrehList();
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRefreshCreatedEvent(Message message) {
        if ("history_revoke".equals(message.getMessage())) {
            refreshData();
        }
    }

    /** Called on the first successful read of the row at position: it is no longer unread. */
    @Override
    public void onItemClick(int position, String msgId) {
        adapter.refreshRemoveAtPostion(position);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (currentPage < totalPage) {
            currentPage++;
            adapter.refreshInsert(MsgHistoryHelper.getInstance().findAllUnreadHistory(currentPage));
        }
        refreshLayout.finishLoadMore(100);
    }
}
