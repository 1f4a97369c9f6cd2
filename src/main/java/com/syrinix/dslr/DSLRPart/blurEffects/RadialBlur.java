package com.syrinix.dslr.DSLRPart.blurEffects;

import android.graphics.Bitmap;

public class RadialBlur {

    private static final int SAMPLES = 10;

    /**
     * Returns a copy with a zoom blur radiating from (centerX, centerY): each pixel is the mean
     * of SAMPLES points on the line from it toward the centre, amount of its distance apart, so
     * the streaks grow with the distance from the centre and the centre itself stays sharp. The
     * given bitmap is left as it is.
     */
    public static Bitmap doRadialBlur(Bitmap src, float centerX, float centerY, float amount) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] blurred = new int[pixels.length];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Offsets are in pixels of src, so the centre is given in the same pixels.
                float dx = x - centerX;
                float dy = y - centerY;
                int a = 0, r = 0, g = 0, b = 0;
                for (int i = 0; i < SAMPLES; i++) {
                    // k runs from 1 down to 1 - 9 * amount; e.g. amount 0.02 samples at 100%, 98%,
                    // ... 82% of the distance. Above 1/9, the last samples fall past the centre.
                    float k = 1 - amount * i;
                    // Samples outside the picture take the nearest edge pixel.
                    int sx = Math.min(Math.max(Math.round(centerX + dx * k), 0), width - 1);
                    int sy = Math.min(Math.max(Math.round(centerY + dy * k), 0), height - 1);
                    int c = pixels[sy * width + sx];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                // Adding half rounds each mean to the nearest value.
                int half = SAMPLES / 2;
                blurred[y * width + x] = ((a + half) / SAMPLES) << 24 | ((r + half) / SAMPLES) << 16
                        | ((g + half) / SAMPLES) << 8 | (b + half) / SAMPLES;
            }
        }

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(blurred, 0, width, 0, 0, width, height);
        return result;
    }
}
