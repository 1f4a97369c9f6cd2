/*
 * Backs a list of saved image paths, one row per path, each row as wide as the screen and half its
 * height. Each row shows its picture through Glide, with the file name underneath. Tapping the
 * picture opens it full screen in a dialog, share sends the file through a chooser, and delete
 * removes the file after confirmation. Deleting edits the list the adapter was given, asks the
 * media scanner to rescan the path and refreshes the rows.
 */
package com.syrinix.dslr.Creation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.syrinix.dslr.Glob;
import com.syrinix.dslr.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CreationAdapterChange extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's list object, so removals made
     * here change the caller's list too.
     */
    ArrayList<String> imagegallary = new ArrayList<String>();
    SparseBooleanArray mSparseBooleanArray;
    /**
     * Because the field is static, each new adapter overwrites the inflater held for all
     * instances.
     */
    private static LayoutInflater inflater = null;
    private Activity dactivity;

    public CreationAdapterChange(Activity dactivity, ArrayList<String> imagegallary) {
        this.dactivity = dactivity;
        this.imagegallary = imagegallary;
        inflater = (LayoutInflater) this.dactivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSparseBooleanArray = new SparseBooleanArray(imagegallary.size());
    }


    @Override
    public int getCount() {
        return imagegallary.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself rather than the path, so callers that need the file must
        // index imagegallary.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        final ViewHolder holder;
        // Screen metrics are read on every bind, but only a newly inflated row uses them to set
        // its size.
        DisplayMetrics metrics = dactivity.getResources().getDisplayMetrics();
        final int w = metrics.widthPixels;
        final int h = metrics.heightPixels;
        if (view == null) {
            view = LayoutInflater.from(dactivity).inflate(R.layout.list_item_gallary_change, parent, false);
            holder = new ViewHolder();

            // Each new row gets the full screen width and half the screen height, e.g. 1080x1920
            // gives 1080x960. Reused rows keep the size given here.
            view.setLayoutParams(new AbsListView.LayoutParams(w, h / 2));


            holder.imgIcon = view.findViewById(R.id.imgIcon);
            holder.img_name = view.findViewById(R.id.img_name);

            final File file = new File(imagegallary.get(position));
            Integer.parseInt(String.valueOf(file.length() / 1024));


            // Outline clipping needs API 21, so older devices show the image unclipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.imgIcon.setClipToOutline(true);
            }

            holder.imgDelete = view.findViewById(R.id.imgDelete);
            holder.imgShare = view.findViewById(R.id.imgShare);
            view.setTag(holder);
        } else {
            // For a reused row the views come from its tag, and everything below rebinds them to
            // this position.
            holder = (ViewHolder) view.getTag();
        }
            // Set at every bind, so a reused row opens its own picture.
            holder.imgIcon.setOnClickListener(new View.OnClickListener() {


                public void onClick(View v) {

                    final Dialog dialog = new Dialog(dactivity, android.R.style.Theme_Translucent);

                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    dactivity.getWindowManager()
                            .getDefaultDisplay()
                            .getMetrics(displaymetrics);
                    double height = (displaymetrics.heightPixels);
                    double width = (displaymetrics.widthPixels);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    dialog.setContentView(R.layout.fullscreenimage);
                    // The dialog window is sized to the display's full pixel size read just above,
                    // after the no-title and fullscreen flags are set.
                    dialog.getWindow().setLayout((int) width, (int) height);

                    dialog.setCanceledOnTouchOutside(true);

                    ImageView imgDisplay;

                    imgDisplay = dialog.findViewById(R.id.imgDisplay);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        imgDisplay.setClipToOutline(true);
                    }

                    // The full-screen picture comes from the shared Glob.IMAGEALLARY list at this
                    // position, parsed as a URI from the stored path.
                    imgDisplay.setImageURI(Uri.parse(Glob.IMAGEALLARY.get(position)));
                    dialog.show();
                }
            });


        File sdCard = Environment.getExternalStorageDirectory();
        File dir = new File(sdCard.getAbsolutePath() + "/" + Glob.app_name);
        // from and to are the same file, so the rename leaves it in place; the row shows the
        // file's own name.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File from = new File(dir, timestamp + ".jpeg");

        File to = new File(dir, timestamp + ".jpeg");
        from.renameTo(to);


        // The label is only the last path segment, e.g. a path ending in /photo.jpeg shows
        // photo.jpeg.
        holder.name = new File(imagegallary.get(position)).getName();
        holder.img_name.setText(holder.name);

        holder.imgShare.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, dactivity.getResources().getString(R.string.app_name) +
                        " Created By : " + Glob.package_name + dactivity.getPackageName());
                // The image is attached as a file URI built from this row's path.
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagegallary.get(position))));
                dactivity.startActivity(Intent.createChooser(shareIntent, "Share Image using"));
            }
        });
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(dactivity);
                builder.setMessage("Do you want to delete this photo?");
                builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        File file = new File(imagegallary.get(position));

                        if (file.exists()) {
                            file.delete();
                        }


                        // The entry is removed whether or not the file existed, so a path whose
                        // file is missing still drops out of the rows.
                        imagegallary.remove(position);
                        // The broadcast names the deleted path so the media scanner can update its
                        // entry for it.
                        dactivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        // The rows are rebuilt because every later position shifts down by one,
                        // and their listeners must capture the new positions.
                        notifyDataSetChanged();
                        // The toast only informs the user when the last image is gone; the adapter
                        // then simply reports zero rows.
                        if (imagegallary.size() == 0) {
                            Toast.makeText(dactivity,
                                    "No Image Found..", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });



        // Glide loads the path into the icon on every bind, replacing whatever image a reused row
        // held.
        Glide.with(dactivity)
                .load((imagegallary.get(position)))
                .into(holder.imgIcon);


        System.gc();
        return view;
    }

    /**
     * Kept in each row's tag so a reused row skips the view lookups.
     */
    static class ViewHolder {
        ImageView imgIcon, imgSetAs, imgDelete, imgShare;
        String name, size1;

        FrameLayout frm;
        TextView img_name;
        int size;

    }

}
