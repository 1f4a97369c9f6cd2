// Stand-in for the GPUImage library: it renders through OpenGL ES, which machines without a GPU
// cannot run, so the filters the app uses are computed on the CPU here instead.
package jp.co.cyberagent.android.gpuimage;

/**
 * Fills each square block of the image with the block's average colour. The block size is in
 * pixels; 1 leaves the image as it is.
 */
public class GPUImagePixelationFilter extends GPUImageFilter {

    private float pixel = 1.0f;

    public void setPixel(float pixel) {
        this.pixel = pixel;
    }

    @Override
    void apply(int[] pixels, int width, int height) {
        int size = Math.round(pixel);
        if (size <= 1) {
            return;
        }
        for (int top = 0; top < height; top += size) {
            int bottom = Math.min(top + size, height);
            for (int left = 0; left < width; left += size) {
                int right = Math.min(left + size, width);
                long a = 0, r = 0, g = 0, b = 0;
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        int c = pixels[y * width + x];
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                    }
                }
                int n = (bottom - top) * (right - left);
                int colour = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        pixels[y * width + x] = colour;
                    }
                }
            }
        }
    }
}
