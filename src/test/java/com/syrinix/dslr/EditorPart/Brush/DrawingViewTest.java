/*
 * Draws a pen view and a colour-swatch row into bitmaps and compares their pixels. It checks that
 * a stroke takes the colour picked by index, that the eraser clears that stroke, and that the six
 * brush styles each look different. Each stroke is the same three-event horizontal line across a
 * 100 px view.
 */
package com.syrinix.dslr.EditorPart.Brush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.syrinix.dslr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DrawingViewTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new instance for each test, so each test gets a fresh pen that the
     * constructor has already laid out at 100 x 100.
     */
    private final DrawingView pen = new DrawingView(context);

    public DrawingViewTest() {
        pen.layout(0, 0, 100, 100);
    }

    private static void stroke(View view) {
        // DOWN at (10, 50), MOVE at (50, 50) and UP at (90, 50), at event times 0, 1 and 2.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            MotionEvent event = MotionEvent.obtain(0, i, actions[i], 10 + 40 * i, 50, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static Bitmap shown(View view, int size) {
        Bitmap shown = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return shown;
    }

    @Test
    public void strokeTakesPickedSwatchColourAndEraserClearsIt() {
        // 4 is a position in the colour list, not a colour value.
        pen.setPaintColor(4);
        stroke(pen);
        // The colour list's swatch at position 4 shows the colour the stroke got.
        View row = new BrushColorAdapter(context, new ArrayList<>(Collections.nCopies(15, R.drawable.white)))
                .getView(4, null, new FrameLayout(context));
        // A measure spec of 0 is UNSPECIFIED, so the row takes its natural size.
        row.measure(0, 0);
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        // (30, 30) is sampled from inside the row's swatch.
        int swatch = shown(row, row.getMeasuredWidth()).getPixel(30, 30);
        assertEquals(swatch, shown(pen, 100).getPixel(50, 50));
        // (50, 10) lies 40 px off the stroke and must stay transparent.
        assertEquals(0, Color.alpha(shown(pen, 100).getPixel(50, 10)));

        // Redrawing the same path with the eraser must leave the stroke's centre fully
        // transparent.
        pen.setErase(true);
        stroke(pen);
        assertEquals(0, Color.alpha(shown(pen, 100).getPixel(50, 50)));
    }

    @Test
    public void sixStylesDrawSixDifferentStrokes() {
        ArrayList<Bitmap> looks = new ArrayList<>();
        // Each style is drawn on a new view with the same stroke, and its look is compared with
        // every earlier look.
        for (int style = 1; style <= 6; style++) {
            DrawingView view = new DrawingView(context);
            view.layout(0, 0, 100, 100);
            switch (style) {
                case 1: view.setStyle1(); break;
                case 2: view.setStyle2(); break;
                case 3: view.setStyle3(); break;
                case 4: view.setStyle4(); break;
                case 5: view.setStyle5(); break;
                default: view.setStyle6(); break;
            }
            stroke(view);
            Bitmap look = shown(view, 100);
            for (Bitmap other : looks) {
                assertFalse("style " + style, look.sameAs(other));
            }
            looks.add(look);
        }
    }
}
