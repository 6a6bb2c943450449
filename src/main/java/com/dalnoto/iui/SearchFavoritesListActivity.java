/*
 * Lists starred message history entries under a search bar that filters as the user types.
 * onFindView binds the views and attaches the adapter to the shared list. Both onResume and a
 * "history_revoke" message reload the starred entries from MsgHistoryHelper into that same list
 * and pass it to the adapter. Touches outside the list close any open swipe rows before anything
 * else sees them.
 */
package com.dalnoto.iui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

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
import com.dalnoto.widght.toasty.Toasty;
import com.lzy.okserver.OkDownload;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchFavoritesListActivity extends BaseActivity implements  FavoritesListAdapter.OnItemClickListener {
    @BindView(R.id.listView)
    RecyclerView recyclerView;
    @BindView(R.id.cancel)
    TextView tv_cancel;
    @BindView(R.id.search_bar)
    SearchView search_bar;
    private FavoritesListAdapter adapter;
    /**
     * The adapter holds this same list object, and every reload clears and refills it, so the
     * field must not be reassigned.
     */
    private ArrayList<MsgHistory> list = new ArrayList<>();
    private AppPaths appPaths;
    private String mytag = "";

    @Override
    protected void onFindView(){
        super.onFindView();
        // 更改状态栏颜色
        StatusBarUtil.setColor(this,getResources().getColor(R.color.colorAccent), 30);
        // Views must be bound before the adapter and search bar setup below, because those fields
        // are null until then.
        ButterKnife.bind(this);
        appPaths = new AppPaths();
        adapter = new FavoritesListAdapter(list,this,this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        search_bar.setIconifiedByDefault(false);
        search_bar.setSubmitButtonEnabled(false);

        search_bar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                TLog.d("------------输入内容："+newText);
                adapter.getFilter().filter(newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });

        // 处理点击非item效果
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A finger-up while rows are open only closes them and is consumed. Any other tap
                // reaches the list.
                if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                    if(adapter.getOpenSize() > 0){
                        adapter.cloceSwipe();
                        return true;
                    }else{
                        return false;
                    }
                }else{
                    return false;
                }
            }
        });
    }
    /**
     * Returns true unless the touch lies strictly inside the list's window rectangle. For a list
     * at (0, 200) sized 1080 by 1600, a touch at y = 1800 is outside.
     */
    private boolean outOfRecyleView(MotionEvent ev){
        int[] location = {0,0};
        recyclerView.getLocationInWindow(location); //获取控件相对于手机屏幕的位置（）
        int left = location[0];
        int top = location[1];
        int bottom = top + recyclerView.getHeight();
        int right = left + recyclerView.getWidth();
        return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean drop = outOfRecyleView(ev);; //是否在了recyclerview外

        if(drop) { //事件在外
            // Outside touches are swallowed while rows are open, so the first one only closes the
            // rows.
            if (adapter.getOpenSize() > 0) { //如果打开的话。则关闭
                adapter.cloceSwipe();
                return true;
            } else {
                return super.dispatchTouchEvent(ev);
            }
        }else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume rebuilds the list from storage, so stars changed on other screens show up
        // here. Clearing first avoids duplicate entries.
        list.clear();
        list.addAll(MsgHistoryHelper.getInstance().findALLStar());
        adapter.reshreshData(list);
    }

    @OnClick(R.id.cancel)
    public void cancle(){
        finishAfterTransition();
    }

    /**
     * This handler runs on the main thread, so it can update the list and adapter directly. It
     * ignores messages with any other text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRefreshCreatedEvent(Message message){
        if(message.getMessage().equals("history_revoke")){
            list.clear();
            list.addAll(MsgHistoryHelper.getInstance().findALLStar());
            adapter.reshreshData(list);
        }
    }

    @Override
    public void onItemClick(int position, String type) {
        Toasty.error(this,getStr(R.string.fail)).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(!StringUtils.isEmpty(mytag)){
            OkDownload.getInstance().removeTask(mytag);
        }
    }
    @Override
    protected int getContentResId(){
        // The same layout is used by SearchDraftsListActivity, so both screens bind the same ids.
        return R.layout.search_favorites_list_activity;
    }

}
