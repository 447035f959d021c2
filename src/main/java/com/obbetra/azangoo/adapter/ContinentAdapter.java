/*
 * Shows a searchable list of CityObject names in item_list_city rows and reports taps to the
 * OnClickListener by adapter position. The constructor copies the caller's list into arraylist as
 * the full set. filter then rebuilds the caller's own list, cityText, in place from that copy. As
 * a result, getCities and the caller's reference both see the filtered contents, and tap positions
 * index that filtered list.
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

public class ContinentAdapter extends RecyclerView.Adapter<ContinentAdapter.ViewHolder> {
    private Context context;
    private ArrayList<CityObject> cityText;
    public OnClickListener onClickListener;
    private ArrayList<CityObject> arraylist;

    public interface OnClickListener {
        void setOnClickContinent(int position);
    }

    /**
     * Returns the live list, not a copy, so its contents change whenever filter runs.
     */
    public ArrayList<CityObject> getCities() {
        return cityText;
    }

    public ContinentAdapter(Context context, ArrayList<CityObject> cityText
            , OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        this.context = context;
        this.cityText = cityText;
        this.arraylist = new ArrayList<>();
        // Snapshot taken once; entries added to cityText later by other code are not in arraylist
        // and vanish on the next filter call.
        this.arraylist.addAll(cityText);
    }

    @Override
    public ContinentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Inflated with no parent, so the row gets no layout params from it; the explicit params
        // below make it full width and as tall as its content.
        view = LayoutInflater.from(context).inflate(R.layout.item_list_city, null, false);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        ContinentAdapter.ViewHolder viewHolder = new ContinentAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ContinentAdapter.ViewHolder holder, int position) {
        holder.txtCity.setText(cityText.get(position).getName());
        //Font
        holder.txtCity.setTypeface(AzangoApp.getAppFont(context));
        // The callback receives the bound index into the current filtered cityText, which the
        // caller resolves through getCities.
        holder.layout_parent.setOnClickListener(view -> onClickListener.setOnClickContinent(position));
    }

    @Override
    public int getItemCount() {
        return cityText.size();
    }

    public void filter(String charText) {
        // Matching is a case-insensitive substring test in the default locale: query "AB" becomes
        // "ab" and matches a name "Xabc". An empty query restores every entry in original order,
        // and a null query throws NullPointerException here.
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
        // A full refresh is used because filtering can remove, add or reorder any rows.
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
