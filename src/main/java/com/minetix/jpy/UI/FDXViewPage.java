/*
 * By default this ViewPager never intercepts touches, so gestures reach its children and it does
 * not page on a swipe. Calling setScrollClose(false) brings back the standard ViewPager
 * interception.
 */
package com.minetix.jpy.UI;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 用于自定义ViewPage禁用手势滑动的类，防止和主页面手势滑动冲突
 */
public class FDXViewPage  extends ViewPager
{
    private boolean scrollClose = true;
    public FDXViewPage(Context context) {
        super(context);
    }
    public FDXViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollClose) return false;
        else return super.onInterceptTouchEvent(ev);
    }

    public void setScrollClose(boolean scrollClose)
    {
        this.scrollClose = scrollClose;
    }
}
