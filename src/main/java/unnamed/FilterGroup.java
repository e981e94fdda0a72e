/*
 * Chains filters by running each one's apply over the whole pixel array in turn.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Applies its filters in the order they were added.
 */
public class FilterGroup extends IdentityFilter {

    private final ArrayList<IdentityFilter> filters = new ArrayList<IdentityFilter>();

    public void addFilter(IdentityFilter filter) {
        filters.add(filter);
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        // Each filter writes clamped 8-bit values before the next one reads them, so a channel
        // clipped to 0 by one step stays 0 after later steps.
        for (IdentityFilter filter : filters) {
            filter.apply(pixels, width, height);
        }
    }
}
