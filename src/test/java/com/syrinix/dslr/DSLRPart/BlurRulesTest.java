/*
 * Robolectric tests for three blur routines: the scaled Java blur in ExifUtils, the
 * distance-dependent radial blur, and the percent-to-size mapping of FilterAdjuster on GPUImage
 * filters. Each test builds a synthetic black-and-white edge, runs one operation and reads the red
 * channel on either side of the edge to tell sharp from mixed. The source bitmap is read again
 * afterwards to show it was left unchanged.
 */
package com.syrinix.dslr.DSLRPart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.syrinix.dslr.DSLRPart.GpuImage.GPUImageFilterTools;
import com.syrinix.dslr.DSLRPart.Image.ExifUtils;
import com.syrinix.dslr.DSLRPart.blurEffects.RadialBlur;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

@RunWith(RobolectricTestRunner.class)
public class BlurRulesTest {

    // Black left of x = edge, white from it on.
    private static Bitmap edge(int width, int height, int edge) {
        // ARGB_8888 keeps full 8-bit channels and alpha, so the exact 0 and 255 checks below hold.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // The column at x == edge is already white, so edge(200, 20, 100) is black over
                // 0..99 and white over 100..199.
                b.setPixel(x, y, x < edge ? Color.BLACK : Color.WHITE);
            }
        }
        return b;
    }

    /**
     * Black and white are grey, so red alone tells them apart: 0 is untouched black, 255 untouched
     * white, and anything between is a mix.
     */
    private static int red(Bitmap b, int x, int y) {
        return Color.red(b.getPixel(x, y));
    }

    /**
     * A new GPUImage per call means no filter state carries between calls. The percent goes
     * through the app's FilterAdjuster, so these checks cover that mapping rather than the
     * filter's own setters.
     */
    private static Bitmap filtered(GPUImageFilter filter, int percent, Bitmap source) {
        GPUImage image = new GPUImage(RuntimeEnvironment.getApplication());
        image.setFilter(filter);
        new GPUImageFilterTools.FilterAdjuster(filter).adjust(percent);
        return image.getBitmapWithFilterApplied(source);
    }

    @Test
    public void fastblurScalesBlursAcrossTheRadiusAndKeepsTheInput() {
        Bitmap source = edge(200, 20, 100);
        // A scale of 0.5 halves 200 x 20 to 100 x 10 before blurring with radius 6.
        Bitmap half = ExifUtils.fastblur(source, 0.5f, 6);
        assertEquals(100, half.getWidth());
        assertEquals(10, half.getHeight());

        // Scale 1 keeps the size, and radius 30 spreads the edge at x = 100, so 10 px away on
        // either side the value is pulled off pure black or white.
        Bitmap blurred = ExifUtils.fastblur(source, 1, 30);
        assertEquals(200, blurred.getWidth());
        assertTrue(red(blurred, 90, 10) > 40);
        assertTrue(red(blurred, 110, 10) < 215);
        // A flat area keeps its colour, the far sides stay black and white.
        assertEquals(0, red(blurred, 5, 10));
        assertEquals(255, red(blurred, 195, 10));
        assertEquals(255, Color.alpha(blurred.getPixel(100, 10)));
        assertEquals(Color.BLACK, source.getPixel(90, 10));
    }

    @Test
    public void radialBlurGrowsWithTheDistanceFromTheCentre() {
        // Edges 20 px and 150 px right of the centre (10, 50).
        Bitmap source = edge(200, 100, 30);
        // Painting columns 160..199 black adds a second edge at x = 160, which is 150 px from the
        // centre x of 10.
        for (int x = 160; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                source.setPixel(x, y, Color.BLACK);
            }
        }
        Bitmap blurred = RadialBlur.doRadialBlur(source, 10, 50, 0.02f);
        // The near edge barely blurs, so 6 px on either side of x = 30 keeps pure white and pure
        // black.
        assertEquals(255, red(blurred, 36, 50));
        assertEquals(0, red(blurred, 29, 50));
        // The far edge blurs, so 6 px past x = 160 lands between the two extremes.
        int farMixed = red(blurred, 166, 50);
        assertTrue(farMixed > 50 && farMixed < 205);
        assertEquals(255, red(source, 36, 50));
        assertEquals(0, red(source, 166, 50));
    }

    @Test
    public void adjusterMapsPercentOntoBlurSizeAndPixelSize() {
        Bitmap source = edge(200, 20, 100);
        // Blur size 0 .. 1: at 100 the box blur reaches 1% of 200 px, 2 px each way.
        Bitmap box = filtered(new GPUImageBoxBlurFilter(), 100, source);
        // At 100 percent the reach is 2 px, so x = 98 picks up white from x = 100 but x = 97 does
        // not.
        assertNotEquals(0, red(box, 98, 10));
        assertEquals(0, red(box, 97, 10));
        // At 0 percent the Gaussian filter leaves the pixel exactly as it was.
        assertEquals(source.getPixel(98, 10), filtered(new GPUImageGaussianBlurFilter(), 0, source).getPixel(98, 10));
        assertNotEquals(0, red(filtered(new GPUImageGaussianBlurFilter(), 100, source), 98, 10));

        // Pixel size 1 .. 100: 10 gives blocks of 11 px.
        Bitmap ramp = Bitmap.createBitmap(44, 1, Bitmap.Config.ARGB_8888);
        // Red steps by 5 per column, so every column is distinct and only a shared block can make
        // two columns equal.
        for (int x = 0; x < 44; x++) {
            ramp.setPixel(x, 0, Color.rgb(x * 5, 0, 0));
        }
        Bitmap blocks = filtered(new GPUImagePixelationFilter(), 10, ramp);
        // Columns 0..10 form one 11 px block and 11..21 the next, so the change falls between 10
        // and 11.
        assertEquals(blocks.getPixel(0, 0), blocks.getPixel(10, 0));
        assertNotEquals(blocks.getPixel(10, 0), blocks.getPixel(11, 0));
        assertEquals(blocks.getPixel(11, 0), blocks.getPixel(21, 0));
    }
}
