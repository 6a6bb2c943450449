/*
 * Lists geocoded Address results in a RecyclerView, one row per address, with a checkmark on the
 * single selected row. The list is supplied by the caller, and each row's click goes through
 * AddressItemClickListener, which reads mItemClickListener and infoList to report the tapped
 * address and its position.
 */
package com.dalnoto.iui;

import android.content.Context;
import android.location.Address;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnoto.R;
import com.dalnoto.utils.TLog;

import java.util.ArrayList;

public class GoogleAdressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context mContext;
    ArrayList<Address> infoList;
    /**
     * Starts at 0, so the first row shows as checked before any selection is made.
     */
    private int selectedPosition = 0;

    public GoogleAdressAdapter(Context context) {
        this.mContext = context;
        infoList = new ArrayList<>();
    }

    public void changeSelected(int positon) {

        if (positon != selectedPosition) {
            selectedPosition = positon;
            // A full refresh rebinds every row, so the old row loses its checkmark and the new one
            // gains it.
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.select_address_item,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        Address model = infoList.get(position);
        TLog.e("-----转换后的地址："+model.toString());
        // The first address line is used as the title and the locality as the second line.
        viewHolder.nameTv.setText(model.getAddressLine(0));
        viewHolder.addressTv.setText(model.getLocality());

        if (selectedPosition == position) {
            viewHolder.checkImageIv.setImageResource(R.drawable.checkbox_checked_light);
        } else {
            // Resource 0 clears the image, which recycled views need so they don't keep a stale
            // checkmark.
            viewHolder.checkImageIv.setImageResource(0);
        }
    }

    @Override
    public int getItemCount() {
        return infoList.size();
    }
    public void setPoiAddrList(ArrayList<Address> item) {
        // The caller's list is kept as is, not copied, and no notify call is made, so rows change
        // only on a later refresh.
        infoList = item;
    }

    public void clearPoiAddrList() {
        // Clears the list in place, which also empties the list the caller passed to
        // setPoiAddrList.
        infoList.clear();
    }
    OnAddressSelectItemClickListener mItemClickListener;

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView addressTv;
        ImageView checkImageIv;
        LinearLayout addressSelectItemLl;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.name_tv);
            addressTv = itemView.findViewById(R.id.address_tv);
            checkImageIv = itemView.findViewById(R.id.check_image_iv);
            addressSelectItemLl = itemView.findViewById(R.id.address_select_item_ll);
            addressSelectItemLl.setOnClickListener(new AddressItemClickListener(this, GoogleAdressAdapter.this));
        }

    }

    public interface OnAddressSelectItemClickListener {
        void onAddressSelectItemClick(Address data, int position);
    }

    public void setOnAddressSelectItemClickListener(OnAddressSelectItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
