// Stands in for Glide 3's GlideDrawable: the loaded drawable, wrapping the real one.
package com.b.a.d.d.b;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

public class b extends DrawableWrapper {
    public b(Drawable drawable) {
        super(drawable);
    }
}
