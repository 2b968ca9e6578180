/*
 * Stand-in for the ad SDK's full-screen ad, which is not served here: loadAd reports a loaded ad
 * to its listener on the main looper; show() has nothing to show. No ad network is reached.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /** No ad network is asked, so the unit id is not needed. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Never fails here, unlike the SDK, which can call onAdFailedToLoad.
                    listener.onAdLoaded();
                }
            }
        });
    }

    public void show() {
    }
}
