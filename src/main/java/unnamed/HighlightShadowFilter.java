/*
 * Adds one brightness shift to all three channels of a pixel, computed from its Rec. 601
 * luminance, so that tone moves while the channel differences stay the same.
 */
package unnamed;

/**
 * Highlights below 1 darken by (1 - highlights) * L^2 / 2, and shadows above 0 lighten by
 * shadows * (1 - L)^2 / 2, with L the pixel's luminance: light tones take more of the first, dark
 * tones more of the second.
 */
public class HighlightShadowFilter extends IdentityFilter {

    private float highlights = 1f;
    private float shadows;

    public void setHighlights(float highlights) {
        this.highlights = highlights;
    }

    public void setShadows(float shadows) {
        this.shadows = shadows;
    }

    @Override
    protected void filter(float[] rgb, float x, float y) {
        float luminance = 0.299f * rgb[0] + 0.587f * rgb[1] + 0.114f * rgb[2];
        // With highlights 0 and shadows 0, a pixel at L 1 shifts by -0.5 and one at L 0 does not
        // move; the defaults, highlights 1 and shadows 0, give no shift at all.
        float shift = (shadows * (1 - luminance) * (1 - luminance) - (1 - highlights) * luminance * luminance) / 2;
        for (int i = 0; i < 3; i++) {
            rgb[i] += shift;
        }
    }
}
