/*
 * Stand-in for the Umeng social SDK (not served by any package registry): no platform account
 * can be had here, so every share or sign-in answers "not authorized" (-101).
 */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

/** A platform's sign-in, found again by the request code of its authorization activity. */
public class UMSsoHandler {
    protected SHARE_MEDIA platform;
    protected int requestCode;

    protected UMSsoHandler(SHARE_MEDIA platform, int requestCode) {
        this.platform = platform;
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().setSsoHandler(this);
    }

    /** The answer of the authorization activity: no sign-in is started here, so none comes. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
