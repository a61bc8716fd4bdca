/*
 * Stand-in for the Umeng social SDK's WeChat callback screen (not served by any package
 * registry): WeChat's answers land here; with no WeChat account here there is nothing to handle,
 * so it returns at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
