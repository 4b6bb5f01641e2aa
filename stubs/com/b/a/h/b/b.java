// Stands in for Glide 3's BitmapImageViewTarget; is the real com.bumptech.glide one, with a(Bitmap) as the
// overridable step that puts the bitmap into the view.
package com.b.a.h.b;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class b extends BitmapImageViewTarget implements j<Bitmap> {
    public b(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap resource) {
        a(resource);
    }

    protected void a(Bitmap bitmap) {
        super.setResource(bitmap);
    }
}
