/*
 * Closes the given DraftsListActivity when the toolbar navigation button is clicked.
 */
package com.dalnoto.iui;

import android.view.View;

/**标题栏返回按钮点击：关闭页面（重复点击由 ClickFilterHook 切面在编译时过滤）*/
class NavigationClickListener implements View.OnClickListener{
    final DraftsListActivity activity;
    NavigationClickListener(DraftsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
