// Stands in for Volley's Response (its callback interfaces); com.a.a.a.i hands them on to the real Volley.
package com.a.a;

public final class o {
    private o() {
    }

    /** Response.Listener: receives the parsed answer on the main looper. */
    public interface b<T> {
        void a(T response);
    }

    /** Response.ErrorListener: receives the failure on the main looper. */
    public interface a_2 {
        void a(t error);
    }
}
