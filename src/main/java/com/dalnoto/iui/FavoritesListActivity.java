/*
 * Shows starred message history in a swipeable list under a collapsing app bar. onFindView binds
 * the views, attaches the adapter to the shared list and installs touch handling. With that
 * handling, a tap made while any row is swiped open closes the open rows instead of reaching other
 * views. onOffsetChanged swaps the large close and search icons for toolbar copies once the bar
 * has scrolled far enough. The list is reloaded from MsgHistoryHelper on every resume and when a
 * "history_revoke" message arrives, and buttons open the search screen or the backup screen.
 */
package com.dalnoto.iui;

import android.app.ActivityOptions;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.dalnoto.utils.StringUtils;
import com.dalnoto.widght.toasty.Toasty;
import com.google.android.material.appbar.AppBarLayout;
import com.lzy.okserver.OkDownload;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoritesListActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, FavoritesListAdapter.OnItemClickListener {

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
    @BindView(R.id.backup_day)
    TextView tv_backup_day;

    /**
     * Found through the toolbar in onFindView rather than bound by annotation, while the binding
     * class still attaches their click handlers.
     */
    private ImageView tool_close;
    ImageView tool_search;
    private static final int PERCENTAGE_TO_SHOW_IMAGE = 10;
    /**
     * True while the toolbar copies of the icons are visible; it keeps onOffsetChanged from
     * repeating the visibility changes on every scroll step.
     */
    private boolean mIsImageHidden;
    /**
     * Zero until the first offset callback, which then caches the app bar's total scroll range
     * here.
     */
    private int mMaxScrollSize;
    private String mytag = "";
    private FavoritesListAdapter adapter;
    private AppPaths appPaths;
    private ArrayList<MsgHistory> list = new ArrayList<>();

    @Override
    protected void onFindView() {
        super.onFindView();
        ButterKnife.bind(this);
        appPaths = new AppPaths();
        // Must run after ButterKnife.bind, since appbar, recyclerView and toolbar are null until
        // then.
        appbar.addOnOffsetChangedListener(this);
        adapter = new FavoritesListAdapter(list, this, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The navigation icon's listener passes each tap through the click filter before finishing
        // the activity.
        toolbar.setNavigationOnClickListener(new FavoritesListActivity$1(this));

        tool_close = (ImageView) toolbar.findViewById(R.id.tool_close);
        tool_search = (ImageView) toolbar.findViewById(R.id.tool_search);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only finger-up is intercepted: if any row is open, the open rows are closed and
                // the event is consumed, so the same tap does not also act on a row.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (adapter.getOpenSize() > 0) {
                        adapter.cloceSwipe();
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 判断当前点击的位置是否在RecyleView外
     */
    private boolean outOfRecyleView(MotionEvent event) {
        // Compares the event's X and Y with the list's position and size in the window, and
        // because the comparisons are strict, points on the edges count as outside.
        int[] l = {0, 0};
        recyclerView.getLocationInWindow(l);
        int left = l[0],
                top = l[1],
                bottom = top + recyclerView.getHeight(),
                right = left + recyclerView.getWidth();
        return !((event.getX() > left && event.getX() < right)
                && (event.getY() > top && event.getY() < bottom));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A tap outside the list while a row is open closes it and is consumed, and every other
        // event goes through normal dispatch.
        if (outOfRecyleView(event)) {
            if (adapter.getOpenSize() > 0) {
                adapter.cloceSwipe();
                return true;
            } else {
                return super.dispatchTouchEvent(event);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        if (mMaxScrollSize == 0)
            mMaxScrollSize = appBarLayout.getTotalScrollRange();

        // Example: with a total range of 200 and an offset of -30, 30 * 100 / 200 gives 15, which
        // is at least 10, so the toolbar icons appear; an offset of -18 gives 9 and brings back
        // the large icons.
        int currentScrollPercentage = Math.abs(offset) * 100 / mMaxScrollSize;

        if (currentScrollPercentage >= PERCENTAGE_TO_SHOW_IMAGE) {
            if (!mIsImageHidden) {
                mIsImageHidden = true;
                tool_close.setVisibility(View.VISIBLE);
                iv_close.setVisibility(View.INVISIBLE);
                tool_search.setVisibility(View.VISIBLE);
                search.setVisibility(View.INVISIBLE);
            }
        }

        // Both branches test the flag first, so each crossing of the threshold changes visibility
        // only once.
        if (currentScrollPercentage < PERCENTAGE_TO_SHOW_IMAGE) {
            if (mIsImageHidden) {
                mIsImageHidden = false;
                tool_close.setVisibility(View.INVISIBLE);
                iv_close.setVisibility(View.VISIBLE);
                tool_search.setVisibility(View.INVISIBLE);
                search.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears and refills the same list instance the adapter was built with, then asks the
        // adapter to refresh from it.
        list.clear();
        list.addAll(MsgHistoryHelper.getInstance().findALLStar());
        adapter.reshreshData(list);
    }

    @Override
    protected void onApplyData() {
        super.onApplyData();
    }


    @OnClick({R.id.close, R.id.tool_close})
    public void onBackAction() {
        finish();
    }

    @OnClick({R.id.search, R.id.tool_search})
    public void search() {
        Intent intent =
                new Intent(this, SearchFavoritesListActivity.class);
        // The scene-transition bundle lets the search screen animate in from this one.
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this);
        startActivity(intent, options.toBundle());
    }

    @OnClick(R.id.back_up)
    public void goBackUp() {
        startActivityForResult(new Intent(this, BackUpAndRestoreActivity.class), 10);
    }

    @Override
    public void onItemClick(int i, String s) {
        Toasty.error(this, getStr(R.string.fail)).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRefreshCreatedEvent(Message event) {
        // Other message texts are ignored; on "history_revoke" the list is rebuilt the same way as
        // in onResume.
        if (event.getMessage().equals("history_revoke")) {
            list.clear();
            list.addAll(MsgHistoryHelper.getInstance().findALLStar());
            adapter.reshreshData(list);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The download task is removed only when mytag holds a non-empty tag.
        if (!StringUtils.isEmpty(mytag)) {
            OkDownload.getInstance().removeTask(mytag);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.favarites_list_activity;
    }


}
