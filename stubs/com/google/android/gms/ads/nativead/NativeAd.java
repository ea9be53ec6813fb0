/*
 * Stand-in for the Google Mobile Ads SDK's NativeAd, which no registry here serves.
 */
package com.google.android.gms.ads.nativead;

public class NativeAd {
    private String headline;
    private String body;
    private String callToAction;

    /**
     * The SDK creates native ads itself; this public constructor lets the AdLoader stub make one.
     */
    public NativeAd(String headline, String body, String callToAction) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    /** Releases the ad; the stand-in holds only its texts. */
    public void destroy() {
        headline = null;
        body = null;
        callToAction = null;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
