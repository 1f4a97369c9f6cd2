/*
 * Puts a StickerView in a 400 px frame, in edit mode, and drives it with touches sent through the
 * frame. The listener appends each callback name to a string, so tests can check which callbacks
 * ran and in what order. Its delete callback also removes the sticker from the frame, so deletion
 * shows up as a child count of zero.
 */
package com.syrinix.dslr.EditorPart.stickerviewNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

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

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    // The 96 px sticker sits centred in a 400 px frame: corners at 152 and 248.
    private final FrameLayout frame = new FrameLayout(RuntimeEnvironment.getApplication());
    private final StickerView sticker = new StickerView(RuntimeEnvironment.getApplication());
    /**
     * Callback names, each followed by a space, in the order they fire.
     */
    private String calls = "";

    public StickerViewTest() {
        sticker.setImageResource(R.drawable.s1_1);
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                calls += "delete ";
                frame.removeView(sticker);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                calls += "edit ";
            }

            @Override
            public void onTop(StickerView stickerView) {
                calls += "top ";
            }
        });
        frame.addView(sticker);
        int exactly = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        frame.measure(exactly, exactly);
        frame.layout(0, 0, 400, 400);
        // Edit mode is on from the start, so the handles are drawn and respond to touches.
        sticker.setInEdit(true);
    }

    /**
     * Returns whether the frame consumed the event.
     */
    private boolean touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        boolean taken = frame.dispatchTouchEvent(event);
        event.recycle();
        return taken;
    }

    private Bitmap shown() {
        Bitmap shown = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(shown));
        return shown;
    }

    @Test
    public void deleteHandleRemovesStickerThroughListener() {
        // (152, 152) is the top-left corner, where the delete handle is.
        touch(MotionEvent.ACTION_DOWN, 152, 152);
        assertEquals("delete ", calls);
        assertEquals(0, frame.getChildCount());
    }

    @Test
    public void borderAndHandlesAreDrawnOnlyInEdit() {
        Bitmap editing = shown();
        // (200, 151) lies just above the top edge on the border, and (145, 145) lies past the
        // top-left corner inside its handle; both are drawn only in edit mode.
        assertNotEquals(0, Color.alpha(editing.getPixel(200, 151)));
        assertNotEquals(0, Color.alpha(editing.getPixel(145, 145)));

        sticker.setInEdit(false);
        Bitmap done = shown();
        assertEquals(0, Color.alpha(done.getPixel(200, 151)));
        assertEquals(0, Color.alpha(done.getPixel(145, 145)));
        // (255, 255) lies past the bottom-right corner at 248.
        assertEquals(0, Color.alpha(done.getPixel(255, 255)));
    }

    @Test
    public void touchOnPictureEditsAndDragsItWhileTouchBesideItPassesOn() {
        // A touch far outside the sticker is not consumed and fires no callback.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 20, 20));
        assertEquals("", calls);

        int before = shown().getPixel(200, 200);
        assertTrue(touch(MotionEvent.ACTION_DOWN, 200, 200));
        // A 100 px drag to the right moves the corners to 252 and 348.
        touch(MotionEvent.ACTION_MOVE, 300, 200);
        touch(MotionEvent.ACTION_UP, 300, 200);
        assertEquals("edit top ", calls);
        sticker.setInEdit(false);
        // The old centre pixel now appears at (300, 200), and (200, 200) lies outside the moved
        // sticker, so it is transparent.
        assertEquals(before, shown().getPixel(300, 200));
        assertEquals(0, Color.alpha(shown().getPixel(200, 200)));
    }
}
