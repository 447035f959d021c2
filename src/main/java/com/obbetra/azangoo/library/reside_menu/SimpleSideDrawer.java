/*
 * On construction it moves every child of the activity's content frame into itself and stacks a
 * left and a right panel above them. It then becomes the frame's only child. Layouts are inflated
 * into a panel by the set...BehindContentView methods. Toggles open one panel and hide the other,
 * and the close and query methods set or read each panel's visibility.
 */
package com.obbetra.azangoo.library.reside_menu;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Two drawers, left and right, over the activity's content. It moves the activity's content into
 * itself and takes its place, so the activity and the drawer both find the drawers' views. Only
 * one side is open at a time.
 */
public class SimpleSideDrawer extends FrameLayout {

    private final FrameLayout left;
    private final FrameLayout right;

    public SimpleSideDrawer(Activity activity) {
        super(activity);
        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        // Taking child 0 after each removal moves every child and keeps their order. The
        // activity's layout must already be set, or there is nothing to move.
        while (parent.getChildCount() > 0) {
            View child = parent.getChildAt(0);
            parent.removeView(child);
            addView(child);
        }
        // Each panel is 360dp wide whatever the screen width, for example 1080 px at density 3.
        int width = (int) (360 * getResources().getDisplayMetrics().density);
        left = addSide(width, Gravity.LEFT);
        right = addSide(width, Gravity.RIGHT);
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private FrameLayout addSide(int width, int gravity) {
        FrameLayout side = new FrameLayout(getContext());
        // A clickable panel takes touches, so taps on an open drawer do not reach the content
        // beneath it.
        side.setClickable(true);
        side.setVisibility(GONE);
        // Added after the moved content, so the panels draw on top of it.
        addView(side, new LayoutParams(width, LayoutParams.MATCH_PARENT, gravity));
        return side;
    }

    public void setLeftBehindContentView(int layout) {
        LayoutInflater.from(getContext()).inflate(layout, left, true);
    }

    public void setRightBehindContentView(int layout) {
        LayoutInflater.from(getContext()).inflate(layout, right, true);
    }

    public void toggleLeftDrawer() {
        toggle(left, right);
    }

    public void toggleRightDrawer() {
        toggle(right, left);
    }

    /**
     * Hides the other side first, so opening one drawer closes the other. Calling it again on an
     * open side closes that side.
     */
    private void toggle(View side, View other) {
        other.setVisibility(GONE);
        side.setVisibility(side.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    public void closeLeftSide() {
        left.setVisibility(GONE);
    }

    public void closeRightSide() {
        right.setVisibility(GONE);
    }

    public boolean isLeftSideOpened() {
        return left.getVisibility() == VISIBLE;
    }

    public boolean isRightSideOpened() {
        return right.getVisibility() == VISIBLE;
    }

    public boolean isClosed() {
        return !isLeftSideOpened() && !isRightSideOpened();
    }
}
