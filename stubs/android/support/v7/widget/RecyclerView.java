// Stand-in for the support library's RecyclerView, handed on to the framework's GridView: one item
// view a position, created and bound by the adapter, in the layout manager's span count of
// columns, scrolling vertically, each item inset by the decorations' offsets.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends GridView {
    public static final int NO_POSITION = -1;

    public abstract static class Adapter {
        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        int getSpanCount() {
            return 1;
        }

        public void onAttachedToWindow(RecyclerView view) {
        }

        public void onDetachedFromWindow(RecyclerView view, Recycler recycler) {
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    public static class Recycler {
    }

    public static class State {
    }

    private LayoutManager layoutManager;
    private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The flag is ignored in this stub, unlike the library, where a fixed size lets adapter
     * content changes skip a full relayout.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /**
     * A null layout manager throws here in this stub, unlike the library, which accepts null and
     * clears the layout manager.
     */
    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        layout.recyclerView = this;
        setNumColumns(layout.getSpanCount());
        if (isAttachedToWindow()) {
            layout.onAttachedToWindow(this);
        }
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
    }

    public void setAdapter(final Adapter adapter) {
        super.setAdapter(adapter == null ? null : new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getItemCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout cell = (FrameLayout) convertView;
                if (cell == null) {
                    cell = new FrameLayout(parent.getContext());
                    // The view type is always 0 in this stub, unlike the library, which passes the
                    // result of the adapter's getItemViewType.
                    ViewHolder holder = adapter.onCreateViewHolder(cell, 0);
                    cell.addView(holder.itemView);
                    cell.setTag(holder);
                }
                ViewHolder holder = (ViewHolder) cell.getTag();
                holder.position = position;
                adapter.onBindViewHolder(holder, position);
                Rect offsets = new Rect();
                for (ItemDecoration decoration : decorations) {
                    Rect outRect = new Rect();
                    decoration.getItemOffsets(outRect, holder.itemView, RecyclerView.this, new State());
                    offsets.left += outRect.left;
                    offsets.top += outRect.top;
                    offsets.right += outRect.right;
                    offsets.bottom += outRect.bottom;
                }
                cell.setPadding(offsets.left, offsets.top, offsets.right, offsets.bottom);
                return cell;
            }
        });
    }

    /**
     * The recycling flag is ignored in this stub, unlike the library, which uses it to choose
     * whether existing views are recycled.
     */
    public void swapAdapter(Adapter adapter, boolean removeAndRecycleExistingViews) {
        setAdapter(adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (layoutManager != null) {
            layoutManager.onAttachedToWindow(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (layoutManager != null) {
            layoutManager.onDetachedFromWindow(this, new Recycler());
        }
    }
}
