/*
 * Lists saved drafts under a search bar that filters as the user types, and tapping a row opens
 * TypeMessageActivity on that draft. onFindView binds the views and creates the list and adapter.
 * onResume reloads all drafts every time the screen returns, so changes made in the opened screen
 * appear on return. Touches outside the list first close any open swipe rows.
 */
package com.dalnoto.iui;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoto.R;
import com.dalnoto.data.DraftsHelper;
import com.dalnoto.data.data.Drafts;
import com.dalnoto.utils.TLog;
import com.dalnoto.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchDraftsListActivity extends BaseActivity implements DraftsListAdapter.OnItemLickListener {
    @BindView(R.id.listView)
    RecyclerView recyclerView;
    @BindView(R.id.cancel)
    TextView tv_cancel;
    @BindView(R.id.search_bar)
    SearchView search_bar;
    private DraftsListAdapter adapter;
    /**
     * This list is created in onFindView as an ArrayList, and onResume's cast depends on that. The
     * field stays null until onFindView runs, so onResume needs onFindView to come first.
     */
    private List<Drafts> list;//保存数据

    @Override
    protected void onFindView(){
        super.onFindView();
        // 更改状态栏颜色
        StatusBarUtil.setColor(this,getResources().getColor(R.color.colorAccent), 30);
        // Binding has to happen before recyclerView and search_bar are used below.
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        list = new ArrayList<>();
        adapter = new DraftsListAdapter(list,this,this);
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
                // On finger-up with open rows, the tap only closes them and is consumed. Other
                // taps go to the list as usual.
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
     * A touch counts as inside only when it lies strictly within the list's window bounds. A touch
     * on the edge counts as outside.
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

        // While rows are open, any event outside the list is consumed until they close, so nothing
        // else on screen reacts to it.
        if(drop) { //事件在外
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
        // Refilling in place keeps the adapter's reference valid. Clearing first keeps repeated
        // resumes from duplicating entries.
        list.clear();
        list.addAll(DraftsHelper.getInstance().findAllDrafts());
        TLog.d("--------草稿数据："+list.size());
        adapter.reshreshData((ArrayList<Drafts>) list);
    }

    @OnClick(R.id.cancel)
    public void cancle(){
        finish();
    }

    @Override
    public void onItemClick(int position) {
        Intent mService = new Intent(SearchDraftsListActivity.this, TypeMessageActivity.class);
        // The draft is identified to the next screen by its getCurrentTime value, passed as
        // "drafts_id"; position is a row of the filtered list shown by the adapter.
        mService.putExtra("drafts_id",adapter.mFilteredList.get(position).getCurrentTime());
        startActivity(mService);
    }
    @Override
    protected int getContentResId(){
        // This layout is shared with SearchFavoritesListActivity, so both screens bind the same
        // view ids.
        return R.layout.search_favorites_list_activity;
    }

}
