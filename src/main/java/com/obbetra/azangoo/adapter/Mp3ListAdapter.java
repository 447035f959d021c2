/*
 * Binds a list of entry names to grid cells. Each cell shows the name and an icon chosen by
 * whether the name contains ".mp3". The adapter keeps the list it is given, so the item count and
 * the contents follow that list.
 */
package com.obbetra.azangoo.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetra.azangoo.R;

import java.util.List;

public class Mp3ListAdapter extends RecyclerView.Adapter<Mp3ListAdapter.ViewHolder> {


    private Context context;
    private List<String> fileNameList;

    public Mp3ListAdapter(Context context, List<String> flLst) {
        this.context = context;
        this.fileNameList = flLst;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View rootView = LayoutInflater.from(context).inflate(R.layout.item_list_mp3, parent, false);
        // Replaces the inflated layout params with full-width, wrap-height ones so that each cell
        // fills its grid column.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(lp);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView.setText(fileNameList.get(position));
        // The test is contains, not endsWith: "song.mp3" and "song.mp3.bak" both get the MP3 icon,
        // while "Music" gets the folder icon. Both branches set an icon, so a recycled holder
        // never keeps a stale one.
        if (fileNameList.get(position).contains(".mp3"))
            holder.icon.setBackgroundResource(R.drawable.mp3);

        else
            holder.icon.setBackgroundResource(R.drawable.folder);

    }

    @Override
    public int getItemCount() {
        return fileNameList.size();
    }

    /**
     * Finds the name and icon views once per inflated cell, so binding does not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);

            textView = (TextView) itemView.findViewById(R.id.fname);
            icon = (ImageView)itemView.findViewById(R.id.icon);
        }
    }
}
