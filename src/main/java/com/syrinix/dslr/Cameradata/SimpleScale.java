/*
 * Converts pinch gestures into a zoom level held only in this listener. The level stays between 0
 * and 2 and is shown on the range seek bar.
 */
package com.syrinix.dslr.Cameradata;

import android.view.ScaleGestureDetector;

public class SimpleScale implements ScaleGestureDetector.OnScaleGestureListener {

    final CameraActivity activity;
    float zoomLevel = 1f;

    public SimpleScale(final CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScale(final ScaleGestureDetector detector) {
        // The factor scales zoomLevel+2 so that a level of 0 can still grow. For example, level 1
        // with factor 1.5 gives 3*1.5-2 = 2.5, clamped to 2.
        zoomLevel = (zoomLevel+2)*detector.getScaleFactor()-2;
        if (zoomLevel<0) zoomLevel=0;
        if (zoomLevel>2) zoomLevel=2;
        // Levels 0..2 map to progress 0..1000. The camera view itself is not touched here.
        activity.sb_Range.setProgress((int) (1000*zoomLevel/2));
        return true;
    }

    @Override
    public boolean onScaleBegin(final ScaleGestureDetector detector) {
        // Returning true lets the detector go on to deliver onScale calls.
        return true;
    }

    @Override
    public void onScaleEnd(final ScaleGestureDetector detector) {

    }

}
