// Stands in for the Mobile Ads SDK's AdRequest and its Builder under their shrunk names; hands on to AdRequest.
package com.google.android.gms.ads;

import android.location.Location;

public class c_2 extends AdRequest {
    private c_2(Location location) {
        super(location);
    }

    public static class a_2 extends AdRequest.Builder {
        /** setLocation(location). */
        public a_2 a(Location location) {
            setLocation(location);
            return this;
        }

        /** build(). */
        public c_2 a() {
            return new c_2(location);
        }
    }
}
