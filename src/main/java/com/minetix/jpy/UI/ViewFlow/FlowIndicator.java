package com.minetix.jpy.UI.ViewFlow;

/**
 * General indicator interface.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
    /**
     * Bind indicator to ViewFlow.
     *
     * @param view ViewFlow to bind to
     */
    public void setViewFlow(ViewFlow view);

    /**
     * Triggered on scrolling.
     *
     * @param h      scroll-x
     * @param v      scroll-y
     * @param oldh   old scroll-x
     * @param oldv   old scroll-y
     */
    public void onScrolled(int h, int v, int oldh, int oldv);
}
