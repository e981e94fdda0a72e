/*
 * Multiplies each channel by 2 to the power of the exposure: 1 doubles, -1 halves and 0 leaves the
 * picture as it is.
 */
package unnamed;

/**
 * c * 2^exposure.
 */
public class ExposureFilter extends IdentityFilter {

    private float gain = 1f;

    public void setExposure(float exposure) {
        gain = (float) Math.pow(2, exposure);
    }

    @Override
    protected void filter(float[] rgb, float x, float y) {
        for (int i = 0; i < 3; i++) {
            rgb[i] *= gain;
        }
    }
}
