// Stand-in for the ad service's banner view (an outside service, not rebuilt): no ad loads and
// nothing is drawn. An empty group, like a banner before its ad loads, so it takes no room.
// Only the members that AdmobAd calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
