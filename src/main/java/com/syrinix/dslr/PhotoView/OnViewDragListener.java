package com.syrinix.dslr.PhotoView;

/**
 * Deltas are per event, not totals since the drag began.
 */
public interface OnViewDragListener {

    /**
     * Callback for when the photo is experiencing a drag event. This cannot be
     * used to determine the direction of the drag.
     *
     * @param dx - the delta pixels in the x direction
     * @param dy - the delta pixels in the y direction
     */
    void onDrag(float dx, float dy);

}
