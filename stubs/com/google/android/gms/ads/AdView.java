// Stand-in for the Google Mobile Ads SDK: ad services are not rebuilt here; it never fills.
// A banner that stays empty: nothing in the code listens to it, so loadAd() does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
