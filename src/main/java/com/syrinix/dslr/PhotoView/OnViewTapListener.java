package com.syrinix.dslr.PhotoView;

import android.view.View;

/**
 * Coordinates are in the view's own pixel space.
 */
public interface OnViewTapListener {

    /**
     * A callback to receive where the user taps on a View.
     *
     * @param view - View the user tapped.
     * @param x    - X co-ordinate of the tap event.
     * @param y    - Y co-ordinate of the tap event.
     */
    void onViewTap(View view, float x, float y);

}
