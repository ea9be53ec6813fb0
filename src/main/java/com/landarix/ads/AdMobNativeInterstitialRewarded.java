/*
 * Inherits all loading, showing and closing from AdMobNativeFullScreenInterstitial; only the
 * inflation constructor is declared.
 */
package com.landarix.ads;

import android.content.Context;
import android.util.AttributeSet;

public class AdMobNativeInterstitialRewarded extends AdMobNativeFullScreenInterstitial {
    public AdMobNativeInterstitialRewarded(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
