// Stands in for the Mobile Ads SDK's MobileAds (plain stand-in: there is no SDK to start).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
