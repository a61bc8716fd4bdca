/*
 * Stand-in for the Umeng social SDK (not served by any package registry): no platform account
 * can be had here, so every share or sign-in answers "not authorized" (-101).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, TENCENT, RENREN, DOUBAN, QZONE, QQ, WEIXIN, WEIXIN_CIRCLE
}
