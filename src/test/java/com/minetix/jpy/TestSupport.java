package com.minetix.jpy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minetix.jpy.Proxy.DBProxy;
import com.minetix.jpy.Tools.AppConfig;
import com.minetix.jpy.Tools.Images;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import api.ApiServer;

/**
 * Shared by the tests and the start run: the API replacement on 127.0.0.1:80 (api.example through
 * the hosts file), waiting for the app's asynchronous work, reading what a screen shows, and a
 * fresh start for the app's process-wide singletons, as a new process would have.
 */
public class TestSupport {

    public static final String DEFAULT_KEY = AppConfig.FDX_API_KEY;
    private static ApiServer server;

    /** The API replacement with the given key, started anew when the key changes. */
    public static ApiServer api(String key) throws Exception {
        if (server != null) {
            server.stop();
        }
        server = ApiServer.start(80, key);
        return server;
    }

    public static void stopApi() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper, 50 ms of app time a step, until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** The texts of the shown TextViews below the view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Drops the singletons that outlive one test in this JVM (the app of the test has already set
     * itself in AppManager), so that they are built anew on this test's app, as in a new process.
     */
    public static void freshProcess() throws Exception {
        for (Class<?> type : new Class<?>[]{DBProxy.class, AppConfig.class, Images.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type || field.getName().equals("imageCache")) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }
}
