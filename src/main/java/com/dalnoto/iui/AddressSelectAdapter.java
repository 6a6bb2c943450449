/*
 * Backs a RecyclerView of PoiInfo places in which one row is ticked. setPoiAddrList swaps the list
 * and resets the tick to the first row, and changeSelected moves it. Each row's click reports its
 * PoiInfo and position to the listener. A click does not move the tick by itself; the listener has
 * to call changeSelected.
 */
package com.dalnoto.iui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.dalnoto.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The places of MapLocationActivity (Baidu POIs): name and address, the selected one ticked; a tap
 * goes to the OnAddressSelectItemClickListener.
 */
public class AddressSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * Never null, because setPoiAddrList swaps a null list for an empty one, so getItemCount and
     * onBindViewHolder read it directly; the given list is kept as is, not copied.
     */
    private List<PoiInfo> infoList = new ArrayList<>();
    /**
     * Not checked against the list size: a value past the end simply ticks no row.
     */
    private int selectedPosition = 0;
    private OnAddressSelectItemClickListener mItemClickListener;

    public AddressSelectAdapter(Context context) {
        this.mContext = context;
    }

    public void changeSelected(int position) {
        // Redraws the rows only when the tick actually moves, so tapping the ticked row again does
        // nothing.
        if (position != selectedPosition) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public void setPoiAddrList(List<PoiInfo> list) {
        infoList = list == null ? new ArrayList<>() : list;
        // Each new list starts with its first row ticked.
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.select_address_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        PoiInfo info = infoList.get(position);
        viewHolder.nameTv.setText(info.name);
        viewHolder.addressTv.setText(info.getAddress());
        // Resource 0 clears the image, so only the selected row shows the tick.
        viewHolder.checkImageIv.setImageResource(selectedPosition == position ? R.drawable.checkbox_checked_light : 0);
    }

    @Override
    public int getItemCount() {
        return infoList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView addressTv;
        ImageView checkImageIv;
        LinearLayout addressSelectItemLl;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.name_tv);
            addressTv = itemView.findViewById(R.id.address_tv);
            checkImageIv = itemView.findViewById(R.id.check_image_iv);
            addressSelectItemLl = itemView.findViewById(R.id.address_select_item_ll);
            addressSelectItemLl.setOnClickListener(v -> {
                // The position is read at click time rather than at bind time, so it stays right
                // after the list changes; NO_POSITION, given for a row being removed or not yet
                // laid out, is ignored.
                int pos = getAdapterPosition();
                if (mItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mItemClickListener.onAddressSelectItemClick(infoList.get(pos), pos);
                }
            });
        }
    }

    public interface OnAddressSelectItemClickListener {
        void onAddressSelectItemClick(PoiInfo info, int position);
    }

    public void setOnAddressSelectItemClickListener(OnAddressSelectItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
