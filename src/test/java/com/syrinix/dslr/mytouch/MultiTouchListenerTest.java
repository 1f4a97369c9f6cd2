/*
 * Checks that MultiTouchListener, attached to a plain view laid out at (50,50)-(150,150), turns a
 * one-finger drag into translation.
 */
package com.syrinix.dslr.mytouch;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiTouchListenerTest {

    @Test
    public void dragMovesTheViewWithTheFinger() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.layout(50, 50, 150, 150);
        view.setOnTouchListener(new MultiTouchListener());

        // Finger positions come in the view's own coordinates, which move with it.
        float[][] moves = {{10, 10}, {60, 30}, {40, 20}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        for (int i = 0; i < 3; i++) {
            // Event time i keeps the events in order, while down time stays 0 for the whole
            // gesture.
            MotionEvent event = MotionEvent.obtain(0, i, actions[i], moves[i][0], moves[i][1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        // Each move adds its offset from the down point (10,10): (60,30) gives +50,+20, then
        // (40,20), read after the view has moved, gives +30,+10, for totals of 80 and 30.
        assertEquals(80f, view.getTranslationX(), 0.01f);
        assertEquals(30f, view.getTranslationY(), 0.01f);
    }
}
