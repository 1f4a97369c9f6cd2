/*
 * Draws three circles in a row and pulses the size of each with its own looping animator. Each
 * animator writes its current value into one slot of scaleFloats and asks for a redraw, and draw
 * reads all three slots to scale each circle about its own center.
 */
package com.syrinix.dslr.LoaderView;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class BallPulseIndicator extends Indicator {

    public static final float SCALE=1.0f;

    private float[] scaleFloats=new float[]{SCALE,SCALE,SCALE};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Three diameters plus two 4 px gaps fill the shorter side, so 6r + 8 = min; a 100 px side
        // gives r = 92 / 6, about 15.3.
        float radius=(Math.min(getWidth(), getHeight())-2*4)/6f;
        // Center of the leftmost ball, one diameter plus a gap left of the view center, so the
        // middle ball sits on the center.
        float x=getWidth()/2-(radius*2+4);
        float y=getHeight()/2;
        for(int i=0;i<3;i++) {
            canvas.save();
            float translateX=x+(radius*2)*i+4*i;
            canvas.translate(translateX, y);
            canvas.scale(scaleFloats[i], scaleFloats[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators=new ArrayList<>();
        // Staggered starts make the pulse run from left to right.
        int[] delays=new int[]{120,240,360};
        for(int i=0;i<3;i++) {
            // Each ball shrinks to 30% and grows back over 750ms, and repeats forever.
            ValueAnimator scaleAnim=ValueAnimator.ofFloat(1, 0.3f, 1);
            scaleAnim.setDuration(750);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delays[i]);
            final int index=i;
            addUpdateListener(scaleAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scaleFloats[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            animators.add(scaleAnim);
        }

        return animators;
    }
}
