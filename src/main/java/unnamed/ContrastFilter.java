/*
 * Spreads each channel away from mid-grey by the contrast factor: 1 keeps the picture, and 0 makes
 * every pixel flat grey, 0.5 or 128.
 */
package unnamed;

/**
 * (c - 0.5) * contrast + 0.5.
 */
public class ContrastFilter extends IdentityFilter {

    private float contrast = 1f;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected void filter(float[] rgb, float x, float y) {
        for (int i = 0; i < 3; i++) {
            rgb[i] = (rgb[i] - 0.5f) * contrast + 0.5f;
        }
    }
}
