/*
 * ListView with pull-to-refresh that moves a caller-supplied header by changing the header's top
 * padding. Until addRefreshView supplies that header, mode is CLOSE and the list ignores every
 * touch. Dragging down from the top moves the state from DONE to PULL_To_REFRESH and then to
 * RELEASE_To_REFRESH. On release, smoothScroll animates the padding, and computeScroll applies the
 * next state when the animation ends, calling onRefresh if a release was armed. refreshEnd hides
 * the header again after a one-second wait on a worker thread, routed back through refreshHandler.
 */
package com.minetix.jpy.UI;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 可下拉刷新的ListView
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * The arg1 value that refreshHandler takes as the signal to start the hiding animation.
     */
    private final int END=999;
    private Scroller mScroller;
    /**
     * nowTop is the header padding when an animation starts and defultTop is the hidden padding,
     * equal to minus the header height. moveTime is the animation length in milliseconds, and
     * moveY is the latest halved drag distance.
     */
    private int nowTop,defultTop,moveTime,moveY;
    private boolean isBack;

    private View headerView;
    private View footView;
    private int headContentHeight;
    private int firstItemIndex;
    /**
     * isREfresh stays true once a pull has begun, so later moves keep driving the header.
     * isRecored marks that startY holds the start of the current drag.
     */
    private boolean isREfresh;
    private boolean isRecored;

    public OnRefreshListener refreshListener;

    private int state;
    public static final int CLOSE = 0;
    public static final int OPEN = 1;

    public static final int DONE=0;
    public static final int PULL_To_REFRESH=1;
    public static final int RELEASE_To_REFRESH=2;
    public static final int REFRESHING=3;
    public static final int REFRESH_OVER=4;

    private int currentScrollState;
    private int startY;
    private int startX;
    private int oldY;



    private Handler refreshHandler;

    private int mode;

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mode=CLOSE;
        init(context);
    }
    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mode=CLOSE;
        init(context);
    }
    private void init(Context context)
    {
        mScroller = new Scroller(context);
        moveTime = 400;
        // Created on the thread that builds the view, so END messages posted from endRunnable run
        // smoothScroll on that thread's Looper.
        refreshHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.arg1) {
                    case END:
                        smoothScroll();
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }
    /**
     * The scroller runs from 0 to disY, and computeScroll uses disY as the final padding. An armed
     * or running refresh ends at 0 with the header fully shown; every other state ends hidden at
     * defultTop.
     */
    public void smoothScroll()
    {
        nowTop=headerView.getPaddingTop();
        isBack=true;
        int disY;
        if(state!=RELEASE_To_REFRESH && state!=REFRESHING)
            disY=defultTop;
        else
            disY=0;
        mScroller.startScroll(0, 0, 0, disY, moveTime);
        invalidate();
    }
    @Override
    public void computeScroll() {
        // The scroller's own position is ignored while the animation runs. Instead the padding
        // moves linearly from nowTop and lands on the target after moveTime. Example: with a 100
        // px header and moveY 60 in PULL_To_REFRESH, nowTop is -40 and the speed is 0.15 px/ms,
        // giving -70 at 200 ms and -100 at 400 ms.
        if (mScroller.computeScrollOffset() && isBack && !mScroller.isFinished()) {

            float speed;
            if(state==REFRESHING||state==RELEASE_To_REFRESH)
                speed = (float)(moveY-headContentHeight)/moveTime;
            else if(state==REFRESH_OVER)
                speed = (float)headContentHeight/moveTime;
            else
                speed = (float)moveY/moveTime;
            int value = nowTop-(int)(speed*mScroller.timePassed());

            setHeadViewTop(value);
        } else if (mScroller.isFinished() && isBack) {
            switch (state) {
                case DONE:
                    setHeadViewState(DONE);
                    break;
                case PULL_To_REFRESH:
                    setHeadViewState(DONE);
                    break;
                case RELEASE_To_REFRESH:
                    setHeadViewState(REFRESHING);
                    onRefresh();
                    break;
                case REFRESH_OVER:
                    setHeadViewState(DONE);
                    break;
            }

            setHeadViewTop(mScroller.getCurrY());
            isBack = false;
        }

        super.computeScroll();
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(mode==CLOSE)
            return false;
        else
            return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are handled only in OPEN mode while no return animation is running. Otherwise
        // false is returned, so the list does not take the gesture.
        if(mode!=CLOSE&&!isBack&&mScroller.isFinished())
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:

                    break;
                case MotionEvent.ACTION_MOVE:
                    // The drag origin is taken at the first move seen while the first row is at
                    // the top, not at ACTION_DOWN.
                    if (!isRecored&&firstItemIndex==0)
                    {
                        startY = (int) event.getY();
                        startX = (int)event.getX();
                        isRecored=true;
                    }

                    int newY=(int)event.getY();
                    moveY=newY-startY;
                    int topPadding = defultTop;
                    // Downward drags are halved and added to the hidden padding. With a 100 px
                    // header, a 240 px drag gives a moveY of 120 and a padding of 20.
                    if(moveY>0)
                    {
                        moveY=moveY/2;
                        topPadding += moveY;
                    }
                    if((isRecored&&firstItemIndex==0)||isREfresh)
                    {
                        switch(state)
                        {
                            case DONE:
                                if(moveY>0)
                                {
                                    isREfresh = true;
                                    setHeadViewState(PULL_To_REFRESH);
                                }
                                else
                                {
                                    moveY=0;
                                }
                                break;
                            case PULL_To_REFRESH:
                                // The threshold is in halved units: with a 100 px header the
                                // finger must travel at least 220 px to arm the release.
                                if ((moveY >= headContentHeight+10)) {
                                    setHeadViewState(RELEASE_To_REFRESH);
                                }
                                else if(moveY<=0)
                                {
                                    topPadding = defultTop;
                                    moveY=0;
                                    setHeadViewState(DONE);
                                }
                                break;
                            case RELEASE_To_REFRESH:
                                if ((moveY < headContentHeight+10)&&moveY>0) {
                                    setHeadViewState(PULL_To_REFRESH);
                                }
                                else if(moveY<=0)
                                {
                                    topPadding = defultTop;
                                    moveY=0;
                                    setHeadViewState(DONE);
                                }
                                break;
                            case REFRESHING:
                                // While a refresh is running, a short drag keeps the header pinned
                                // at 0 instead of letting it follow the finger.
                                if (moveY < headContentHeight) {
                                    topPadding = 0;
                                } else if (moveY <= 0) {


                                    isREfresh = false;
                                }
                                break;
                        }
                        setHeadViewTop(topPadding);
                        // During a pull, a move shorter than the last one passed on is consumed
                        // here, so pushing the header back up does not also scroll the rows.
                        if (!isREfresh||oldY<=moveY)
                        {
                        oldY = moveY;
                        }
                        else
                            return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:


                    // Only a drag that started at the top animates the header back, but the flags
                    // are reset after every gesture.
                    if(isRecored&&firstItemIndex==0)
                    {
                        smoothScroll();
                    }
                    isRecored=false;
                    isREfresh=false;

                    break;
            }

            return super.onTouchEvent(event);
        }
        else
            return false;
    }


    /**
     * The pull gesture works only after this call. It measures the header, hides it with a top
     * padding of minus its height, adds it as a list header, registers the scroll listener and
     * switches the mode to OPEN.
     */
    public void addRefreshView(View addView)
    {
        headerView = addView;
        measureView(headerView);
        headContentHeight = headerView.getMeasuredHeight();
        defultTop=headContentHeight*-1;
        setHeadViewTop(defultTop);
        addHeaderView(headerView);
        this.setOnScrollListener(this);
        state = DONE;
        mode = OPEN;
    }
    public void addFootView(View addView)
    {
        footView = addView;
        this.addFooterView(footView);
        footView.setVisibility(INVISIBLE);
    }

    private void setHeadViewState(int newState)
    {
        state=newState;
        if(null!=refreshListener)
            refreshListener.onstatechange(state);
    }

    /**
     * The listener gets onRefreshEnd and then the REFRESH_OVER state. After the delay,
     * smoothScroll animates the header to defultTop and computeScroll settles the state to DONE.
     */
    public void refreshEnd()
    {
        if(null!=refreshListener)
            refreshListener.onRefreshEnd();
        setHeadViewState(REFRESH_OVER);
        new Thread(endRunnable).start();
    }
    // waits a second, then asks the UI thread to scroll the header back
    Runnable endRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            Message msg = new Message();
            msg.arg1=END;
            refreshHandler.sendMessage(msg);
        }
    };

    private void setHeadViewTop(int top)
    {
        // Only the top padding changes; the left, right and bottom values are copied from the
        // list's own padding. postInvalidate allows this to run off the UI thread.
        headerView.setPadding(getPaddingLeft(), top, getPaddingRight(),
                getPaddingBottom());
        postInvalidate();
    }
    /**
     * Starts a refresh without a gesture: the header is shown in full and onRefresh fires at once.
     */
    public void clickRefresh()
    {
        setHeadViewState(REFRESHING);
        setHeadViewTop(0);
        onRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener)
    {
        this.refreshListener=refreshListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        currentScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        firstItemIndex=firstVisibleItem;
        if(null!=footView)
        {
            // The footer is shown only after the first visible item has moved past the header.
            if(firstItemIndex>0)
            {
                footView.setVisibility(View.VISIBLE);
            }
            else
            {
                footView.setVisibility(View.INVISIBLE);
            }

        }
    }
    /**
     * Returns where the latest pull began. The value is set only when a drag starts at the top,
     * not on every tap.
     */
    public int getClickX()
    {
        return startX;
    }
    public int getClickY()
    {
        return startY;
    }

    private void onRefresh()
    {
        if(null!=refreshListener)
            refreshListener.onRefresh();
    }

    /**
     * Measures the header before any layout pass so that addRefreshView can read its height. A
     * positive fixed layout height is measured exactly; anything else is measured unspecified, so
     * the view picks its own height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    public interface OnRefreshListener
    {
        void onstatechange(int state);
        void onRefresh();
        void onRefreshEnd();
    }

    public void setMode(int newmode)
    {
        mode=newmode;
    }
}
