// Stand-in for the Audience Network ad SDK, which is not served here: it talks to no network and
// serves blank ads. Only the members the editor calls.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * A plain grey bar of the banner's height.
 */
public class AdView extends View implements Ad {

    private final int heightPx;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        heightPx = Math.round(adSize.height * context.getResources().getDisplayMetrics().density);
        setBackgroundColor(Color.LTGRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), heightPx);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Reports loaded at once, within the call; the SDK calls back later, after a network
        // request.
        listener.onAdLoaded(this);
    }

    public void destroy() {
        listener = null;
    }
}
