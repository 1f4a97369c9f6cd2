package com.syrinix.dslr.EditorPart.stickerviewNew;

/**
 * Lets a screen drop the edit border of its current sticker.
 */
public interface OnTouch {

    void removeBorder();
}
