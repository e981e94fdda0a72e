/*
 * Holds an image and a filter. getFilteredBitmap copies the image's pixels into an array, lets the
 * filter change them in place, and builds a new ARGB_8888 bitmap from the result.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Runs a filter over a copy of the image; the image itself stays untouched.
 */
public class FilterPipeline {

    private Bitmap image;
    private IdentityFilter filter = new IdentityFilter();

    public FilterPipeline(Context context) {
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setFilter(IdentityFilter filter) {
        this.filter = filter;
    }

    public Bitmap getFilteredBitmap() {
        // setImage must have been called first. With the default identity filter the result is an
        // equal copy.
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        filter.apply(pixels, width, height);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
