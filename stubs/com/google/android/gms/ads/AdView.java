/*
 * Stand-in for the Google Mobile Ads SDK's banner AdView, which no registry here serves. A filled
 * request shows a plain solid placeholder at the view's AdSize.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        adRequest.answer(adUnitId, new Runnable() {
            @Override
            public void run() {
                float density = getResources().getDisplayMetrics().density;
                // Where the SDK renders a served banner, this stub adds one solid view sized as
                // AdSize dp times density, so 300 dp at density 2 gives 600 px.
                View placeholder = new View(getContext());
                placeholder.setBackgroundColor(0xFF2E7D32);
                removeAllViews();
                addView(placeholder, new LayoutParams(Math.round(adSize.getWidth() * density),
                        Math.round(adSize.getHeight() * density), Gravity.CENTER));
                adListener.onAdLoaded();
            }
        }, adListener);
    }
}
