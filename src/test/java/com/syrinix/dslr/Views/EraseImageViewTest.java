/*
 * Checks under Robolectric that strokes on EraseImageView clear what the view shows but leave the
 * source bitmap alone, that Reset undoes them, and that brush mode paints erased pixels back. The
 * helpers send touches straight to the view's listener and read the result by drawing the view
 * into a bitmap.
 */
package com.syrinix.dslr.Views;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EraseImageViewTest {

    /**
     * Reads what the view draws, not the photo it was built from, so erased pixels come back here
     * as transparent.
     */
    private static int pixelShown(EraseImageView view, int x, int y) {
        Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return shown.getPixel(x, y);
    }

    private static void touch(EraseImageView view, int action, float x, float y) {
        // Down time, event time and meta state are all 0; the event is recycled once onTouch has
        // returned.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.onTouch(view, event);
        event.recycle();
    }

    @Test
    public void strokeClearsPixelsUnderItAndResetBringsThemBack() {
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        EraseImageView view = new EraseImageView(RuntimeEnvironment.getApplication(), photo);
        // Without bounds the view has zero size; these match the 100x100 target that pixelShown
        // draws into.
        view.layout(0, 0, 100, 100);

        touch(view, MotionEvent.ACTION_DOWN, 10, 50);
        touch(view, MotionEvent.ACTION_MOVE, 50, 50);
        touch(view, MotionEvent.ACTION_UP, 90, 50);

        assertEquals(0, Color.alpha(pixelShown(view, 50, 50)));
        // (50,5) lies 45 pixels above the stroke line at y=50 and must stay red.
        assertEquals(Color.RED, pixelShown(view, 50, 5));
        // The stroke leaves the photo passed to the constructor unchanged.
        assertEquals(Color.RED, photo.getPixel(50, 50));

        view.Reset();
        assertEquals(Color.RED, pixelShown(view, 50, 50));
    }

    @Test
    public void brushStrokeRestoresErasedPixelsAndKeepsTheOthers() {
        int grey = Color.rgb(100, 100, 100);
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(grey);
        EraseImageView view = new EraseImageView(RuntimeEnvironment.getApplication(), photo);
        view.layout(0, 0, 100, 100);
        touch(view, MotionEvent.ACTION_DOWN, 10, 50);
        touch(view, MotionEvent.ACTION_UP, 90, 50);

        view.setBrush();
        touch(view, MotionEvent.ACTION_DOWN, 50, 10);
        touch(view, MotionEvent.ACTION_UP, 50, 90);

        assertEquals(grey, pixelShown(view, 50, 50));
        assertEquals(grey, pixelShown(view, 50, 15));
        // (15,50) was erased by the first stroke and lies off the vertical brush stroke at x=50,
        // so it stays clear.
        assertEquals(0, Color.alpha(pixelShown(view, 15, 50)));
    }
}
