// Stand-in for the Google Mobile Ads SDK, which no registry serves: a plain view that shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Inherits the empty loadAd, so no native ad loads, unlike the SDK.
 */
public class NativeExpressAdView extends AdView {
    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
