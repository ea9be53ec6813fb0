/*
 * Identical in behaviour to AdMobNativeFullScreenInterstitial; only the layout-inflation
 * constructor is passed through to it.
 */
package com.landarix.ads;

import android.content.Context;
import android.util.AttributeSet;

public class AdMobNativeFullScreenInterstitial4 extends AdMobNativeFullScreenInterstitial {
    public AdMobNativeFullScreenInterstitial4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
