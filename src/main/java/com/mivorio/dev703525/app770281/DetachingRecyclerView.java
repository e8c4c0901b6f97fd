/*
 * RecyclerView that drops its adapter when leaving the window, so views it holds are removed and
 * recycled.
 */
package com.mivorio.dev703525.app770281;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The true flag asks RecyclerView to remove and recycle its existing views while the
        // adapter is cleared.
        swapAdapter(null, true);
    }
}
