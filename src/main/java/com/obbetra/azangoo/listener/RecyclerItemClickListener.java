/*
 * A GestureDetector judges each touch that the RecyclerView offers for interception. A completed
 * single tap is reported from onInterceptTouchEvent and consumed. A long press is reported from
 * the detector's callback, using the RecyclerView saved from the last intercepted event.
 */
package com.obbetra.azangoo.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps and long presses on a RecyclerView's rows into calls with the row's view and
 * adapter position (Mp3list1, Mp3list2).
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongPress(View childView, int position);
    }

    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector;
    /**
     * Saved on each intercepted event, because onLongPress receives only the MotionEvent. It is
     * null until the first touch.
     */
    private RecyclerView recyclerView;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector's onTouchEvent return true on the finger-up of
                // a tap, which is what fires the click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (recyclerView == null || mListener == null) {
                    return;
                }
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null) {
                    mListener.onItemLongPress(childView, recyclerView.getChildAdapterPosition(childView));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
        recyclerView = view;
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        // The detector is fed only while a row is under the finger. Returning true consumes the
        // event, so the RecyclerView does not also handle the tap.
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            // The position is RecyclerView.NO_POSITION (-1) for a row being removed.
            mListener.onItemClick(childView, view.getChildAdapterPosition(childView));
            return true;
        }
        return false;
    }

    /**
     * Left empty, because a click is fully handled at interception.
     */
    @Override
    public void onTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
