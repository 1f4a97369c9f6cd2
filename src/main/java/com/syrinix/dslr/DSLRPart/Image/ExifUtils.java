package com.syrinix.dslr.DSLRPart.Image;

import android.graphics.Bitmap;

public class ExifUtils {

    /**
     * Returns a blurred copy of the bitmap, first scaled by scale (1 keeps the size). Three box
     * blurs of a third of the radius each, across then down, come close to a gaussian blur that
     * reaches radius pixels out. The given bitmap is left as it is.
     */
    public static Bitmap fastblur(Bitmap sentBitmap, float scale, int radius) {
        // The radius counts pixels of the scaled image, so scaling down first makes the blur
        // cheaper. max(1) keeps a tiny result from reaching 0, e.g. 3 px at scale 0.1.
        int width = Math.max(1, Math.round(sentBitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(sentBitmap.getHeight() * scale));
        Bitmap bitmap = Bitmap.createScaledBitmap(sentBitmap, width, height, true);

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] turned = new int[pixels.length];
        // For example, radius 10 gives 3 per pass, a box 7 wide; any radius under 6 gives 1.
        int pass = Math.max(1, radius / 3);
        for (int i = 0; i < 3; i++) {
            // Each pair turns the image and turns it back, so after three pairs pixels holds the
            // result the right way round.
            boxRows(pixels, turned, width, height, pass);
            boxRows(turned, pixels, height, width, pass);
        }

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages each row of src over 2 * radius + 1 pixels, the edge pixels repeated, and writes
     * the rows as columns of dst, so a second call with the sizes swapped blurs the columns and
     * turns the image back.
     */
    private static void boxRows(int[] src, int[] dst, int width, int height, int radius) {
        int div = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int c = src[row + Math.min(Math.max(i, 0), width - 1)];
                // >>> keeps the top byte from sign-extending into a negative sum.
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int x = 0; x < width; x++) {
                // Adding radius rounds the mean, so six passes do not darken the image.
                dst[x * height + y] = ((a + radius) / div) << 24 | ((r + radius) / div) << 16
                        | ((g + radius) / div) << 8 | (b + radius) / div;
                // A sliding window drops the pixel leaving on the left and adds the one entering
                // on the right, so each row costs the same whatever the radius.
                int out = src[row + Math.max(x - radius, 0)];
                int in = src[row + Math.min(x + radius + 1, width - 1)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }
}
