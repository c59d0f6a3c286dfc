// Stand-in for GPUImage's glass sphere filter: frosted glass, each pixel takes the colour of a random neighbour within the radius.
package jp.co.cyberagent.android.gpuimage;

import java.util.Random;

public class GPUImageGlassSphereFilter extends GPUImageFilter {

    private float radius = 10f;

    /** Displacement radius in pixels. */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    void apply(int[] pixels, int width, int height) {
        // Scatters pixels at random within a pixel radius, whereas GPUImage's glass sphere
        // refracts the image through one sphere whose radius is a fraction of the image.
        int rad = Math.round(radius);
        if (rad < 1) return;
        int[] src = pixels.clone();
        Random random = new Random(42); // fixed seed: the same picture always gets the same glass
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int sx = Math.min(Math.max(x + random.nextInt(2 * rad + 1) - rad, 0), width - 1);
                int sy = Math.min(Math.max(y + random.nextInt(2 * rad + 1) - rad, 0), height - 1);
                pixels[y * width + x] = src[sy * width + sx];
            }
        }
    }
}
