/*
 * Shows the saved drafts in a RecyclerView under a collapsing app bar, and reloads them from
 * DraftsHelper on every resume into one list it shares with DraftsListAdapter. onFindView sets up
 * the views, the list and the adapter, which onResume then uses. A finger released on the list, or
 * a touch that lands outside it, first closes any rows that are swiped open. Tapping a row asks
 * for storage permission and then opens TypeMessageActivity for that draft, while the app bar
 * offset decides whether the header buttons or the toolbar buttons are shown.
 */
package com.dalnoto.iui;

import android.app.ActivityOptions;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoto.R;
import com.dalnoto.data.DraftsHelper;
import com.dalnoto.data.data.Drafts;
import com.dalnoto.utils.TLog;
import com.google.android.material.appbar.AppBarLayout;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿
 * 
 * 
 */
public class DraftsListActivity extends BaseActivity implements
        AppBarLayout.OnOffsetChangedListener, DraftsListAdapter.OnItemLickListener {
    @BindView(R.id.flexible_example_appbar)
    AppBarLayout appbar;
    @BindView(R.id.main_toolbar)
    Toolbar toolbar;
    @BindView(R.id.close)
    ImageView iv_close;
    @BindView(R.id.listView)
    RecyclerView recyclerView;
    @BindView(R.id.search)
    ImageView search;
    /**
     * Found by id inside the toolbar in onFindView, like tool_close, and not bound by annotation.
     */
    ImageView tool_search;
    private ImageView tool_close;
    private DraftsListAdapter adapter;
    /**
     * The same instance the adapter holds; onResume refills it in place, so the adapter and
     * onItemClick both see the current drafts.
     */
    private List<Drafts> list;

    /**
     * Collapse percentage at which the header close and search icons give way to the toolbar ones.
     */
    private static final int PERCENTAGE_TO_SHOW_IMAGE = 10;
    private int mMaxScrollSize;
    /**
     * True while the toolbar icons are shown, so onOffsetChanged changes visibility only when the
     * threshold is crossed.
     */
    private boolean mIsImageHidden;
    @Override
    protected int getContentResId() {
        return R.layout.drafts_list_activity;
    }

    @Override
    protected void onFindView() {
        super.onFindView();
        ButterKnife.bind(this);
        appbar.addOnOffsetChangedListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(DraftsListActivity.this));
        list= new ArrayList<>();
        adapter = new DraftsListAdapter(list,this,this);
        recyclerView.setAdapter(adapter);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        tool_close = (ImageView) toolbar.findViewById(R.id.tool_close);
        tool_search = (ImageView) toolbar.findViewById(R.id.tool_search);
        // Lifting a finger on the list while rows are swiped open closes them and consumes the up
        // event, so the tap does not also reach a row.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_UP){
                    if(adapter.getOpenSize()>0){
                        adapter.cloceSwipe();
                        return true;
                    }else return false;
                }
                return false;
            }
        });
    }

    /**
     * 判断事件是否在RecycleView外
     * @param event
     * @return
     */
    private boolean outOfRecyleView(MotionEvent event) {
        int[] location = {0, 0};//[x,y]
        recyclerView.getLocationInWindow(location);
        int left = location[0], top = location[1], bottom = top + recyclerView.getHeight(), right = left + recyclerView.getWidth();
        // The comparisons are strict, so a touch exactly on an edge counts as outside.
        boolean isInView = event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom;
        return !isInView;
    }

    /**
     * 手指触摸屏幕后的事件处理
     * @param event
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs before any child sees the event: a touch outside the list while rows are open only
        // closes them and is swallowed, and every other touch is dispatched normally.
        if(outOfRecyleView(event)){
            if (adapter.getOpenSize()>0) {
                adapter.cloceSwipe();
                return true;
            } else {
                return super.dispatchTouchEvent(event);
            }
        }else {
            return super.dispatchTouchEvent(event);
        }
    }

    /**
     * 根据折叠比例切换标题栏按钮的显示
     * AppBarLayout.OnOffsetChangedListener 是滑动代理
     * @param appBarLayout
     * @param i
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // The scroll range is read on the first callback and then cached.
        if (mMaxScrollSize == 0)
            mMaxScrollSize = appBarLayout.getTotalScrollRange();

        // Example: with a range of 300, an offset of -30 gives 30*100/300 = 10, which reaches the
        // threshold; an offset of -29 gives 9 by integer division and keeps the header icons.
        int currentScrollPercentage = (Math.abs(i)) * 100
                / mMaxScrollSize;

        if (currentScrollPercentage >= PERCENTAGE_TO_SHOW_IMAGE) {
            if (!mIsImageHidden) {
                mIsImageHidden = true;

                tool_close.setVisibility(View.VISIBLE);
                iv_close.setVisibility(View.GONE);
                tool_search.setVisibility(View.VISIBLE);
                search.setVisibility(View.INVISIBLE);
            }
        }

        if (currentScrollPercentage < PERCENTAGE_TO_SHOW_IMAGE) {
            if (mIsImageHidden) {
                mIsImageHidden = false;
                tool_close.setVisibility(View.GONE);
                iv_close.setVisibility(View.VISIBLE);
                tool_search.setVisibility(View.INVISIBLE);
                search.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns, so drafts changed in TypeMessageActivity show up;
        // clearing in place keeps the instance the adapter shares.
        list.clear();
        list.addAll(DraftsHelper.getInstance().findAllDrafts());
        TLog.d("--------草稿数据："+list.size());
        // The cast holds because list was created as an ArrayList.
        adapter.reshreshData((ArrayList<Drafts>) list);
    }

    @Override
    protected void onApplyData() {
        super.onApplyData();
    }

    @OnClick({R.id.close, R.id.tool_close})
    public void onBackAction() {
        finish();
    }

    @Override
    public void onItemClick(final int position) {
        // Storage permission is requested before the draft opens; the draft opens only when
        // permission is granted, and a denial does nothing.
        AndPermission.with(mContext)
                .runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Intent intent = new Intent(DraftsListActivity.this, TypeMessageActivity.class);
                        // position is read when permission is granted, so list may have been
                        // refreshed in between; the draft's current time is sent as its id.
                        intent.putExtra("drafts_id",list.get(position).getCurrentTime());
                        startActivity(intent);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {

                    }
                }).start();
    }

    @OnClick({R.id.search,R.id.tool_search})
    public void search() {
        Intent intent = new Intent(this, SearchDraftsListActivity.class);
        // The scene transition animates the switch to the search screen.
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this);
        startActivity(intent, options.toBundle());
    }
}
