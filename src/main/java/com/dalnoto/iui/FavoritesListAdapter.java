/*
 * Adapter of FavoritesListActivity and SearchFavoritesListActivity. The starred MsgHistory rows are
 * shown, read, starred/unstarred, deleted and filtered just as the read-history rows are, so it is
 * HistoryListAdapter built without a paths argument.
 */
package com.dalnoto.iui;

import android.app.Activity;

import com.dalnoto.AppPaths;
import com.dalnoto.data.data.MsgHistory;

import java.util.ArrayList;

public class FavoritesListAdapter extends HistoryListAdapter {

    public FavoritesListAdapter(ArrayList<MsgHistory> list, Activity activity, OnItemClickListener listener) {
        super(list, activity, listener, new AppPaths());
    }

    public interface OnItemClickListener extends HistoryListAdapter.OnItemClickListener {
    }
}
