package com.syrinix.dslr.EditorPart.Activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.syrinix.dslr.Glob;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the editor and its tools the way the app does. The ad stand-ins never load an
 * interstitial, so every screen takes its no-ad branch.
 */
final class EditorSteps {

    /**
     * Four opaque, distinct colours, so at() can tell which quadrant a point landed in.
     */
    static final int TL = Color.RED, TR = Color.GREEN, BL = Color.BLUE, BR = Color.YELLOW;

    private EditorSteps() {
    }

    /** A square in four colours: TL, TR, BL, BR. */
    static Bitmap quadrants(int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        int half = size / 2;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // With an odd size the extra middle row and column fall into the bottom and right
                // halves.
                bitmap.setPixel(x, y, y < half ? (x < half ? TL : TR) : (x < half ? BL : BR));
            }
        }
        return bitmap;
    }

    static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static EditingActivity openEditor(Bitmap picture) {
        // Must be set before the editor is built; undo later returns to this same bitmap.
        Glob.finalBitmap = picture;
        EditingActivity editor = Robolectric.buildActivity(EditingActivity.class).setup().get();
        idle();
        return editor;
    }

    /** Clicks the editor's tool button and builds the screen it starts. */
    static <T extends Activity> T openTool(EditingActivity editor, int button, Class<T> tool) {
        editor.findViewById(button).performClick();
        // Peek, not get: the request stays queued so next() can take it and answer it.
        ShadowActivity.IntentForResult started = shadowOf(editor).peekNextStartedActivityForResult();
        assertEquals(tool.getName(), started.intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(tool, started.intent).setup().get();
        idle();
        return screen;
    }

    /** Clicks the tool's Next and hands its result back: one more undo step, and it is shown. */
    static Bitmap next(EditingActivity editor, Activity tool, int nextButton) {
        // Undo history length before the click; the result must add exactly one step.
        int steps = EditingActivity.undoBitmap.size();
        idle();
        tool.findViewById(nextButton).performClick();
        assertTrue(tool.isFinishing());
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // The result carries no data intent; the edited picture is read from
        // EditingActivity.originalBitmap, as asserted below.
        shadowOf(editor).receiveResult(started.intent, shadowOf(tool).getResultCode(), null);
        assertEquals(steps + 1, EditingActivity.undoBitmap.size());
        assertSame(EditingActivity.originalBitmap, shown(editor, com.syrinix.dslr.R.id.iv_Original_Image));
        return EditingActivity.originalBitmap;
    }

    static Bitmap shown(Activity activity, int imageView) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(imageView)).getDrawable()).getBitmap();
    }

    /** The colour at (fx, fy), as fractions of the box around the bitmap's visible pixels. */
    static int at(Bitmap bitmap, float fx, float fy) {
        // Needs at least one pixel with alpha above zero. The box starts inverted so the first
        // visible pixel sets all four edges.
        int left = bitmap.getWidth(), top = bitmap.getHeight(), right = -1, bottom = -1;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // For a box from 0 to 39, fx = .25 picks column 0 + (int) (0.25 * 39) = 9.
        return bitmap.getPixel(left + (int) (fx * (right - left)), top + (int) (fy * (bottom - top)));
    }

    /** Drags one finger through the points (x, y pairs) on the view. */
    static void drag(View view, float... points) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i += 2) {
            // The first pair is DOWN, the last is UP and any between are MOVE, so two pairs make a
            // tap.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event times step by 2 ms per point, since i advances by 2.
            MotionEvent event = MotionEvent.obtain(t, t + i, action, points[i], points[i + 1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
