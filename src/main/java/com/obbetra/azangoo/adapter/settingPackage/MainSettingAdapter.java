/*
 * Shows the main settings menu as plain text rows in the app font, one row per string in
 * items_main_setting. A new row is inflated on every getView call, and the preferences wrapper
 * created in the constructor is read for each row.
 */
package com.obbetra.azangoo.adapter.settingPackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.util.AzangoApp;
import com.obbetra.azangoo.util.AzangooSharedPrefs;

public class MainSettingAdapter extends BaseAdapter {

    Context context;
    String[] items_main_setting;
    AzangooSharedPrefs azangooSharedPrefs;

    public MainSettingAdapter(Context context,String[] items_main_setting) {

        this.context = context;
        this.items_main_setting = items_main_setting;
        this.azangooSharedPrefs=new AzangooSharedPrefs(context);

    }

    @Override
    public int getCount() {
        return items_main_setting.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the menu label string at the given index.
        return items_main_setting[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater= LayoutInflater.from(context);
        view=inflater.inflate(R.layout.item_list_main_setting,viewGroup,false);

        TextView list_txt_show=(TextView)view.findViewById(R.id.list_txt_show);
        // All four cases set the same array entry, so the visible text comes only from the array
        // the caller passed. A value outside 0 to 3 sets no text, and the row shows the layout's
        // default.
        int Lang=azangooSharedPrefs.getChoosedLanguage();
        switch (Lang) {
            case 0:
                list_txt_show.setText(items_main_setting[i]);
                break;
            case 1:
                list_txt_show.setText(items_main_setting[i]);
                break;
            case 2:
                list_txt_show.setText(items_main_setting[i]);
                break;
            case 3:
                list_txt_show.setText(items_main_setting[i]);
                break;
        }
        list_txt_show.setTypeface(AzangoApp.getAppFont(context));
        return view;
    }
}
