/*
 * Builds a horizontal, vertically centred row in code. The icon is a square three times the
 * padding, followed by white 18sp title text.
 */
package com.obbetra.azangoo.library.reside_menu;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the side menu: an icon and its title.
 */
public class ResideMenuItem extends LinearLayout {

    private TextView title;

    public ResideMenuItem(Context context, int icon, String title) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12dp converted to pixels for this screen. It is also the size unit for the icon, which
        // is 36dp square, for example 108 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        ImageView image = new ImageView(context);
        image.setImageResource(icon);
        addView(image, new LayoutParams(padding * 3, padding * 3));

        this.title = new TextView(context);
        this.title.setTextColor(Color.WHITE);
        this.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        this.title.setPadding(padding, 0, 0, 0);
        addView(this.title);
        setTitle(title);
    }

    /**
     * Replaces the text in place without rebuilding the row.
     */
    public void setTitle(String title) {
        this.title.setText(title);
    }
}
