/*
 * Turns vertical drags into the camera view's position value, clamped to -1..1. It mirrors the
 * value on the position seek bar and redraws.
 */
package com.syrinix.dslr.Cameradata;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class SimpleGesture extends GestureDetector.SimpleOnGestureListener {

    final CameraActivity activity;

    public SimpleGesture(final CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        // A drag of the full view height moves the value by 2. From 0.5, a distanceY equal to the
        // height gives -1.5, which is clamped to -1.
        float val = activity.cameraView.position - distanceY / activity.cameraView.getHeight() * 2;
        if (val<-1) val=-1;
        if (val>1) val=1;
        // Maps -1..1 onto 0..1000: -1 gives 0, 0 gives 500 and 1 gives 1000.
        activity.sb_Position.setProgress((int) (1000*(val+1)/2));
        activity.cameraView.position = val;
        activity.cameraView.requestRender();
        return true;
    }

}
