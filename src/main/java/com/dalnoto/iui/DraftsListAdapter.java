/*
 * Shows saved drafts in a swipeable RecyclerView list and lets the user open, delete or filter
 * them by subject. The adapter keeps two lists: mlist, the caller's list, and mFilteredList, the
 * rows shown now. Each adapter position indexes mFilteredList. A SwipeItemRecyclerMangerImpl
 * tracks swiped rows, so a tap first closes open rows and otherwise reports the position to the
 * OnItemLickListener. Deleting needs a storage permission grant and a confirmation sheet, then
 * drops the draft from DraftsHelper and both lists; filtering builds a new list on the Filter's
 * worker thread and swaps it in when results are published.
 */
package com.dalnoto.iui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.dalnoto.R;
import com.dalnoto.data.DraftsHelper;
import com.dalnoto.data.data.Drafts;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TLog;
import com.dalnoto.utils.TimeUtil;
import com.dalnoto.widght.BottomSheetDiolog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Action;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * RecyclerSwipeAdapter needs getSwipeLayoutResourceId so it can find each row's SwipeLayout;
 * Filterable exposes getFilter for subject search.
 */
public class DraftsListAdapter extends RecyclerSwipeAdapter<DraftsListAdapter.MyViewHolder> implements Filterable{
    OnItemLickListener listener;
    Activity mContext;

    /**
     * Looks up every child view of item_drafts_adapter once, so binding only sets values on cached
     * references.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_day;
        private TextView tv_time;
        private TextView tv_count;
        private RelativeLayout layout;
        private ImageView iv_attach;
        private FrameLayout delete_layout;
        private SwipeLayout swipeLayout;
        private TextView tv_subject;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_day = itemView.findViewById(R.id.day);
            tv_time = itemView.findViewById(R.id.time);
            tv_count = itemView.findViewById(R.id.count);
            layout = itemView.findViewById(R.id.layout);
            iv_attach = itemView.findViewById(R.id.attach);
            delete_layout = itemView.findViewById(R.id.delete_layout);
            swipeLayout = itemView.findViewById(R.id.swipe_layout);
            tv_subject = itemView.findViewById(R.id.shareSubject);
        }
    }

    /**
     * Built from this adapter; bindView registers each row's swipe layout with it, and getOpenSize
     * and cloceSwipe read and close those layouts.
     */
    SwipeItemRecyclerMangerImpl mItemManger;
    /**
     * mlist keeps the caller's list reference, so deletions below also remove from the caller's
     * list. mFilteredList starts as a separate copy holding every draft, so the list first shows
     * unfiltered.
     */
    public DraftsListAdapter(List<Drafts> list, OnItemLickListener listener, Activity mContext) {
        this.mlist = list;
        this.listener = listener;
        this.mContext = mContext;
        mItemManger = new SwipeItemRecyclerMangerImpl(this);
        mFilteredList = new ArrayList<>();
        mFilteredList.addAll(list);
    }

    /**
     * Formats epoch milliseconds in the default time zone with a new SimpleDateFormat per call;
     * the single space splits the result into a date part and a "HH:mm:ss" part, and only the
     * latter is displayed.
     */
    private String change(long times){
        Date date = new Date(times);
        SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sFormat.format(date);
        return time;
    }

    /**
     * Replaces the contents of the current mFilteredList rather than the reference; mlist is
     * untouched, so a later filter again starts from mlist.
     */
    public void reshreshData(ArrayList<Drafts> filteredList) {
        mFilteredList.clear();
        mFilteredList.addAll(filteredList);
        notifyDataSetChanged();
    }

    public void cloceSwipe(){
        mItemManger.closeAllItems();
    }

    /**
     * Counts only entries whose status is exactly Open; a result of 0 is what lets a row tap open
     * the draft.
     */
    public int getOpenSize(){
        int i = 0;
        for (int i1 = 0; i1 < mItemManger.getOpenLayouts().size(); i1++) {
            if (mItemManger.getOpenLayouts().get(i1).getOpenStatus() == SwipeLayout.Status.Open){
                i ++;
            }
        }
        return i;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drafts_adapter, parent, false);
        MyViewHolder holder = new MyViewHolder(root);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int i) {
        // Runs before data binding so a recycled view takes on the swipe state of position i
        // rather than its previous row.
        mItemManger.bindView(holder.itemView, i);
        if (holder instanceof MyViewHolder){
            final Drafts mail = mFilteredList.get(i);
            if (mail != null) {
                holder.iv_attach.setVisibility(mail.isAttach() ? View.VISIBLE : View.GONE);
                // The same currentTime value is the day label here, the clock text below and the
                // key passed to DraftsHelper.delete.
                holder.tv_day.setText(TimeUtil.getNowDay(Long.valueOf(mail.getCurrentTime()), mContext));

                String timeAll = change(Long.valueOf(mail.getCurrentTime()));
                String[] strings = timeAll.split(" ");
                // For "yyyy-MM-dd HH:mm:ss" the split gives two parts, so strings[1] is the clock
                // time; the length check leaves the old text if no space is found.
                if (strings.length > 1){
                    holder.tv_time.setText(strings[1]); ;
                }
                // Concatenating with "" passes text to setText instead of a number.
                holder.tv_count.setText("" + mail.getChr_count());
                // Both branches set a color because recycled rows may still carry the other
                // state's grey or black.
                if (StringUtils.isEmpty(mail.getSubject())){
                    holder.tv_subject.setText(mContext.getResources().getString(R.string.no_subject));
                    holder.tv_subject.setTextColor(mContext.getResources().getColor(R.color.text_grey));
                }else{
                    holder.tv_subject.setText(mail.getSubject());
                    holder.tv_subject.setTextColor(mContext.getResources().getColor(R.color.text_black));
                }
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // While any row is swiped open, a tap only closes the open rows and does
                        // not open a draft.
                        if (getOpenSize() > 0){
                            cloceSwipe();
                        }else{
                            listener.onItemClick(i);
                        }
                    }
                });
            }
            // Set even when mail is null, so the row stays deletable from the lists.
            holder.delete_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The confirmation sheet appears only after both storage permissions are
                    // granted.
                    AndPermission.with(mContext)
                            .runtime()
                            .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    // Bottom sheet whose OK text is delete_ensure; OK performs the
                                    // deletion, cancel only dismisses.
                                    final BottomSheetDiolog diolog = new BottomSheetDiolog(mContext).builder()
                                            .setOKString(mContext.getResources().getString(R.string.delete_ensure));
                                    diolog.setCancelClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            diolog.dismiss();
                                        }
                                    });
                                    diolog.setOkClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Storage deletion is keyed by the draft's currentTime
                                            // and skipped for a null entry.
                                            if (mail != null)
                                            DraftsHelper.getInstance().delete(mail.getCurrentTime());
                                            // remove(i) returns the draft taken from
                                            // mFilteredList, and that object is then removed from
                                            // mlist, so both lists drop the same draft.
                                            mlist.remove(mFilteredList.remove(i));
                                            // All open rows are closed because positions shift
                                            // after the removal.
                                            mItemManger.closeAllItems();
                                            diolog.dismiss();
                                            notifyItemRemoved(i);
                                            // Rebinds the rows after i so their click listeners
                                            // capture new positions; with 5 rows and i = 1, size
                                            // becomes 4 and positions 1 to 3 rebind.
                                            notifyItemRangeChanged(i, mFilteredList.size() - i);
                                            // Removing the last visible draft closes the hosting
                                            // activity instead of showing an empty list, but only
                                            // when mlist holds no other drafts either.
                                            if (mFilteredList.size() == 0 && mlist.isEmpty()){
                                                mContext.finish();
                                            }
                                        }
                                    });
                                    diolog.show();
                                }
                            })
                            .onDenied(new Action<List<String>>(){
                                @Override
                                public void onAction(List<String> permissions) {
                                }
                            })
                            .start();

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Returns 0 when mFilteredList is null.
        return mFilteredList == null ? 0 : mFilteredList.size();
    }

    /**
     * Receives the position in mFilteredList as of the last bind.
     */
    public interface OnItemLickListener{
        void onItemClick(int position);
    }

    private List<Drafts> mlist;
    ArrayList<Drafts> mFilteredList;

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Lowercasing both query and subject makes matching case-insensitive: "Meet"
                // matches "team meeting"; drafts with an empty subject never match a non-empty
                // query.
                String charString = charSequence.toString().toLowerCase();
                // An empty query copies all of mlist into a new list. A non-empty query builds a
                // new list of the matches. mFilteredList is swapped only in publishResults.
                ArrayList<Drafts> filteredList = new ArrayList<>();
                if (charString.isEmpty()) {
                    filteredList.addAll(mlist);
                    TLog.d("--------------重新组装全部数据");
                } else {
                    for (Drafts row : mlist) {
                        if (!StringUtils.isEmpty(row.getSubject()) && row.getSubject().toLowerCase().contains(charString)) {
                            filteredList.add(row);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // results.values holds the new list built in performFiltering, which replaces
                // mFilteredList on the UI thread before the full refresh.
                mFilteredList = (ArrayList<Drafts>) results.values;
                // A full refresh is used because the new list may differ at any position.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * bind the viewholder {@link DraftsListAdapter.MyViewHolder} 's swipe layout rid
     */
    @Override
    public int getSwipeLayoutResourceId(int i) {
        // Each row's SwipeLayout has this same id, so every position returns it.
        return R.id.swipe_layout;
    }
}
