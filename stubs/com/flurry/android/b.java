// Stand-in for the analytics SDK's session listener.
package com.flurry.android;

public interface b {
    /** The session started. */
    void a();
}
