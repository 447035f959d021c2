/*
 * Binds parallel arrays into a RecyclerView list of rows, each showing a label from text, a time
 * string from prayTime and a background drawable from image at the same index. The row count comes
 * from text alone, so prayTime and image must hold at least as many entries, or binding throws an
 * index error. On each bind the saved language choice is read to pick the label's text size, and
 * the app font is applied to both text views.
 */
package com.obbetra.azangoo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.util.AzangoApp;
import com.obbetra.azangoo.util.AzangooSharedPrefs;

import java.util.ArrayList;

public class PrayerTimesAdapter extends RecyclerView.Adapter<PrayerTimesAdapter.ViewHolder>{

    private Context context;
    private ArrayList<String> prayTime;
    private String[] text;
    private Integer[] image;
    private AzangooSharedPrefs azangooSharedPrefs;

    /**
     * The arrays and list are kept by reference, not copied, so changes the caller makes to them
     * show up the next time rows are bound.
     */
    public PrayerTimesAdapter(Context context, String[] text, Integer[] image, ArrayList<String> prayTime){
        this.context=context;
        this.text=text;
        this.image=image;
        this.prayTime=prayTime;
    }

    @NonNull
    @Override
    public PrayerTimesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater=LayoutInflater.from(context);
        // Inflating with a null parent drops the root layout params from the XML, so the next line
        // sets full-width, wrap-height params itself.
        View view=layoutInflater.inflate(R.layout.item_list_prayertimes,null,false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
        return new PrayerTimesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PrayerTimesAdapter.ViewHolder holder, int position) {

        // The preferences wrapper is rebuilt on every bind, so a changed language choice applies
        // to rows as they are rebound.
        azangooSharedPrefs=new AzangooSharedPrefs(context);
        int Lang=azangooSharedPrefs.getChoosedLanguage();
        // Language values 0 and 1 give size 20, 2 gives 18 and 3 gives 15. Any other value sets
        // neither size nor text, so the label keeps what the layout or an earlier bind left.
        switch (Lang) {
            case 0:
                holder.txtPrayerTimes.setTextSize(20);
                holder.txtPrayerTimes.setText(text[position]);
                break;
            case 1:
                holder.txtPrayerTimes.setTextSize(20);
                holder.txtPrayerTimes.setText(text[position]);
                break;
            case 2:
                holder.txtPrayerTimes.setTextSize(18);
                holder.txtPrayerTimes.setText(text[position]);
                break;
            case 3:
                holder.txtPrayerTimes.setTextSize(15);
                holder.txtPrayerTimes.setText(text[position]);
                break;
        }

        holder.txtTime.setText(prayTime.get(position));
        holder.txtTime.setTypeface(AzangoApp.getAppFont(context));
        holder.txtPrayerTimes.setTypeface(AzangoApp.getAppFont(context));
        // The drawable is applied as the view's background, not its image source.
        holder.imgPrayerTimes.setBackgroundResource(image[position]);
    }

    @Override
    public int getItemCount() {
        return text.length;
    }

    /**
     * Holds the three child views, looked up once per inflated row so that binding needs no
     * further lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtTime;
        TextView txtPrayerTimes;
        ImageView imgPrayerTimes;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            this.txtTime=(TextView)itemView.findViewById(R.id.txtTime);
            this.txtPrayerTimes=(TextView)itemView.findViewById(R.id.txtPrayerTimes);
            this.imgPrayerTimes=(ImageView)itemView.findViewById(R.id.imgPrayerTimes);
        }
    }
}
