package com.syrinix.dslr.EditorPart.MagicClass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.syrinix.dslr.EditorPart.Activities.DrawActivity;

import java.util.ArrayList;

/**
 * The magic brush. While touch is on, dragging lays DrawActivity's current stamp bitmaps (btm,
 * rbtm2, btm3, btm4), one after the other, along the finger's path; with touch off, touches pass
 * through to the views below.
 */
public class DrawView extends View {

    // Distance in pixels between two stamps on the path.
    private static final float SPACING = 30;

    // 1 while a finger is down.
    public int friendflag;
    // Which of the four stamps comes next, 0 to 3.
    public int pointflag;
    /**
     * Any value other than "true" turns touch off. onTouchEvent then returns false, letting the
     * touch reach the views below.
     */
    private String is_touch = "true";
    private final ArrayList<Bitmap> stamps = new ArrayList<>();
    /**
     * Parallel to stamps, one point per stamp. Neither list is cleared here, so every stamp is
     * redrawn on each frame.
     */
    private final ArrayList<PointF> points = new ArrayList<>();
    private float lastX, lastY;

    public DrawView(Context context) {
        super(context);
    }

    public void setIs_touch(String is_touch) {
        this.is_touch = is_touch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!is_touch.equals("true")) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                friendflag = 1;
                stamp(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // One stamp every SPACING pixels between the last stamp and the finger.
                float distance = (float) Math.hypot(x - lastX, y - lastY);
                // With the finger 75 px from the last stamp, stamps go at 30 and 60 px. The
                // remaining 15 px carry over, since lastX and lastY move to the last stamp.
                while (friendflag == 1 && distance >= SPACING) {
                    stamp(lastX + (x - lastX) * SPACING / distance, lastY + (y - lastY) * SPACING / distance);
                    distance -= SPACING;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                friendflag = 0;
                break;
        }
        return true;
    }

    private void stamp(float x, float y) {
        // The set is read again for every stamp, so a brush change affects only later stamps. All
        // four bitmaps must be set before drawing.
        Bitmap[] set = {DrawActivity.btm, DrawActivity.rbtm2, DrawActivity.btm3, DrawActivity.btm4};
        stamps.add(set[pointflag]);
        points.add(new PointF(x, y));
        pointflag = (pointflag + 1) % set.length;
        lastX = x;
        lastY = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each stamp is centred on its point.
        for (int i = 0; i < stamps.size(); i++) {
            Bitmap stamp = stamps.get(i);
            PointF point = points.get(i);
            canvas.drawBitmap(stamp, point.x - stamp.getWidth() / 2f, point.y - stamp.getHeight() / 2f, null);
        }
    }
}
