/*
 * Shows each string of the array as one row of the platform's one-line list layout, in the app
 * font. It reports a tap to the OnClick callback given at construction, as the row's adapter
 * position.
 */
package com.obbetra.azangoo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetra.azangoo.util.AzangoApp;

/**
 * The languages of Splash's first-run dialog; a tap hands the row's position to the listener.
 */
public class ListLanguageAdapter extends RecyclerView.Adapter<ListLanguageAdapter.ViewHolder> {

    private Context context;
    private String[] objects;
    private OnClick onClick;

    public ListLanguageAdapter(Context context, String[] objects, OnClick onClick) {
        this.context = context;
        this.objects = objects;
        this.onClick = onClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // objects must be non-null, since getItemCount reads its length. Its order fixes the
        // positions that the listener receives.
        holder.txtLanguage.setText(objects[position]);
        holder.txtLanguage.setTypeface(AzangoApp.getAppFont(context));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time instead of keeping the bound position, so
                // the row reports where it is now. It is RecyclerView.NO_POSITION (-1) for a row
                // being removed.
                onClick.setOnClickListener(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return objects.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtLanguage;

        ViewHolder(View itemView) {
            super(itemView);
            txtLanguage = (TextView) itemView.findViewById(android.R.id.text1);
        }
    }

    public interface OnClick {
        void setOnClickListener(int position);
    }
}
