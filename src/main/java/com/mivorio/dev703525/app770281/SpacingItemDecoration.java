/*
 * Converts the dp amount to pixels once, at construction, and gives that offset on all four sides
 * of each item. Two neighbours therefore sit twice that far apart.
 */
package com.mivorio.dev703525.app770281;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Spaces each grid item by the given number of dp on every side. */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingItemDecoration(Context context, float dp) {
        // The cast truncates: 4 dp at density 1.5 is 6 px, but 3 dp at 1.5 is 4.5, which becomes
        // 4.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
