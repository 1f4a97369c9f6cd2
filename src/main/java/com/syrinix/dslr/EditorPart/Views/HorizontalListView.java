/*
 * Shows every adapter item as a child laid out left to right and scrolls by moving the view's own
 * scrollX within 0 to maxScrollX. The data observer sets dataChanged. The next measure or layout
 * then calls fillChildren, which asks the adapter for all items again. onLayout measures and
 * places the children and then recomputes maxScrollX. A GestureDetector turns touches into drags,
 * flings and taps, and computeScroll steps the Scroller frame by frame while a fling runs.
 */
package com.syrinix.dslr.EditorPart.Views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Lays its adapter's items out side by side in one row that scrolls sideways by drag or fling.
 * A tap on an item calls the OnItemClickListener with that item's position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Set by the observer and cleared by fillChildren, so children are rebuilt once per change.
     */
    private boolean dataChanged;
    /**
     * Content width minus view width, zero when everything fits.
     */
    private int maxScrollX;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current one, so a finger moving left
                // raises scrollX and brings later items in.
                scrollToClamped(getScrollX() + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward fling has negative velocity but must
                // increase scrollX. The fling is bounded to 0 to maxScrollX.
                scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScrollX, 0, 0);
                postInvalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children keep their unscrolled layout positions, so adding scrollX maps the tap
                // into their coordinates.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // The child index equals the adapter position because fillChildren adds
                        // one child per item, in order.
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                // A tap in the padding or past the last item is not consumed.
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
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // The old children are dropped so the new adapter never receives the previous adapter's
        // views as convertViews. Scrolling also restarts at zero.
        removeAllViewsInLayout();
        scrollTo(0, 0);
        // Calling the observer directly marks the data changed and requests layout, as an adapter
        // notification would.
        dataObserver.onChanged();
    }

    @Override
    public View getSelectedView() {
        // The row keeps no selection, so getSelectedView always returns null and setSelection does
        // nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a fixed height the row is as tall as its first item.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            // The children must exist before the first one can be measured. Clearing dataChanged
            // here means onLayout does not rebuild them again.
            fillChildren();
            View first = getChildAt(0);
            first.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            // The natural height plus padding: an 80 px item with 8 px at top and bottom gives 96,
            // capped by an AT_MOST size.
            int height = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fillChildren();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // A fixed pixel width from the params is exact. WRAP_CONTENT and MATCH_PARENT are
            // negative, so such a child picks its width freely. Every child gets exactly the
            // content height.
            int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + height);
            x += child.getMeasuredWidth();
        }
        // Three 100 px children with 10 px padding on each side in a 250 px view end with x at
        // 310, so 310 + 10 - 250 gives 70.
        maxScrollX = Math.max(0, x + getPaddingRight() - getWidth());
        // Re-clamping keeps the scroll in range when the content has shrunk.
        scrollToClamped(getScrollX());
    }

    /**
     * After a data change, asks the adapter for every item again, handing back the old views.
     */
    private void fillChildren() {
        if (!dataChanged) {
            return;
        }
        dataChanged = false;
        // The old children are kept so the adapter can reuse each one at the same position.
        ArrayList<View> old = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            old.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, i < old.size() ? old.get(i) : null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // Children without params wrap their width and fill the height.
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // addViewInLayout with preventRequestLayout true adds the child during measure or
            // layout without starting another layout pass.
            addViewInLayout(child, -1, params, true);
        }
    }

    private void scrollToClamped(int x) {
        // With maxScrollX 70, a request for 500 gives 70 and a request for -20 gives 0.
        scrollTo(Math.max(0, Math.min(x, maxScrollX)), 0);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset stays true while the fling runs, so each frame moves the row and
        // asks for the next frame.
        if (scroller.computeScrollOffset()) {
            scrollToClamped(scroller.getCurrX());
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector, and its onDown returns true so the whole gesture comes
        // to this view.
        return gestureDetector.onTouchEvent(event);
    }
}
