/*
 * Draws finger strokes into an offscreen ARGB bitmap that onDraw paints, then shows the stroke in
 * progress on top. Touch events grow one Path, and on ACTION_UP that path is drawn into the bitmap
 * and reset. Every setter rebuilds the one shared Paint through updatePaint from the colour, size,
 * style and erase state. In erase mode the path is drawn into the bitmap with a CLEAR transfer
 * mode on every event, so pixels vanish while the finger moves. drawCanvas exists only after
 * onSizeChanged, so the view must be laid out before the first touch.
 */
package com.syrinix.dslr.EditorPart.Brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.syrinix.dslr.R;

/**
 * The pen: strokes follow the finger in the current colour, size and style and stay on a
 * transparent layer over the photo. In erase mode a stroke clears earlier strokes under it.
 */
public class DrawingView extends View {

    /**
     * Holds every committed stroke. It is replaced on each size change, and the old content is
     * copied in.
     */
    private Bitmap canvasBitmap;
    private Canvas drawCanvas;
    private Path drawPath = new Path();
    private Paint drawPaint = new Paint();
    private int[] colors;
    private int paintColor;
    /**
     * Stroke width in dp.
     */
    private float brushSize = 10f;
    /**
     * Chooses the case in updatePaint. A number with no case there, 1 among them, gives the plain
     * round stroke.
     */
    private int style = 1;
    private boolean erase;

    public DrawingView(Context context) {
        super(context);
        // Read once here. setPaintColor indexes this array, so a position outside it throws.
        colors = context.getResources().getIntArray(R.array.brush_colors);
        paintColor = colors[0];
        updatePaint();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Bitmap old = canvasBitmap;
        // createBitmap rejects a zero width or height, so a 0 x 0 layout still gets a 1 x 1 layer.
        canvasBitmap = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(canvasBitmap);
        if (old != null) {
            // Old strokes are copied at the top-left. A larger view leaves the new area
            // transparent, and a smaller one crops the right and bottom.
            drawCanvas.drawBitmap(old, 0, 0, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(canvasBitmap, 0, 0, null);
        // An erase stroke is already cleared out of the layer while it is drawn.
        if (!erase) {
            // The live path is painted over the layer, not into it, until ACTION_UP commits it.
            canvas.drawPath(drawPath, drawPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                drawPath.moveTo(x, y);
                // A tap with no move still leaves a dot.
                drawPath.lineTo(x + 0.1f, y);
                break;
            case MotionEvent.ACTION_MOVE:
                drawPath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                drawPath.lineTo(x, y);
                // The stroke is committed to the layer, and the reset makes the next ACTION_DOWN
                // begin a separate path.
                drawCanvas.drawPath(drawPath, drawPaint);
                drawPath.reset();
                break;
            default:
                // Other actions, ACTION_CANCEL among them, are not consumed and leave the path as
                // it is.
                return false;
        }
        if (erase) {
            // The whole path so far is drawn again with CLEAR on each event, which is harmless
            // because cleared pixels stay transparent. On ACTION_UP the path has already been
            // reset, so this draws nothing.
            drawCanvas.drawPath(drawPath, drawPaint);
        }
        invalidate();
        return true;
    }

    /**
     * Plain solid pen.
     */
    public void setStyle1() {
        setStyle(1);
    }

    /**
     * Soft pen with blurred edges.
     */
    public void setStyle2() {
        setStyle(2);
    }

    /**
     * Dashed line.
     */
    public void setStyle3() {
        setStyle(3);
    }

    /**
     * Row of round dots.
     */
    public void setStyle4() {
        setStyle(4);
    }

    /**
     * See-through marker with square ends.
     */
    public void setStyle5() {
        setStyle(5);
    }

    /**
     * Neon: a hollow glow around the line.
     */
    public void setStyle6() {
        setStyle(6);
    }

    private void setStyle(int style) {
        this.style = style;
        updatePaint();
    }

    /**
     * Position in R.array.brush_colors, the palette the colour list shows.
     */
    public void setPaintColor(int position) {
        paintColor = colors[position];
        updatePaint();
    }

    /**
     * Width in dp.
     */
    public void setBrushSize(float size) {
        brushSize = size;
        updatePaint();
    }

    public void setErase(boolean isErase) {
        erase = isErase;
        updatePaint();
    }

    private void updatePaint() {
        // The dp size is turned into pixels by the screen density, so 10 dp at density 2 gives 20
        // px.
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, brushSize,
                getResources().getDisplayMetrics());
        // Resetting drops the mask filter, path effect and transfer mode of the previous style, so
        // nothing carries over to the new one.
        drawPaint.reset();
        drawPaint.setAntiAlias(true);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        drawPaint.setStrokeWidth(width);
        drawPaint.setColor(paintColor);
        if (erase) {
            // CLEAR makes every covered pixel transparent whatever the colour. The early return
            // leaves the eraser a plain round stroke in any style.
            drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            return;
        }
        switch (style) {
            case 2:
                // The blur radius is half the width plus one, so 20 px gives 11. The added one
                // keeps the radius above zero.
                drawPaint.setMaskFilter(new BlurMaskFilter(width / 2 + 1, BlurMaskFilter.Blur.NORMAL));
                break;
            case 3:
                drawPaint.setStrokeCap(Paint.Cap.BUTT);
                // Dashes are three widths on and two off, so 20 px gives 60 px on and 40 px off.
                // BUTT caps stop round caps from lengthening each dash.
                drawPaint.setPathEffect(new DashPathEffect(new float[]{width * 3, width * 2}, 0));
                break;
            case 4:
                Path dot = new Path();
                dot.addCircle(0, 0, width / 2, Path.Direction.CW);
                // A circle one width across is stamped every two widths along the path, so 20 px
                // gives dots of radius 10 every 40 px. TRANSLATE keeps the dots unrotated.
                drawPaint.setPathEffect(new PathDashPathEffect(dot, width * 2, 0, PathDashPathEffect.Style.TRANSLATE));
                break;
            case 5:
                drawPaint.setStrokeCap(Paint.Cap.SQUARE);
                drawPaint.setStrokeWidth(width * 2);
                // The stroke width is doubled. setAlpha after setColor keeps the RGB and sets
                // opacity to 110 of 255.
                drawPaint.setAlpha(110);
                break;
            case 6:
                // OUTER draws only the blurred glow outside the stroke and leaves the line itself
                // empty. Its radius equals the width.
                drawPaint.setMaskFilter(new BlurMaskFilter(width, BlurMaskFilter.Blur.OUTER));
                break;
        }
    }
}
