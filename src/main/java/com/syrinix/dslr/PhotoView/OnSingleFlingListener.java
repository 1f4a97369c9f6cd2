package com.syrinix.dslr.PhotoView;

import android.view.MotionEvent;

/**
 * Returning true stops the default fling handling for this gesture.
 */
public interface OnSingleFlingListener {
    /**
     * A callback to receive a callback for onFling events.
     *
     * @return true if the event is consumed, else false
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

}
