/*
 * A stand-in for com.agimind.widget.SlideHolder, not the real library (which is not served).
 * Written from its callers (BaseSetting, MainTablet, layout slider_setting_tablet): a FrameLayout
 * holding a panel (child 0) behind its content (child 1). open() shows the panel in place of the
 * content and close() shows the content again. There is no dragging, so setEnabled(boolean), the
 * View's own, only marks the view as the callers expect; open() and close() work either way.
 */
package com.agimind.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SlideHolder extends FrameLayout {

    private boolean opened;

    public SlideHolder(Context context) {
        super(context);
    }

    public SlideHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        show(false);
    }

    /** Shows the panel (child 0) and hides the content (child 1). */
    public void open() {
        show(true);
    }

    /** Hides the panel and shows the content again. */
    public void close() {
        show(false);
    }

    public boolean isOpened() {
        return opened;
    }

    private void show(boolean open) {
        opened = open;
        View panel = getChildAt(0);
        View content = getChildAt(1);
        if (panel != null) {
            panel.setVisibility(open ? View.VISIBLE : View.GONE);
        }
        if (content != null) {
            content.setVisibility(open ? View.GONE : View.VISIBLE);
        }
    }
}
