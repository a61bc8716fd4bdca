/*
 * Stand-in for the Umeng update SDK (not served by any package registry): no update server is
 * reachable here, so every check answers "no update" (status 1) to the listener, on the main
 * thread after the call returns, as the SDK's network answer would.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    public static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener listener;

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        check();
    }

    public static void forceUpdate(Context context) {
        check();
    }

    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
        new AlertDialog.Builder(context).setTitle("发现新版本").setPositiveButton(android.R.string.ok, null).show();
    }

    private static void check() {
        final UmengUpdateListener current = listener;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    current.onUpdateReturned(STATUS_NO_UPDATE, null);
                }
            });
        }
    }
}
