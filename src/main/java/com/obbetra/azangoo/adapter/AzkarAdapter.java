/*
 * Binds Azkar entries from the inherited items list into data-bound item_list_zekr rows. It
 * forwards a tap on the row body to setOnClick and a tap on the remove icon to setOnRemove of the
 * callback given to the constructor. The context and items it reads come from BaseAdapter; this
 * class never assigns them.
 */
package com.obbetra.azangoo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.base.BaseAdapter;
import com.obbetra.azangoo.database.room.Azkar;
import com.obbetra.azangoo.databinding.ItemListZekrBinding;

public class AzkarAdapter extends BaseAdapter<Azkar> {
    public OnClick onClick;

    public interface OnClick {
        void setOnClick(Azkar azkar);

        void setOnRemove(Azkar azkar);
    }

    public AzkarAdapter(OnClick onClick) {
        this.onClick = onClick;
    }

    @Override
    public int getItemViewType(Azkar o) {
        // Every entry reports view type 0, so all rows use the single holder built in
        // onCreateViewHolder.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        // Inflates from the inherited context rather than the layoutInflater argument.
        // attachToRoot is false because RecyclerView attaches the row itself.
        ItemListZekrBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_list_zekr, parent, false);
        return new ViewHolder(binding);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ItemListZekrBinding binding;

        private ViewHolder(ItemListZekrBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        ViewHolder holder = (ViewHolder) vh;
        // Both click handlers look up items.get(position) when the tap happens, using the position
        // captured at bind time, not the Azkar object set on the binding here.
        holder.binding.setAzkar(items.get(position));
        holder.binding.imgRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClick.setOnRemove(items.get(position));
            }
        });

        holder.binding.layoutParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClick.setOnClick(items.get(position));
            }
        });
    }

    @Override
    public int getLoadingLayout() {
        return 0;
    }
}
