/*
 * Base for animated loading drawables. A subclass draws its shapes and creates its value
 * animators, and this class holds the paint, the animator list and the Animatable life cycle. The
 * platform's draw(Canvas) passes the one shared paint to the subclass's draw(Canvas, Paint), so
 * alpha and color filter set here reach every shape. start() creates the animators on first use
 * and starts them, stop() ends them, and isRunning() checks whether any has started.
 * addUpdateListener and postInvalidate let a subclass hook its animators and ask for a redraw.
 */
package com.syrinix.dslr.LoaderView;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Base of the loading indicators: a drawable that draws with one paint and runs the animators
 * its subclass creates.
 */
public abstract class Indicator extends Drawable implements Animatable {

    /**
     * White, filled and anti-aliased until a caller changes alpha or color filter, which act on
     * this same paint.
     */
    private Paint mPaint = new Paint();
    private ArrayList<ValueAnimator> mAnimators;

    public Indicator() {
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> onCreateAnimators();

    @Override
    public void draw(Canvas canvas) {
        draw(canvas, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public int getWidth() {
        return getBounds().width();
    }

    public int getHeight() {
        return getBounds().height();
    }

    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener updateListener) {
        animator.addUpdateListener(updateListener);
    }

    public void postInvalidate() {
        invalidateSelf();
    }

    @Override
    public void start() {
        // Animators are created only on the first start and kept afterwards, so a stop followed by
        // a start reuses the same list.
        if (mAnimators == null) {
            mAnimators = onCreateAnimators();
        }
        for (ValueAnimator animator : mAnimators) {
            // Only animators that have not started are started, so a repeated start() leaves
            // running ones alone.
            if (!animator.isStarted()) {
                animator.start();
            }
        }
        // Asks for a redraw so a first frame is drawn straight away.
        invalidateSelf();
    }

    @Override
    public void stop() {
        // Before the first start the list is still null, so stop() then does nothing.
        if (mAnimators != null) {
            for (ValueAnimator animator : mAnimators) {
                animator.end();
            }
        }
    }

    @Override
    public boolean isRunning() {
        // Before the first start there are no animators, so this reports false.
        if (mAnimators != null) {
            for (ValueAnimator animator : mAnimators) {
                if (animator.isStarted()) {
                    return true;
                }
            }
        }
        return false;
    }
}
