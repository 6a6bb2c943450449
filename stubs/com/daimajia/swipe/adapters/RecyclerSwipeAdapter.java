/* Stand-in for daimajia's com.daimajia.swipe.adapters.RecyclerSwipeAdapter (its AndroidX build is not served): a list adapter whose rows hold a SwipeLayout. */
package com.daimajia.swipe.adapters;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /** The id of the SwipeLayout in the row at this position. */
    public abstract int getSwipeLayoutResourceId(int position);
}
