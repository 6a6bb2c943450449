package com.dalnoto.iui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnoto.R;
import com.dalnoto.data.data.User;

import java.util.ArrayList;

/**
 * Backs a phone-number suggestion list. mArrayList holds every User and mFilteredList holds the
 * rows shown; getItemCount reads only mFilteredList, so the list starts empty. getFilter matches
 * typed text case-insensitively against each phone number and publishes the matches, while empty
 * text keeps the current rows. FilterItemClickListener and FilterDeleteListener act on rows by
 * their index in mFilteredList, and onDismiss empties the shown rows.
 */
public class UserChooseFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    public interface OnItemClickListener{
        void onItemClick(String number);
    }

    /**
     * Receives the phone number of a tapped row. FilterItemClickListener calls it.
     */
    OnItemClickListener listener;
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_number;
        private LinearLayout layout;
        private ImageView iv_delete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_number = itemView.findViewById(R.id.text);
            layout = itemView.findViewById(R.id.layout);
            iv_delete = itemView.findViewById(R.id.delete);
        }
    }

    public UserChooseFilterAdapter(ArrayList<User> list, OnItemClickListener listener) {
        mArrayList = list;
        mFilteredList = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * The full list is kept as the same object the caller passed in, and FilterDeleteListener
     * removes users from it.
     */
    ArrayList<User> mArrayList;
    /**
     * The rows currently shown. A published filter result replaces this list, and it is cleared on
     * dismiss or when a row is tapped.
     */
    ArrayList<User> mFilteredList;

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Empty input passes the current shown list back unchanged, so clearing the text
                // leaves the rows as they were instead of listing every user.
                ArrayList<User> result = mFilteredList;

                if (!charString.isEmpty()) {

                    ArrayList<User> filteredList = new ArrayList<>();

                    // Example: typing "12" keeps users whose phone contains 12 anywhere, such as
                    // 3129, but not 1302. Lowering the case of both sides only matters for
                    // letters.
                    for (User user : mArrayList) {
                        if (user.getPhone().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(user);
                        }
                    }
                    // A new list is returned, so the list the adapter reads is not changed off the
                    // main thread.
                    result = filteredList;

                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Assigns the list returned by performFiltering; performFiltering runs off
                // the main thread while this runs on it.
                mFilteredList = (ArrayList<User>) filterResults.values;
                // A full refresh is used because the new list may differ in size and order from
                // the old one.
                notifyDataSetChanged();
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_for_user_choose_filter, viewGroup, false);
        // return a new ViewHolder
        return new ViewHolder(view);


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // Positions index into mFilteredList, not the full list.
            holder.tv_number.setText(mFilteredList.get(i).getPhone());

            // Both listeners keep the bound index i and use it to index mFilteredList when
            // clicked.
            holder.layout.setOnClickListener(new FilterItemClickListener(this, i));
            holder.iv_delete.setOnClickListener(new FilterDeleteListener(this, i));

        }
    }

    /**
     * Empties only the shown rows. mArrayList is kept, so a later filter can match users again.
     */
    public void onDismiss(){
        mFilteredList.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() { return mFilteredList.size(); }

    /**
     * The id is the position itself, so an id is not tied to a User and changes when rows shift.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

}
