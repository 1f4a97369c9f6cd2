package com.syrinix.dslr.EditorPart.Frame;

/**
 * One entry of the frame list: the thumbnail shown in the list and the full frame drawn over the
 * photo.
 */
public class FrameModel {

    final int thumbId;
    /**
     * Drawable drawn over the photo; thumbId is only for the list.
     */
    private int frmId;

    public FrameModel(int thumbId, int frmId) {
        this.thumbId = thumbId;
        this.frmId = frmId;
    }

    public int getFrmId() {
        return frmId;
    }
}
