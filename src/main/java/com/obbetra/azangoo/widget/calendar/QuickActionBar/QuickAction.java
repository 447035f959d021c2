package com.obbetra.azangoo.widget.calendar.QuickActionBar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.util.AzangoApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup shown under a tapped calendar day. Its text is set through setTitleAction and keeps any
 * spans (MonthFrag colours the personal-events header red). A tap outside closes it.
 */
public class QuickAction {

    private final PopupWindow popupWindow;
    private final View rootView;
    private final TextView txtTitleAction;
    private final List<ActionItem> actionItems = new ArrayList<>();

    public QuickAction(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_quick_action, null);
        txtTitleAction = (TextView) rootView.findViewById(R.id.txtTitleAction);
        txtTitleAction.setTypeface(AzangoApp.getAppFont(context));
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.cal_popup_back)));
    }

    public void addActionItem(ActionItem actionItem) {
        actionItems.add(actionItem);
    }

    /**
     * The text is set as given, so a SpannableStringBuilder keeps its colours.
     */
    public void setTitleAction(CharSequence title) {
        txtTitleAction.setText(title);
    }

    public void show(View anchor) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.showAsDropDown(anchor);
    }
}
