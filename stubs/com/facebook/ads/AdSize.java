// Stand-in for the Audience Network ad SDK, which is not served here: it talks to no network and
// serves blank ads. Only the members the editor calls.
package com.facebook.ads;

public class AdSize {

    /**
     * Only size here; the SDK also has BANNER_HEIGHT_90.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    /** In dp */
    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
