// Stand-in for the AppLovin MAX SDK, which no registry here serves. There is no ad network here:
// every load fails and no ad is ever ready or shown.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    static final MaxError NO_AD_NETWORK = new MaxError() {
    };

    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /** A destroyed ad has no listener, so a retry that was pending when it was destroyed ends here. */
    public void loadAd() {
        if (listener != null) {
            listener.onAdLoadFailed(adUnitId, NO_AD_NETWORK);
        }
    }

    public void destroy() {
        listener = null;
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }
}
