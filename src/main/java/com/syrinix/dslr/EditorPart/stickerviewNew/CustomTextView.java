/*
 * A StickerView whose listener hands back CustomTextView instances. setOperationListener wraps a
 * CustomTextView listener in a StickerView listener, and the wrapper forwards each callback after
 * casting the view it receives.
 */
package com.syrinix.dslr.EditorPart.stickerviewNew;

import android.content.Context;

/**
 * A text picture over the photo: a StickerView given its bitmap with setBitmap, whose listener
 * hands back a CustomTextView.
 */
public class CustomTextView extends StickerView {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(CustomTextView customTextView);

        void onTop(CustomTextView customTextView);
    }

    public CustomTextView(Context context) {
        super(context);
    }

    public void setOperationListener(final OperationListener operationListener) {
        // StickerView stores only one listener, so this replaces any set before.
        super.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                operationListener.onDeleteClick();
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // The cast holds because StickerView passes itself, which here is a
                // CustomTextView.
                operationListener.onEdit((CustomTextView) stickerView);
            }

            @Override
            public void onTop(StickerView stickerView) {
                operationListener.onTop((CustomTextView) stickerView);
            }
        });
    }
}
