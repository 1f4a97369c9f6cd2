// Stand-in for the SimpleCropView library, which no package registry here serves: a small
// working replacement. The crop frame is the largest centred rectangle of the chosen ratio; it
// is drawn over the image but not moved or resized by touch.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    /**
     * The library also has CUSTOM, CIRCLE and CIRCLE_SQUARE modes; they are missing here.
     */
    public enum CropMode { FREE, FIT_IMAGE, SQUARE, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9 }

    public enum RotateDegrees { ROTATE_90D, ROTATE_M90D }

    private Bitmap bitmap;
    // Frame width:height; 0:0 means the whole image.
    private int ratioX;
    private int ratioY;
    private final Paint framePaint = new Paint();
    private final Matrix frameMatrix = new Matrix();
    private final RectF frameRect = new RectF();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setAntiAlias(true);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public void setCropMode(CropMode mode) {
        switch (mode) {
            case SQUARE:
                setRatio(1, 1);
                break;
            case RATIO_3_4:
                setRatio(3, 4);
                break;
            case RATIO_4_3:
                setRatio(4, 3);
                break;
            case RATIO_9_16:
                setRatio(9, 16);
                break;
            case RATIO_16_9:
                setRatio(16, 9);
                break;
            // FREE here gives the whole image as a fixed frame; in the library it is freely
            // resizable.
            default:
                setRatio(0, 0);
                break;
        }
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        setRatio(ratioX, ratioY);
    }

    private void setRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        invalidate();
    }

    /**
     * Turns the held bitmap a quarter turn: ROTATE_90D clockwise, ROTATE_M90D counter-clockwise.
     */
    public void rotateImage(RotateDegrees degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees == RotateDegrees.ROTATE_90D ? 90 : -90);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /**
     * The pixels inside the crop frame, or null when there is no image.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        Rect rect = getCropRect();
        return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
    }

    /**
     * The largest rectangle of the frame ratio centred in the image, in bitmap pixels.
     */
    private Rect getCropRect() {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if (ratioX > 0 && ratioY > 0) {
            if ((long) width * ratioY > (long) height * ratioX) {
                cropWidth = (int) Math.max(1, (long) height * ratioX / ratioY);
            } else {
                cropHeight = (int) Math.max(1, (long) width * ratioY / ratioX);
            }
        }
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        return new Rect(left, top, left + cropWidth, top + cropHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getDrawable();
        if (bitmap == null || drawable == null) {
            return;
        }
        // Bitmap pixels to drawable units (the drawable may be density-scaled), then to the view.
        frameMatrix.setScale((float) drawable.getIntrinsicWidth() / bitmap.getWidth(),
                (float) drawable.getIntrinsicHeight() / bitmap.getHeight());
        frameMatrix.postConcat(getImageMatrix());
        frameMatrix.postTranslate(getPaddingLeft(), getPaddingTop());
        frameRect.set(getCropRect());
        frameMatrix.mapRect(frameRect);
        canvas.drawRect(frameRect, framePaint);
    }
}
