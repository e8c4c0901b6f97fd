// Stand-in for the image library's builder: holds the decode format that a module chooses.
package com.bumptech.glide;

import com.bumptech.glide.load.DecodeFormat;

public class GlideBuilder {
    /** The decode format. */
    public DecodeFormat g;
}
