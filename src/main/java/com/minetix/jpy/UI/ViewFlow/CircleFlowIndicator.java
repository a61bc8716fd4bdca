/*
 * Draws one dot per ViewFlow page in a row, with a separately coloured and sized dot for the
 * current page. ViewFlow pushes its scroll offset through onScrolled and its new screen through
 * onSwitched. onDraw divides the scroll offset by the flow's width to get a fractional page index,
 * so the active dot slides between slots while the user drags.
 */
package com.minetix.jpy.UI.ViewFlow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.minetix.jpy.R;

/**
 * 轮播的页码指示：每页一个圆点，当前页的圆点随滑动移动
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float activeRadius;
    private final float circleSeparation;
    private final boolean centered;

    private ViewFlow viewFlow;
    private int currentScroll;
    private int currentPosition;
    private int flowWidth;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
        activePaint.setColor(a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF));
        inactivePaint.setColor(a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x44FFFFFF));
        radius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 4.0f);
        activeRadius = a.getDimension(R.styleable.CircleFlowIndicator_activeRadius, radius);
        // Without attributes, the radius is 4 px and the spacing is three radii, i.e. 12 px from
        // one dot centre to the next.
        circleSeparation = a.getDimension(R.styleable.CircleFlowIndicator_circleSeparation, 2 * radius + radius);
        centered = a.getBoolean(R.styleable.CircleFlowIndicator_centered, false);
        a.recycle();
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        viewFlow = view;
        // The flow may not be laid out yet, which gives a width of 0; onScrolled reads the width
        // again on every scroll.
        flowWidth = viewFlow.getWidth();
        requestLayout();
        invalidate();
    }

    @Override
    public void onScrolled(int h, int v, int oldh, int oldv) {
        currentScroll = h;
        flowWidth = viewFlow.getWidth();
        invalidate();
    }

    @Override
    public void onSwitched(View view, int position) {
        currentPosition = position;
        invalidate();
    }

    private int getCount() {
        return viewFlow == null ? 0 : viewFlow.getViewsCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // Each dot sits in the middle of its own slot of width circleSeparation. When centered,
        // half the spare width is added: width 100, no padding and three 12 px slots give a first
        // centre at 6 + 32 = 38.
        float left = getPaddingLeft() + circleSeparation / 2f;
        if (centered) {
            left += (getWidth() - getPaddingLeft() - getPaddingRight() - count * circleSeparation) / 2f;
        }
        float cy = getPaddingTop() + Math.max(radius, activeRadius);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * circleSeparation, cy, radius, inactivePaint);
        }
        // 当前页：滑动距离换算为圆点位置；尚未布局时按页码
        float position = flowWidth > 0 ? (float) currentScroll / flowWidth : currentPosition;
        // With a 360 px flow scrolled to 540, position is 1.5, so the active dot is drawn halfway
        // between the second and third dots.
        canvas.drawCircle(left + position * circleSeparation, cy, activeRadius, activePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float diameter = 2 * Math.max(radius, activeRadius);
        int width = (int) (getPaddingLeft() + getPaddingRight() + getCount() * circleSeparation);
        // One extra pixel is added to the height, and resolveSize lets the parent's spec override
        // both sizes.
        int height = (int) (getPaddingTop() + getPaddingBottom() + diameter + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
