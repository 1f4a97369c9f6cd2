/*
 * Turns the FrameModel list into thumbnail ids for the shared image-row adapter. Only the
 * thumbnail ids are kept, not the models.
 */
package com.syrinix.dslr.EditorPart.Frame;

import android.content.Context;

import com.syrinix.dslr.EditorPart.Views.ImageListAdapter;

import java.util.ArrayList;

/**
 * The frame list: each frame's thumbnail, the picked one marked.
 */
public class FrameAdapter extends ImageListAdapter {

    public FrameAdapter(Context context, ArrayList<FrameModel> frames) {
        // Static because it runs before the super constructor.
        super(context, thumbsOf(frames));
    }

    private static ArrayList<Integer> thumbsOf(ArrayList<FrameModel> frames) {
        ArrayList<Integer> thumbs = new ArrayList<>();
        for (FrameModel frame : frames) {
            thumbs.add(frame.thumbId);
        }
        return thumbs;
    }

    public void setSelectedPotion(int position) {
        // Only marks the row. The list redraws after notifyDataSetChanged.
        setSelectedPosition(position);
    }
}
