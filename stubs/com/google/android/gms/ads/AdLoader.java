/*
 * Stand-in for the Google Mobile Ads SDK's AdLoader, which no registry here serves. A filled
 * request hands on a native ad whose body names its ad unit id.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final String adUnitId;
    private NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener;
    private AdListener adListener;

    AdLoader(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        adRequest.answer(adUnitId, new Runnable() {
            @Override
            public void run() {
                // The SDK fetches a served ad; this stub builds a fixed-text ad whose body names
                // the unit id.
                onNativeAdLoadedListener.onNativeAdLoaded(
                        new NativeAd("Test ad", "A native ad of " + adUnitId, "Open"));
            }
        }, adListener);
    }

    public static class Builder {
        private final AdLoader adLoader;

        public Builder(Context context, String adUnitId) {
            adLoader = new AdLoader(adUnitId);
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener) {
            adLoader.onNativeAdLoadedListener = onNativeAdLoadedListener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            adLoader.adListener = adListener;
            return this;
        }

        public AdLoader build() {
            return adLoader;
        }
    }
}
