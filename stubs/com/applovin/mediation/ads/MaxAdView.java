// Stand-in for the AppLovin MAX SDK, which no registry here serves: an empty banner view. There is
// no ad network here: every load fails and the view stays empty.
package com.applovin.mediation.ads;

import android.content.Context;
import android.view.View;

import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends View {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /** A destroyed view has no listener and reports nothing. */
    public void loadAd() {
        if (listener != null) {
            listener.onAdLoadFailed(adUnitId, MaxInterstitialAd.NO_AD_NETWORK);
        }
    }

    public void destroy() {
        listener = null;
    }
}
