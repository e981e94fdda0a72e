/*
 * A BloodAdapter for TextStickerItem lists; it adds no behaviour of its own.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public class TextStickerAdapter extends BloodAdapter {

    public TextStickerAdapter(Context context, ArrayList<TextStickerItem> items) {
        super(context, items);
    }
}
