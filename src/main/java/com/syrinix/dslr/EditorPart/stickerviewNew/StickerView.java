/*
 * Maps its bitmap onto the screen through one Matrix. place sets the first matrix once both a
 * bitmap and a size exist, and later gestures post translations, scales and rotations onto that
 * matrix. onTouchEvent runs a mode machine: ACTION_DOWN picks delete, HANDLE, DRAG or no gesture,
 * moves apply the change since the last event, and lifting one of two fingers falls back to DRAG.
 * The corners, the centre and the hit test all go through the same matrix, so the handles follow
 * any rotation.
 */
package com.syrinix.dslr.EditorPart.stickerviewNew;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.syrinix.dslr.R;

/**
 * A picture over the photo. It fills its parent and draws its bitmap through a matrix: one finger
 * moves it, the bottom-right handle or two fingers scale and rotate it, the top-left handle
 * deletes it. Border and handles show only in edit mode. Touches off the picture pass on to the
 * views below.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * The gesture modes. NONE means no gesture is running on this view.
     */
    private static final int NONE = 0, DRAG = 1, HANDLE = 2, PINCH = 3;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /**
     * True once place has set the first matrix. setBitmap clears it so a new bitmap is placed
     * again.
     */
    private boolean placed;
    private boolean inEdit;
    private OperationListener operationListener;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private int mode = NONE;
    /**
     * Finger position, distance and angle from the previous event. Each move applies only the
     * change from these.
     */
    private float lastX, lastY, lastDistance, lastAngle;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // 12 dp, so 36 px at density 3.
        handleRadius = 12 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(getResources().getColor(R.color.white));
        markPaint.setColor(Color.WHITE);
        markPaint.setStrokeWidth(2 * density);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        // Before the first layout the width is 0 and place returns at once. onSizeChanged tries
        // again.
        place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Once the view has a size: centre the bitmap, shrunk to at most half the view's width.
     */
    private void place() {
        if (placed || getWidth() == 0 || bitmap == null) {
            return;
        }
        placed = true;
        // Only shrinks: in a 1000 px wide view an 800 px bitmap gets 500 / 800 = 0.625, and a 300
        // px bitmap keeps 1.
        float scale = Math.min(1f, getWidth() / 2f / bitmap.getWidth());
        matrix.setScale(scale, scale);
        // Centres the scaled bitmap: 800 x 400 at 0.625 in a 1000 x 1600 view gives offsets 250
        // and 675.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                (getHeight() - bitmap.getHeight() * scale) / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    /**
     * The bitmap's corners on screen: top-left, top-right, bottom-right, bottom-left (x, y pairs).
     */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // Order matters: indices 0 and 1 are the top-left corner used for delete, and 4 and 5 the
        // bottom-right corner used for the handle.
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Like an ImageView, a view given a null bitmap shows nothing and takes no touch.
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (!inEdit) {
            return;
        }
        float[] c = corners();
        for (int i = 0; i < 8; i += 2) {
            // The % 8 joins the last corner back to the first, closing the four edges.
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
        }
        // Half the radius is the arm length of the marks drawn inside the handles.
        float r = handleRadius / 2;
        handlePaint.setColor(Color.RED);
        // The top-left handle is a red disc with an X.
        canvas.drawCircle(c[0], c[1], handleRadius, handlePaint);
        canvas.drawLine(c[0] - r, c[1] - r, c[0] + r, c[1] + r, markPaint);
        canvas.drawLine(c[0] - r, c[1] + r, c[0] + r, c[1] - r, markPaint);
        handlePaint.setColor(getResources().getColor(R.color.custom_main));
        // The bottom-right handle has one diagonal line.
        canvas.drawCircle(c[4], c[5], handleRadius, handlePaint);
        canvas.drawLine(c[4] - r, c[5] - r, c[4] + r, c[5] + r, markPaint);
    }

    private boolean near(float x, float y, float px, float py) {
        // Reach is 1.5 times the radius, so 54 px for a 36 px radius.
        return Math.hypot(x - px, y - py) <= handleRadius * 1.5f;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // The inverse matrix maps the touch back into bitmap space, so the hit test follows
        // rotation and scale.
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()).contains(p[0], p[1]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Delete is tested first and wins where the handles overlap. It sets no mode.
                if (inEdit && near(x, y, c[0], c[1])) {
                    operationListener.onDeleteClick();
                    return true;
                }
                if (inEdit && near(x, y, c[4], c[5])) {
                    mode = HANDLE;
                    float[] centre = centre();
                    // The baseline runs from the bitmap's centre to the finger, so handle moves
                    // scale and rotate about the centre.
                    lastDistance = distance(centre[0], centre[1], x, y);
                    lastAngle = angle(centre[0], centre[1], x, y);
                } else if (onBitmap(x, y)) {
                    mode = DRAG;
                    operationListener.onEdit(this);
                    operationListener.onTop(this);
                } else {
                    // Returning false on ACTION_DOWN means the rest of this gesture is not sent to
                    // this view, so it can reach the views below.
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger becomes a pinch only when the first started a gesture here. The
                // baseline runs between the two fingers.
                if (mode != NONE && event.getPointerCount() == 2) {
                    mode = PINCH;
                    lastDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    lastAngle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // A move from (100, 100) to (130, 90) shifts the picture 30 px right and 10 px
                    // up.
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == HANDLE) {
                    float[] centre = centre();
                    turn(centre[0], centre[1], distance(centre[0], centre[1], x, y), angle(centre[0], centre[1], x, y));
                } else if (mode == PINCH && event.getPointerCount() >= 2) {
                    float x1 = event.getX(1), y1 = event.getY(1);
                    // x and y belong to pointer 0, so the pivot is the midpoint of the first two
                    // pointers.
                    turn((x + x1) / 2, (y + y1) / 2, distance(x, y, x1, y1), angle(x, y, x1, y1));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The drag goes on with the finger that stays.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                // Any mode becomes DRAG here. Taking the remaining finger as the last point keeps
                // the next move from jumping.
                mode = DRAG;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        // Other actions are not consumed.
        return false;
    }

    /**
     * Scales and rotates about (px, py) by the change since the last distance and angle.
     */
    private void turn(float px, float py, float distance, float angle) {
        if (lastDistance > 0) {
            // A distance that grows from 100 to 150 scales by 1.5. A zero baseline is skipped so
            // nothing divides by zero.
            float scale = distance / lastDistance;
            matrix.postScale(scale, scale, px, py);
        }
        // When atan2 crosses ±180, going from 170 to -170 gives -340 degrees, which is the same
        // turn as +20.
        matrix.postRotate(angle - lastAngle, px, py);
        // Storing the new baseline makes each move apply only its own change.
        lastDistance = distance;
        lastAngle = angle;
    }

    private float[] centre() {
        float[] p = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(p);
        return p;
    }

    private static float distance(float x0, float y0, float x1, float y1) {
        return (float) Math.hypot(x1 - x0, y1 - y0);
    }

    private static float angle(float x0, float y0, float x1, float y1) {
        // Degrees in -180 to 180. Screen y grows downward, so positive angles turn clockwise.
        return (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
    }
}
