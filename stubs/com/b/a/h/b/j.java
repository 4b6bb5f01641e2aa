// Stands in for Glide 3's Target<R>: the image view a load delivers its R into.
package com.b.a.h.b;

import android.widget.ImageView;

public interface j<R> {
    ImageView getView();
}
