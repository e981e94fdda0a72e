/*
 * Shifts red and blue by the same amount in opposite directions; green never changes.
 */
package unnamed;

/**
 * 5000 leaves the picture as it is. Above it red rises and blue falls, below it the other way,
 * by 0.0001 a unit.
 */
public class TemperatureFilter extends IdentityFilter {

    private float temperature = 5000f;

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    @Override
    protected void filter(float[] rgb, float x, float y) {
        // A temperature of 6000 gives a shift of 0.1, so red rises and blue falls by about 26 of
        // 255.
        float shift = (temperature - 5000f) * 0.0001f;
        rgb[0] += shift;
        rgb[2] -= shift;
    }
}
