// Stand-in for the Audience Network ad SDK, which is not served here: it talks to no network and
// serves blank ads. Only the members the editor calls.
package com.facebook.ads;

/**
 * Empty here; the SDK's Ad declares loadAd and destroy.
 */
public interface Ad {
}
