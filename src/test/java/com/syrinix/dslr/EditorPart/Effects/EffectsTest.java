/*
 * Applies static Effects methods to an ImageView that shows a six-pixel test row, then reads back
 * what the view draws. One test checks the grey effect and the reset to the original. The other
 * invokes a list of effects by reflection and requires every look to differ from the original and
 * from all looks seen before.
 */
package com.syrinix.dslr.EditorPart.Effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    /**
     * Six varied colours, including near-grey and dark pixels, form a 6 x 1 photo.
     */
    private static final int[] PHOTO = {Color.rgb(200, 40, 30), Color.rgb(30, 160, 60),
            Color.rgb(40, 70, 220), Color.rgb(230, 220, 120), Color.rgb(90, 90, 90), Color.rgb(15, 10, 40)};

    private final ImageView view = new ImageView(RuntimeEnvironment.getApplication());

    public EffectsTest() {
        view.setImageBitmap(Bitmap.createBitmap(PHOTO, PHOTO.length, 1, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, PHOTO.length, 1);
    }

    private int[] shown() {
        Bitmap shown = Bitmap.createBitmap(PHOTO.length, 1, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        int[] pixels = new int[PHOTO.length];
        shown.getPixels(pixels, 0, PHOTO.length, 0, 0, PHOTO.length, 1);
        return pixels;
    }

    @Test
    public void greyEqualisesChannelsAndNoneRestoresOriginal() {
        Effects.applyEffect1(view);
        for (int pixel : shown()) {
            assertEquals(Color.red(pixel), Color.green(pixel));
            assertEquals(Color.green(pixel), Color.blue(pixel));
        }

        Effects.applyEffectNone(view);
        // The reset must bring back the exact original pixels.
        assertEquals(Arrays.toString(PHOTO), Arrays.toString(shown()));
    }

    @Test
    public void everyLookOfTheListDiffersFromTheOthersAndTheOriginal() throws Exception {
        ArrayList<String> seen = new ArrayList<>();
        seen.add(Arrays.toString(PHOTO));
        // The effects are applied one after another to the same view; each result string is added
        // to seen, which starts with the original.
        for (int key : new int[]{1, 2, 4, 5, 6, 7, 9, 10, 12, 14, 15, 16, 17, 18}) {
            Effects.class.getMethod("applyEffect" + key, ImageView.class).invoke(null, view);
            String look = Arrays.toString(shown());
            assertFalse("effect " + key, seen.contains(look));
            seen.add(look);
        }
    }
}
