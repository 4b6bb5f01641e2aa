// Stands in for the Mobile Ads SDK's AdListener under its shrunk name; hands on to AdListener, with a(int)
// as the failure callback.
package com.google.android.gms.ads;

public abstract class a_2 extends AdListener {
    /** onAdFailedToLoad(errorCode). */
    public void a(int errorCode) {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        a(errorCode);
    }
}
