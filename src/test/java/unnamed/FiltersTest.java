/*
 * Checks each adjustment filter on small ARGB pixel arrays through the apply(pixels, width,
 * height) call they share as IdentityFilter subtypes, FilterGroup and VignetteFilter included. run
 * copies its input, so SAMPLE and the literal pixels stay unchanged, then filters the copy in
 * place. Each test derives the expected bytes from the filter's rule, with the arithmetic in the
 * comments beside the numbers. Neutral settings must give the input back exactly, alpha included.
 */
package unnamed;

import android.graphics.PointF;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The adjustment rules, on ARGB pixels; channels are 0..255 here.
 */
public class FiltersTest {

    /**
     * Covers black, half-transparent white, fully transparent and mid colours; six pixels make a
     * 3x2 picture in the neutral test.
     */
    private static final int[] SAMPLE = {0xFF000000, 0x80FFFFFF, 0xFF996633, 0xFF3366CC, 0xFF808080, 0x00123456};

    private static int[] run(IdentityFilter filter, int width, int... pixels) {
        int[] out = pixels.clone();
        // Height is length / width, so the pixels must fill whole rows: 6 pixels at width 3 give
        // 3x2.
        filter.apply(out, width, out.length / width);
        return out;
    }

    private static int red(int c) {
        // Red is bits 16..23 of ARGB, and blue below is the low byte.
        return (c >> 16) & 0xFF;
    }

    private static int blue(int c) {
        return c & 0xFF;
    }

    @Test
    public void neutralSettingsLeaveThePictureAsItIs() {
        ExposureFilter exposure = new ExposureFilter();
        exposure.setExposure(0);
        ContrastFilter contrast = new ContrastFilter();
        contrast.setContrast(1);
        SharpenFilter sharpen = new SharpenFilter();
        sharpen.setSharpness(0);
        HighlightShadowFilter highlightShadow = new HighlightShadowFilter();
        // Highlights at 1 and shadows at 0 are the no-change ends; the highlight test below lowers
        // one of them at a time.
        highlightShadow.setHighlights(1);
        highlightShadow.setShadows(0);
        TemperatureFilter temperature = new TemperatureFilter();
        // 5000 is the neutral temperature: the temperature test shifts by 0.0001 a unit away from
        // it.
        temperature.setTemperature(5000);
        IdentityFilter[] filters = {new IdentityFilter(), exposure, contrast, sharpen, highlightShadow, temperature};
        for (IdentityFilter filter : filters) {
            assertArrayEquals(filter.getClass().getSimpleName(), SAMPLE, run(filter, 3, SAMPLE));
        }
    }

    @Test
    public void exposureAndContrastScaleAndClampKeepingAlpha() {
        ExposureFilter exposure = new ExposureFilter();
        exposure.setExposure(1);
        // Exposure 1 doubles each channel: 0x80 * 2 = 256 clamps to 0xFF, 0x40 gives 0x80 and 0x20
        // gives 0x40, while the 0x80 alpha passes through.
        assertArrayEquals(new int[]{0x80FF8040}, run(exposure, 1, 0x80804020));
        exposure.setExposure(-1);
        // -1 halves instead: the factor is 2 to the power of the exposure.
        assertArrayEquals(new int[]{0xFF402010}, run(exposure, 1, 0xFF804020));

        // (c - 0.5) * 3 + 0.5 is 3c - 255 here: 0xC0 -> 255, 0x80 -> 0x81, 0x20 -> 0
        ContrastFilter contrast = new ContrastFilter();
        contrast.setContrast(3);
        assertArrayEquals(new int[]{0xFFFF8100}, run(contrast, 1, 0xFFC08020));
    }

    @Test
    public void sharpenUsesTheFourNeighboursAndEdgesStandInForMissingOnes() {
        SharpenFilter sharpen = new SharpenFilter();
        sharpen.setSharpness(0.5f);
        // A flat picture stays flat, edges included
        assertArrayEquals(new int[]{0xFF404040, 0xFF404040, 0xFF404040, 0xFF404040},
                run(sharpen, 2, 0xFF404040, 0xFF404040, 0xFF404040, 0xFF404040));
        // A 3x3 dark picture with a grey middle: 96 * 3 - 0.5 * 4 * 32 = 224 in the middle;
        // beside it 32 * 3 - 0.5 * (32 * 3 + 96) = 0; corners keep 32
        int d = 0xFF202020;
        // The rule is c * (1 + 4s) - s * (sum of the four neighbours) with s = 0.5. At width 3,
        // index 4 is the middle and index 1 the top edge, whose missing upper neighbour is taken
        // from the pixel itself. The corner's four neighbours are all dark, so it keeps 32.
        int[] out = run(sharpen, 3, d, d, d, d, 0xFF606060, d, d, d, d);
        assertEquals(0xFFE0E0E0, out[4]);
        assertEquals(0xFF000000, out[1]);
        assertEquals(d, out[0]);
    }

    @Test
    public void highlightsDarkenLightTonesAndShadowsLightenDarkOnes() {
        HighlightShadowFilter highlights = new HighlightShadowFilter();
        highlights.setHighlights(0.5f);
        int[] out = run(highlights, 2, 0xFFE0E0E0, 0xFF202020);
        // Highlights below 1 must lower the light tone by more than the dark one, and must not
        // raise the dark pixel.
        assertTrue(0xE0 - red(out[0]) > 0x20 - red(out[1]));
        assertTrue(red(out[1]) <= 0x20);

        HighlightShadowFilter shadows = new HighlightShadowFilter();
        shadows.setHighlights(1);
        shadows.setShadows(0.5f);
        out = run(shadows, 2, 0xFFE0E0E0, 0xFF202020);
        // Shadows above 0 must lift the dark tone by more than the light one, and must not darken
        // the light pixel.
        assertTrue(red(out[1]) - 0x20 > red(out[0]) - 0xE0);
        assertTrue(red(out[0]) >= 0xE0);
    }

    @Test
    public void temperatureWarmsAboveFiveThousandAndCoolsBelow() {
        TemperatureFilter temperature = new TemperatureFilter();
        temperature.setTemperature(7000);
        int warm = run(temperature, 1, 0xFF808080)[0];
        temperature.setTemperature(2500);
        int cool = run(temperature, 1, 0xFF808080)[0];
        // 0.0001 a unit: +-0.2 and -+0.25 of 255
        assertEquals(0x80 + 51, red(warm));
        assertEquals(0x80 - 51, blue(warm));
        assertEquals(0x80 - 64, red(cool));
        assertEquals(0x80 + 64, blue(cool));
    }

    @Test
    public void vignetteBlendsByDistanceFromTheCentre() {
        VignetteFilter vignette = new VignetteFilter(new PointF(0.5f, 0.5f), new float[]{0, 0, 0}, 0.3f, 0.6f);
        int w = 0xFFFFFFFF;
        // 5x1: distances 0.4, 0.2, 0, 0.2, 0.4 from the centre; 0.4 is a third of the way: 7/27 black
        int[] out = run(vignette, 5, w, w, w, w, w);
        assertEquals(w, out[2]);
        // 0.2 lies inside 0.3, so the centre's neighbour stays white too.
        assertEquals(w, out[1]);
        assertEquals(Math.round(255 * 20 / 27f), red(out[0]));
        // Equal distances on both sides of the centre give equal colours.
        assertEquals(out[0], out[4]);
    }

    @Test
    public void groupAppliesItsFiltersInTheOrderAdded() {
        ExposureFilter exposure = new ExposureFilter();
        exposure.setExposure(1);
        ContrastFilter contrast = new ContrastFilter();
        contrast.setContrast(3);
        FilterGroup group = new FilterGroup();
        group.addFilter(exposure);
        group.addFilter(contrast);
        // 0x40 * 2 = 0x80, then 3 * 0x80 - 255 = 0x81; the other way round 3 * 0x40 - 255 < 0
        assertEquals(0x81, red(run(group, 1, 0xFF400000)[0]));
        // Both groups hold the same two filter objects, so only their order differs.
        FilterGroup reversed = new FilterGroup();
        reversed.addFilter(contrast);
        reversed.addFilter(exposure);
        assertEquals(0, red(run(reversed, 1, 0xFF400000)[0]));
    }
}
