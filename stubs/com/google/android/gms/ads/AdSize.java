// Stands in for the Mobile Ads SDK's AdSize (plain stand-in, no SDK behind it).
package com.google.android.gms.ads;

public class AdSize {
    /** BANNER, 320 x 50 dp. */
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
