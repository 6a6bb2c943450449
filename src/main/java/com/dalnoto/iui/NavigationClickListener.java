/*
 * Toolbar navigation click handler that finishes the ContactsActivity it was given when
 * constructed.
 */
package com.dalnoto.iui;

import android.view.View;

class NavigationClickListener implements View.OnClickListener {
    final ContactsActivity activity;

    @Override
    public void onClick(View v) {
        activity.finish();
    }

    NavigationClickListener(ContactsActivity activity) {
        this.activity = activity;
    }
}
