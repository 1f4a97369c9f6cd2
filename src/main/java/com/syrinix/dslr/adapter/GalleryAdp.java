/*
 * Shows a list of image file paths as fixed-size cells. Each bound cell loads its picture from its
 * path as a file URI, and a tap starts SingleImageActvity with that path in the "selected_pos"
 * extra.
 */
package com.syrinix.dslr.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syrinix.dslr.Activities.SingleImageActvity;
import com.syrinix.dslr.R;

import java.io.File;
import java.util.ArrayList;

public class GalleryAdp extends RecyclerView.Adapter<GalleryAdp.MyViewHolder> {
    Activity ctx;
    ArrayList<String> imgs;
    double multiplier;
    int w,h;


    public GalleryAdp(Activity ctx, ArrayList<String> imgs,int w,int h) {

        this.ctx = ctx;
        this.imgs = imgs;
        this.w=w;
        this.h=h;
        // Height over width as a double: 450 / 300 gives 1.5, and a w of zero gives infinity or
        // NaN rather than an exception.
        multiplier=(double) h/w;


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_gallery, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final File imgFile = new File(imgs.get(position));

        // Each path string becomes a file URI, so entries must be local file system paths.
        holder.iv_GalleryImg.setImageURI(Uri.fromFile(imgFile));

        holder.iv_GalleryImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(ctx,SingleImageActvity.class);
                // The extra carries the path string, not the index its key suggests.
                intent.putExtra("selected_pos",imgs.get(position));
                ctx.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return imgs.size();
    }

    /**
     * Non-static, so it can read the adapter's w and h when it sizes each cell.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout main_Relative;
        ImageView iv_GalleryImg;

        public MyViewHolder(final View view) {
            super(view);

            main_Relative=view.findViewById(R.id.main_Relative);

            iv_GalleryImg=view.findViewById(R.id.iv_GalleryImg);

            // Each cell is given the same w by h pixel size once, when its holder is created, not
            // on every bind.
            RelativeLayout.LayoutParams layoutParams=new  RelativeLayout.LayoutParams(w,h);
            main_Relative.setLayoutParams(layoutParams);



        }
    }


}
