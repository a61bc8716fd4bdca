/*
 * Stand-in for the SlidingMenu library (not served by any package registry): a small working
 * replacement written for this app. The menu lies behind the content on the left; opening slides
 * the content to the right so that the menu shows, closing slides it back. It opens by
 * showMenu() or, with TOUCHMODE_FULLSCREEN, by a drag to the right on the content; a drag to the
 * left or a tap on the uncovered content closes it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private View content;
    private View menu;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadowDrawable;
    private float fadeDegree;
    private boolean slidingEnabled = true;
    private boolean menuShowing;

    private final int touchSlop;
    private float downX;
    private boolean dragging;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        addView(menu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        menu.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
    }

    /** LEFT is the only mode here, so there is nothing to switch. */
    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    /** Width of the content that stays visible while the menu is open. */
    public void setBehindOffset(int offset) {
        behindOffset = offset;
        requestLayout();
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = getResources().getDrawable(resId, getContext().getTheme());
        invalidate();
    }

    /** How much the menu is dimmed while it is still mostly covered (0 none, 1 fully). */
    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    /** false closes the menu and lets it slide again; true closes it and keeps it closed. */
    public void setStatic(boolean isStatic) {
        showContent();
        setSlidingEnabled(!isStatic);
    }

    public void showMenu() {
        setOpen(true);
    }

    public void showContent() {
        setOpen(false);
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    private int getMenuWidth() {
        return Math.max(0, getMeasuredWidth() - behindOffset);
    }

    private void setOpen(boolean open) {
        menuShowing = open;
        if (menu != null) {
            menu.setVisibility(open ? VISIBLE : INVISIBLE);
        }
        slideTo(open ? getMenuWidth() : 0);
    }

    private void slideTo(float x) {
        if (content != null) {
            content.setTranslationX(x);
        }
        if (menu != null && getMenuWidth() > 0) {
            menu.setAlpha(1 - fadeDegree * (1 - x / getMenuWidth()));
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (menu != null) {
            // the menu is as wide as it shows when open, so that its views fit in it
            menu.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (menu != null) {
            menu.layout(0, 0, getMenuWidth(), bottom - top);
        }
        if (changed) {
            slideTo(menuShowing ? getMenuWidth() : 0);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadowDrawable != null && content != null && menuShowing) {
            int x = (int) content.getTranslationX();
            shadowDrawable.setBounds(x - shadowWidth, 0, x, getHeight());
            shadowDrawable.draw(canvas);
        }
    }

    private boolean canDrag() {
        return slidingEnabled && (menuShowing || touchModeAbove == TOUCHMODE_FULLSCREEN);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canDrag()) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                // a touch on the uncovered content of an open menu belongs to the menu
                return menuShowing && content != null && ev.getX() >= content.getTranslationX();
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                dragging = menuShowing ? dx < -touchSlop : dx > touchSlop;
                return dragging;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canDrag()) {
            return false;
        }
        float dx = ev.getX() - downX;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float start = menuShowing ? getMenuWidth() : 0;
                slideTo(Math.max(0, Math.min(getMenuWidth(), start + dx)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging && menuShowing) {
                    showContent();
                } else {
                    // past half of the menu's width the menu opens, else it closes
                    setOpen(content.getTranslationX() > getMenuWidth() / 2f);
                }
                dragging = false;
                return true;
        }
        return false;
    }
}
