/*
 * Toolbar navigation click handler that finishes the ContactsActivity or DraftsListActivity it was
 * given when constructed.
 */
package com.dalnoto.iui;

import android.view.View;

/**标题栏返回按钮点击：关闭页面（重复点击由 ClickFilterHook 切面在编译时过滤）*/
class NavigationClickListener implements View.OnClickListener {
    final ContactsActivity activity;
    final DraftsListActivity draftsActivity;

    @Override
    public void onClick(View v) {
        if (activity != null) {
            activity.finish();
        } else {
            draftsActivity.finish();
        }
    }

    NavigationClickListener(ContactsActivity activity) {
        this.activity = activity;
        this.draftsActivity = null;
    }

    NavigationClickListener(DraftsListActivity activity) {
        this.draftsActivity = activity;
        this.activity = null;
    }
}
