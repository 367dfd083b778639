// Stand-in for the ad service's listener (an outside service, not rebuilt): callbacks with empty
// bodies, for subclasses to override.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
