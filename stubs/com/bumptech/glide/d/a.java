// Stand-in for the image library's module interface, which the library calls with its builder.
package com.bumptech.glide.d;

import com.bumptech.glide.GlideBuilder;

public interface a {
    /** Applies the module's options to the builder. */
    void a(GlideBuilder builder);
}
