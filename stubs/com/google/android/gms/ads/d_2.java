// Stands in for the Mobile Ads SDK's AdSize under its shrunk name; hands on to AdSize.
package com.google.android.gms.ads;

public class d_2 extends AdSize {
    /** BANNER. */
    public static final d_2 a = new d_2(AdSize.a.getWidth(), AdSize.a.getHeight());

    private d_2(int width, int height) {
        super(width, height);
    }
}
