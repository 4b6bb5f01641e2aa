// Stands in for Glide 3's RequestListener<T, R>; com.b.a.g_2 hands it on to the real one.
package com.b.a.h;

import com.b.a.h.b.j;

public interface d<T, R> {
    /** The load failed; true means the listener dealt with it, false lets the error image show. */
    boolean a(Exception e, T model, j<R> target, boolean isFirstResource);

    /** The load succeeded; true means the listener dealt with it, false lets the loader show it. */
    boolean a(R resource, T model, j<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
