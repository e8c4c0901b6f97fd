/*
 * Sets the Glide builder's decode format field to PREFER_ARGB_8888, four bytes per pixel.
 */
package com.mivorio.dev703525.app770281;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

// Decodes images as ARGB_8888
public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public void a(GlideBuilder builder) {
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
