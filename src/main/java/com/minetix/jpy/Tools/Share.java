/*
 * Shares a title, text, image and link to QQ, QZone, WeChat and WeChat Moments through one Umeng
 * UMSocialService, keeping a single instance per Activity. Building an instance registers one SSO
 * handler per target. Callers either fill every platform with setData and then show the picker
 * with openShare, or call a shareXxx method, which sets one content object and the type field and
 * posts at once. The type field is read by postShare, directShare, doOauthVerify and
 * isAuthenticated, so it must be set before any of them runs. Each result is shown as a toast on
 * the stored Activity.
 */
package com.minetix.jpy.Tools;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.OauthHelper;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 分享工具类
 */
public class Share {
    /**
     * Static and assigned only in init, so it holds the Activity of the newest instance, and every
     * callback toasts on it.
     */
    private static Activity activity;
    private SHARE_MEDIA type;
    private static Share share;
    private UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");

    private Share(Activity activity)
    {
        init(activity);
    }
    /**
     * The Activity is compared by reference. The same object gets the cached instance back. Any
     * other Activity drops the cache and builds a new instance, which runs init again and
     * registers the handlers against that Activity.
     */
    public static Share getShare(Activity activity)
    {
        if(Share.activity != activity)
        {
            share = null;
        }
        if(share == null)
        {
            share = new Share(activity);
        }
        return share;
    }

    private boolean isAuthenticated()
    {
        return OauthHelper.isAuthenticated(activity,type);
    }
    /**
     * The callback reports eCode 200 as success and every other code as a plain failure, with no
     * further detail.
     */
    private void directShare()
    {
        service.directShare(activity, type, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
                Toast.makeText(activity, "分享开始", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                if (eCode == 200) {
                    Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Reports results in more detail than directShare. 200 is success and 40000 is shown as a
     * cancelled send. Any other code is shown inside the failure text, with a not-authorised note
     * added for -101, for example "分享失败[-101] 没有授权".
     */
    private void postShare()
    {
        service.postShare(activity,type,new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
                Toast.makeText(activity, "开始分享.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                String showText = "分享";
                if (eCode == 200) {
                    Toast.makeText(activity, showText + "成功.", Toast.LENGTH_SHORT).show();
                } else {
                    String eMsg = "";
                    if (eCode == -101){
                        eMsg = "没有授权";
                    }
                    if(eCode == 40000)
                    {
                        Toast.makeText(activity, "取消发送", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {

                        Toast.makeText(activity, showText + "失败[" + eCode + "] " + eMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    /**
     * Starts the authorisation flow for type and only toasts each stage; the Bundle passed to
     * onComplete is not read.
     */
    private void doOauthVerify()
    {
        service.doOauthVerify(activity,type,new SocializeListeners.UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {
                Toast.makeText(activity, "授权开始", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                Toast.makeText(activity, "授权错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                Toast.makeText(activity, "授权完成", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each shareXxx method sets the media first and the type second, and only then posts.
     * postShare reads type, so the type must be assigned before that call.
     */
    public void shareQQ(QQShareContent qqShareContent)
    {
        service.setShareMedia(qqShareContent);
        type = SHARE_MEDIA.QQ;
        postShare();
    }
    public void shareQZone(QZoneShareContent qZoneShareContent)
    {
        service.setShareMedia(qZoneShareContent);
        type = SHARE_MEDIA.QZONE;
        postShare();
    }
    public void shareWx(WeiXinShareContent weiXinShareContent)
    {
        service.setShareMedia(weiXinShareContent);
        type = SHARE_MEDIA.WEIXIN;
        postShare();
    }
    public void shareWxCircle(CircleShareContent circleShareContent)
    {
        service.setShareMedia(circleShareContent);
        type = SHARE_MEDIA.WEIXIN_CIRCLE;
        postShare();
    }
    /**
     * WeChat and Moments get two separate UMWXHandler objects built with the same app id. Only the
     * second one is switched with setToCircle(true), which makes it the Moments target.
     */
    private void init(Activity activity)
    {
        Share.activity = activity;
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(Share.activity, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(Share.activity, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();
        UMWXHandler wxHandler = new UMWXHandler(Share.activity, "YOUR_WEIXIN_APP_ID");
        wxHandler.addToSocialSDK();
        UMWXHandler wxCircleHandler = new UMWXHandler(Share.activity, "YOUR_WEIXIN_APP_ID");
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }
    /**
     * Every call rewrites the shared config. Four unused platforms are removed and the rest are
     * ordered WeChat, Moments, QZone, QQ before the picker opens.
     */
    public void openShare()
    {
        service.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN,SHARE_MEDIA.SINA,SHARE_MEDIA.TENCENT);//去掉不使用的平台
        service.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ);//配置分享平台列表
        service.openShare(activity, false);
    }
    /**
     * Returns whatever SSO handler the service config holds for the given request code.
     */
    public UMSsoHandler getHandler(int code)
    {
        return service.getConfig().getSsoHandler(code);
    }


    /******************设置分享数据*********************/
    public void setData(String title,UMImage image,String content,String target)
    {

        // All four content objects receive the same UMImage object, so the title and link set on
        // it here are the ones every platform sees on the image. Plain text and the image are also
        // set directly on the service.
        image.setTargetUrl(target);
        image.setTitle(title);
        service.setShareMedia(Share.getQZoneData(title,image,content,target));
        service.setShareMedia(Share.getQQData(title,image,content,target));
        service.setShareMedia(Share.getWxData(title,image,content,target));
        service.setShareMedia(Share.getWxCircleData(title,image,content,target));
        service.setShareContent(content);
        service.setShareImage(image);
    }
    /**
     * Unlike the other three builders, this one puts the target link on the image rather than on
     * the content object. It also writes the title and link into the caller's image in place.
     */
    public static QZoneShareContent getQZoneData(String title,UMImage image,String content,String target)
    {
        image.setTitle(title);
        image.setTargetUrl(target);
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setTitle(title);
        qzone.setShareImage(image);
        qzone.setShareContent(content);
        return qzone;
    }

    /**
     * Builds a new content object on each call, with title, image, text and link set on it
     * directly; the WeChat and Moments builders below follow the same steps.
     */
    public static QQShareContent getQQData(String title,UMImage image,String content,String target)
    {
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(title);
        qqShareContent.setShareImage(image);
        qqShareContent.setShareContent(content);
        qqShareContent.setTargetUrl(target);
        return qqShareContent;
    }
    public static WeiXinShareContent getWxData(String title,UMImage image,String content,String target)
    {
        WeiXinShareContent weixin = new WeiXinShareContent();
        weixin.setTitle(title);
        weixin.setShareImage(image);
        weixin.setShareContent(content);
        weixin.setTargetUrl(target);
        return weixin;
    }
    public static CircleShareContent getWxCircleData(String title,UMImage image,String content,String target)
    {
        CircleShareContent circleShareContent = new CircleShareContent();
        circleShareContent.setTitle(title);
        circleShareContent.setShareImage(image);
        circleShareContent.setShareContent(content);
        circleShareContent.setTargetUrl(target);
        return circleShareContent;
    }
    /***************end**************************/


}
