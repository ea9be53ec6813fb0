/*
 * Forwards only the inner NativeFullScreenInterstitialManager's onLoaded and onShown to the
 * listener set here. setListener must run before a load answers, because the forwarding calls
 * listener with no null check. load and show pass straight through, while isLoaded and close reach
 * past the inner manager to its nativeInterstitial view.
 */
package com.landarix.ads;

import android.app.Activity;

/**
 * ExitAdManager's interstitial: drives a NativeFullScreenInterstitialManager on the
 * native_fullscreen_interstitial view, and can tell whether that view holds an ad and close it.
 */
public class InterstitialManager {
    NativeFullScreenInterstitialManager nativeInterstitialManager;
    InterstitialListener listener;

    public InterstitialManager(Activity activity) {
        nativeInterstitialManager = new NativeFullScreenInterstitialManager(activity);
        nativeInterstitialManager.setListener(new NativeFullScreenInterstitialManager.InterstitialListener() {
            @Override
            public void onLoaded() {
                listener.onLoaded();
            }

            @Override
            public void onShown() {
                listener.onShown();
            }

            @Override
            public void onClosed() {
            }

            // A failed load arrives here (the no-fill case in the tests records only onOpened), so
            // this listener is told nothing when no ad fills.
            @Override
            public void onOpened() {
            }
        });
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        nativeInterstitialManager.load();
    }

    /**
     * True only when the ad was displayed.
     */
    public boolean show(Activity activity, String placement) {
        return nativeInterstitialManager.show(activity, placement);
    }

    /**
     * True while the view holds an ad, shown or not.
     */
    public boolean isLoaded() {
        return nativeInterstitialManager.nativeInterstitial.isAdLoaded();
    }

    /**
     * Does nothing unless the ad is on screen, since closeAd returns early while the view is
     * hidden.
     */
    public void close() {
        nativeInterstitialManager.nativeInterstitial.closeAd();
    }

    public interface InterstitialListener {
        void onLoaded();

        void onShown();
    }
}
