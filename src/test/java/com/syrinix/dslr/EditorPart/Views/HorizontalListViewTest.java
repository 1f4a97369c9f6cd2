/*
 * Checks tap handling and adapter changes on a 200 x 80 px horizontal list. Taps are DOWN and UP
 * events at mid-height, and the listener stores the tapped position in a field.
 */
package com.syrinix.dslr.EditorPart.Views;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.syrinix.dslr.EditorPart.Brush.BrushStyleAdapter;
import com.syrinix.dslr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HorizontalListViewTest {

    // Rows are 56 px wide at mdpi (50 dp image and 3 dp padding each side).
    private final HorizontalListView list = new HorizontalListView(RuntimeEnvironment.getApplication(),
            Robolectric.buildAttributeSet().build());
    /**
     * Stays -1 until the listener fires.
     */
    private int tapped = -1;

    private static ArrayList<Integer> images(int count) {
        return new ArrayList<>(Collections.nCopies(count, R.drawable.b1));
    }

    private void layOut() {
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 200, 80);
    }

    private void touch(int action, float x, long time) {
        // y = 40 is the middle of the 80 px tall list.
        MotionEvent event = MotionEvent.obtain(0, time, action, x, 40, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void tapCallsListenerWithPositionOfItemUnderFingerAfterScrolling() {
        list.setAdapter(new BrushStyleAdapter(RuntimeEnvironment.getApplication(), images(8)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tapped = position;
            }
        });
        layOut();

        // With 56 px rows, x = 140 falls in row 140 / 56 = 2.5, so item 2.
        touch(MotionEvent.ACTION_DOWN, 140, 0);
        touch(MotionEvent.ACTION_UP, 140, 50);
        assertEquals(2, tapped);

        // Drag the row two items (112 px) to the left, slowly so that it does not fling.
        touch(MotionEvent.ACTION_DOWN, 180, 1000);
        // The 1000 ms between events keeps the speed low, so the row stops where the finger stops.
        touch(MotionEvent.ACTION_MOVE, 68, 2000);
        touch(MotionEvent.ACTION_UP, 68, 3000);
        // After a 112 px scroll, x = 140 covers content x 252, and 252 / 56 = 4.5, so item 4.
        touch(MotionEvent.ACTION_DOWN, 140, 4000);
        touch(MotionEvent.ACTION_UP, 140, 4050);
        assertEquals(4, tapped);
    }

    @Test
    public void showsNewAdapterItemsAndRedrawsOnDataChange() {
        list.setAdapter(new BrushStyleAdapter(RuntimeEnvironment.getApplication(), images(3)));
        layOut();
        assertEquals(3, list.getChildCount());

        ArrayList<Integer> items = images(5);
        BrushStyleAdapter adapter = new BrushStyleAdapter(RuntimeEnvironment.getApplication(), items);
        // Replacing the adapter must show the new adapter's rows, not the old three.
        list.setAdapter(adapter);
        layOut();
        assertEquals(5, list.getChildCount());

        // The adapter holds this same list, so the added entry appears only after
        // notifyDataSetChanged and a new layout.
        items.add(R.drawable.b2);
        adapter.notifyDataSetChanged();
        layOut();
        assertEquals(6, list.getChildCount());
    }
}
