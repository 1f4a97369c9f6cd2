package com.syrinix.dslr.PhotoView;

import android.widget.ImageView;

/**
 * Coordinates are fractions of the Drawable size, not view pixels, so they stay valid at any zoom.
 */
public interface OnPhotoTapListener {

    /**
     * A callback to receive where the user taps on a photo.
     *
     * @param view - View the user tapped.
     * @param x    - where the user tapped from the left of the Drawable, as percentage of the
     *                Drawable width.
     * @param y    - where the user tapped from the top of the Drawable, as percentage of
     *                the Drawable height.
     */
    void onPhotoTap(ImageView view, float x, float y);

}
