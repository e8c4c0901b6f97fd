// Stand-in for the image library's image-view target: shows placeholder, error and loaded
// resources in its ImageView.
package com.bumptech.glide.f.b;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public abstract class c {
    /** The view. */
    protected final ImageView h;

    public c(ImageView view) {
        h = view;
    }

    /** Started. */
    public void a() {
    }

    /** Stopped. */
    public void b() {
    }

    /** Load started, with its placeholder. */
    public void a(Drawable placeholder) {
        c(placeholder);
    }

    /** Load failed, with its error drawable. */
    public void a(Exception e, Drawable errorDrawable) {
        c(errorDrawable);
    }

    /** Load cleared, with its placeholder. */
    public void b(Drawable placeholder) {
        c(placeholder);
    }

    /** Shows a drawable. */
    public void c(Drawable drawable) {
        h.setImageDrawable(drawable);
    }

    /** Sets the resource. */
    protected abstract void a(Object resource);

    /** Resource ready. */
    public void a(Object resource, com.bumptech.glide.f.a.c animation) {
        a(resource);
    }
}
