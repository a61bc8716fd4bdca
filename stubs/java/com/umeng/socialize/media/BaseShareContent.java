/*
 * Stand-in for the Umeng social SDK (not served by any package registry): no platform account
 * can be had here, so every share or sign-in answers "not authorized" (-101).
 */
package com.umeng.socialize.media;

/** What one platform shares: title, text, image and link. */
public class BaseShareContent {
    private String title;
    private String shareContent;
    private UMImage shareImage;
    private String targetUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
