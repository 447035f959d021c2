/*
 * Shows language names using the same row layout and view ids as the formula list, with a tick on
 * the row whose position equals the saved language choice. Each getView call inflates a new row
 * and reads the preference again, so the tick follows the latest saved value when the list
 * redraws.
 */
package com.obbetra.azangoo.adapter.settingPackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.util.AzangoApp;
import com.obbetra.azangoo.util.AzangooSharedPrefs;

public class LanguageAdapter extends BaseAdapter {

    private Context context;
    private String[] items_setting_language;
    private AzangooSharedPrefs azangooSharedPrefs;
    int pos;

    public LanguageAdapter(Context context, String[] items_setting_language) {
        this.context = context;
        this.items_setting_language = items_setting_language;
    }

    @Override
    public int getCount() {
        return items_setting_language.length;
    }

    @Override
    public Object getItem(int i) {
        // Unlike the other setting adapters, this returns the position as an Integer rather than
        // the name string.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.item_list_setting_formula, viewGroup, false);


        TextView list_txt_show_language = (TextView) view.findViewById(R.id.list_txt_show_formula);
        list_txt_show_language.setText(items_setting_language[position]);
        list_txt_show_language.setTypeface(AzangoApp.getAppFont(context));
        ImageView right_tick = (ImageView) view.findViewById(R.id.right_setting_tick_formula);
        azangooSharedPrefs = new AzangooSharedPrefs(context);

        // The array order must match the stored language numbering; for example, a saved value of
        // 3 ticks the fourth name.
        if (position == azangooSharedPrefs.getChoosedLanguage()) {
            right_tick.setVisibility(View.VISIBLE);
        } else
            right_tick.setVisibility(View.INVISIBLE);

        return view;
    }
}
