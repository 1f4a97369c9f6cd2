package com.syrinix.dslr.EditorPart.Sticker;

import android.content.Context;

import com.syrinix.dslr.EditorPart.Views.ImageListAdapter;

import java.util.ArrayList;

/**
 * The sticker picker's grid: one cell per sticker drawable, in list order.
 */
public class StickerAdapter extends ImageListAdapter {

    public StickerAdapter(Context context, ArrayList<Integer> stickers) {
        // Position in stickers is the position reported by the grid.
        super(context, stickers);
    }
}
