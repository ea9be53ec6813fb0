/*
 * Adds nothing to AdMobNativeFullScreenInterstitial; its one constructor is the (Context,
 * AttributeSet) form that layout inflation calls.
 */
package com.landarix.ads;

import android.content.Context;
import android.util.AttributeSet;

public class AdMobNativeFullScreenInterstitial3 extends AdMobNativeFullScreenInterstitial {
    public AdMobNativeFullScreenInterstitial3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
