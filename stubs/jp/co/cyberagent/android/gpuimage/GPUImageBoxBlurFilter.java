// Stand-in for the GPUImage library: it renders through OpenGL ES, which machines without a GPU
// cannot run, so the filters the app uses are computed on the CPU here instead.
package jp.co.cyberagent.android.gpuimage;

/**
 * One box blur pass; blur size 1.0 gives a radius of 1% of the image's longer side.
 */
public class GPUImageBoxBlurFilter extends GPUImageFilter {

    private float blurSize = 1.0f;

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }

    @Override
    void apply(int[] pixels, int width, int height) {
        int radius = blurRadius(blurSize, width, height);
        if (radius > 0) {
            boxBlur(pixels, width, height, radius);
        }
    }
}
