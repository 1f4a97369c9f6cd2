/*
 * Lets the user erase parts of a picture by touch and paint them back. The constructor copies the
 * source bitmap into a same-sized bitmap, each touch event strokes the current path onto that copy
 * through bitmapCanvas, and onDraw shows the copy unscaled at the view's top-left. Reset draws the
 * whole source back over the copy.
 */
package com.syrinix.dslr.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class EraseImageView extends View implements View.OnTouchListener {

    Bitmap sourceBitmap;
    Bitmap TransparentBitmap;
    Canvas bitmapCanvas;
    int X;
    int Y;
    private ArrayList<Path> paths = new ArrayList<>();
    private ArrayList<Path> undonePaths = new ArrayList<>();
    /**
     * Stroke width in pixels; onTouch applies it on every event, so a change takes effect from the
     * next touch event.
     */
    private float POINTSIZE = 50.0f;
    Paint paint;

    private final PorterDuffXfermode srcPorterDuff;
    private final PorterDuffXfermode clearPorterDuff;


    public EraseImageView(Context context, Bitmap bitmap) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(this);

        // SRC puts the paint's pixels under the stroke in place, while CLEAR makes them fully
        // transparent.
        srcPorterDuff = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        clearPorterDuff = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

        // ARGB_8888 keeps an alpha channel, so pixels under an eraser stroke can become fully
        // transparent.
        TransparentBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        sourceBitmap = bitmap;
        bitmapCanvas = new Canvas();
        bitmapCanvas.setBitmap(TransparentBitmap);
        bitmapCanvas.drawBitmap(sourceBitmap, 0, 0, null);

        paint = new Paint();
        paint.setAlpha(0);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setXfermode(clearPorterDuff);
        paint.setAntiAlias(true);
        drawPath = new Path();
        paths.add(drawPath);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(TransparentBitmap, 0, 0, null);
    }

    public float getPOINTSIZE() {
        return POINTSIZE;
    }

    public void setPOINTSIZE(float POINTSIZE) {
        this.POINTSIZE = POINTSIZE;
    }


    Path drawPath;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touch coordinates are used directly as bitmap pixels, which lines up only because onDraw
        // draws the bitmap at 0,0 without scaling.
        X = (int) event.getX();
        Y = (int) event.getY();
        paint.setStrokeWidth(POINTSIZE);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                drawPath.moveTo(X, Y);
                // The whole path is redrawn on each event, not just the newest segment, so a long
                // stroke costs more on every move.
                bitmapCanvas.drawPath(drawPath, paint);
                break;
            case MotionEvent.ACTION_MOVE:
                drawPath.lineTo(X, Y);
                bitmapCanvas.drawPath(drawPath, paint);
                break;
            case MotionEvent.ACTION_UP:
                drawPath.lineTo(X, Y);
                bitmapCanvas.drawPath(drawPath, paint);
                paths.add(drawPath);
                // A fresh path starts the next stroke, so the next ACTION_DOWN does not join it to
                // the previous stroke.
                drawPath = new Path();
                break;
            default:
                // Other actions, such as cancel, are not consumed and cause no redraw.
                return false;
        }

        invalidate();
        return true;
    }


    public  void setBrush(){
        // The brush paints the source picture back, so the stroke restores what was erased.
        paint.setShader(new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAlpha(255);
        paint.setXfermode(srcPorterDuff);

    }

    public void setEraser(){

        // Only the transfer mode changes; CLEAR ignores the paint's color and shader, so the
        // settings left by setBrush do not affect erasing.
        paint.setXfermode(clearPorterDuff);
    }
    public void Reset(){
        bitmapCanvas.drawBitmap(sourceBitmap, 0, 0, null);
        invalidate();
    }

    public void setBlurMask() {
        // Softens stroke edges with an 8 px normal blur, which stays on the paint for all later
        // strokes in both modes.
        paint.setMaskFilter(new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL));
    }


}
