// Stand-in for the support library's GridLayoutManager: its span count is the number of columns
// of the RecyclerView it lays out.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    private int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        setSpanCount(spanCount);
    }

    @Override
    int getSpanCount() {
        return spanCount;
    }

    /**
     * Unlike the support library, accepts counts below 1.
     */
    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        if (recyclerView != null) {
            recyclerView.setNumColumns(spanCount);
        }
    }
}
