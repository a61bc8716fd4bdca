/*
 * Holds the running JPYApp in one lazily created instance, so code without a Context can reach it.
 * CTools.Log reads it, so setApp must run before any debug logging.
 */
package com.minetix.jpy.Tools;

import com.minetix.jpy.JPYApp;

/**
 * 应用程序管理类：保存当前的Application，供没有Context的地方使用
 */
public class AppManager {

    private static AppManager instance;

    private JPYApp app;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void setApp(JPYApp app) {
        this.app = app;
    }

    public JPYApp getApp() {
        return app;
    }
}
