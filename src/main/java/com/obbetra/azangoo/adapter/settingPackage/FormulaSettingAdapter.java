/*
 * Supplies list rows of formula names, each with a tick image that is visible only on the row
 * whose position equals the saved formula number. Every getView call inflates a fresh row and
 * reads preferences again, so a newly saved number moves the tick the next time the list redraws.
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

public class FormulaSettingAdapter extends BaseAdapter {
    Context context;
    String[] items_1setting_formula;
    AzangooSharedPrefs azangooSharedPrefs;

    public FormulaSettingAdapter(Context context, String[] items_1setting_formula) {
        this.context = context;
        this.items_1setting_formula = items_1setting_formula;
        azangooSharedPrefs = new AzangooSharedPrefs(context);
    }

    @Override
    public int getCount() {
        return items_1setting_formula.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the formula name string at the given position.
        return items_1setting_formula[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The recycled view passed in is ignored, and a new row is inflated on each call.
        view = inflater.inflate(R.layout.item_list_setting_formula, viewGroup, false);
        azangooSharedPrefs = new AzangooSharedPrefs(context);

        TextView list_txt_show_formula = (TextView) view.findViewById(R.id.list_txt_show_formula);
        list_txt_show_formula.setText(items_1setting_formula[position]);
        list_txt_show_formula.setTypeface(AzangoApp.getAppFont(context));
        ImageView right_tick = (ImageView) view.findViewById(R.id.right_setting_tick_formula);

        // Positions are compared straight to the stored number, so the array order must follow
        // that numbering; for example, a saved value of 2 ticks the third row.
        if (position == azangooSharedPrefs.getAzanFormulaNumber()) {
            right_tick.setVisibility(View.VISIBLE);
        } else
            right_tick.setVisibility(View.INVISIBLE);

        return view;
    }
}
