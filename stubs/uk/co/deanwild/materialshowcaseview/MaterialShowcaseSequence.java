// Stand-in for uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence (MaterialShowcaseView),
// not the real library: only what Azangoo calls, written from its callers.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows hints one after another over the activity: each item dims the screen, frames its target
 * view and shows a text with a dismiss button; dismissing it shows the next item after the
 * config's delay.
 */
public class MaterialShowcaseSequence {

    private final Activity activity;
    private final List<Item> items = new ArrayList<Item>();
    private ShowcaseConfig config = new ShowcaseConfig();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View shown;

    private static class Item {
        final View target;
        final String content;
        final String dismissText;

        Item(View target, String content, String dismissText) {
            this.target = target;
            this.content = content;
            this.dismissText = dismissText;
        }
    }

    public MaterialShowcaseSequence(Activity activity) {
        this.activity = activity;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(View target, String content, String dismissText) {
        items.add(new Item(target, content, dismissText));
        return this;
    }

    public void start() {
        showNext();
    }

    private void showNext() {
        if (items.isEmpty()) {
            return;
        }
        final Item item = items.remove(0);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                show(item);
            }
        }, config.getDelay());
    }

    private void show(Item item) {
        if (activity.isFinishing()) {
            return;
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();

        FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0xDD000000);
        overlay.setClickable(true);

        // A frame over the target, where it is on screen.
        int[] decorPos = new int[2];
        int[] targetPos = new int[2];
        decor.getLocationInWindow(decorPos);
        item.target.getLocationInWindow(targetPos);
        // Unlike the real MaterialShowcaseView, which cuts a circle or rectangle out of the dimmed
        // overlay so that the target shows through, this stub only lays a faint white rectangle
        // the size of the target on top of the dim. The margins below place it at the target's
        // offset from the decor view.
        View frame = new View(activity);
        frame.setBackgroundColor(0x33FFFFFF);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                item.target.getWidth(), item.target.getHeight());
        frameParams.leftMargin = targetPos[0] - decorPos[0];
        frameParams.topMargin = targetPos[1] - decorPos[1];
        overlay.addView(frame, frameParams);

        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);

        TextView content = new TextView(activity);
        content.setText(item.content);
        content.setTextColor(Color.WHITE);
        content.setTextSize(18);
        content.setGravity(Gravity.CENTER);
        box.addView(content);

        Button dismiss = new Button(activity);
        dismiss.setText(item.dismissText);
        box.addView(dismiss);

        overlay.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                decor.removeView(shown);
                shown = null;
                showNext();
            }
        });
        shown = overlay;
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
