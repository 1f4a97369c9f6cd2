/*
 * Sends every touch on the camera view first to the pinch detector, then to the gesture detector,
 * then to the activity's own handler.
 */
package com.syrinix.dslr.Cameradata;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class cameraTouch implements View.OnTouchListener {

    final CameraActivity activity;
    final ScaleGestureDetector scaleDetector;
    final GestureDetector gestureDetector;

    public cameraTouch(final CameraActivity activity, final ScaleGestureDetector scaleDetector, final GestureDetector gestureDetector) {
        this.activity = activity;
        this.scaleDetector = scaleDetector;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        activity.handleTouch(event);
        // Returning true even for events nothing used keeps the MOVE and UP events of the gesture
        // flowing to both detectors.
        return true;
    }

}
