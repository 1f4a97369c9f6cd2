package com.syrinix.dslr.EditorPart.MagicClass;

import android.content.Context;

import com.syrinix.dslr.EditorPart.Views.ImageListAdapter;

import java.util.ArrayList;

/**
 * The magic brush list: each brush's thumbnail, the picked one marked.
 */
public class MagicAdapter extends ImageListAdapter {

    public MagicAdapter(Context context, ArrayList<Integer> brushes) {
        super(context, brushes);
    }

    /**
     * Same as setSelectedPosition, under the name used for the brush list.
     */
    public void setSelectedPotion(int position) {
        setSelectedPosition(position);
    }
}
