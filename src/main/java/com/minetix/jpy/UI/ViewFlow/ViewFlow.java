/*
 * Lays the adapter's pages side by side, each as wide as the flow at x = position × width, and
 * shows one page by scrolling the whole view to currentScreen × width. During a drag the view
 * scrolls directly with the finger. On release, or when the auto-play timer fires, snapToScreen
 * picks a target, starts a Scroller animation that computeScroll applies frame by frame, and
 * rebuilds the window of child views around the new screen. Every scroll change is forwarded to
 * the optional FlowIndicator, while the FlowListener hears only the start and end of user drags.
 */
package com.minetix.jpy.UI.ViewFlow;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.minetix.jpy.R;

/**
 * 横向滑动的轮播控件：每个Adapter项占一屏，可拖动切换，也可按时间自动播放（最后一屏后回到第一屏）。
 * 只保留当前屏左右sidebuffer范围内的视图。
 */
public class ViewFlow extends AdapterView<Adapter> {

    private static final int SNAP_DURATION = 500;

    private Adapter adapter;
    private final SparseArray<View> loadedViews = new SparseArray<View>();
    /**
     * Defaults to 2 from the sidebuffer attribute; with 2, at most five pages exist as children at
     * once.
     */
    private int sideBuffer;
    /**
     * Index of the target page. snapToScreen sets it immediately, before the animation that
     * reaches it has finished.
     */
    private int currentScreen;

    private final Scroller scroller;
    private final int touchSlop;
    private float downX, lastX;
    private boolean dragging;

    private FlowListener flowListener;
    private FlowIndicator indicator;

    private long timeSpan = 3000;
    private boolean autoFlow;
    private final Handler autoHandler = new Handler();
    /**
     * The runnable always reposts itself, even when there are no pages, so it keeps ticking until
     * removeCallbacks. With five pages it visits 0, 1, 2, 3, 4 and then wraps back to 0.
     */
    private final Runnable autoRunnable = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 0) {
                snapToScreen((currentScreen + 1) % adapter.getCount());
            }
            autoHandler.postDelayed(this, timeSpan);
        }
    };

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
        sideBuffer = a.getInt(R.styleable.ViewFlow_sidebuffer, 2);
        a.recycle();
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 切换到新的一屏时通知
     */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    /**
     * 用户拖动开始和结束时通知
     */
    public interface FlowListener {
        void startFlow();

        void endFlow();
    }

    public void setFlowListener(FlowListener flowListener) {
        this.flowListener = flowListener;
    }

    public void setFlowIndicator(FlowIndicator flowIndicator) {
        indicator = flowIndicator;
        indicator.setViewFlow(this);
    }

    /**
     * 当前屏左右各保留的视图数
     */
    public void setmSideBuffer(int sideBuffer) {
        this.sideBuffer = sideBuffer;
        loadViews();
    }

    /**
     * 自动播放的间隔（毫秒）
     */
    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void startAutoFlowTimer() {
        autoFlow = true;
        // Removing first keeps at most one tick queued, so calling this again only restarts the
        // wait.
        autoHandler.removeCallbacks(autoRunnable);
        autoHandler.postDelayed(autoRunnable, timeSpan);
    }

    private void stopAutoFlowTimer() {
        // autoFlow stays set, so a finished drag or re-attaching to a window starts the timer
        // again.
        autoHandler.removeCallbacks(autoRunnable);
    }

    public int getViewsCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        for (int i = 0; i < loadedViews.size(); i++) {
            removeViewInLayout(loadedViews.valueAt(i));
        }
        loadedViews.clear();
        currentScreen = 0;
        loadViews();
    }

    @Override
    public View getSelectedView() {
        return loadedViews.get(currentScreen);
    }

    @Override
    public void setSelection(int position) {
        snapToScreen(position);
    }

    private void loadViews() {
        int count = getViewsCount();
        // The kept window is currentScreen ± sideBuffer, clipped to the valid pages. With 5 pages
        // and a buffer of 2, screen 0 keeps 0..2 and screen 4 keeps 2..4. With no adapter, last is
        // -1, so nothing is created and the adapter is not touched.
        int first = Math.max(0, currentScreen - sideBuffer);
        int last = Math.min(count - 1, currentScreen + sideBuffer);
        // The loop walks backward because removeAt shifts the later indexes down.
        for (int i = loadedViews.size() - 1; i >= 0; i--) {
            int position = loadedViews.keyAt(i);
            if (position < first || position > last) {
                removeViewInLayout(loadedViews.valueAt(i));
                loadedViews.removeAt(i);
            }
        }
        for (int position = first; position <= last; position++) {
            if (loadedViews.get(position) == null) {
                // No convertView is passed, so each page that re-enters the window gets a newly
                // built view.
                View child = adapter.getView(position, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
                loadedViews.put(position, child);
            }
        }
        requestLayout();
        invalidate();
    }

    private void snapToScreen(int screen) {
        // The target is clamped to the valid pages, so a drag past the first or last page snaps
        // back; with no pages the target becomes 0.
        screen = Math.max(0, Math.min(screen, getViewsCount() - 1));
        // The distance is measured from the current scroll, so a snap after a drag only animates
        // the remaining distance.
        int delta = screen * getWidth() - getScrollX();
        scroller.startScroll(getScrollX(), 0, delta, 0, SNAP_DURATION);
        currentScreen = screen;
        loadViews();
        if (indicator != null) {
            indicator.onSwitched(getSelectedView(), currentScreen);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame moves to the Scroller's current x and asks for another frame until the
            // animation ends. The scroll change reaches the indicator through onScrollChanged.
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (indicator != null) {
            indicator.onScrolled(h, v, oldh, oldv);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // Children are forced to the flow's width. A fixed height is used as given, while
            // MATCH_PARENT or WRAP_CONTENT are resolved against this view's height spec.
            int childHeightSpec = params.height > 0
                    ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(heightMeasureSpec, 0, params.height);
            child.measure(childWidthSpec, childHeightSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < loadedViews.size(); i++) {
            int left = loadedViews.keyAt(i) * width;
            loadedViews.valueAt(i).layout(left, 0, left + width, b - t);
        }
        // After a size change with no animation running, the scroll jumps to the current page's
        // new offset so that page stays aligned.
        if (changed && scroller.isFinished()) {
            scrollTo(currentScreen * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Events stay with the children until the finger has moved horizontally past the
                // touch slop, so taps on a page still reach its click listener. After that, the
                // flow takes over the gesture.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag(ev.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag(ev.getX());
                }
                if (dragging) {
                    // The scroll moves opposite to the finger, since dragging left means scrolling
                    // right, and it is held between 0 and the last page's offset.
                    int maxX = (getViewsCount() - 1) * getWidth();
                    int x = getScrollX() + (int) (lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(x, maxX)), 0);
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    endDrag(ev.getX());
                }
                return true;
        }
        return false;
    }

    private void startDrag(float x) {
        dragging = true;
        // Starting from the current x keeps the slop distance already moved from being applied as
        // a jump.
        lastX = x;
        // A running snap is stopped so the finger takes over from the current spot, and the timer
        // is paused. The parent is told not to intercept, so an enclosing scrolling view cannot
        // steal the drag.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        stopAutoFlowTimer();
        getParent().requestDisallowInterceptTouchEvent(true);
        if (flowListener != null) {
            flowListener.startFlow();
        }
    }

    /**
     * 拖过三分之一屏宽时切到相邻的一屏，否则回到当前屏
     */
    private void endDrag(float x) {
        dragging = false;
        int screen = currentScreen;
        float dx = x - downX;
        // A drag over a third of the width changes the page. At 360 px wide the threshold is 120,
        // so +150 goes back one page, -150 goes forward one, and -100 stays put.
        if (dx > getWidth() / 3f) {
            screen--;
        } else if (-dx > getWidth() / 3f) {
            screen++;
        }
        snapToScreen(screen);
        // The timer restarts with a full timeSpan after the drag, but only if auto-play was
        // started earlier.
        if (autoFlow) {
            startAutoFlowTimer();
        }
        if (flowListener != null) {
            flowListener.endFlow();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoFlow) {
            startAutoFlowTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoFlowTimer();
    }
}
