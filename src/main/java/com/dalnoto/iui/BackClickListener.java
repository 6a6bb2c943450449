/*
 * Navigation-button handler that closes the history list screen by finishing the activity it was
 * given.
 */
package com.dalnoto.iui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final HistoryListActivity activity;

    BackClickListener(HistoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
