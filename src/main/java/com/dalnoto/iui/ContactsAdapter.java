/*
 * Shows contacts in a swipeable RecyclerView with search filtering and avatars cached on disk. The
 * adapter keeps two lists: list is the full source that getFilter searches, and mFilteredList is
 * what is bound, counted and shown. mItemManger tracks which rows are swiped open, and the click
 * listeners consult it before acting. On bind, the avatar is looked up as a file named by the
 * SHA-256 of the short number. If that file is missing and a photo URL exists, it is downloaded,
 * copied to that name and then displayed.
 */
package com.dalnoto.iui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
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
import com.dalnoto.data.data.Contacts;
import com.dalnoto.seal.xxtea.Hash;
import com.dalnoto.utils.FileUtils;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TLog;
import com.ruffian.library.widget.RImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class ContactsAdapter extends RecyclerSwipeAdapter<ContactsAdapter.ViewHolder> implements Filterable {
    /**
     * Full contact list supplied by the caller; the filter reads from it and DeleteClickListener
     * removes from it.
     */
    ArrayList<Contacts> list;
    /**
     * Rows actually displayed; getItemCount and onBindViewHolder read only this list.
     */
    ArrayList<Contacts> mFilteredList;
    SwipeItemRecyclerMangerImpl mItemManger;
    private Context context;
    OnItemListenner listenner;


    private AppPaths appPaths;

    public ContactsAdapter(Context context, ArrayList<Contacts> list, OnItemListenner listenner) {
        this.context = context;
        this.list = list;
        this.listenner = listenner;
        mItemManger = new SwipeItemRecyclerMangerImpl(this);
        mFilteredList = new ArrayList<>();
        // The copy is a separate list, so removing or filtering rows here never changes the order
        // or size of list.
        mFilteredList.addAll(list);
        appPaths = new AppPaths();
    }

    /**
     * Replaces only the displayed rows; list, which getFilter searches, is left as it was.
     */
    public void reshreshData(ArrayList<Contacts> list) {
        mFilteredList.clear();
        mFilteredList.addAll(list);
        notifyDataSetChanged();
    }

    public void cloceSwipe() {
        mItemManger.closeAllItems();
    }

    /**
     * Counts only layouts whose status is exactly Open; ItemClickListener uses a count above zero
     * to close rows instead of opening the contact.
     */
    public int getOpenSize() {
        int size = 0;
        for (int i = 0; i < mItemManger.getOpenLayouts().size(); i++) {
            if (mItemManger.getOpenLayouts().get(i).getOpenStatus() == SwipeLayout.Status.Open) {
                size++;
            }
        }
        return size;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item,parent,false);
        return new ViewHolder(inflate);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private SwipeLayout swipeLayout;
        private RelativeLayout layout;
        private TextView tv_nickName,tv_shortNo;
        private FrameLayout delete_layout,edit_layout;
        private RImageView header;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.swipe_layout);
            layout = itemView.findViewById(R.id.layout);
            tv_nickName = itemView.findViewById(R.id.nickName);
            tv_shortNo = itemView.findViewById(R.id.shortNo);
            delete_layout = itemView.findViewById(R.id.delete_layout);
            header = itemView.findViewById(R.id.header);
            edit_layout = itemView.findViewById(R.id.edit_layout);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Lets the swipe manager restore this position's open or closed state on a recycled row
        // view.
        mItemManger.bindView(holder.itemView,position);

        Contacts contacts = mFilteredList.get(position);
        // Name falls back from contact nickname to share user name, then to an empty string.
        if(StringUtils.isEmpty(contacts.getContactNickName())){
            holder.tv_nickName.setText(StringUtils.isEmpty(contacts.getShareUserName())?"":contacts.getShareUserName());
        }else {
            holder.tv_nickName.setText(contacts.getContactNickName());
        }
        holder.tv_shortNo.setText(contacts.getContactShortNo());
        //加载头像
        String fileName = Hash.getSHA256(contacts.getContactShortNo());
        TLog.e("-------------文件名称："+fileName);
        File headerFile = new File(appPaths.getContactsFile(),fileName);
        // Records which contact this ImageView now shows; the asynchronous download callbacks
        // compare against it before drawing.
        holder.header.setTag(R.id.header, contacts.getContactShortNo());
        if(headerFile.exists()){
            // Glide's memory and disk caches are bypassed, so the file is read anew on every bind.
            Glide.with(context).load(headerFile).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.header);
        }else {
            if(StringUtils.isEmpty(contacts.getPhotoUrl())){
                Glide.with(context).load(R.drawable.user_header).into(holder.header);
            }else {
                //需要下载
                downHeader(contacts.getPhotoUrl(),holder.header,contacts.getContactShortNo());
            }
        }

        // Each listener captures the contact and the position at bind time.
        holder.delete_layout.setOnClickListener(new DeleteClickListener(ContactsAdapter.this,contacts,position));
        holder.edit_layout.setOnClickListener(new EditClickListener(ContactsAdapter.this,contacts,position));
        holder.layout.setOnClickListener(new ItemClickListener(ContactsAdapter.this,contacts,position));

    }

    /**
     * Downloads the image to a Glide file, copies it into the contacts directory under the hashed
     * name, then shows it if the view still belongs to shortNo.
     */
    private void downHeader(String uri, RImageView headerView,String shortNo) {
        Glide.with(context).load(uri).error(R.drawable.user_header).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                //复制文件到专用目录
                String fileName = Hash.getSHA256(shortNo);
                File headerFile = new File(appPaths.getContactsFile(),fileName);
                // Saving under the hashed name makes later binds take the exists() branch and skip
                // the download.
                FileUtils.copyFile(resource.getAbsolutePath(),headerFile.getAbsolutePath());
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TLog.e("---------------加载图片：");
                        // Skips drawing if the row was recycled to another contact while the
                        // download ran.
                        if (!Objects.equals(shortNo, headerView.getTag(R.id.header))) return;
                        Glide.with(context).load(resource).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(headerView);
                    }
                });
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // Same guard as on success; a recycled row keeps its new contact's avatar instead
                // of the default.
                if (!Objects.equals(shortNo, headerView.getTag(R.id.header))) return;
                Glide.with(context).load(R.drawable.user_header).into(headerView);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mFilteredList==null ? 0 :mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // constraint must be non-null, as toString is called on it directly.
                String charString = constraint.toString();
                ArrayList<Contacts> filteredList = new ArrayList<>();
                // An empty query restores every contact from list.
                if (charString.isEmpty()) {
                    filteredList.addAll(list);
                } else {
                    for (Contacts row : list) {
                        // Contacts with an empty target never match; matching is a
                        // case-insensitive substring test, so the query "An" matches the target
                        // "Joanne".
                        if(StringUtils.isEmpty(row.getTarget()))continue;
                        if (row.getTarget().toLowerCase().contains(charString.toLowerCase())) {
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
                // Swaps in a new list object; later removals by DeleteClickListener act on this
                // list.
                mFilteredList = (ArrayList<Contacts>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, whatever its position.
        return R.id.swipe_layout;
    }

    /**
     * Implemented by the screen that owns the list, to receive taps on a row, on its edit action
     * and on its delete action.
     */
    public interface OnItemListenner{
        void onItemClick(Contacts contacts, int position);
        void onEdit(Contacts contacts,int position);
        void onDelete(Contacts contacts);
    }
}
