/*
 * Wraps the AdMobNativeInterstitialRewarded view from the activity layout and relays its events to
 * one InterstitialListener. load finds the view and wires the callback bridge on the first call,
 * sets loading and requests the ad. The loaded and failed callbacks clear loading. show displays
 * the ad only when the view reports it loaded and returns whether it did. setListener must come
 * before any callback, because each callback calls the listener directly.
 */
package com.landarix.ads;

import android.app.Activity;
import android.util.Log;

import be.funnysounds.com.R;

public class NativeInterstitialRewardedManager {


    public Activity activity;
    public boolean loading = false;
    AdMobNativeInterstitialRewarded nativeInterstitial;
    InterstitialListener listener;

    public NativeInterstitialRewardedManager(Activity activity) {

        this.activity = activity;
    }

    /**
     * Returns false both when load never ran and when the ad is not yet loaded.
     */
    private boolean showIfReady() {
        if (nativeInterstitial != null) {
            if (nativeInterstitial.isAdLoaded()) {
                nativeInterstitial.showAd();
                return true;
            }
        }

        return false;
    }

    private void loadAd() {


        // With a null activity nothing happens, and loading is left unchanged.
        if (activity != null) {

            // The view is looked up and wired only once, and later loads reuse it. The lookup
            // returns null unless R.id.native_interstitial_rewarded is in the layout.
            if (nativeInterstitial == null) {
                nativeInterstitial = activity.findViewById(R.id.native_interstitial_rewarded);
                nativeInterstitial.setAdMobNativeFullScreenInterface(new AdMobNativeInterstitialRewarded.AdMobNativeFullScreenInterface() {
                    @Override
                    public void onNativeInterstitialLoaded() {
                        Log.e("interstitialRewarded123","native int loaded: ");
                        // loading is cleared before onLoaded runs, so a listener that checks
                        // loading or starts another load sees false.
                        loading = false;
                        listener.onLoaded();

                    }

                    @Override
                    public void onNativeInterstitialFailedToLoad() {
                        listener.onOpened();

                        loading = false;
                        Log.e("!!!!!","onNativeInterstitialFailedToLoad: ");
                    }

                    @Override
                    public void onNativeInterstitialFullScreenContentDismiss() {
                        listener.onClosed();
                        Log.e("interstitialTest123","onInterstitialClosed: "+ "123 " );
                    }

                    @Override
                    public void onNativeInterstitialError() {

                    }

                    @Override
                    public void onNativeInterstitialFullScreenContentOpened() {
                            listener.onShown();
                    }
                });

            }
            // True from here until the loaded or failed callback; dismiss and error leave it true.
            loading = true;

            nativeInterstitial.loadAd(activity, "YOUR_NATIVE_REWARDED_AD_UNIT_ID");




        }
    }




    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Both arguments are ignored, and the view found on the constructor's activity is shown.
     */
    public boolean show(Activity activity, String placement) {
        if (showIfReady()) return true;
        return false;
    }


    public void load() {
        loadAd();
    }


    public interface InterstitialListener {
        void onLoaded();

        void onShown();

        void onClosed();

        void onOpened();
    }
}
