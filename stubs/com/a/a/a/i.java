// Stands in for Volley's StringRequest; hands on to the real com.android.volley.toolbox.StringRequest,
// with n() as the POST form fields behind getParams().
package com.a.a.a;

import com.a.a.o;
import com.a.a.t;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class i extends StringRequest {
    public i(int method, String url, o.b<String> listener, o.a_2 errorListener) {
        super(method, url, listener::a, error -> errorListener.a(new t(error)));
    }

    @Override
    protected Map<String, String> getParams() {
        return n();
    }

    /** Form fields of the request body; none by default, as in Volley. */
    protected Map<String, String> n() {
        return null;
    }
}
