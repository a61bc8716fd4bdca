package com.minetix.jpy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.minetix.jpy.Activity.Main;
import com.minetix.jpy.Proxy.DBProxy;
import com.minetix.jpy.Tools.AppConfig;
import com.minetix.jpy.Tools.Images;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import api.ApiServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * Shared by the tests and the start run: the API replacement on 127.0.0.1:80 (api.example through
 * the hosts file), waiting for the app's asynchronous work, reading what a screen shows, and a
 * fresh start for the app's process-wide singletons, as a new process would have.
 */
public class TestSupport {

    public static final String DEFAULT_KEY = AppConfig.FDX_API_KEY;
    private static ApiServer server;

    /** The API replacement with the given key, started anew (a running one is stopped first). */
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

    /**
     * Runs the activity's frames, 50 ms of app time each, until the condition holds (10 s at
     * most). Robolectric draws nothing by itself: each frame draws the window, as a screen would,
     * so that scrolls and animations that advance in draw run.
     */
    public static void waitFor(Activity activity, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            frames(activity, 50);
            Thread.sleep(20);
        }
    }

    /** Lets the given app time pass on the main looper, then draws the window once. */
    public static void frames(Activity activity, long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        View window = activity.getWindow().getDecorView();
        if (window.getWidth() > 0 && window.getHeight() > 0) {
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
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

    /** Stores catalog.json's sales and low-price items as the app stores an API answer. */
    public static JSONObject storeCatalog() throws Exception {
        Scanner scanner = new Scanner(TestSupport.class.getResourceAsStream("/catalog.json"), "UTF-8");
        JSONObject catalog = new JSONObject(scanner.useDelimiter("\\A").next());
        scanner.close();
        DBProxy.getdbProxy().saveNewSale(new JSONObject().put("list", catalog.getJSONArray("sales")));
        DBProxy.getdbProxy().saveNewLowSale(new JSONObject().put("list", catalog.getJSONArray("lowSales")));
        return catalog;
    }

    /** Main as ActProxy.startMain opens it, with its first frames run. */
    public static Main launchMain() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        frames(main, 50);
        return main;
    }

    /** The fragment of the given class among Main's pages. */
    public static <T extends Fragment> T page(Main main, Class<T> type) {
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The page that fills the pager now, once it is laid out; null before. */
    public static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getWidth() > 0 && child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        return null;
    }

    /** The row view of a list page, bound by its adapter as the list binds it. */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** A finger put down at fromX, moved to toX in steps and lifted, at mid-height of the view. */
    public static void drag(View view, float fromX, float toX) {
        drag(view, fromX, view.getHeight() / 2f, toX, view.getHeight() / 2f, true);
    }

    /** A finger put down, moved in ten steps and, if lift, lifted. */
    public static void drag(View view, float fromX, float fromY, float toX, float toY, boolean lift) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 10, fromY + (toY - fromY) * step / 10, 0));
        }
        if (lift) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, toX, toY, 0));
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
