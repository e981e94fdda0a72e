// Stand-in for the Audience Network ad SDK, which is not served here: it talks to no network and
// serves blank ads. Only the members the editor calls.
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
