/*
 * Stand-in for daimajia's com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl (its AndroidX build is not served):
 * keeps the swipe rows of a RecyclerSwipeAdapter; a row bound to another position is closed.
 */
package com.daimajia.swipe.implments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SwipeItemRecyclerMangerImpl {
    private final RecyclerSwipeAdapter<?> adapter;
    /** Every row layout bound so far, with the position it shows. */
    private final Map<SwipeLayout, Integer> shown = new LinkedHashMap<>();

    public SwipeItemRecyclerMangerImpl(RecyclerView.Adapter<?> adapter) {
        this.adapter = (RecyclerSwipeAdapter<?>) adapter;
    }

    public void bindView(View target, int position) {
        SwipeLayout layout = target.findViewById(adapter.getSwipeLayoutResourceId(position));
        if (layout == null) throw new IllegalStateException("no SwipeLayout with the adapter's id in the row");
        Integer before = shown.put(layout, position);
        if (before != null && before != position && layout.getOpenStatus() != SwipeLayout.Status.Close) layout.close();
    }

    public void closeAllItems() {
        for (SwipeLayout layout : new ArrayList<>(shown.keySet())) layout.close();
    }

    /** The row layouts shown: the callers ask each for its status. */
    public List<SwipeLayout> getOpenLayouts() {
        return new ArrayList<>(shown.keySet());
    }
}
