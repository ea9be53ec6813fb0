/*
 * Same behaviour as AdMobNativeFullScreenInterstitial; it declares only the constructor that
 * layout inflation requires.
 */
package com.landarix.ads;

import android.content.Context;
import android.util.AttributeSet;

public class AdMobNativeOnResume extends AdMobNativeFullScreenInterstitial {
    public AdMobNativeOnResume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
