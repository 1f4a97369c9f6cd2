package com.syrinix.dslr.EditorPart.Brush;

import android.content.Context;

import com.syrinix.dslr.EditorPart.Views.ImageListAdapter;

import java.util.ArrayList;

/**
 * The pen's size list, the picked size marked.
 */
public class BrushSizeAdapter extends ImageListAdapter {

    /**
     * Rows, and the mark on the picked size, come from ImageListAdapter.
     */
    public BrushSizeAdapter(Context context, ArrayList<Integer> images) {
        super(context, images);
    }
}
