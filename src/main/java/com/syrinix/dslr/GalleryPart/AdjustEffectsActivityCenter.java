/*
 * Shows a photo under a blurred copy of itself with a soft circular hole, so one round area stays
 * sharp while the rest looks blurred. The user picks one of five blur variants, moves the sharp
 * spot by touch, sizes it with a seek bar and sets the overlay's transparency. LongOperation
 * builds the variants off the UI thread from bitMap and caches them in bitmap1 to bitmap5. The
 * chosen effect is stored as "yes"/"no" strings in SharedPreferences and read back by the task and
 * by onTouch. loadBitmapForFocusEffectForSeek cuts the hole into ovSrc at finalX/finalY with
 * radius newRadius. Done snapshots the layout and writes a PNG on a worker thread.
 */
package com.syrinix.dslr.GalleryPart;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syrinix.dslr.DSLRPart.GpuImage.GPUImageFilterTools;
import com.syrinix.dslr.DSLRPart.Image.ExifUtils;
import com.syrinix.dslr.DSLRPart.blurEffects.RadialBlur;
import com.syrinix.dslr.R;

import java.io.File;
import java.io.FileOutputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

/**
 * Acts as its own listener: clicks handle the five effect buttons plus done and back, the seek bar
 * callbacks handle radius and transparency, and touch moves the focus point.
 */
public class AdjustEffectsActivityCenter extends Activity  implements View.OnClickListener,SeekBar.OnSeekBarChangeListener,View.OnTouchListener {
   Shader shader;
    Paint m_paint;
    Paint m_blurPaint;
    /**
     * Blur-mask radius for the hole's soft edge; getValueOfFocusRadius,
     * loadBitmapForFocusEffectForSeek and defaultAppliedFocusEffect each overwrite it with their
     * own formula.
     */
    float br = 60;
    int brNew = 50;
    private Paint blurPaintLine;
    private Paint blurPaintLine2;
    Shader m_bitmapShader;
    int blurCount = 1;
    /**
     * Divisor in getValueOfFocusRadius: a 1080x810 bitmap gives 810 / 4 = 202.
     */
    int cornerBlur = 4;
    int count = 0;
    int blurRadius = 50;
    int blurValue = 200;
    /**
     * Focus centre in overlay pixel coordinates; written by onTouch and set to the overlay centre
     * on the first task result. The line effect treats a zero coordinate as unset.
     */
    float finalX = 0.0f, finalY = 0.0f;
    /**
     * Static, filled by getScreenDimens, and read by resizeSelectedImage and
     * loadBitmapForFocusEffectForSeek.
     */
    static float screenWidth;
    static float screenHeight;
    int he;
    int wd;
    Matrix matrix;
    /**
     * bitmap is the screen-fitted photo shown in imageView, and its size is the size every overlay
     * is scaled to. completePictureBitmap is what saveImage compresses.
     */
    static Bitmap bitmap,ovSrcTemporary,overlayBitmap,completePictureBitmap;
    /**
     * ovSrc is the current effect scaled to bitmap's size and is the source the hole is cut from;
     * ovSrcFinal keeps the unscaled pick.
     */
    Bitmap ovSrc,ovSrcFinal;
    static RelativeLayout completePicture;
    SeekBar seekbar, overlay_transparency;
    RelativeLayout.LayoutParams params;
    RelativeLayout rel_lay;
    ImageView imageView,img1,img2,img3,img4,img5, overlay_image;
    SharedPreferences prefs;
    /**
     * firstResult gates the one-time seek bar and thumbnail setup in onPostExecute; firstPass
     * gates building all five variants in doInBackground.
     */
    boolean firstResult=true,firstPass=true;
    int bitmapHeight = 0;
    int min = 1;
    int newAlpha = 0;
    Button back, done;
    /**
     * Radius of the sharp circle in pixels; it mirrors the radius seek bar's progress.
     */
    int newRadius=250;
    static Boolean bool = false,boolToast=false;
    /**
     * False while a LongOperation runs; onTouch starts a new task only when it is true.
     */
    boolean taskIdle=true;
    SharedPreferences.Editor editor;
    LinearLayout footer;
    private View[] blurTypeViews = new View[5];
    private TextView[] blurTypeLabels = new TextView[5];
    int bitmapWidth = 0;
    /**
     * Cached variants: 1 simple fastblur, 2 radial "line" blur, 3 gaussian "glass", 4 box, 5
     * pixelation. onClick swaps between them without recomputing.
     */
    Bitmap bitmap1;
    Bitmap bitmap2;
    Bitmap bitmap3;
    Bitmap bitmap4;
    Bitmap bitmap5;
    /**
     * Source image every blur variant is computed from.
     */
    Bitmap bitMap;
    File file;
    String fotoname;
    File newDir;
    FileOutputStream out;
    String mypath;
    String root,folderPath;
    static Bitmap originalBitmap;
    Typeface typeface;
    private int width;
    Canvas canvas;
    TextView tap_to_touch;
    Boolean boolCameFromSavActivityt = false;
    Boolean alreadyExecuted = false;
    Boolean boolFinishAddOverlayActivity = false;

    /**
     * Only sets full screen and the layout. requestWindowFeature has to come before
     * setContentView, because Android rejects window features once content is added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_adjust_effects_activity_center);
    }

    /**
     * Builds the two white ring paints: a solid 10 px inner ring and a dashed 7 px outer ring (20
     * px on, 25 px off). These must exist before loadBitmapForFocusEffectForSeek draws the rings.
     */
    private void setUpPaints() {
        blurPaintLine = new Paint();
        blurPaintLine.setStrokeWidth(10);
        blurPaintLine.setStyle(Paint.Style.STROKE);
        blurPaintLine.setColor(Color.WHITE);
        blurPaintLine2 = new Paint();
        blurPaintLine2.setStrokeWidth(7);
        blurPaintLine2.setStyle(Paint.Style.STROKE);
        blurPaintLine2.setColor(Color.WHITE);
        blurPaintLine2.setPathEffect(new DashPathEffect(new float[]{20.0f, 25.0f}, 0));
    }


    /**
     * Highlights only the button whose id matches and clears the others. Every entry in
     * blurTypeViews must be non-null.
     */
    public void setSelected(final int menuId) {
        for (int i = 0; i < blurTypeViews.length; i++) {
            if (blurTypeViews[i].getId() == menuId) {
                blurTypeViews[i].setBackgroundResource(R.drawable.rect_shape);

            } else {
                // Resource id 0 removes the background, which clears the highlight.
                blurTypeViews[i].setBackgroundResource(0);
            }

        }

    }

    /**
     * Fits the image to the screen and keeps its aspect ratio. On a 1080x1920 screen, a landscape
     * 4000x3000 gets width 1080 and height 1080*0.75 = 810. A portrait 3000x4000 first gets height
     * 1920 and width 1440; that is wider than the screen, so it is clamped to 1080x1440. A square
     * image takes the full screen width. The result is also stored in the static bitmap.
     */
    private Bitmap resizeSelectedImage(final Bitmap b) {
        float width_original = b.getWidth();
        float height_original = b.getHeight();

        float ratio1 = width_original / height_original;
        float ratio2 = height_original / width_original;
        Log.e("Original Width  " + width_original, "Original Height " + height_original);
        Log.e("Original Screen Width  " + screenWidth, "Original Screen Height " + screenHeight);
        Log.e(" Original ratio1  " + ratio1, " Originalratio2" + ratio2);
        if (width_original > height_original) {
            width_original = screenWidth;
            height_original = width_original * ratio2;
            Log.e("ratio1  " + ratio1, "ratio2 " + ratio2);
        } else if (height_original > width_original) {

            height_original = screenHeight;
            width_original = height_original * ratio1;
            if (width_original > screenWidth) {
                width_original = screenWidth;
                height_original = width_original * ratio2;

            }
            Log.e("ratio1  " + ratio1, "ratio2 " + ratio2);

        } else {
            width_original = screenWidth;
            height_original = width_original * ratio2;
            Log.e("ratio1  " + ratio1, "ratio2 " + ratio2);
        }


        // The int casts truncate fractional sizes, so the target can be one pixel short of the
        // float size.
        Bitmap src = Bitmap.createBitmap((int) width_original, (int) height_original, Bitmap.Config.ARGB_8888);
        // scale the source to the target size while drawing it
        float scaleX = 1.0f, scaleY = 1.0f;
        // Per-axis factors from source to target, e.g. 1080 / 4000 = 0.27 in the landscape
        // example.
        scaleX = width_original / b.getWidth();
        scaleY = height_original / b.getHeight();
        Matrix matt = new Matrix();
        matt.setScale(scaleX, scaleY, 0, 0);
        Canvas canv = new Canvas(src);
        canv.setMatrix(matt);
        // apply matrix
        canv.drawBitmap(b, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

        // Other methods use the static bitmap as the size reference for overlays, so this
        // assignment matters as well as the return value.
        bitmap = src;
        return bitmap;


    }

    /**
     * Returns the shorter side of bitmap divided by cornerBlur. The division is between ints, so
     * it truncates before it becomes a float: 1080x810 gives 202. With no bitmap it falls back to
     * the last bitmapHeight, which is 0 before any bitmap was measured.
     */
    private float getValueOfFocusRadius() {

        if (bitmap != null) {

            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
            if (bitmapWidth > bitmapHeight) {
                br = bitmapHeight / (cornerBlur);

            } else if (bitmapHeight > bitmapWidth) {
                br = bitmapWidth / (cornerBlur);
            } else if (bitmapHeight == bitmapWidth) {
                br = bitmapWidth / (cornerBlur);

            }
        } else {
            br = bitmapHeight / (cornerBlur);

        }

        return br;

    }

    /**
     * Has to run before resizeSelectedImage, which scales against these static fields.
     */
    public void getScreenDimens() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    /**
     * Draws a filled circle of radius i at (x, y) into a fresh transparent bitmap, feathered by a
     * blur mask of screenWidth / 10 (108 on a 1080 px screen). It then draws ovSrc with SRC_OUT,
     * which keeps the overlay only where the circle is absent. The sharp imageView therefore shows
     * through a soft hole, with rings drawn at radius minus and plus 30 px. The returned ovSrc is
     * unchanged; the visible result goes to overlay_image.
     */
    private Bitmap loadBitmapForFocusEffectForSeek(int i, float x, float y) {
        newRadius = i;

        int newRadiusLineBlur = newRadius / 2;
        br = screenWidth / 10;
        Bitmap mBitmap = Bitmap.createBitmap(ovSrc.getWidth(), ovSrc.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setMaskFilter(new BlurMaskFilter(br, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);
        Path path = new Path();

        path.addCircle(x, y, newRadius, Path.Direction.CW);
        canvas.drawPath(path, paint);
        // SRC_OUT scales the overlay by one minus the circle's alpha: fully clear inside, partly
        // visible across the feathered edge, untouched outside.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        paint.setMaskFilter(null);

        canvas.drawBitmap(ovSrc, 0, 0, paint);

        canvas.drawCircle(x, y, newRadius - 30, blurPaintLine);
        canvas.drawCircle(x, y, newRadius + 30, blurPaintLine2);

        overlay_image.setImageBitmap(mBitmap);
        return ovSrc;
    }

    /**
     * Each effect button highlights itself, writes "yes" to exactly one of five keys and "no" to
     * the rest, and swaps in the cached variant. Cached variants exist only after the first
     * LongOperation result.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imag_blur_simple:
                setSelected(R.id.imag_blur_simple);
                editor.putString("simple", "yes");
                editor.putString("line", "no");
                editor.putString("glass", "no");
                editor.putString("box", "no");
                editor.putString("pixl", "no");
                // commit writes synchronously, so the next touch or task reads the new choice.
                editor.commit();
                switchOverlay(bitmap1);
                break;
            case R.id.imag_blur_line:
                setSelected(R.id.imag_blur_line);
                editor.putString("simple", "no");
                editor.putString("line", "yes");
                editor.putString("glass", "no");
                editor.putString("box", "no");
                editor.putString("pixl", "no");
                editor.commit();
                switchOverlay(bitmap2);
                break;
            case R.id.imag_blur_glassrine:
                setSelected(R.id.imag_blur_glassrine);
                editor.putString("simple", "no");
                editor.putString("line", "no");
                editor.putString("glass", "yes");
                editor.putString("box", "no");
                editor.putString("pixl", "no");
                editor.commit();
                switchOverlay(bitmap3);
                break;
            case R.id.imag_blur_pixl:
                setSelected(R.id.imag_blur_pixl);
                editor.putString("simple", "no");
                editor.putString("line", "no");
                editor.putString("glass", "no");
                editor.putString("box", "no");
                editor.putString("pixl", "yes");
                editor.commit();
                switchOverlay(bitmap5);
                break;
            case R.id.imag_blur_box:
                setSelected(R.id.imag_blur_box);
                editor.putString("simple", "no");
                editor.putString("line", "no");
                editor.putString("glass", "no");
                editor.putString("box", "yes");
                editor.putString("pixl", "no");
                editor.commit();
                switchOverlay(bitmap4);
                break;

            case R.id.done:
                // The drawing cache holds the composited layout with the photo and the masked
                // overlay; it is copied before caching is turned off, since disabling discards the
                // cache.
                completePicture.setDrawingCacheEnabled(true);
                final Bitmap b = Bitmap.createBitmap(completePicture.getDrawingCache());
                completePicture.setDrawingCacheEnabled(false);
                final ProgressDialog ringProgressDialog = ProgressDialog.show(AdjustEffectsActivityCenter.this, "", getString(R.string.plzwait), true);
                Log.e("11", "11");
                ringProgressDialog.setCancelable(false);
                // Saving runs off the UI thread. The one-second sleep keeps the dialog up at least
                // that long, any exception is swallowed, and dismissal always follows.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            saveImage();
                            Thread.sleep(1000);
                        } catch (Exception e) {

                        }
                        ringProgressDialog.dismiss();

                    }

                }).start();
                // Attached after the thread starts but before the dismissal is handled, because
                // the worker first sleeps a second and the dismissal is handled on the main thread
                // after this handler returns.
                ringProgressDialog.setOnDismissListener(new SavedToastListener());

                break;
            case R.id.back:
                finish();
                break;


        }

    }

    /**
     * Scales the chosen variant to bitmap's size, so touch coordinates on the overlay match the
     * mask, then re-cuts the hole at the current focus and radius. Scaling uses nearest-neighbour,
     * since filtering is false.
     */
    private void switchOverlay(Bitmap selectedBitmap) {
        ovSrc = selectedBitmap;
        ovSrcFinal=selectedBitmap;
        ovSrcTemporary = selectedBitmap;
        ovSrc = Bitmap.createScaledBitmap(ovSrc,
                bitmap.getWidth(), bitmap.getHeight(),
                false);
        overlay_image.setImageBitmap(ovSrc);
        loadBitmapForFocusEffectForSeek(newRadius, finalX, finalY);

    }

    /**
     * Shows a progress dialog, computes blur variants in the background and installs the result as
     * the overlay on the UI thread.
     */
    private class LongOperation extends AsyncTask<String, Void, Bitmap> {

        ProgressDialog pd;
        Bitmap btmp;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(AdjustEffectsActivityCenter.this);
            pd.setMessage(getResources().getString(R.string.plzwait));
            Log.e("22", "22");
            pd.show();
        }

        /**
         * Computes the effect chosen in prefs. On the first run firstPass also makes every other
         * effect once, so all five thumbnails and cached bitmaps exist; later runs recompute only
         * the selected one.
         */
        @Override
        protected Bitmap doInBackground(String... arg0) {
            // Only four keys are read; "pixl", or no stored choice at all (the default string),
            // falls through to the pixelation branch.
            String simple= prefs.getString("simple", "No name defined");
            String line=prefs.getString("line", "No name defined");
            String glass=prefs.getString("glass","No name defined");
            String box=prefs.getString("box","No name defined");
            if(simple.equals("yes")){
                bitmap1 = ExifUtils.fastblur(bitMap, 1, 60);
                btmp=bitmap1;
                if(firstPass){
                    bitmap2 = RadialBlur.doRadialBlur(bitMap, finalX, finalY, 0.02f);
                    bitmap3 = gaussinBlur();
                    bitmap4 = boxBlur();
                    bitmap5 = pxlrBlur();
                    firstPass=false;

                }

            }else if(line.equals("yes")){
                // A tap that left either coordinate at 0 counts as no tap, so the blur centres on
                // the image, e.g. (540, 405) for 1080x810.
                if (finalX != 0.0f && finalY != 0.0f) {
                    bitmap2 = RadialBlur.doRadialBlur(bitMap, finalX, finalY, 0.02f);
                } else {
                    bitmap2 = RadialBlur.doRadialBlur(bitMap, bitMap.getWidth() / 2, bitMap.getHeight() / 2, 0.02f);
                }
                btmp=bitmap2;

                if(firstPass){
                    bitmap1 = ExifUtils.fastblur(bitMap, 1, 60);
                    bitmap3 = gaussinBlur();
                    bitmap4 = boxBlur();
                    bitmap5 = pxlrBlur();

                    firstPass=false;

                }

            }else if(glass.equals("yes")){
                bitmap3 = gaussinBlur();
                btmp=bitmap3;

                if(firstPass){
                    bitmap1 = ExifUtils.fastblur(bitMap, 1, 60);
                    bitmap2 = RadialBlur.doRadialBlur(bitMap, finalX, finalY, 0.02f);
                    bitmap4 = boxBlur();
                    bitmap5 = pxlrBlur();

                    firstPass=false;

                }

            }else if(box.equals("yes")){

                bitmap4 = boxBlur();
                btmp=bitmap4;
                if(firstPass){
                    bitmap1 = ExifUtils.fastblur(bitMap, 1, 60);
                    bitmap2 = RadialBlur.doRadialBlur(bitMap, finalX, finalY, 0.02f);
                    bitmap3 = gaussinBlur();
                    bitmap5 = pxlrBlur();

                    firstPass=false;

                }

            }else{
                bitmap5 = pxlrBlur();
                btmp=bitmap5;
                if(firstPass){
                    bitmap1 = ExifUtils.fastblur(bitMap, 1, 60);
                    bitmap2 = RadialBlur.doRadialBlur(bitMap, finalX, finalY, 0.02f);
                    bitmap3 = gaussinBlur();
                    bitmap4 = boxBlur();

                    firstPass=false;

                }

            }

        return btmp;
        }


        @Override
        protected void onPostExecute(Bitmap result) {
            // show the result of the background blur work
            pd.dismiss();
            // Same installation as switchOverlay, except the result comes from the task rather
            // than the cache.
            ovSrc = result;
            ovSrcFinal=result;

            ovSrcTemporary = result;
            ovSrc = Bitmap.createScaledBitmap(result,
                    bitmap.getWidth(), bitmap.getHeight(),
                    false);
            overlay_image.setImageBitmap(ovSrc);
            if(firstResult){

                imageView.setImageBitmap(bitmap);
                float h,x;
                // Both values are half the overlay height, so the comparison leaves h at that
                // value. An 810 px tall overlay gives a seek bar max of 405 and a starting radius
                // of 202.
                h=ovSrc.getHeight()/2;
                x=ovSrc.getHeight()/2;
                if(h>x){
                }else {
                    h=x;
                }
                seekbar.setMax((int) h);


                newRadius=(int) (h / 2);
                seekbar.setProgress(newRadius);
                // The listener is attached after setProgress, so the initial progress triggers no
                // redraw before the focus centre is set.
                seekbar.setOnSeekBarChangeListener(AdjustEffectsActivityCenter.this);
                // The initial focus is the overlay centre, which is also the point the first line
                // blur fell back to.
                finalX=ovSrc.getWidth()/2;
                finalY=ovSrc.getHeight()/2;
                loadBitmapForFocusEffectForSeek(newRadius, finalX, finalY);
                img1.setImageBitmap(bitmap1);
                img2.setImageBitmap(bitmap2);
                img3.setImageBitmap(bitmap3);
                img4.setImageBitmap(bitmap4);
                img5.setImageBitmap(bitmap5);
                // The effect footer is shown only once all five thumbnails are set.
                footer.setVisibility(View.VISIBLE);
                firstResult=false;
            }else{
                loadBitmapForFocusEffectForSeek(newRadius, finalX, finalY);

            }


            // Re-enables touch-triggered recomputation of the line effect.
            taskIdle = true;

        }


    }

    /**
     * Each GPU effect builds its own GPUImage and filter, so they share no state. The result is a
     * new bitmap the size of bitMap, rendered synchronously on the calling thread.
     */
    private Bitmap gaussinBlur() {
        GPUImage mGPUImage = new GPUImage(this);
        GPUImageGaussianBlurFilter filter = new GPUImageGaussianBlurFilter();
        mGPUImage.setFilter(filter);
        GPUImageFilterTools.FilterAdjuster mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(filter);
        mFilterAdjuster.adjust(100);
        mGPUImage.requestRender();

        return mGPUImage.getBitmapWithFilterApplied(bitMap);
    }

    private Bitmap boxBlur() {
        GPUImage mGPUImage = new GPUImage(this);

        GPUImageBoxBlurFilter filter = new GPUImageBoxBlurFilter();
        mGPUImage.setFilter(filter);
        GPUImageFilterTools.FilterAdjuster mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(filter);
        mFilterAdjuster.adjust(100);
        mGPUImage.requestRender();

        return mGPUImage.getBitmapWithFilterApplied(bitMap);
    }

    private Bitmap pxlrBlur() {
        GPUImage mGPUImage = new GPUImage(this);
        GPUImagePixelationFilter filter = new GPUImagePixelationFilter();
        mGPUImage.setFilter(filter);
        GPUImageFilterTools.FilterAdjuster mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(filter);
        // The pixelation strength is adjusted with 10, where the gaussian and box filters use 100.
        mFilterAdjuster.adjust(10);
        mGPUImage.requestRender();

        return mGPUImage.getBitmapWithFilterApplied(bitMap);
    }

    /**
     * Writes completePictureBitmap as a PNG into a folder named after the app at the external
     * storage root. The millisecond timestamp gives each save a new name, so the delete branch
     * runs only on a name clash. PNG is lossless, so the quality value 90 has no effect. Any
     * failure is swallowed, and the toast still shows mypath.
     */
    private void saveImage() {

        root = Environment.getExternalStorageDirectory().toString();
        newDir = new File(root + "/" + getResources().getString(R.string.app_name));
        newDir.mkdirs();
        fotoname = "Image_" + System.currentTimeMillis() + ".png";
        File file = new File(newDir, fotoname);
        mypath = file.getAbsolutePath();
        if (file.exists()) {
            file.delete();
        }

        mypath = file.getAbsolutePath();

        try (FileOutputStream out = new FileOutputStream(file)) {
            completePictureBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            folderPath = root + "/" + fotoname;
// Register the new file in the media store so the gallery lists it.

            addImageGallery(file);

        } catch (Exception e) {

        }

    }


    /**
     * Registers the file with the media store using only its absolute path and PNG MIME type.
     */
    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

/**
 * Cuts the same soft hole as loadBitmapForFocusEffectForSeek at finalX/finalY, with no rings. Its
 * feather is ovSrc's width / 10 by integer division (1080 gives 108). The circle's winding
 * direction does not matter for a filled circle. Returns the radius it applied.
 */
public int defaultAppliedFocusEffect(int i) {
    newRadius = i;
    br = ovSrc.getWidth() / 10;
    Bitmap mBitmap = Bitmap.createBitmap(ovSrc.getWidth(), ovSrc.getHeight(), Bitmap.Config.ARGB_8888);

    Canvas canvas = new Canvas(mBitmap);
    Paint paint = new Paint();

    paint.setMaskFilter(new BlurMaskFilter(br, BlurMaskFilter.Blur.NORMAL));
    paint.setAntiAlias(true);
    Path path = new Path();

    path.addCircle(finalX, finalY, newRadius, Path.Direction.CCW);
    canvas.drawPath(path, paint);

    paint.setMaskFilter(null);
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
    canvas.drawBitmap(ovSrc, 0, 0, paint);

    overlay_image.setImageBitmap(mBitmap);


    return newRadius;
}
    /**
     * A set boolFinishAddOverlayActivity closes this screen on return and is cleared for the next
     * instance.
     */
    @Override
    protected void onResume() {

        super.onResume();
        if(boolFinishAddOverlayActivity){
            finish();
            boolFinishAddOverlayActivity=false;
        }
    }

    /**
     * The static flags outlive this instance, so they are reset before finishing.
     */
    @Override
    public void onBackPressed() {
        bool=false;
        boolToast=false;
        finish();

    }

    /**
     * The radius bar redraws the hole at the current focus. The transparency bar sets the
     * overlay's alpha to min + progress, so progress 0 gives 1 and the overlay is never fully
     * transparent.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.seekbar:
                newRadius = progress;
                loadBitmapForFocusEffectForSeek(newRadius, finalX, finalY);
                break;

            case R.id.overlay_transparency:

                newAlpha = (min) + progress;
                overlay_image.setAlpha(newAlpha);

                Log.e("overlay_transparency", "" + newRadius);
                break;
        }
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Shows mypath once the save dialog is gone.
     */
    class SavedToastListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.savedtofolder) + mypath, Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Event coordinates are relative to the touched view, and they become the new focus centre.
     * Returning true consumes the down event, so move events keep arriving and dragging moves the
     * sharp spot continuously.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        finalX = event.getX();
        finalY = event.getY();

        String simple= prefs.getString("simple", "No name defined");
        String line=prefs.getString("line", "No name defined");
        String glass=prefs.getString("glass","No name defined");
        String box=prefs.getString("box","No name defined");

        if (simple.equals("yes")) {

            loadBitmapForFocusEffectForSeek(newRadius, finalX, finalY);

        } else if(line.equals("yes")){
            // Only the line effect is recomputed on touch, because its blur is centred on the tap
            // point. taskIdle lets at most one task run until onPostExecute resets it; taps in
            // between only move finalX/finalY.
            if (taskIdle) {
                new LongOperation().execute("");
                taskIdle = false;
            }



        }else if(glass.equals("yes")){

            loadBitmapForFocusEffectForSeek(newRadius, finalX, finalY);

        }else if(box.equals("yes")){

            loadBitmapForFocusEffectForSeek(newRadius, finalX, finalY);

        }else{
            loadBitmapForFocusEffectForSeek(newRadius, finalX, finalY);

        }
        // Any touch hides the tap hint for good.
        alreadyExecuted=true;
        if (alreadyExecuted) {
            tap_to_touch.setVisibility(View.INVISIBLE);
        }

        return true;
    }

    /**
     * Stacks overlayBitmap over filteredImage in a new bitmap the size of filteredImage; layer 0
     * is drawn first, and both layers are stretched to those bounds. The overlayBitmap parameter
     * shadows the static field of that name.
     */
    public Bitmap applySelectedOverlay(Bitmap filteredImage, Bitmap overlayBitmap, int ALPHA) {




        Bitmap resultBitmap = Bitmap.createBitmap(filteredImage.getWidth(),
                filteredImage.getHeight(), Bitmap.Config.ARGB_8888);

        Drawable[] layers = new Drawable[2];

        layers[0] = new BitmapDrawable(filteredImage);

        layers[1] = new BitmapDrawable(overlayBitmap);

        LayerDrawable layerDrawable = new LayerDrawable(layers);

        Canvas canvas = new Canvas(resultBitmap);
        layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        layerDrawable.draw(canvas);

        return resultBitmap;

    }
}
