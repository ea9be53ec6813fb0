/*
 * Loads one native ad through an AdLoader and renders it full screen inside this frame. Each step
 * is reported to one AdMobNativeFullScreenInterface, which must be set before loadAd, showAd or
 * closeAd, because every path calls it. nativeAd is the shared state: the load listener fills it,
 * showAd reads it, and closeAd destroys and clears it. After a close, another loadAd must fill
 * before showAd succeeds.
 */
package com.landarix.ads;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import be.funnysounds.com.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * A native ad shown full screen over the activity. Hidden until showAd(); an ad is held from its
 * load until it is closed.
 */
public class AdMobNativeFullScreenInterstitial extends FrameLayout {
    /**
     * Receives every load, show and close event; it stays null until the setter runs.
     */
    AdMobNativeFullScreenInterface adMobNativeFullScreenInterface;
    NativeAd nativeAd;

    public AdMobNativeFullScreenInterstitial(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setAdMobNativeFullScreenInterface(AdMobNativeFullScreenInterface adMobNativeFullScreenInterface) {
        this.adMobNativeFullScreenInterface = adMobNativeFullScreenInterface;
    }

    /**
     * Each call starts an independent request; whichever fill arrives last is the ad kept in
     * nativeAd.
     */
    public void loadAd(Activity activity, String adUnitId) {
        AdLoader adLoader = new AdLoader.Builder(activity, adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        // Stored before the callback, so the listener already sees isAdLoaded
                        // return true.
                        nativeAd = ad;
                        adMobNativeFullScreenInterface.onNativeInterstitialLoaded();
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Only logs and forwards; nativeAd is left as it was, so an earlier ad
                        // that was not closed stays usable.
                        Log.e("nativeFullScreen", "onAdFailedToLoad: " + adError);
                        adMobNativeFullScreenInterface.onNativeInterstitialFailedToLoad();
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public boolean isAdLoaded() {
        return nativeAd != null;
    }

    public void showAd() {
        if (nativeAd == null) {
            adMobNativeFullScreenInterface.onNativeInterstitialError();
            return;
        }
        NativeAdView adView = (NativeAdView) LayoutInflater.from(getContext())
                .inflate(R.layout.native_fullscreen_ad, this, false);
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        TextView callToAction = adView.findViewById(R.id.ad_call_to_action);
        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        callToAction.setText(nativeAd.getCallToAction());
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        adView.setNativeAd(nativeAd);
        adView.findViewById(R.id.ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
        // Clears any earlier rendering, so a repeated showAd leaves one ad view rather than a
        // stack of them.
        removeAllViews();
        addView(adView);
        setVisibility(VISIBLE);
        adMobNativeFullScreenInterface.onNativeInterstitialFullScreenContentOpened();
    }

    /**
     * Hides the shown ad and lets it go; does nothing while no ad is shown.
     */
    public void closeAd() {
        // Makes closeAd a no-op while the frame is hidden, for example on a second tap or a
        // caller's close with nothing open, so destroy is not reached again once nativeAd is
        // cleared.
        if (getVisibility() != VISIBLE) {
            return;
        }
        setVisibility(GONE);
        removeAllViews();
        nativeAd.destroy();
        // Cleared so that isAdLoaded turns false and the next showAd reports an error until a new
        // load fills.
        nativeAd = null;
        adMobNativeFullScreenInterface.onNativeInterstitialFullScreenContentDismiss();
    }

    /**
     * Callbacks in the order of the view's life: loaded or failed after loadAd, opened or error on
     * showAd, dismiss on closeAd.
     */
    public interface AdMobNativeFullScreenInterface {
        void onNativeInterstitialLoaded();

        void onNativeInterstitialFailedToLoad();

        void onNativeInterstitialFullScreenContentDismiss();

        void onNativeInterstitialError();

        void onNativeInterstitialFullScreenContentOpened();
    }
}
