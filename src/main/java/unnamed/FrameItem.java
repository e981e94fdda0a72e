package unnamed;

/**
 * A BloodItem for one frame drawable, with no behaviour of its own.
 */
public class FrameItem extends BloodItem {

    public FrameItem(int resId) {
        super(resId);
    }
}
