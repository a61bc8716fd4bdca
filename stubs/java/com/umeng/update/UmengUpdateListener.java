/*
 * Stand-in for the Umeng update SDK (not served by any package registry).
 */
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
