/*
 * Stand-in for the Umeng social SDK (not served by any package registry): no platform account
 * can be had here, so every share or sign-in answers "not authorized" (-101).
 */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

/** A platform's sign-in, found again by the request code of its authorization activity. */
public abstract class UMSsoHandler {

    public abstract int getRequestCode();

    public abstract SHARE_MEDIA getPlatform();

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().setSsoHandler(this);
    }

    /** The answer of the authorization activity: no sign-in is started here, so none comes. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
