// Stand-in for GPUImage's filter base class: a filter works on the CPU, in place on ARGB pixels.
package jp.co.cyberagent.android.gpuimage;

public abstract class GPUImageFilter {

    /** Filters width x height ARGB pixels in place. */
    abstract void apply(int[] pixels, int width, int height);
}
