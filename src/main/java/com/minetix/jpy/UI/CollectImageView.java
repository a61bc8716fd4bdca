/*
 * Records the screen-absolute coordinates of every touch before normal ImageView handling runs, so
 * a click handler can later ask where the view was tapped through getNowX and getNowY.
 */
package com.minetix.jpy.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 获取点击坐标
 */
public class CollectImageView extends ImageView {
    private float nowX,nowY;
    public CollectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        nowX=event.getRawX();
        nowY=event.getRawY();
        return super.onTouchEvent(event);
    }

    public float getNowX()
    {
        return nowX;
    }
    public float getNowY()
    {
        return nowY;
    }
}
