// Stand-in for the image library's animatable drawable.
package com.bumptech.glide.load.resource.a;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class b extends Drawable implements Animatable {
    /** Answers whether the drawable is animated. */
    public abstract boolean a();

    /** Sets the loop count. */
    public abstract void a(int loopCount);
}
