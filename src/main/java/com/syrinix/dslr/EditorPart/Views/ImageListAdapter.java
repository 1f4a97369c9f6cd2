package com.syrinix.dslr.EditorPart.Views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrinix.dslr.R;

import java.util.ArrayList;

/**
 * One list of drawables, one row each, the selected row marked in b_color_4. The editor's lists
 * (effects, frames, brushes, stickers, magic brushes) all extend it.
 */
public class ImageListAdapter extends BaseAdapter {

    protected Context context;
    private ArrayList<Integer> images;
    /**
     * -1 matches no row, so every row starts unmarked until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public ImageListAdapter(Context context, ArrayList<Integer> images) {
        this.context = context;
        this.images = images;
    }

    /**
     * Marks one row; the caller then calls notifyDataSetChanged to redraw the list.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every call below resets background, caption visibility, text and
        // colour; a value left unset would carry over from whichever row used the view before.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_image_item, parent, false);
        }
        boolean selected = position == selectedPosition;
        // 0 is a fully transparent colour. It clears the mark a recycled view may still have from
        // a selected row.
        convertView.setBackgroundColor(selected ? context.getResources().getColor(R.color.b_color_4) : 0);

        ImageView image = convertView.findViewById(R.id.row_iv_Image);
        image.setImageResource(images.get(position));
        bindImage(image, position);

        TextView name = convertView.findViewById(R.id.row_tv_Name);
        String text = getName(position);
        // GONE rather than INVISIBLE, so a row without a caption takes no space for it.
        name.setVisibility(text == null ? View.GONE : View.VISIBLE);
        name.setText(text);
        name.setTextColor(context.getResources().getColor(selected ? R.color.b_color_4 : R.color.whitetext));
        return convertView;
    }

    /**
     * For subclasses that change how a row's image looks.
     */
    protected void bindImage(ImageView image, int position) {
    }

    /**
     * The caption under the image, or null for none.
     */
    protected String getName(int position) {
        return null;
    }
}
