/*
 * Backs an AdapterView with a fixed array of label strings, one item_list_more row per label drawn
 * in the app font. getItem returns the string itself and getItemId returns the position. Rows use
 * the view-holder pattern.
 */
package com.obbetra.azangoo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.util.AzangoApp;

public class ListAdapterMore extends BaseAdapter {

    private Context context;
    private String[] moreItemNames;

    public ListAdapterMore(Context context, String[] moreItemNames) {
        this.context = context;
        this.moreItemNames = moreItemNames;
    }

    @Override
    public int getCount() {
        return moreItemNames.length;
    }

    @Override
    public Object getItem(int position) {
        return moreItemNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder Vholder;
        // A fresh row is inflated and its holder stored in the tag; a recycled row reads the
        // holder back, so findViewById runs once per row view.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_more, parent, false);
            Vholder = new ViewHolder();

            Vholder.txtItemMore = (TextView) convertView.findViewById(R.id.txtItemMore);
            convertView.setTag(Vholder);

        } else {
            Vholder = (ViewHolder) convertView.getTag();
        }
        // Text and typeface are set on every call because a recycled view still shows the previous
        // label.
        Vholder.txtItemMore.setText(moreItemNames[position]);
        //Font
        Vholder.txtItemMore.setTypeface(AzangoApp.getAppFont(context));

        return convertView;
    }

    private class ViewHolder {

        TextView txtItemMore;

    }
}
