/*
 * Shows a searchable list of CityObject names in item_list_city rows and reports row taps to the
 * OnClickListener by position. arraylist holds a copy of the list made at construction and acts as
 * the source for filter. filter rewrites the caller's own list, cityText, in place. Positions
 * passed to setOnClick therefore index the filtered list that getCities returns.
 */
package com.obbetra.azangoo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.objects.CityObject;
import com.obbetra.azangoo.util.AzangoApp;

import java.util.ArrayList;

public class ListOfCityAdapter extends RecyclerView.Adapter<ListOfCityAdapter.ViewHolder> {
    private Context context;
    private ArrayList<CityObject> cityText;
    public OnClickListener onClickListener;
    private ArrayList<CityObject> arraylist;

    public interface OnClickListener {
        void setOnClick(int position);
    }

    /**
     * Returns the same list object the adapter displays, so it reflects the latest filter result.
     */
    public ArrayList<CityObject> getCities() {
        return cityText;
    }

    public ListOfCityAdapter(Context context, ArrayList<CityObject> cityText
            , OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        this.context = context;
        this.cityText = cityText;
        this.arraylist = new ArrayList<>();
        // This copy is the full set for filtering; anything put into cityText afterwards outside
        // filter is lost when filter next clears it.
        this.arraylist.addAll(cityText);
    }

    @Override
    public ListOfCityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // No parent is passed, so explicit RecyclerView params are set below to give the row
        // match-parent width and wrap-content height.
        view = LayoutInflater.from(context).inflate(R.layout.item_list_city, null, false);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        ListOfCityAdapter.ViewHolder viewHolder = new ListOfCityAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ListOfCityAdapter.ViewHolder holder, int position) {
        holder.txtCity.setText(cityText.get(position).getName());
        //Font
        holder.txtCity.setTypeface(AzangoApp.getAppFont(context));
        // The lambda captures the bound position; the receiver maps it back to a city through
        // getCities, not through its original list order.
        holder.layout_parent.setOnClickListener(view -> onClickListener.setOnClick(position));
    }

    @Override
    public int getItemCount() {
        return cityText.size();
    }

    public void filter(String charText) {
        // Both query and names are lowercased in the default locale before a substring test, so
        // "AB" matches a name "Xabc". A zero-length query copies back all entries in original
        // order, and a null query throws NullPointerException here.
        charText = charText.toLowerCase();
        cityText.clear();
        if (charText.length() == 0) {
            cityText.addAll(arraylist);
        } else {
            for (CityObject post : arraylist) {
                if (post.getName().toLowerCase().contains(charText)) {
                    cityText.add(post);
                }
            }
        }
        // The whole list may change, so every row is rebound.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtCity;
        LinearLayout layout_parent;

        public ViewHolder(View itemView) {
            super(itemView);
            txtCity = itemView.findViewById(R.id.txtCity);
            layout_parent = itemView.findViewById(R.id.layout_parent);
        }
    }
}
