/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest, which no registry here serves. A request
 * answers as the network would: never at once, on the main looper. Every ad unit fills, unless a
 * test has put its id on NO_FILL_AD_UNIT_IDS.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    /** Ad unit ids that get no fill; for tests only. */
    public static final Set<String> NO_FILL_AD_UNIT_IDS = new HashSet<>();

    AdRequest() {
    }

    void answer(final String adUnitId, final Runnable onFill, final AdListener adListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The outcome here comes only from this set, not from a network; code 3 matches
                // the SDK's no-fill code.
                if (NO_FILL_AD_UNIT_IDS.contains(adUnitId)) {
                    adListener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No fill for " + adUnitId));
                } else {
                    onFill.run();
                }
            }
        });
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
