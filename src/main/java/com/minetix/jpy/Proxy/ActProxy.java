/*
 * Gathers the app's screen launches in static methods. startWeb writes the address, image and
 * title under the WEB_ keys, and Web reads them back through the same constants, so both sides
 * change together.
 */
package com.minetix.jpy.Proxy;

import android.content.Context;
import android.content.Intent;

import com.minetix.jpy.Activity.Main;
import com.minetix.jpy.Activity.Web;
import com.umeng.fb.FeedbackAgent;

/**
 * 页面跳转
 */
public class ActProxy {

    public static final String WEB_URL = "url";
    public static final String WEB_IMAGE_URL = "imageUrl";
    public static final String WEB_TITLE = "title";

    /**
     * 打开主页面
     */
    public static void startMain(Context context) {
        context.startActivity(new Intent(context, Main.class));
    }

    /**
     * 在应用内打开商品页面
     *
     * @param url      商品地址
     * @param imageUrl 商品图片，分享时使用
     * @param title    商品标题，分享时使用
     */
    public static void startWeb(Context context, String url, String imageUrl, String title) {
        Intent intent = new Intent(context, Web.class);
        intent.putExtra(WEB_URL, url);
        intent.putExtra(WEB_IMAGE_URL, imageUrl);
        intent.putExtra(WEB_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * 打开意见反馈
     */
    public static void startMessage(Context context) {
        // The feedback screen comes from the Umeng feedback library, not from an activity of this
        // app.
        new FeedbackAgent(context).startFeedbackActivity();
    }
}
