/*
 * Passes each touch on a bar view to the camera activity and to a gesture detector. The touch
 * counts as consumed only if the shared flag is true once the detector has run.
 */
package com.syrinix.dslr.Cameradata;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class BarTouch implements View.OnTouchListener {

    final CameraActivity activity;
    final boolean[] consumed;
    final GestureDetector gestureDetector;

    public BarTouch(final CameraActivity activity, final boolean[] consumed, final GestureDetector gestureDetector) {
        this.activity = activity;
        this.consumed = consumed;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // consumed is a one-element flag that is shared with any code holding the same array.
        // Clearing it on each ACTION_DOWN makes every new gesture start unconsumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) consumed[0] = false;
        // Touches on the saturation bar skip the activity's handler and still reach the detector.
        if (v != activity.sb_Saturation) activity.handleTouch(event);
        gestureDetector.onTouchEvent(event);
        return consumed[0];
    }

}
