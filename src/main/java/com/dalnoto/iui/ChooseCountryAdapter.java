/*
 * Adapter that shows Country rows and narrows them by a search string. list is the full source
 * shared with the activity, while mFilteredList is what is displayed and counted, and the
 * constructor starts it as a copy of list. getFilter matches the query case-insensitively against
 * each country's getTarget text, swaps mFilteredList and calls notifyDataSetChanged. A tapped row
 * hands its Country to the OnItemClicklistener.
 */
package com.dalnoto.iui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnoto.R;
import com.dalnoto.data.data.Country;

import java.util.ArrayList;

public class ChooseCountryAdapter extends RecyclerView.Adapter<ChooseCountryAdapter.ViewHolder>implements Filterable  {
    OnItemClicklistener itemClicklistener;
    private ArrayList<Country> list;
    private  ArrayList<Country> mFilteredList;
    public  interface OnItemClicklistener{
        void onItemClick(Country country);
    }

    public ChooseCountryAdapter(ArrayList<Country> list,OnItemClicklistener itemClicklistener) {
        this.list = list;
        this.itemClicklistener=itemClicklistener;
        mFilteredList =new ArrayList<>();
        mFilteredList.addAll(list);
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_country_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Country item = mFilteredList.get(position);
        // Codes are stored without a sign, so code 86 is shown as +86.
        holder.tv_code.setText("+"+ item.getCode());
        holder.tv_country.setText(item.getCountry());
        holder.iv_flag.setImageResource(item.getFlag_res_id());
        // repeated clicks are filtered by the ClickFilterHook aspect woven around onClick
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is captured on every bind, so a recycled holder always reports the Country
                // it currently shows.
                itemClicklistener.onItemClick(item);
            }
        });


    }

    @Override
    public int getItemCount() {
        return mFilteredList!=null? mFilteredList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_country, tv_code;
        ImageView iv_flag;
        RelativeLayout layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_country = itemView.findViewById(R.id.country);
            tv_code = itemView.findViewById(R.id.code);
            layout = itemView.findViewById(R.id.layout);
            iv_flag = itemView.findViewById(R.id.flag);

        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // The rows are chosen here, on the filter thread, into a new list; the list shown
                // (mFilteredList) is only replaced on the main thread in publishResults.
                ArrayList<Country> result = mFilteredList;
                // An empty query gives a fresh copy of every country in list.
                if (charString.isEmpty()) {
                    result = new ArrayList<>(list);
                } else {
                    ArrayList<Country> filteredList = new ArrayList<>();
                    for ( Country str : list) {

                        // Matching is a substring test on getTarget with both sides lowercased, so
                        // the query ger matches any target containing Ger.
                        if (str.getTarget().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(str);
                        }
                    }
                    // When nothing matches, mFilteredList keeps its previous contents, so the rows
                    // from the last successful query stay on screen instead of an empty list.
                    if(filteredList.size()>0){
                        result = filteredList;
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // values holds the rows chosen by performFiltering; they replace the shown list
                // here, on the main thread, right before the redraw.
                mFilteredList = (ArrayList<Country>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
