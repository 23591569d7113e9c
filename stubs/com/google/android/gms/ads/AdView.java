/*
 * Stand-in for the Mobile Ads banner, an ad service that is not rebuilt here: an empty view that
 * never fills.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }
}
