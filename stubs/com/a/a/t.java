// Stands in for Volley's VolleyError; carries the real com.android.volley.VolleyError as its cause.
package com.a.a;

import com.android.volley.VolleyError;

public class t extends Exception {
    public t(VolleyError error) {
        super(error);
    }
}
