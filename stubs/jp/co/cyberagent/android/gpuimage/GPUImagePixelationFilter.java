// Stand-in for GPUImage's pixelation filter: square blocks of the given size, each filled with its average colour.
package jp.co.cyberagent.android.gpuimage;

public class GPUImagePixelationFilter extends GPUImageFilter {

    private float pixel = 1f;

    /** Block size in pixels. */
    public void setPixel(float pixel) {
        this.pixel = pixel;
    }

    @Override
    void apply(int[] pixels, int width, int height) {
        int size = (int) pixel;
        if (size < 2) return;
        for (int by = 0; by < height; by += size) {
            for (int bx = 0; bx < width; bx += size) {
                int ex = Math.min(bx + size, width), ey = Math.min(by + size, height);
                long sa = 0, sr = 0, sg = 0, sb = 0;
                for (int y = by; y < ey; y++) {
                    for (int x = bx; x < ex; x++) {
                        int c = pixels[y * width + x];
                        sa += c >>> 24; sr += (c >> 16) & 0xff; sg += (c >> 8) & 0xff; sb += c & 0xff;
                    }
                }
                int n = (ex - bx) * (ey - by);
                // Fills the block with its average colour, whereas GPUImage's shader takes one
                // sample at the block's centre.
                int avg = (int) (sa / n) << 24 | (int) (sr / n) << 16 | (int) (sg / n) << 8 | (int) (sb / n);
                for (int y = by; y < ey; y++) {
                    for (int x = bx; x < ex; x++)
                        pixels[y * width + x] = avg;
                }
            }
        }
    }
}
