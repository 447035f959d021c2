/*
 * Generic RecyclerView adapter that keeps a list of items, where a null entry stands for a loading
 * row. getItemViewType(int) gives null entries TYPE_LOADING and every other row its own position
 * as the view type. onCreateViewHolder then builds a LoadingViewHolder for the loading type and
 * hands every other type to the subclass's inflater overload. Each mutator changes the list and
 * then sends the matching notify call. showLoading and hideLoading add and remove a single
 * trailing null.
 */
package com.obbetra.azangoo.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Compared with the view type in onCreateViewHolder; it must not equal any real row position,
     * because ordinary rows use their position as their type.
     */
    protected final int TYPE_LOADING = 81521303;//unique
    protected List<T> items;
    /**
     * Stays null until the first view holder is created, since it is only assigned in
     * onCreateViewHolder.
     */
    protected Context context;

    public BaseAdapter() {
        items = new ArrayList<>();
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract int getLoadingLayout();

    public abstract int getItemViewType(T data);

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items != null && items.size() > 0) {
            if (items.get(position) == null)
                return TYPE_LOADING;
            // Every non-loading row gets its own type, so the subclass receives the row position
            // as viewType (row 3 gives 3).
            return position;
        } else {
            return -1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_LOADING) {
            View loadingView = inflater.inflate(getLoadingLayout(), parent, false);
            viewHolder = new LoadingViewHolder(loadingView);
        } else
            viewHolder = onCreateViewHolder(inflater, parent, viewType);
        return viewHolder;
    }

    public void addItem(T item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void addItems(List<T> items) {
        this.items.addAll(items);
        // The start index is computed after addAll. For example, 4 existing items plus 3 new ones
        // give size 7, so the range starts at 4 with a count of 3.
        notifyItemRangeInserted(this.items.size() - items.size(), items.size());
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void removeItemAndNotify(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        // Rebinds every row after the removed one so that position-based content shifts. Removing
        // index 2 from 6 items leaves 5 items and refreshes 3 rows starting at index 2.
        notifyItemRangeChanged(position, getItemCount() - position);

    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void updateItem(int position, T data) {
        items.set(position, data);
        notifyItemChanged(position);
    }

    public void updateItems(List<T> items) {
        // Keeps the caller's list itself rather than a copy, so later changes the caller makes to
        // that list show up in the adapter.
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItemTop(T item) {
        items.add(0, item);
        notifyItemInserted(0);
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getAllItems() {
        return items;
    }

    public void showLoading() {
        // Adds the loading marker only to a non-empty list whose last entry is not already null,
        // so repeated calls never stack markers.
        if (items.size() > 0 && items.get(items.size() - 1) != null) {
            items.add(null);
            notifyItemInserted(items.size() - 1);
        }
    }

    public void hideLoading() {
        if (items.size() > 0 && items.get(items.size() - 1) == null) {
            items.remove(items.size() - 1);
            // After the removal, the size equals the removed row's old index. With 5 entries
            // ending in null, the size becomes 4 and row 4 is reported removed.
            notifyItemRemoved(items.size());
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

}
