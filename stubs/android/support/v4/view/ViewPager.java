// Stand-in for the support library's ViewPager: shows the current page full size with one page
// instantiated on each side, moves one page on a horizontal swipe, and keeps its current page in its
// saved view state.
package android.support.v4.view;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ViewPager extends ViewGroup {
    public interface OnPageChangeListener {
        /** Scroll state changed. */
        void a(int state);

        /** Scrolled to position, offset by a fraction of a page. */
        void a(int position, float offset);

        /** Page selected. */
        void b(int position);
    }

    public Object e;

    private FragmentStatePagerAdapter adapter;
    private OnPageChangeListener listener;
    private final Map<Integer, Object> pages = new HashMap<Integer, Object>();
    private int current;
    private int pageMargin;
    private float downX;
    private final int touchSlop;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(FragmentStatePagerAdapter adapter) {
        this.adapter = adapter;
        current = 0;
        populate();
    }

    public void setPageMargin(int margin) {
        pageMargin = margin;
        requestLayout();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return current;
    }

    /** Sets the current item. */
    public void a(int item, boolean smoothScroll) {
        // smoothScroll is ignored: the page changes at once and the listener hears one scroll at
        // offset 0, while the support ViewPager animates and reports offsets as it scrolls.
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item != current) {
            current = item;
            populate();
            if (listener != null) {
                listener.b(item);
                listener.a(item, 0f);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        state.putInt("current", current);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        a(bundle.getInt("current"), false);
    }

    private void populate() {
        for (Iterator<Map.Entry<Integer, Object>> it = pages.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, Object> page = it.next();
            if (Math.abs(page.getKey() - current) > 1) {
                it.remove();
                adapter.destroyItem(this, page.getKey(), page.getValue());
            }
        }
        for (int i = Math.max(0, current - 1); i <= Math.min(adapter.getCount() - 1, current + 1); i++) {
            if (!pages.containsKey(i)) {
                pages.put(i, adapter.instantiateItem(this, i));
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (Map.Entry<Integer, Object> page : pages.entrySet()) {
            View view = ((Fragment) page.getValue()).getView();
            if (view != null && view.getParent() == this) {
                int left = (page.getKey() - current) * (r - l + pageMargin);
                view.layout(left, 0, left + r - l, b - t);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        return true;
    }

    /** Answers whether the touch has become a horizontal drag; a drag released moves one page. */
    private boolean track(MotionEvent event) {
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return false;
            case MotionEvent.ACTION_MOVE:
                return Math.abs(dx) > touchSlop;
            case MotionEvent.ACTION_UP:
                // Any release past the touch slop moves one page in this stub; the support
                // ViewPager also weighs fling velocity and drag distance.
                if (Math.abs(dx) > touchSlop) {
                    a(current + (dx < 0 ? 1 : -1), true);
                    if (listener != null) {
                        // Only this one state change is reported; the support class also reports
                        // dragging and settling.
                        listener.a(0);
                    }
                }
                return false;
            default:
                return false;
        }
    }
}
