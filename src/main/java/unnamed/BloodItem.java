/*
 * Holds one drawable resource id, fixed at construction, that the adapters show as a thumbnail.
 */
package unnamed;

/**
 * One picture of a sideways list: the drawable it shows.
 */
public class BloodItem {

    private final int resId;

    public BloodItem(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
