/*
 * Static helpers for time, screen size, toasts, a loading dialog and debug logging. The logging
 * switch comes from the application held by AppManager.
 */
package com.minetix.jpy.Tools;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minetix.jpy.R;

import java.util.Calendar;

/**
 * 常用工具
 */
public class CTools {

    /**
     * 当前时间（毫秒）
     */
    public static long getLongTime() {
        return System.currentTimeMillis();
    }

    /**
     * 取得指定时间当天零点的时间（毫秒，本地时区）
     *
     * @param time 毫秒
     */
    public static long getFromatTime(long time) {
        // Calendar.getInstance uses the device's default time zone, so the same instant can map to
        // different midnights on different devices. For example, 15:30:12.345 local time becomes
        // 00:00:00.000 of that same day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 状态栏高度（像素），取不到时为0
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimen, and that case falls through
        // to the 0 below.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        return 0;
    }

    public static void setToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void setToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 加载中对话框：旋转的图标和提示文字，不可取消
     *
     * @param context 上下文
     * @param msg     提示文字
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.loading, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_loading);
        ImageView image = (ImageView) view.findViewById(R.id.loading_image);
        TextView text = (TextView) view.findViewById(R.id.loading_text);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_loading);
        image.startAnimation(animation);
        text.setText(msg);

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        // Because it is not cancelable, the back key cannot close it, so the caller must dismiss
        // it when loading ends.
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return loadingDialog;
    }

    /**
     * 调试模式下输出日志
     */
    public static void Log(String tag, String msg) {
        // Output happens only while the app reports isDeBug. getApp() is null until
        // AppManager.setApp runs, so this must not be reached before then.
        if (AppManager.getAppManager().getApp().isDeBug()) {
            android.util.Log.d(tag, msg);
        }
    }
}
