/*
 * Receives drag deltas, a fling's start point and velocity, and pinch scale with its focal point.
 */
package com.syrinix.dslr.PhotoView;

interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

}
