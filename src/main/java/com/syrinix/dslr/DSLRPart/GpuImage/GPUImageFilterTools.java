package com.syrinix.dslr.DSLRPart.GpuImage;

import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

public class GPUImageFilterTools {

    /**
     * Drives a filter's own setting from a 0..100 value: the blur size (0 to 1) of the gaussian
     * and box blurs, the block size in pixels (1 to 100) of the pixelation. Other filters have
     * no setting here and are left as they are.
     */
    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        /**
         * percent is not clamped: 150 gives a blur size of 1.5 and a pixel block of 149.5.
         */
        public void adjust(int percent) {
            if (filter instanceof GPUImageGaussianBlurFilter) {
                ((GPUImageGaussianBlurFilter) filter).setBlurSize(range(percent, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageBoxBlurFilter) {
                ((GPUImageBoxBlurFilter) filter).setBlurSize(range(percent, 0.0f, 1.0f));
            } else if (filter instanceof GPUImagePixelationFilter) {
                ((GPUImagePixelationFilter) filter).setPixel(range(percent, 1.0f, 100.0f));
            }
        }

        // 0 gives start and 100 gives end, e.g. 10 on 1..100 gives 10.9.
        private float range(int percent, float start, float end) {
            return (end - start) * percent / 100.0f + start;
        }
    }
}
