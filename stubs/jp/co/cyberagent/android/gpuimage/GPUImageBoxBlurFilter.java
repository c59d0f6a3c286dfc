// Stand-in for GPUImage's box blur filter: a box of the given radius, run along rows and then columns.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBoxBlurFilter extends GPUImageFilter {

    private float blurSize = 1f;

    /** Box radius in pixels. */
    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }

    @Override
    void apply(int[] pixels, int width, int height) {
        // Rounded to a whole pixel radius, so sizes below 0.5 leave the picture unchanged, whereas
        // GPUImage's box blur takes its size as a multiplier on texel spacing.
        int rad = Math.round(blurSize);
        if (rad < 1) return;
        int[] tmp = new int[pixels.length];
        blurRowsTransposed(pixels, tmp, width, height, rad);
        blurRowsTransposed(tmp, pixels, height, width, rad);
    }

    // Box-blurs each row of in (w x h) and writes the result transposed into out (h x w).
    private static void blurRowsTransposed(int[] in, int[] out, int w, int h, int rad) {
        int div = 2 * rad + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -rad; i <= rad; i++) {
                int c = in[row + Math.min(Math.max(i, 0), w - 1)];
                sa += c >>> 24; sr += (c >> 16) & 0xff; sg += (c >> 8) & 0xff; sb += c & 0xff;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = (sa / div) << 24 | (sr / div) << 16 | (sg / div) << 8 | (sb / div);
                int add = in[row + Math.min(x + rad + 1, w - 1)];
                int sub = in[row + Math.max(x - rad, 0)];
                sa += (add >>> 24) - (sub >>> 24);
                sr += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                sg += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                sb += (add & 0xff) - (sub & 0xff);
            }
        }
    }
}
