/*
 * Feeds a grid from an array of font asset paths. getView inflates row_font only when there is no
 * view to reuse, then sets the typeface from that position's asset. The item is the path, and the
 * id is the position.
 */
package com.syrinix.dslr.EditorPart.NewAddText;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrinix.dslr.R;

/**
 * The text screen's font grid: one cell per font file in the assets, showing a sample in that
 * font.
 */
public class CardFontStyleAdapter extends BaseAdapter {

    private Context context;
    private String[] fontFiles;

    public CardFontStyleAdapter(Context context, String[] fontFiles) {
        this.context = context;
        this.fontFiles = fontFiles;
    }

    @Override
    public int getCount() {
        return fontFiles.length;
    }

    @Override
    public Object getItem(int position) {
        return fontFiles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.row_font, parent, false);
        }
        // The root of row_font must be a TextView, or this cast throws.
        TextView sample = (TextView) convertView;
        // The typeface is loaded from assets again on every bind, recycled rows included. Nothing
        // is cached.
        sample.setTypeface(Typeface.createFromAsset(context.getAssets(), fontFiles[position]));
        return convertView;
    }
}
