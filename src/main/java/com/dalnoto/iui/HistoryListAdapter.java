/*
 * Shows message history entries in a swipeable list with a trailing spacer row and text search. It
 * keeps two lists: list holds every entry and mFilteredList holds the rows on screen, which the
 * filter rebuilds from list and the refresh methods edit directly. Binding fills each row from its
 * entry and loads the avatar from the network, or after a delay from a per-number cache file. It
 * also gives every row new read, star and delete listeners that capture the entry and its
 * position. Async avatar loads check the header view's tag, so a recycled row is not given another
 * entry's image.
 */
package com.dalnoto.iui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.dalnoto.AppPaths;
import com.dalnoto.R;
import com.dalnoto.data.data.MsgHistory;
import com.dalnoto.seal.xxtea.Hash;
import com.dalnoto.utils.FileUtils;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TLog;
import com.dalnoto.utils.TimeUtil;
import com.dalnoto.utils.Utils;
import com.ruffian.library.widget.RImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HistoryListAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Every entry; the filter always searches this one, and an empty query rebuilds the rows from
     * it.
     */
    ArrayList<MsgHistory> list;
    /**
     * Rows on screen in display order; positions below its size index into it, and the position
     * equal to its size is the footer.
     */
    ArrayList<MsgHistory> mFilteredList;
    Activity activity;
    /**
     * Tracks the rows' swipe layouts; the click listeners close open ones through it.
     */
    SwipeItemRecyclerMangerImpl mItemManger;
    private int openID = -1;

    AppPaths appPaths;
    OnItemClickListener listener;

    /**
     * Stores the caller's list by reference but fills mFilteredList as a separate list, so
     * removing a row from one does not touch the other.
     */
    public HistoryListAdapter(ArrayList<MsgHistory> list, Activity activity, OnItemClickListener listener, AppPaths appPaths) {
        this.list = list;
        this.activity = activity;
        mItemManger = new SwipeItemRecyclerMangerImpl(this);
        mFilteredList = new ArrayList<>();
        mFilteredList.addAll(list);
        this.appPaths = appPaths;
        this.listener = listener;
    }

    /**
     * Replaces only the shown rows; list is left as it was, so the next filter call, including an
     * empty query, works from the earlier full set.
     */
    public void reshreshData(ArrayList<MsgHistory> list) {
        mFilteredList.clear();
        mFilteredList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends to both lists, and the inserted range starts at the old shown size: with 5 rows and
     * 2 new ones, rows 5 and 6 are inserted and the footer moves to 7.
     */
    public void refreshInsert(List<MsgHistory> list) {
        this.list.addAll(list);
        mFilteredList.addAll(list);
        notifyItemRangeInserted(mFilteredList.size() - list.size(), list.size());
    }

    /**
     * Swaps in a new set of shown rows but redraws only the row at position.
     */
    public void refreshInPosition(ArrayList<MsgHistory> list, int position) {
        mFilteredList.clear();
        mFilteredList.addAll(list);
        notifyItemChanged(position);

    }


    /**
     * Removes the same index from both lists, so it expects the shown rows in the same order as
     * list, as when no query is active. The range change rebinds each later row so its listeners
     * capture the shifted position: with 4 rows left and position 1, rows 1 to 3 are rebound.
     */
    public void refreshRemoveAtPostion(int position) {
        mFilteredList.remove(position);
        list.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mFilteredList.size() - position);

    }

    public void cloceSwipe() {
        mItemManger.closeAllItems();
    }

    /**
     * Counts only layouts whose status is fully Open; one still being dragged or closing is not
     * counted.
     */
    public int getOpenSize() {
        int count = 0;
        for (int i = 0; i < mItemManger.getOpenLayouts().size(); i++ ) {

            if (((SwipeLayout) mItemManger.getOpenLayouts().get(i)).getOpenStatus() == SwipeLayout.Status.Open) {
                count++;
            }
        }

        return count;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Type 0 is an entry row; the footer type from getItemViewType gets a spacer layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favortes_adapter, parent, false);
            return new ViewHolder(view);
        } else {
            //  尾部footview
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.space_layout, parent, false);
            return new EmptyFootViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The footer holder has nothing to bind.
        if (holder instanceof ViewHolder) {
            // Registers this row's swipe layout with the manager under its position.
            mItemManger.bindView(holder.itemView, position);
            // The entry is stored as the header's tag next; the delayed cache load and downHeader
            // compare against it to see whether the view was rebound in the meantime.
            MsgHistory history = mFilteredList.get(position);
            ((ViewHolder) holder).header.setTag(R.id.header, history);
            TLog.e("---------" + "历史" + history.toString());
            // Anonymous entries show the anonymous label and default avatar and skip the name and
            // avatar lookup.
            if (history.isAnonymous()) {
                ((ViewHolder) holder).tv_user.setText(activity.getResources().getString(R.string.Anonymous));
                Glide.with(activity).load(R.drawable.user_header).into(((ViewHolder) holder).header);
            } else {
                // The name falls back from nickname to user name to short number.
                if (StringUtils.isEmpty(history.getUserNickName())) {
                    ((ViewHolder) (holder)).tv_user.setText(StringUtils.isEmpty(history.getUserName()) ? history.getShortNo() : history.getUserName());
                } else {
                    ((ViewHolder) (holder)).tv_user.setText(history.getUserNickName());
                }

                // With network and a header URL the avatar is downloaded; otherwise, after one
                // second, it is read from the cache file that downHeader writes.
                if (Utils.isNetworkAvailable(activity) && !StringUtils.isEmpty(history.getHeaderUrl())) {
                    downHeader(history.getHeaderUrl(), ((ViewHolder) holder).header, history.getShortNo(), position);
                } else {
                    ((ViewHolder) holder).layout.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // During the delay the activity may be gone or the view
                                    // rebound to another entry; comparing the tag by reference
                                    // keeps a stale image off it.
                                    if (activity.isDestroyed() || ((ViewHolder) holder).header.getTag(R.id.header) != history) {
                                        return;
                                    }

                                    // The cache name is the SHA-256 of the short number, the same
                                    // name downHeader writes, so each number has one avatar file.
                                    String fileName = Hash.getSHA256(history.getShortNo());
                                    File cacheFile = new File(appPaths.getContactsFile(), fileName);
                                    TLog.e("----history:" + history.toString());
                                    TLog.e("----从本地读取头像：" + history.getShortNo() + " fileName=" + fileName);
                                    // A missing file or an empty short number falls back to the
                                    // default avatar.
                                    if (!cacheFile.exists() || StringUtils.isEmpty(history.getShortNo())) {
                                        Glide.with(activity).load(R.drawable.user_header).into(((ViewHolder) holder).header);

                                    } else {
                                        // Memory and disk caching are off because downHeader
                                        // overwrites the file under the same name, so a cached
                                        // image could be the older one.
                                        Glide.with((Activity) activity).load(cacheFile)
                                                .skipMemoryCache(true)
                                                .diskCacheStrategy(DiskCacheStrategy.NONE).into(((ViewHolder) holder).header);
                                    }

                                }
                            });
                        }
                    }, 1000);
                }
            }

            ((ViewHolder) holder).unread_tag_view.setVisibility(history.getReadTimes() == 0 ? View.VISIBLE : View.GONE);
            ((ViewHolder) holder).tv_day.setText(TimeUtil.getNowDay(history.getTime(), activity));
            ((ViewHolder) holder).tv_time.setText(TimeUtil.timeStamp2Date(history.getTime(), "HH:mm:ss"));
            // The attachment icon is removed from layout when absent, while the star indicator
            // uses INVISIBLE and keeps its space.
            if (history.isAttach()) {
                ((ViewHolder) holder).iv_attach.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).iv_attach.setVisibility(View.GONE);
            }
            ((ViewHolder) holder).star.setVisibility(history.isStar() ? View.VISIBLE : View.INVISIBLE);
            ((ViewHolder) holder).tv_read.setText(history.getReadTimes() + " " + activity.getString(R.string.reads));
            // An empty subject hides the subject line entirely.
            if (StringUtils.isEmpty(history.getSubject())) {
                ((ViewHolder) holder).tv_subject.setVisibility(View.GONE);
            } else {
                ((ViewHolder) holder).tv_subject.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).tv_subject.setText(history.getSubject());
            }


            ((ViewHolder) holder).star_layout.setVisibility(View.VISIBLE);
            // The listeners set below are created on every bind and capture this position, which
            // is why removals rebind the rows after the removed one.
            TLog.d("历史 " + "是否已经收藏：" + history.isStar() + "  position:" + position);
            // The star button shows filled for starred entries and white otherwise;
            // StarClickListener toggles the flag and rebinds this row.
            if (history.isStar()) {
                ((ViewHolder) holder).start_text.setImageResource(R.drawable.star_filled_light);

            } else {
                ((ViewHolder) holder).start_text.setImageResource(R.drawable.star_white);
            }

            ((ViewHolder) holder).layout.setOnClickListener(new ReadClickListener(HistoryListAdapter.this, history, position));

            ((ViewHolder) holder).star_layout.setOnClickListener(new StarClickListener(HistoryListAdapter.this, history, position));

            ((ViewHolder) holder).delete_layout.setOnClickListener(new DeleteClickListener(HistoryListAdapter.this, history, position));


        }

    }

    @Override
    public int getItemCount() {
        // One extra count for the footer, so an empty list still has one row; a null shown list
        // gives no rows at all.
        return mFilteredList == null ? 0 : mFilteredList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The position just past the last entry is the footer: with 3 entries, positions 0 to 2
        // are rows and 3 is the footer.
        if (position == mFilteredList.size()) {
            return 1;
        } else {
            return 0;
        }

    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; filters share only the adapter's lists.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query is lower-cased here and the fields below, so matching ignores case.
                String charString = charSequence.toString().toLowerCase();
                TLog.d("-------" + "输入：" + charString);
                ArrayList<MsgHistory> result;
                if (charString.isEmpty()) {

                    // A copy, so the shown rows become a list separate from list again.
                    result = new ArrayList<>(list);
                    TLog.d("--------------" + "重新组装全部数据");
                } else {
                    ArrayList<MsgHistory> filteredList = new ArrayList<>();
                    String searchText = "";
                    for (MsgHistory msgHistory : list) {
                        // Fields are joined with no separator, so a query can match across a
                        // boundary: short number ab and nickname cd give abcd, which contains bc.
                        searchText = msgHistory.getShortNo() + msgHistory.getUserNickName() + msgHistory.getUserPhone() + msgHistory.getUserName();
                        // match against number, nickname, phone or user name; anonymous entries are skipped
                        if (searchText.toLowerCase().contains(charString)) {
                            // A contact match of a non-anonymous entry skips the subject check
                            // through continue, so anonymous entries can match only on subject.
                            if (!msgHistory.isAnonymous()) {
                                filteredList.add(msgHistory);
                                continue;
                            }
                        }
                        // The subject is only checked when non-empty; with the continue above,
                        // each entry is added at most once.
                        if (!StringUtils.isEmpty(msgHistory.getSubject()) && msgHistory.getSubject().toLowerCase().contains(charString)) {
                            filteredList.add(msgHistory);
                        }
                    }
                    // Handed to publishResults, which assigns it on the UI thread.
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The result becomes the shown rows by reference; the whole set is redrawn since
                // any number of rows may change.
                mFilteredList = (ArrayList<MsgHistory>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Downloads the avatar to a file and copies it to the cache under the short number's SHA-256
     * name for later offline binds. It then shows the image if the view still holds the same
     * entry.
     */
    private void downHeader(String netUrl, RImageView header, String shortNo,int position) {
        // The header's tag at request time; the download can finish after the row is rebound, and
        // a differing tag then skips the image. A null header gives null here and the later check
        // skips loading.
        Object boundEntry = header == null ? null : header.getTag(R.id.header);
        Glide.with(activity)
                .load(netUrl)
                .error(R.drawable.user_header)
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {


                        String fileName = Hash.getSHA256(shortNo);
                        File cacheFile = new File(appPaths.getContactsFile(), fileName);

                        // The copy is made before the UI load, so a later bind without network can
                        // read this file.
                        FileUtils.copyFile(resource.getAbsolutePath(), cacheFile.getAbsolutePath());
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TLog.e("---------------加载图片：");
                                // The image shown is Glide's downloaded file, not the copy, and
                                // only if all three checks pass.
                                if (header != null && !activity.isDestroyed() && header.getTag(R.id.header) == boundEntry) {
                                    Glide.with((Activity) activity)
                                            .load(resource)
                                            .skipMemoryCache(true)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE).into(header);
                                }
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // Failure only defers to the base target, so the header view is not
                        // changed here.
                        super.onLoadFailed(errorDrawable);
                    }
                });
    }

    /**
     * Receives a row position and the entry's message id; ReadDecodeListener calls it on an
     * entry's first read.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String msgId);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_layout;
    }

    /**
     * Looks up each row's views once per holder; start_text is the image inside the star button,
     * and star is the indicator shown for starred entries.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_day;
        private TextView tv_time;
        private TextView tv_user;

        private RImageView header;
        private RelativeLayout layout;
        private RelativeLayout delete_layout;
        private RelativeLayout star_layout;
        private TextView tv_read;
        private ImageView star;
        private ImageView iv_attach;
        private TextView tv_subject;
        private View unread_tag_view;

        private ImageView start_text;

        private SwipeLayout swipeLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_day = itemView.findViewById(R.id.day);
            tv_time = itemView.findViewById(R.id.time);
            tv_user = itemView.findViewById(R.id.user);
            layout = itemView.findViewById(R.id.layout);
            tv_read = itemView.findViewById(R.id.read_count);
            star = itemView.findViewById(R.id.star);
            iv_attach = itemView.findViewById(R.id.attach);
            swipeLayout = itemView.findViewById(R.id.swipe_layout);
            delete_layout = itemView.findViewById(R.id.delete_layout);
            tv_subject = itemView.findViewById(R.id.shareSubject);
            header = itemView.findViewById(R.id.header);
            star_layout = itemView.findViewById(R.id.star_layout);
            start_text = itemView.findViewById(R.id.star_text);
            unread_tag_view = itemView.findViewById(R.id.unread);
        }
    }

    /**
     * Holder for the trailing spacer row; onBindViewHolder sets nothing on it.
     */
    public class EmptyFootViewHolder extends RecyclerView.ViewHolder {

        private Space space;

        public EmptyFootViewHolder(@NonNull View itemView) {
            super(itemView);
            space = itemView.findViewById(R.id.view_result_space_space);
        }
    }

}
