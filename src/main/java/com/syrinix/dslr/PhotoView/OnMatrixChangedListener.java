package com.syrinix.dslr.PhotoView;

import android.graphics.RectF;

/**
 * Notified whenever the displayed bounds of the Drawable are recomputed.
 */
public interface OnMatrixChangedListener {

    /**
     * Callback for when the Matrix displaying the Drawable has changed. This
     * could be because the View's bounds have changed, or the user has zoomed.
     *
     * @param rect - Rectangle displaying the Drawable's new bounds.
     */
    void onMatrixChanged(RectF rect);

}
