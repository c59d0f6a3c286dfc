// Stand-in for GPUImage (a GL renderer): applies the set filter to a copy of a bitmap on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class a_2 {

    private GPUImageFilter filter;

    public a_2(Context context) {
    }

    /** setFilter */
    public void a(GPUImageFilter filter) {
        this.filter = filter;
    }

    /** requestRender: there is no GL surface, so nothing to render ahead of a(Bitmap). */
    public void a() {
    }

    /** getBitmapWithFilterApplied: a filtered copy; the source is left untouched. */
    public Bitmap a(Bitmap source) {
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
