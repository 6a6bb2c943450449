/*
 * Shows a list of strings in a RecyclerView, one row per entry, and only the row whose index
 * equals currentItem shows its delete icon. Deletion is not done here: DeleteListener resets
 * currentItem and hands the index to the OnDeleteListener given at construction. Row taps go to an
 * ItemClickListener built with only the adapter, and the row index is carried in the layout's tag.
 */
package com.dalnoto.iui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnoto.R;

import java.util.ArrayList;

public class UserChooseAdapter extends RecyclerView.Adapter<UserChooseAdapter.ViewHolder> {


    public UserChooseAdapter(ArrayList<String> list, OnDeleteListener listener) {
        this.list = list;
        this.listener = listener;
    }

    public interface OnDeleteListener{
        void onDelete(int position);
    }

    OnDeleteListener listener;
    /**
     * Index of the row showing its delete icon. Bound indexes start at 0, so -1 matches no row and
     * every icon stays hidden.
     */
    int currentItem = -1;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_text;
        private ImageView iv_delete;
        private LinearLayout layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_text = itemView.findViewById(R.id.text);
            iv_delete = itemView.findViewById(R.id.delete);
            layout = itemView.findViewById(R.id.layout);
        }
    }

    private ArrayList<String> list;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_for_user_choose, viewGroup, false);
        // return a new ViewHolder
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.tv_text.setText(list.get(i));

            // Example: with currentItem 2, only the row bound at index 2 shows the icon, and the
            // others are GONE so they take no space.
            if (currentItem == i) {
                holder.iv_delete.setVisibility(View.VISIBLE);
            } else {
                holder.iv_delete.setVisibility(View.GONE);
            }

            // The row index travels as the tag because ItemClickListener is given the adapter but
            // not the index.
            holder.layout.setTag(i);

            holder.layout.setOnClickListener(new ItemClickListener(this));

            // Each bind makes a new listener that captures the index i at that moment and replaces
            // the holder's previous one.
            holder.iv_delete.setOnClickListener(new DeleteListener(this, i));
        }
    }


    @Override
    public int getItemCount() { return list.size(); }

}
