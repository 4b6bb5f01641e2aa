// Stands in for the Mobile Ads SDK's MobileAds under its shrunk name; hands on to MobileAds.
package com.google.android.gms.ads;

import android.content.Context;

public class i extends MobileAds {
    private i() {
    }

    /** initialize(context, applicationId). */
    public static void a(Context context, String applicationId) {
        initialize(context, applicationId);
    }
}
