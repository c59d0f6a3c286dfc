/*
 * Gives one entry point for setting the strength of three GPUImage filters. A FilterWrapper holds
 * one filter, and setIntensity picks the parameter by the filter's class, then maps the intensity
 * linearly through range.
 */
package com.mibenex.image.photo.super_.editor.shape.dslrcamera.capture;

import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

/**
 * Helpers for the GPUImage effect filters.
 */
public class FilterTools {

    /**
     * Sets a filter's main parameter from an intensity, where 100 is the full range of that
     * parameter. For example, 100 on the glass filter gives a 20 px displacement radius, 200 on
     * the box filter a 20 px box radius and 10 on the pixel filter 10 px blocks.
     */
    public static class FilterWrapper {

        private final GPUImageFilter filter;

        public FilterWrapper(GPUImageFilter filter) {
            this.filter = filter;
        }

        public void setIntensity(int intensity) {
            // Filters of any other class are left unchanged.
            if (filter instanceof GPUImageGlassSphereFilter) {
                ((GPUImageGlassSphereFilter) filter).setRadius(range(intensity, 0f, 20f));
            } else if (filter instanceof GPUImageBoxBlurFilter) {
                ((GPUImageBoxBlurFilter) filter).setBlurSize(range(intensity, 0f, 10f));
            } else if (filter instanceof GPUImagePixelationFilter) {
                ((GPUImagePixelationFilter) filter).setPixel(range(intensity, 1f, 100f));
            }
        }

        // Maps intensity linearly so that 0 gives start and 100 gives end.
        private static float range(int intensity, float start, float end) {
            // There is no clamping: 50 on the pixel filter gives 99 * 50 / 100 + 1 = 50.5, and
            // values above 100 go past end.
            return (end - start) * intensity / 100f + start;
        }
    }
}
