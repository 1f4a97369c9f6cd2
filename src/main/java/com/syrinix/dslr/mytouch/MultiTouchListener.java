package com.syrinix.dslr.mytouch;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

/**
 * Set on a view, lets one finger drag it and two fingers pinch-scale and rotate it, through the
 * view's translation, scale and rotation.
 */
public class MultiTouchListener implements View.OnTouchListener {

    /**
     * The fingers' last points in the parent's coordinates: x0, y0 and, with two fingers, x1, y1.
     */
    private float[] last;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // With last null, the next event only records points and moves nothing.
            last = null;
            return true;
        }
        if (action == MotionEvent.ACTION_POINTER_UP) {
            // Start over with the fingers that stay.
            last = null;
            return true;
        }
        float[] now = inParent(view, event);
        // Only frames with the same finger count are compared. A change of count just records new
        // points.
        if (action == MotionEvent.ACTION_MOVE && last != null && last.length == now.length) {
            if (now.length == 2) {
                view.setTranslationX(view.getTranslationX() + now[0] - last[0]);
                view.setTranslationY(view.getTranslationY() + now[1] - last[1]);
            } else {
                // A span of 0 gives NaN or infinity, so that step's scale is skipped. From 100 to
                // 120 the view scales by 1.2.
                float scale = span(now) / span(last);
                if (!Float.isNaN(scale) && !Float.isInfinite(scale)) {
                    view.setScaleX(view.getScaleX() * scale);
                    view.setScaleY(view.getScaleY() * scale);
                }
                view.setRotation(view.getRotation() + angle(now) - angle(last));
                // Moves the view by how far the midpoint of the two fingers moved.
                view.setTranslationX(view.getTranslationX() + (now[0] + now[2] - last[0] - last[2]) / 2);
                view.setTranslationY(view.getTranslationY() + (now[1] + now[3] - last[1] - last[3]) / 2);
            }
        }
        last = now;
        return true;
    }

    /**
     * The first one or two pointers, mapped from the view's own coordinates to its parent's, so
     * they stay put while the view moves under them.
     */
    private static float[] inParent(View view, MotionEvent event) {
        // Only the first two pointers count; a third finger is ignored.
        int count = Math.min(event.getPointerCount(), 2);
        float[] points = new float[count * 2];
        for (int i = 0; i < count; i++) {
            points[i * 2] = event.getX(i);
            points[i * 2 + 1] = event.getY(i);
        }
        // Event points are in the view's transformed space. Without this mapping, moving the view
        // would change the readings and make it jitter.
        Matrix matrix = view.getMatrix();
        matrix.mapPoints(points);
        for (int i = 0; i < points.length; i += 2) {
            // getMatrix holds translation, scale and rotation but not the layout position, so left
            // and top are added.
            points[i] += view.getLeft();
            points[i + 1] += view.getTop();
        }
        return points;
    }

    private static float span(float[] p) {
        return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
    }

    private static float angle(float[] p) {
        return (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
    }
}
