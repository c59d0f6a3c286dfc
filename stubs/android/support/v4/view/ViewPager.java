// Stand-in for the Android support library's ViewPager: pages side by side, paged by a horizontal drag/fling or setCurrentItem.
package android.support.v4.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only dragging, flinging and settling between whole pages, with no page margin, edge glow
 * or handling of a second pointer as in the library.
 */
public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        /** 0 idle, 1 dragging, 2 settling */
        void onPageScrollStateChanged(int state);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final SparseArray<Object> items = new SparseArray<>();
    private final int touchSlop;
    private final int minFlingVelocity;
    private PagerAdapter adapter;
    private int current;
    private int limit = 1;
    private int state;
    private float downX;
    private float downY;
    private float lastX;
    private VelocityTracker velocity;
    private ValueAnimator settle;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledPagingTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
    }

    public void setAdapter(PagerAdapter pagerAdapter) {
        if (adapter != null) {
            for (int i = 0; i < items.size(); i++) {
                adapter.destroyItem((ViewGroup) getChildAt(items.keyAt(i)), items.keyAt(i), items.valueAt(i));
            }
            adapter.finishUpdate(this);
        }
        items.clear();
        removeAllViews();
        adapter = pagerAdapter;
        current = 0;
        scrollTo(0, 0);
        // One container per page; a page's content is added into it.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            FrameLayout page = new FrameLayout(getContext());
            page.setId(View.generateViewId());
            addView(page);
        }
        populate();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setOffscreenPageLimit(int pages) {
        limit = Math.max(1, pages);
        populate();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        go(item, getWidth() > 0);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        // Ignores null and repeated listeners, whereas the library's addOnPageChangeListener adds
        // whatever it is given.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Keeps the pages within the offscreen limit of the current one instantiated, once in a window. */
    private void populate() {
        if (adapter == null || !isAttachedToWindow()) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            boolean wanted = Math.abs(i - current) <= limit;
            Object item = items.get(i);
            if (wanted && item == null) {
                items.put(i, adapter.instantiateItem((ViewGroup) getChildAt(i), i));
            } else if (!wanted && item != null) {
                adapter.destroyItem((ViewGroup) getChildAt(i), i, item);
                items.remove(i);
            }
        }
        adapter.finishUpdate(this);
    }

    private void go(int item, boolean smooth) {
        if (adapter == null || getChildCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, getChildCount() - 1));
        if (item != current) {
            current = item;
            populate();
            for (OnPageChangeListener l : listeners) {
                l.onPageSelected(item);
            }
        }
        stopSettle();
        int to = item * getWidth();
        if (!smooth || getScrollX() == to) {
            scroll(to);
            setState(0);
            return;
        }
        setState(2);
        final ValueAnimator animator = ValueAnimator.ofInt(getScrollX(), to);
        animator.addUpdateListener(a -> scroll((Integer) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                if (settle == animator) {
                    settle = null;
                    setState(0);
                }
            }
        });
        settle = animator;
        animator.start();
    }

    private void stopSettle() {
        ValueAnimator animator = settle;
        settle = null;
        if (animator != null) {
            animator.cancel();
        }
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            for (OnPageChangeListener l : listeners) {
                l.onPageScrollStateChanged(newState);
            }
        }
    }

    private void scroll(int x) {
        scrollTo(x, 0);
        int width = getWidth();
        if (width > 0) {
            for (OnPageChangeListener l : listeners) {
                l.onPageScrolled(x / width, (x % width) / (float) width, x % width);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        populate();
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        if (state == 0 && getScrollX() != current * width) {
            scroll(current * width);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (velocity == null) {
            velocity = VelocityTracker.obtain();
        }
        velocity.addMovement(ev);
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            velocity.clear();
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return state == 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || getChildCount() == 0) {
            return false;
        }
        track(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && state == 1) {
            int max = (getChildCount() - 1) * getWidth();
            scroll(Math.max(0, Math.min(max, getScrollX() + (int) (lastX - ev.getX()))));
            lastX = ev.getX();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && state == 1) {
            velocity.computeCurrentVelocity(1000);
            float v = velocity.getXVelocity();
            int width = Math.max(1, getWidth());
            int page = getScrollX() / width;
            // Counts a fling once it passes the touch slop, where the library asks for a larger
            // fling distance; without a fling it rounds to the nearest page instead of the
            // library's uneven cut.
            boolean fling = Math.abs(v) > minFlingVelocity && Math.abs(ev.getX() - downX) > touchSlop;
            go(fling ? (v < 0 ? page + 1 : page) : Math.round(getScrollX() / (float) width), true);
        }
        return true;
    }

    /** Notes the gesture start and starts a drag once it moves sideways past the touch slop. */
    private void track(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            downY = ev.getY();
            if (settle != null) {
                startDrag();
            }
        } else if (action == MotionEvent.ACTION_MOVE && state != 1) {
            float dx = Math.abs(ev.getX() - downX);
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                lastX = ev.getX();
                startDrag();
            }
        }
    }

    private void startDrag() {
        stopSettle();
        setState(1);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }
}
