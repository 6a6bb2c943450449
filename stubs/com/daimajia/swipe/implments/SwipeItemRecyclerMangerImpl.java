/*
 * Stand-in for daimajia's com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl (its AndroidX build is not served):
 * keeps the swipe rows of a RecyclerSwipeAdapter, one open at a time, and which position is open across rebinding.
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
    private int openPosition = RecyclerView.NO_POSITION;

    public SwipeItemRecyclerMangerImpl(RecyclerView.Adapter<?> adapter) {
        this.adapter = (RecyclerSwipeAdapter<?>) adapter;
    }

    public void bindView(View target, int position) {
        SwipeLayout layout = target.findViewById(adapter.getSwipeLayoutResourceId(position));
        if (layout == null) throw new IllegalStateException("no SwipeLayout with the adapter's id in the row");
        if (!shown.containsKey(layout)) layout.addStatusListener(this::onStatus);
        shown.put(layout, position);
        if (position == openPosition) layout.open();
        else if (layout.getOpenStatus() != SwipeLayout.Status.Close) layout.close();
    }

    private void onStatus(SwipeLayout layout, SwipeLayout.Status status) {
        Integer position = shown.get(layout);
        if (status == SwipeLayout.Status.Open) {
            openPosition = position == null ? RecyclerView.NO_POSITION : position;
            for (SwipeLayout other : new ArrayList<>(shown.keySet())) {
                if (other != layout && other.getOpenStatus() != SwipeLayout.Status.Close) other.close();
            }
        } else if (position != null && position == openPosition) {
            openPosition = RecyclerView.NO_POSITION;
        }
    }

    public void closeAllItems() {
        openPosition = RecyclerView.NO_POSITION;
        for (SwipeLayout layout : new ArrayList<>(shown.keySet())) layout.close();
    }

    /** The row layouts shown: the callers ask each for its status. */
    public List<SwipeLayout> getOpenLayouts() {
        return new ArrayList<>(shown.keySet());
    }
}
