/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: members the app calls
 * only. There is no ad service and no network, so every load reports that no ad came.
 */
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {

    public static class Builder {
        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
