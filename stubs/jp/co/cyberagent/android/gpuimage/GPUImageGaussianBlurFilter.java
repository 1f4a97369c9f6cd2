// Stand-in for the GPUImage library: it renders through OpenGL ES, which machines without a GPU
// cannot run, so the filters the app uses are computed on the CPU here instead.
package jp.co.cyberagent.android.gpuimage;

/**
 * Approximates a Gaussian with three box blur passes; blur size 1.0 gives each pass a radius
 * of 1% of the image's longer side.
 */
public class GPUImageGaussianBlurFilter extends GPUImageFilter {

    private float blurSize = 1.0f;

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }

    @Override
    void apply(int[] pixels, int width, int height) {
        int radius = blurRadius(blurSize, width, height);
        if (radius > 0) {
            for (int i = 0; i < 3; i++) {
                boxBlur(pixels, width, height, radius);
            }
        }
    }
}
