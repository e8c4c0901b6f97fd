// Stand-in for the image library's animation that it hands to a target with a resource.
package com.bumptech.glide.f.a;

public interface c<R> {
}
