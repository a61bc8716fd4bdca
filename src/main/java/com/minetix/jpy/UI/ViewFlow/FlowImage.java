/*
 * Plain data holder: three public, mutable string fields with no behaviour or validation.
 */
package com.minetix.jpy.UI.ViewFlow;

// 用于存储轮播图片信息
public class FlowImage {
    public String img;
    public String title;
    public String url;
}
