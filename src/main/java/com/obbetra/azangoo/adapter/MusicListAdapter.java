/*
 * Binds the entry names of one folder to grid cells, using the same item layout as Mp3ListAdapter:
 * a name and an icon per cell. The adapter keeps the list it is given, so the item count and the
 * contents follow that list.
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

public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.ViewHolder> {


    private Context context;
    private List<String> fileNameList;

    public MusicListAdapter(Context context, List<String> flLst) {
        this.context = context;
        this.fileNameList = flLst;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View rootView = LayoutInflater.from(context).inflate(R.layout.item_list_mp3, parent, false);
        // Full-width, wrap-height params make each cell fill its column in the grid.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(lp);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView.setText(fileNameList.get(position));
        // Names containing ".mp3" get the MP3 icon and all others get the support icon, e.g.
        // "azan.mp3" versus "notes.txt". Setting an icon in both branches keeps a recycled cell
        // from showing its old icon.
        if (fileNameList.get(position).contains(".mp3"))
            holder.icon.setBackgroundResource(R.drawable.mp3);

        else
            holder.icon.setBackgroundResource(R.drawable.support);

    }

    @Override
    public int getItemCount() {
        return fileNameList.size();
    }

    /**
     * Holds the fname and icon views, found once when the cell is inflated.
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
