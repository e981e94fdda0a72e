// Stand-in for the sticker library's Sticker type, which is not served here: what StickerView
// needs to place and draw one. Written for this project, not taken from the library.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Package-private matrix here; the library's Sticker offers getMatrix and setMatrix.
 */
public abstract class Sticker {

    /** Where the view shows the sticker: from its own 0,0..width,height into the view. */
    final Matrix matrix = new Matrix();

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the sticker at 0,0..width,height; the view applies the matrix. */
    public abstract void draw(Canvas canvas);
}
