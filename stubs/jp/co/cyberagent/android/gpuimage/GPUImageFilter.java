// Stand-in for the GPUImage library: it renders through OpenGL ES, which machines without a GPU
// cannot run, so the filters the app uses are computed on the CPU here instead.
package jp.co.cyberagent.android.gpuimage;

/**
 * The plain filter leaves the image as it is.
 */
public class GPUImageFilter {

    /**
     * Filters the ARGB pixels of a width x height image in place.
     */
    void apply(int[] pixels, int width, int height) {
    }

    /**
     * Blur radius in pixels for a blur size: size 1.0 is 1% of the image's longer side.
     */
    static int blurRadius(float blurSize, int width, int height) {
        int longer = Math.max(width, height);
        if (blurSize <= 0 || longer <= 1) {
            return 0;
        }
        return Math.min(longer, Math.max(1, Math.round(blurSize * longer / 100f)));
    }

    /**
     * One box blur of the given radius, horizontal then vertical, with edge pixels repeated.
     */
    static void boxBlur(int[] pixels, int width, int height, int radius) {
        int[] transposed = new int[pixels.length];
        blurRows(pixels, transposed, width, height, radius);
        blurRows(transposed, pixels, height, width, radius);
    }

    /**
     * Averages each row of src over a sliding window and writes the result transposed into dst,
     * so a second call with the sizes swapped blurs the columns and restores the layout.
     */
    private static void blurRows(int[] src, int[] dst, int width, int height, int radius) {
        int div = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int c = src[row + Math.min(Math.max(i, 0), width - 1)];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int x = 0; x < width; x++) {
                dst[x * height + y] = ((a + radius) / div) << 24 | ((r + radius) / div) << 16
                        | ((g + radius) / div) << 8 | (b + radius) / div;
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
