package com.syrinix.dslr.DSLRPart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.syrinix.dslr.Glob;

/**
 * The picture the gallery tests pick, and the taps and reads they share.
 */
class GalleryTestUtil {

    /**
     * Red rises to the right, green downward, and blue is a 40 px checkerboard, so blocks are
     * told apart and every blur shows at the checker edges.
     */
    static Bitmap picture(int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Integer division keeps each channel under 256: x = 319 of 320 gives 254.
                b.setPixel(x, y, Color.rgb(x * 255 / width, y * 255 / height, (x / 40 + y / 40) % 2 * 255));
            }
        }
        return b;
    }

    /**
     * Width and height are set together with the bitmap, since the screens read all three.
     */
    static void pick(Bitmap picture) {
        Glob.GalleryBitmap = picture;
        Glob.GalleryBitmapWidth = picture.getWidth();
        Glob.GalleryBitmapHeigt = picture.getHeight();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void touch(View view, int action, float x, float y) {
        // The event is recycled after dispatch, and idle() runs whatever the touch posted.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    static Bitmap shown(Activity activity, int id) {
        // This only works while the ImageView holds a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    /**
     * How many pixels of row y are neither black nor full blue: none in the picture, more the
     * wider a blur spreads the checker edges.
     */
    static int mixed(Bitmap b, int y) {
        int count = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            int blue = Color.blue(b.getPixel(x, y));
            // Values within 10 of 0 or 255 count as unmixed, so small rounding is not taken for
            // blur.
            if (blue > 10 && blue < 245) {
                count++;
            }
        }
        return count;
    }
}
