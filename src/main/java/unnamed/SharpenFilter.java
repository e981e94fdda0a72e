/*
 * Overrides apply because it needs each pixel's neighbours, which filter does not get. Each pixel
 * is computed from the untouched values.
 */
package unnamed;

/**
 * c * (1 + 4s) - s * (the sum of the four neighbours); an edge pixel stands in for its missing
 * neighbours.
 */
public class SharpenFilter extends IdentityFilter {

    private float sharpness;

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        // Reading from a copy keeps pixels that are already sharpened from feeding into the ones
        // computed after them.
        int[] source = pixels.clone();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                // Indices are clamped to the picture, so at x 0 the left neighbour is the pixel
                // itself.
                int[] around = {
                        source[y * width + Math.max(x - 1, 0)], source[y * width + Math.min(x + 1, width - 1)],
                        source[Math.max(y - 1, 0) * width + x], source[Math.min(y + 1, height - 1) * width + x]};
                int result = source[i] & 0xFF000000;
                // Shifts 0, 8 and 16 select blue, green and red; alpha was copied above.
                for (int shift = 0; shift <= 16; shift += 8) {
                    float sum = 0;
                    for (int n : around) {
                        sum += (n >> shift) & 0xFF;
                    }
                    // In flat areas the terms cancel: with s 0.5 and every value 100, 100 * 3 -
                    // 0.5 * 400 = 100, so only pixels whose neighbours differ change.
                    float c = ((source[i] >> shift) & 0xFF) * (1 + 4 * sharpness) - sharpness * sum;
                    result |= channel(c / 255f) << shift;
                }
                pixels[i] = result;
            }
        }
    }
}
