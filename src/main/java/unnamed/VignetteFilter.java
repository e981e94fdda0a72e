/*
 * Fades each pixel toward a fixed colour as its distance from a centre point grows, using the 0..1
 * picture position that IdentityFilter passes in.
 */
package unnamed;

import android.graphics.PointF;

/**
 * Blends each pixel toward the colour by smoothstep(start, end, d), d being its distance from the
 * centre in picture coordinates (0..1).
 */
public class VignetteFilter extends IdentityFilter {

    private final PointF center;
    /**
     * Read as red, green and blue, each in 0..1.
     */
    private final float[] color;
    private final float start;
    private final float end;

    public VignetteFilter(PointF center, float[] color, float start, float end) {
        this.center = center;
        this.color = color;
        this.start = start;
        this.end = end;
    }

    @Override
    protected void filter(float[] rgb, float x, float y) {
        // Distances up to start give 0 and distances past end give 1. With start 0.3, end 0.7 and
        // d 0.5, t is 0.5 and the blend is 0.5.
        float t = Math.max(0f, Math.min(1f, ((float) Math.hypot(x - center.x, y - center.y) - start) / (end - start)));
        float blend = t * t * (3 - 2 * t);
        for (int i = 0; i < 3; i++) {
            rgb[i] += (color[i] - rgb[i]) * blend;
        }
    }
}
