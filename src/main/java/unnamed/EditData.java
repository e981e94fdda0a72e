/*
 * Static holders shared by the editor screens. capturedBitmap and savedImagePath carry the last
 * saved picture to ShareActivity, and the two resource tables map a list position to the drawable
 * used at that position. Nothing here is ever reset, so values live until they are overwritten or
 * the process ends.
 */
package unnamed;

import android.graphics.Bitmap;

import com.ixlero.photo.editor.HeartPhotoEffect.R;

/**
 * What the editor shares between its screens: the last capture and where it was saved, and the
 * full frames and effect overlays that the lists pick by position.
 */
public class EditData {

    /**
     * ShareActivity shows this bitmap and shares the file at savedImagePath, so both must be set
     * before it starts.
     */
    public static Bitmap capturedBitmap;
    public static String savedImagePath;

    // Same order as EditActivity.buildFrameList
    public static int[] frameResIds = {
            R.drawable.frame1,
            R.drawable.frame2,
            R.drawable.frame3,
            R.drawable.frame4,
            R.drawable.frame5,
            R.drawable.frame6,
            R.drawable.frame7,
            R.drawable.frame8,
            R.drawable.frame9,
            R.drawable.frame10,
            R.drawable.frame11,
            R.drawable.frame12,
            R.drawable.frame13,
            R.drawable.frame14,
            R.drawable.frame15,
            R.drawable.frame16,
            R.drawable.frame17,
            R.drawable.frame18,
            R.drawable.frame19,
            R.drawable.frame20,
            R.drawable.frame21,
            R.drawable.frame22,
            R.drawable.frame23,
            R.drawable.frame24,
            R.drawable.frame25,
            R.drawable.frame26,
            R.drawable.frame27,
            R.drawable.frame28,
            R.drawable.frame29,
            R.drawable.frame30,
    };

    /**
     * Indexed by EffectAdapter position, so position 1 gives effect2.
     */
    public static int[] effectResIds = {
            R.drawable.effect1,
            R.drawable.effect2,
            R.drawable.effect3,
            R.drawable.effect4,
            R.drawable.effect5,
            R.drawable.effect6,
            R.drawable.effect7,
            R.drawable.effect8,
            R.drawable.effect9,
            R.drawable.effect10,
    };
}
