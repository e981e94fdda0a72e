/*
 * Base of all the CPU filters. apply unpacks each pixel into 0..1 floats, calls filter with the
 * pixel's centre in 0..1 picture coordinates, then repacks the result under the original alpha.
 */
package unnamed;

/**
 * The common filter type, on the CPU. apply works on ARGB pixels in place; the filters that only
 * look at one pixel override filter, which gets its channels in 0..1 and its place in the picture
 * in 0..1. Alpha is kept and channels are clamped. The identity leaves the picture as it is.
 */
public class IdentityFilter {

    public void apply(int[] pixels, int width, int height) {
        float[] rgb = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            rgb[0] = ((c >> 16) & 0xFF) / 255f;
            rgb[1] = ((c >> 8) & 0xFF) / 255f;
            rgb[2] = (c & 0xFF) / 255f;
            // x and y are pixel centres: in a 4 px wide row, column 0 gets 0.125 and column 3 gets
            // 0.875.
            filter(rgb, (i % width + 0.5f) / width, (i / width + 0.5f) / height);
            pixels[i] = (c & 0xFF000000) | (channel(rgb[0]) << 16) | (channel(rgb[1]) << 8) | channel(rgb[2]);
        }
    }

    protected void filter(float[] rgb, float x, float y) {
    }

    static int channel(float value) {
        // Clamps to 0..1 before scaling, so 1.2 gives 255 and -0.1 gives 0; 0.5 gives 127.5, which
        // rounds to 128.
        return Math.round(Math.max(0f, Math.min(1f, value)) * 255f);
    }
}
