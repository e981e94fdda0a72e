/*
 * Attached to a RecyclerView as an item touch listener, it feeds every event to a GestureDetector
 * that reports only single taps. On a tap it finds the child under the touch and calls
 * OnEffectClickListener with that child and its adapter position.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Calls the listener with the item under a single tap. Drags go on to the RecyclerView, which
 * scrolls.
 */
public class EffectTouchListener implements RecyclerView.OnItemTouchListener {

    public interface OnEffectClickListener {
        void onEffectClick(View view, int position);
    }

    private final OnEffectClickListener listener;
    private final GestureDetector gestureDetector;

    public EffectTouchListener(Context context, OnEffectClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The child is looked up for every event, but it is used only when the detector has just
        // recognised the up of a single tap.
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (gestureDetector.onTouchEvent(e) && child != null) {
            listener.onEffectClick(child, rv.getChildAdapterPosition(child));
        }
        // Returning false never takes the gesture from the RecyclerView, so dragging still scrolls
        // the list.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
