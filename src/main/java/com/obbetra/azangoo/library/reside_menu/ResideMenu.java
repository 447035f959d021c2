package com.obbetra.azangoo.library.reside_menu;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Side menu laid over the activity's window. Opening it shrinks the activity's content by the
 * scale value towards the other side and shows the items of that side; a tap beside the items
 * closes it. Swiping does not open it.
 */
public class ResideMenu extends FrameLayout {

    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    private final LinearLayout[] menus = new LinearLayout[2];
    private View content;
    private int backgroundRes;
    private float scaleValue = 0.5f;

    public ResideMenu(Context context) {
        super(context);
        for (int direction = DIRECTION_LEFT; direction <= DIRECTION_RIGHT; direction++) {
            LinearLayout menu = new LinearLayout(context);
            menu.setOrientation(LinearLayout.VERTICAL);
            menu.setGravity(Gravity.CENTER_VERTICAL);
            menu.setVisibility(GONE);
            addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                    direction == DIRECTION_LEFT ? Gravity.LEFT : Gravity.RIGHT));
            menus[direction] = menu;
        }
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
    }

    /** The image shown around the shrunken content while the menu is open. */
    public void setBackground(int res) {
        backgroundRes = res;
    }

    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        if (backgroundRes != 0) {
            decor.setBackgroundResource(backgroundRes);
        }
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    public void addMenuItem(ResideMenuItem menuItem, int direction) {
        menus[direction].addView(menuItem);
    }

    /** Swiping never opens this menu, so each direction is already off. */
    public void setSwipeDirectionDisable(int direction) {
    }

    public void openMenu(int direction) {
        menus[direction].setVisibility(VISIBLE);
        menus[1 - direction].setVisibility(GONE);
        if (content != null) {
            content.setPivotX(direction == DIRECTION_RIGHT ? 0 : content.getWidth());
            content.setPivotY(content.getHeight() / 2f);
            content.setScaleX(scaleValue);
            content.setScaleY(scaleValue);
        }
        setVisibility(VISIBLE);
    }

    public void closeMenu() {
        if (content != null) {
            content.setScaleX(1f);
            content.setScaleY(1f);
        }
        setVisibility(GONE);
    }

    public boolean isOpened() {
        return getVisibility() == VISIBLE;
    }
}
