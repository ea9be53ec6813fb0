/*
 * Behaves exactly as AdMobNativeFullScreenInterstitial and only passes on the constructor that
 * inflation from a layout needs.
 */
package com.landarix.ads;

import android.content.Context;
import android.util.AttributeSet;

public class AdMobNativeFullScreenInterstitial2 extends AdMobNativeFullScreenInterstitial {
    public AdMobNativeFullScreenInterstitial2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
