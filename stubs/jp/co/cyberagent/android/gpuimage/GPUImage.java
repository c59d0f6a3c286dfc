// Stand-in for GPUImage (a GL renderer): applies the set filter to a copy of a bitmap on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {

    private GPUImageFilter filter;

    /**
     * The context is ignored here, whereas GPUImage uses it to check for OpenGL ES 2.0 support and
     * throws when it is missing.
     */
    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /** There is no GL surface, so nothing to render ahead of getBitmapWithFilterApplied. */
    public void requestRender() {
    }

    /** A filtered copy; the source is left untouched. */
    public Bitmap getBitmapWithFilterApplied(Bitmap source) {
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        if (filter != null)
            filter.apply(pixels, w, h);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }
}
