package com.syrinix.dslr.PhotoView;

import android.widget.ImageView;

/**
 * Used when a tap lands in the view but outside the displayed Drawable.
 */
public interface OnOutsidePhotoTapListener {

    /**
     * A callback for when the user taps outside of the photo.
     *
     * @param imageView - ImageView the user has tapped on.
     */
    void onOutsidePhotoTap(ImageView imageView);

}
