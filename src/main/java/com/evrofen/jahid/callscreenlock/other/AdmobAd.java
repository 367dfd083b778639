/*
 * Wraps AdMob ads: a static helper fills a layout with a banner, and each instance drives an
 * interstitial and reports its progress to the AdBehaviour given to the constructor.
 * showInterstitialApp must run before showInterstitial or loadInterstitial, because both use the
 * static interstitial it creates. All instances share that one interstitial.
 */
package com.evrofen.jahid.callscreenlock.other;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobAd {
    /**
     * Static, so a later showInterstitialApp call on any instance replaces the interstitial for
     * every instance.
     */
    private static InterstitialAd interstitial;

    public interface AdBehaviour {
        void onAdLoaded();

        void onAdClosed();
    }

    AdBehaviour adBehaviour;
    public AdmobAd(AdBehaviour mainActivity) {
        adBehaviour=mainActivity;
    }
    /**
     * The AdView is added to the holder before its request is sent, and SMART_BANNER sizes it to
     * the screen width.
     */
    public static void showBannerAd(Context con, LinearLayout adViewHolder, String BANNER_ADD_UNIT) {
        AdView adView = new AdView(con);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(BANNER_ADD_UNIT);
        adViewHolder.addView(adView);
        // The emulator and the listed devices receive test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR) // All emulators
                .addTestDevice("00BA0EB84C54FE920A8E1DA3CA2602DD")
                .addTestDevice("BC913D5D196C73B5926EDE9B3E2BC8D2")
                .addTestDevice("8AB88AA9139F51E40718C69237EBE309")
                .build();
        adView.loadAd(adRequest);
    }
    public void onPauseAd(AdView adView) {
        if (adView != null) {
            adView.pause();
        }
    }

    public void onDestroyAd(AdView adView) {
        if (adView != null) {
            adView.destroy();
        }
    }

    public void showInterstitialApp(Context con, String INTERSTITIAL_AD_UNIT) {
        interstitial = new InterstitialAd(con);
        interstitial.setAdUnitId(INTERSTITIAL_AD_UNIT);
        loadInterstitial();
    }

    /**
     * onAdLoaded is reported both when the ad loads and when it is shown; when no ad is ready,
     * onAdClosed is reported at once so the caller can go on.
     */
    public void showInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
            adBehaviour.onAdLoaded();
        } else {
           adBehaviour.onAdClosed();
            Log.d("adView", "Interstitial ad was not ready to be shown.");
        }

    }

    public void loadInterstitial() {
        requestNewInterstitial();
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
              adBehaviour.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adBehaviour.onAdClosed();
            }

            // After a close, the next interstitial is requested so that a later showInterstitial
            // can find one loaded.
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adBehaviour.onAdClosed();
                requestNewInterstitial();
            }
        });
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR) // All emulators
                .addTestDevice("00BA0EB84C54FE920A8E1DA3CA2602DD")
                .addTestDevice("BC913D5D196C73B5926EDE9B3E2BC8D2")
                .addTestDevice("8AB88AA9139F51E40718C69237EBE309")
                .build();
        interstitial.loadAd(adRequest);
    }


}
