/*
 * Application subclass that, when the process starts, hands itself to AppManager and loads
 * AppConfig, then serves as a shared source of window size and package version data. Both version
 * getters go through getPackageInfo, which never returns null.
 */
package com.minetix.jpy;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.WindowManager;

import com.minetix.jpy.Tools.AppConfig;
import com.minetix.jpy.Tools.AppManager;

/**
 * 相关应用数据和工具的管理
 *
 */
public class JPYApp extends Application {
     /*--------------------------是否调试模式---------------------------------*/
    private boolean deBug = true;
    /* 调试模式检验方法，用于设置需要的调试信息内容*/
    public boolean isDeBug() {return deBug;}
    /*--------------------------------end--------------------------------------*/

    @Override
    public void onCreate(){
        super.onCreate();
        init();
    }

    /**
     * 应用初始化
     */
    private void init(){
        //管理应用程序的Activity
        AppManager.getAppManager().setApp(this);
        // 初始化配置文件
        AppConfig.getAppConfig(this);
    }

    /**
     * 获取应用的窗口宽度
     *
     * @return 窗口宽度
     */
    public int getAppWindowsWidth(){
        // Both size getters query the default display on each call; nothing is cached.
        WindowManager winManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        return winManager.getDefaultDisplay().getWidth();
    }

    /**
     * 获取应用的窗口高度
     *
     * @return 窗口高度
     */
    @SuppressWarnings("deprecation")
    public int getAppWindowsHeight(){
        WindowManager winManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        return winManager.getDefaultDisplay().getHeight();
    }

    /**
     * 获取应用程序的信息
     *
     * @return PackageInfo 应用程序基本信息类
     */
    public PackageInfo getPackageInfo() {
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is only logged, and the caller still gets an object.
            e.printStackTrace(System.err);
        }
        // A fresh PackageInfo has versionName null and versionCode 0, so after a failed lookup
        // getAppVersions returns null and getAppVersionCode returns 0.
        if (info == null) {
            info = new PackageInfo();
        }
        return info;
    }

    /**
     * 获取应用程序的版本号
     *
     * @return 应用程序版本号
     */
    public String getAppVersions(){
        return getPackageInfo().versionName;
    }

    /**
     * 获取应用程序的版本标识
     *
     * @return 应用程序版本标识
     */
    public int getAppVersionCode(){
        return getPackageInfo().versionCode;
    }
}
