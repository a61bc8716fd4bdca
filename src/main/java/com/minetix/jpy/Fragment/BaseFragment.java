/*
 * Common parent of the main pager's pages. The default upData only logs the subclass name and the
 * key while debugging, and pages that reload data override it.
 */
package com.minetix.jpy.Fragment;

import android.app.Fragment;
import android.os.Message;

import com.minetix.jpy.Tools.CTools;

/**
 * 主页面各页的基类
 */
public class BaseFragment extends Fragment {

    /**
     * 刷新页面数据，子类按key重新加载
     *
     * @param key 刷新内容
     */
    public void upData(int key) {
        CTools.Log(getClass().getSimpleName(), "upData:" + key);
    }

    /**
     * 页面向Activity发送消息的回调，Activity需实现此接口
     */
    public interface BaseFragmentCallBack {
        void callBack(Message message);
    }
}
