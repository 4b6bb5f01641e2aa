// Stands in for the Mobile Ads SDK's AdView under its shrunk name; hands on to AdView.
package com.google.android.gms.ads;

import android.content.Context;

public class e extends AdView {
    public e(Context context) {
        super(context);
    }

    /** loadAd(request). */
    public void a(c_2 request) {
        loadAd(request);
    }
}
