/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: members the app calls
 * only. There is no ad service and no network, so every load reports that no ad came.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A plain, empty view. */
public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
