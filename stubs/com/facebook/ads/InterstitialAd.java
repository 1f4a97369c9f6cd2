// Stand-in for the Facebook Audience Network SDK: ad services are not rebuilt here; it never fills.
// loadAd() reports a no-fill error on the main looper to the listener set by then.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(InterstitialAd.this, new AdError(AdError.NO_FILL_ERROR_CODE));
                }
            }
        });
    }

    public boolean isAdLoaded() {
        // Always false; the real SDK returns true after loading.
        return false;
    }

    public void show() {
    }
}
