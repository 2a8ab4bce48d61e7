/*
 * Stand-in for the HorizontalListView library (no registry serves it): an AdapterView that lays
 * its adapter's views out in one horizontally scrolling row and reports taps to its
 * OnItemClickListener. Only the members the app calls.
 */
package com.meetme.android.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private int scrollX;
    private int selection = INVALID_POSITION;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };

    private final GestureDetector gestures;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            // Drags scroll the row, but there is no fling handler, unlike the library, whose row
            // keeps moving after a fling.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollBy((int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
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
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        scrollX = 0;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return selection >= 0 && selection < getChildCount() ? getChildAt(selection) : null;
    }

    /** Scrolls the row so that the item at position is in view. */
    @Override
    public void setSelection(int position) {
        selection = position;
        requestLayout();
    }

    private void scrollBy(int dx) {
        scrollX += dx;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        int height = bottom - top;
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int[] starts = new int[adapter.getCount() + 1];
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each layout builds a new view for every adapter item, passing no convertView; the
            // library recycles views and builds only the visible ones.
            View child = adapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, i, params, true);
            child.measure(widthSpec, heightSpec);
            starts[i + 1] = starts[i] + child.getMeasuredWidth();
        }
        int width = right - left;
        if (selection >= 0 && selection < adapter.getCount()) {
            // bring the selected item into view, then forget it so the user can scroll away
            if (starts[selection] < scrollX) {
                scrollX = starts[selection];
            } else if (starts[selection + 1] > scrollX + width) {
                scrollX = starts[selection + 1] - width;
            }
            selection = INVALID_POSITION;
        }
        scrollX = Math.max(0, Math.min(scrollX, Math.max(0, starts[adapter.getCount()] - width)));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(starts[i] - scrollX, 0, starts[i + 1] - scrollX, child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
