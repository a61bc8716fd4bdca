/*
 * Stand-in for the Umeng feedback SDK (not served by any package registry): opens a plain
 * feedback screen, as no feedback service is reachable here.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void startFeedbackActivity() {
        context.startActivity(new Intent(context, ConversationActivity.class));
    }
}
