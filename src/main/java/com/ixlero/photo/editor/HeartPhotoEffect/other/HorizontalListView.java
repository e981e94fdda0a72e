/*
 * An AdapterView that builds every child up front in setAdapter, measures each at its own width
 * and the view's full height, and lays them out edge to edge from x 0. Scrolling changes the
 * view's scrollX, clamped so the content's right end never pulls in past the right side. Taps are
 * mapped through scrollX to the child under the finger and reported through performItemClick.
 * Every touch goes to one GestureDetector, which handles both scrolling and clicking.
 */
package com.ixlero.photo.editor.HeartPhotoEffect.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Shows its adapter's views left to right at its full height, scrolls sideways under a finger,
 * and calls its OnItemClickListener with the position of a tapped item.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private final GestureDetector gestureDetector;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down is what makes onTouchEvent return true, so this view keeps
                // receiving the move and up events of the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Children start at 0 and sit edge to edge, so the last child's right edge is the
                // total content width; with no children it is 0.
                int end = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight();
                // distanceX is positive when the finger moves left, so scrollX grows. For example,
                // ten 64 px children in a 320 px view allow scrollX from 0 to 320.
                int max = Math.max(0, end - getWidth());
                scrollTo(Math.max(0, Math.min(max, getScrollX() + (int) distanceX)), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Child bounds are in content coordinates, so the tap's x is shifted by scrollX:
                // with scrollX 128, a tap at 32 falls in the third 64 px child.
                float x = e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // The position and item id come from the child index, which equals the
                        // adapter position because setAdapter adds children in adapter order.
                        return performItemClick(child, i, adapter.getItemId(i));
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // Old children are dropped and every item's view is built anew with no recycling, so a
        // large adapter builds all of its views at once.
        removeAllViewsInLayout();
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            addViewInLayout(child, -1, child.getLayoutParams(), true);
        }
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Width comes from the child's layout width against an unspecified limit, so
            // wrap_content children take their natural width; height is forced to this view's
            // measured height.
            child.measure(getChildMeasureSpec(unspecified, 0, child.getLayoutParams().width),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child's top is at 0 and its left edge is the sum of the widths before it.
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
