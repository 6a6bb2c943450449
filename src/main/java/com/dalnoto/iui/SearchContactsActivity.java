/*
 * Shows all saved contacts in a list that filters as the user types, and lets a row be opened for
 * editing. onFindView binds the views, builds the adapter over the shared list and loads the data
 * through initData. dispatchTouchEvent and the list's own touch listener close any open swipe rows
 * before a touch reaches anything else. When the edit screen returns 113, 114 or 115, the list is
 * reloaded and changedData is set. Leaving through cancel or back then hands result 116 to the
 * caller.
 */
package com.dalnoto.iui;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoto.R;
import com.dalnoto.data.ContactsHelper;
import com.dalnoto.data.data.Contacts;
import com.dalnoto.utils.TLog;
import com.dalnoto.utils.StatusBarUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SearchContactsActivity extends BaseActivity implements ContactsAdapter.OnItemListenner{
    @BindView(R.id.listView)
    RecyclerView recyclerView;
    @BindView(R.id.cancel)
    TextView tv_cancel;
    @BindView(R.id.search_bar)
    SearchView search_bar;
    private ContactsAdapter adapter;
    /**
     * The adapter receives this same list object, and initData refills it in place, so the field
     * must not be reassigned.
     */
    private ArrayList<Contacts> list = new ArrayList<>();
    private boolean changedData = false; //数据是否更改


    @Override
    protected void onFindView(){
        super.onFindView();

        // Binding must come before the adapter and search bar are touched below, because those
        // fields are null until then.
        ButterKnife.bind(this);
        // 更改状态栏颜色
        StatusBarUtil.setColor(this,getResources().getColor(R.color.colorAccent), 30);
        adapter = new ContactsAdapter(this,list,this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        search_bar.setIconifiedByDefault(false);
        search_bar.setSubmitButtonEnabled(false);

        search_bar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                TLog.d("------------输入内容："+newText);
                // Every change, including clearing the text to an empty string, sends the whole
                // current query to the adapter's filter.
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
                // Only the finger-up ends a tap. While the adapter reports open rows, that tap
                // closes them and is consumed, so no row click fires. Otherwise the list handles
                // the tap normally.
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

        initData();
    }

    /**
     * The comparisons are strict, so a touch exactly on the list's edge counts as outside.
     * Example: a list at window position (0, 200) sized 1080 by 1600 spans y 200 to 1800, so both
     * y = 1900 and y = 200 return true.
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

        // Every outside event is swallowed while rows are open, not just the finger-up. The first
        // outside touch therefore only closes the rows and reaches nothing else.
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

    @OnClick(R.id.cancel)
    public void cancle(){
        if(changedData){
            // Result 116 is set only after an edit came back with one of the handled codes.
            // Otherwise the caller gets the default result.
            setResult(116);
        }
        finishAfterTransition();
    }
    @Override
    public void onBackPressed() {
        if(changedData){
            setResult(116);
        }
        super.onBackPressed();
        finishAfterTransition();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reloads every contact from ContactsHelper into the shared list and then hands that list to
     * the adapter.
     */
    private void initData(){
        List<Contacts> listConts = ContactsHelper.getInstance().findAllContacts();
        list.clear();
        list.addAll(listConts);
        adapter.reshreshData(list);
    }

    @Override
    public void onEdit(Contacts contacts, int position) {
        Intent mService = new Intent(this, ContactsEditActivity.class);
        mService.putExtra("type","edit");
        mService.putExtra("contacts",new Gson().toJson(contacts));
        // onActivityResult matches on request code 112. The contact travels as Gson JSON under
        // "contacts", together with type "edit".
        startActivityForResult(mService,112);
    }

    @Override
    public void onDelete(Contacts contacts) {}

    @Override
    public void onItemClick(Contacts contacts, int position) {}

    /**
     * 获取活动返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

            if(requestCode == 112){
                // Codes 113, 114 and 115 all take the same path. Any other result leaves both the
                // list and changedData untouched.
                switch (resultCode){
                    case 113:
                            changedData = true; //刷新数据
                            initData();
                        break;
                    case 114:
                        changedData = true; //刷新数据
                            initData();
                        break;
                    case 115:
                        changedData = true; //刷新数据
                            initData();
                        break;
                }
            }
    }
    @Override
    protected int getContentResId(){
        return R.layout.search_contacts_activity;
    }
}
