package unnamed;

/**
 * A BloodItem for one text sticker drawable, adding nothing to it.
 */
public class TextStickerItem extends BloodItem {

    public TextStickerItem(int resId) {
        super(resId);
    }
}
