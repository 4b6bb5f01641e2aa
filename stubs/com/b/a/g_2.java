// Stands in for Glide 3 (Glide.with, load, placeholder, error, listener, into, asBitmap); hands on to the
// real com.bumptech.glide 3.8.0.
package com.b.a;

import android.content.Context;
import android.widget.ImageView;

import com.b.a.h.b.j;
import com.b.a.h.d;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

public final class g_2 {
    private final RequestManager manager;

    private g_2(RequestManager manager) {
        this.manager = manager;
    }

    /** Glide.with(context). */
    public static g_2 b(Context context) {
        return new g_2(Glide.with(context));
    }

    /** load(url). */
    public Request<String> a(String url) {
        return new Request<>(manager.load(url));
    }

    /** load(resourceId). */
    public Request<Integer> a(Integer resourceId) {
        return new Request<>(manager.load(resourceId));
    }

    /** A drawable load of model M. */
    public static final class Request<M> {
        private final DrawableTypeRequest<M> request;

        Request(DrawableTypeRequest<M> request) {
            this.request = request;
        }

        /** placeholder(id). */
        public Request<M> a(int placeholderId) {
            request.placeholder(placeholderId);
            return this;
        }

        /** error(id). */
        public Request<M> b(int errorId) {
            request.error(errorId);
            return this;
        }

        /** listener(listener): true from the listener means it dealt with the result itself. */
        public Request<M> a(d<M, com.b.a.d.d.b.b> listener) {
            request.listener(new RequestListener<M, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, M model, Target<GlideDrawable> target, boolean isFirst) {
                    return listener.a(e, model, viewTarget(target), isFirst);
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, M model, Target<GlideDrawable> target,
                                               boolean fromMemory, boolean isFirst) {
                    return listener.a(new com.b.a.d.d.b.b(resource), model, viewTarget(target), fromMemory, isFirst);
                }
            });
            return this;
        }

        /** into(view). */
        public void a(ImageView view) {
            request.into(view);
        }

        /** asBitmap(). */
        public BitmapRequest<M> h() {
            return new BitmapRequest<>(request.asBitmap());
        }

        private static j<com.b.a.d.d.b.b> viewTarget(Target<GlideDrawable> target) {
            return () -> (ImageView) ((ViewTarget<?, ?>) target).getView();
        }
    }

    /** A bitmap load of model M. */
    public static final class BitmapRequest<M> {
        private final BitmapTypeRequest<M> request;

        BitmapRequest(BitmapTypeRequest<M> request) {
            this.request = request;
        }

        /** into(target). */
        public void a(com.b.a.h.b.b target) {
            request.into(target);
        }
    }
}
