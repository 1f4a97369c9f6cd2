package com.syrinix.dslr.EditorPart.Brush;

import android.content.Context;

import com.syrinix.dslr.EditorPart.Views.ImageListAdapter;

import java.util.ArrayList;

/**
 * The pen's style list, the picked style marked.
 */
public class BrushStyleAdapter extends ImageListAdapter {

    /**
     * Rows, and the mark on the picked style, come from ImageListAdapter.
     */
    public BrushStyleAdapter(Context context, ArrayList<Integer> images) {
        super(context, images);
    }
}
