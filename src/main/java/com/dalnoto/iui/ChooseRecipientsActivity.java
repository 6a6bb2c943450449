/*
 * Lets the user edit recipients as tags, with a counter showing how many are used out of the
 * allowed maximum, and returns the edited list. onApplyData reads maxCount, canEmail and the
 * starting ccList from the launching intent and loads them into the tag view after a 500 ms delay.
 * Creating or removing a tag refreshes the counter. A touch-down outside the tag view hides the
 * delete icons and turns any pending text into a tag. Done returns the tags with result code 12.
 */
package com.dalnoto.iui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoto.R;
import com.dalnoto.utils.TLog;
import com.dalnoto.utils.StatusBarUtil;
import com.dalnoto.widght.tags.TagsEditText;
import com.dalnoto.widght.tags.TagsListener;

import java.util.ArrayList;

public class ChooseRecipientsActivity extends BaseActivity {

    @BindView(R.id.tags_edit_text)
    TagsEditText ccTagView;
    @BindView(R.id.count)
    TextView tv_count;

    /**
     * Stays 1 until the delayed setup reads maxCount from the intent, where a missing key gives 0.
     */
    private int maxCount=1;
    /**
     * cclist holds the tags handed to and read back from the tag view, while arrayList keeps the
     * incoming ccList.
     */
    private ArrayList<String> cclist = new ArrayList<>();
    private ArrayList<String> arrayList = new ArrayList<>();

    @Override
    protected int getContentResId() {
        return R.layout.choose_recipients_activty;
    }

    @Override
    protected void onFindView() {
        super.onFindView();
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.nm_bg));
        ccTagView.setTagsListener(new TagsListener() {
            @Override
            public void onTagCreated(String value) {
                // The counter shows the current tag count over maxCount, formatted into
                // left_user_count; for example, 2 tags with maxCount 5 give 2/5.
                String string1 = ccTagView.getTagsList().size() + "/" + maxCount;
                String msg = String.format(mContext.getString(R.string.left_user_count), string1);
                tv_count.setText(msg);
            }

            @Override
            public void onTagRemoved(int position, String value) {
                String string1 = ccTagView.getTagsList().size() + "/" + maxCount;
                String msg = String.format(mContext.getString(R.string.left_user_count), string1);
                tv_count.setText(msg);
            }
        });
    }

    @Override
    protected void onApplyData() {
        super.onApplyData();
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            // The tag view is configured only when this runnable fires 500 ms later. Until then
            // maxCount is still 1 and the view holds none of the starting tags.
            tv_count.postDelayed(new Runnable() {
                @Override
                public void run() {
                    maxCount=bundle.getInt("maxCount");
                    boolean canEmail = bundle.getBoolean("canEmail", true);
                    ccTagView.setCanEmail(canEmail);
                    ccTagView.setMaxCount(maxCount);
                    ArrayList<String> ccList = bundle.getStringArrayList("ccList");
                    arrayList.clear();
                    arrayList.addAll(ccList);
                    cclist.addAll(arrayList);
                    ccTagView.setTagsList(cclist);
                    String string1 = cclist.size() + "/" + maxCount;
                    String msg = String.format(mContext.getString(R.string.left_user_count), string1);
                    tv_count.setText(msg);
                    // Focus goes to the tag input only when no recipients were passed in.
                    if (arrayList.size() == 0)
                        ccTagView.requreFocus();
                }
            },500);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.close})
    public void backAction() {
        finishAfterTransition();

    }

    @OnClick({R.id.done})
    public void doneAction() {
        Intent intent = new Intent();
        // cclist is refilled from the tag view, so the returned ccList contains whatever tags were
        // typed or removed since loading.
        cclist.clear();
        cclist.addAll(ccTagView.getTagsList());
        intent.putStringArrayListExtra("ccList", cclist);
        setResult(12, intent);
        finishAfterTransition();
    }
    @OnClick(R.id.input_layout)
    public void showKeybord(){
        showSoftInpt(ccTagView.getEditText());
    }

    /**
     * 触摸是否在 view 外
     * @param v
     * @param event
     * @return
     */
    public boolean isHideTagView(View v, MotionEvent event) {
            // Returns true when the touch lies strictly outside the tag view's rectangle in window
            // coordinates. For example, with the view at left 0, top 200, width 1080 and height
            // 300, bottom is 500, so a touch at y 600 counts as outside.
            int[] leftTop = {0, 0};
                    //获取输入框当前的location位置
                    ccTagView.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + ccTagView.getHeight();
            int right = left + ccTagView.getWidth();

            TLog.e("-------手势位置x:"+event.getX()+" y:"+event.getY()+"  控件位置 左边:"+left+" 右边："+right+" 上："+top+" 下："+bottom);
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On each touch-down the outside check runs first, and then the event is still dispatched
        // normally so the tap reaches its target.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            TLog.e("---------当前控件："+view);
                if (isHideTagView(view, event)) {
                    ccTagView.hideAllDelteIcon();
                    ccTagView.autoCreateTag();
                }
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }
}
