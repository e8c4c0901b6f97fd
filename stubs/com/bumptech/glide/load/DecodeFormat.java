// Stand-in for the image library's decode formats.
package com.bumptech.glide.load;

public enum DecodeFormat {
    PREFER_ARGB_8888
}
