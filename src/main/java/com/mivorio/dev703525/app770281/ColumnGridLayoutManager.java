/*
 * Adapts a grid's span count to the RecyclerView's actual width. On attach it keeps a weak
 * reference to the view and computes spans from the requested base count in columns. If the view
 * has not been laid out yet, a one-shot global layout listener repeats the calculation after
 * layout. Adapted counts go through super.setSpanCount, so columns always keeps the requested base
 * rather than the adapted result.
 */
package com.mivorio.dev703525.app770281;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Weak so the manager does not hold a detached view; replaced with an empty reference on
     * detach, which makes calculateSpanCount return its input unchanged.
     */
    protected WeakReference<RecyclerView> recyclerRef;
    /**
     * Requested base span count; written only by the overridden setSpanCount.
     */
    protected int columns;

    public ColumnGridLayoutManager(Context context, int columns) {
        super(context, columns);
        recyclerRef = new WeakReference<>(null);
    }

    /**
     * Removes itself on its first callback, so the recalculation runs once per deferral.
     */
    protected final class GlobalLayoutSpanUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public GlobalLayoutSpanUpdater(RecyclerView view) {
            recyclerView = view;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            // Before Jelly Bean only the deprecated removeGlobalOnLayoutListener exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // Calls the super setter so the adapted count does not overwrite the requested base in
            // columns.
            ColumnGridLayoutManager.super.setSpanCount(calculateSpanCount(columns));
        }
    }

    protected final int calculateSpanCount(int candidate) {
        int result = candidate;
        RecyclerView recyclerView = recyclerRef.get();
        if (recyclerView != null) {
            // A zero width means layout has not happened yet; the candidate is returned for now
            // and the listener recomputes once a width exists.
            if (recyclerView.getWidth() == 0) {
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutSpanUpdater(recyclerView));
            } else {
                Context context = recyclerView.getContext();

                if (ScreenUtils.shouldAdaptColumns(context)) {
                    int width = recyclerView.getWidth();

                    int minDifference = Integer.MAX_VALUE;
                    int lastDifference = minDifference;
                    int increment = 0;
                    int minColumn = candidate;
                    // Target column width, e.g. reference width 720 and candidate 2 give 360.
                    int targetColumnWidth = ScreenUtils.getReferenceWidth(context) / candidate;

                    // Pick the column count whose width is closest to the target, stopping once it gets worse.
                    while (increment < 9) {
                        int columns = candidate + increment;
                        int computedWidth = width / columns;
                        int difference = Math.abs(computedWidth - targetColumnWidth);
                        if (difference < minDifference) {
                            minDifference = difference;
                            minColumn = columns;
                        } else if (difference > lastDifference) {
                            break;
                        }
                        lastDifference = difference;
                        ++increment;
                    }

                    result = minColumn;
                }
            }
        }
        return result;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerRef = new WeakReference<>(view);
        // Recomputes from the requested base each time the view is attached.
        super.setSpanCount(calculateSpanCount(columns));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // A span count set from outside becomes the requested base; the adapted one is set through
        // super, so a later recalculation starts from the requested count again.
        columns = spanCount;
    }
}
