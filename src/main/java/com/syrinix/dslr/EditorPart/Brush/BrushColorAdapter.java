package com.syrinix.dslr.EditorPart.Brush;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import com.syrinix.dslr.EditorPart.Views.ImageListAdapter;
import com.syrinix.dslr.R;

import java.util.ArrayList;

/**
 * The pen's colour list. Every row holds the same white swatch, tinted with the palette colour
 * (R.array.brush_colors) that DrawingView.setPaintColor uses for that position.
 */
public class BrushColorAdapter extends ImageListAdapter {

    private int[] colors;

    public BrushColorAdapter(Context context, ArrayList<Integer> images) {
        super(context, images);
        colors = context.getResources().getIntArray(R.array.brush_colors);
    }

    @Override
    protected void bindImage(ImageView image, int position) {
        // Multiplying the white swatch yields exactly the palette colour. The image list must not
        // be longer than R.array.brush_colors, or this index fails.
        image.setColorFilter(colors[position], PorterDuff.Mode.MULTIPLY);
    }
}
