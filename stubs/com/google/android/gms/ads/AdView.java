/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: members the app calls
 * only. There is no ad service and no network, so every load reports that no ad came.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A plain, empty view: no banner is ever loaded into it. */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
