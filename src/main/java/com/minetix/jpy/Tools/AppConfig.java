/*
 * Holds app-wide constants (API endpoint and key, storage paths, tab and category ids) and a
 * singleton that reads and writes two SharedPreferences files: a private file named "globals" and
 * the default preferences, which this class only clears. Screen and image sizes, per-type
 * first-launch flags, and a cached flow image list with its timestamp all live in the globals
 * file, and each setter commits synchronously. getAppConfig must run before any instance method.
 * clear() wipes both files and drops the singleton so the next call builds it again.
 */
package com.minetix.jpy.Tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.minetix.jpy.UI.ViewFlow.FlowImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {

    /**
     * Key bytes for the HMAC-SHA1 signature that FDXHttp.makeSig adds to each request.
     */
    public static final String FDX_API_KEY = "YOUR_API_KEY";

    /**
     * Requests go to this URL plus "?func=" and the method name, while the signature is computed
     * over this URL alone, without the query.
     */
    public static final String FDX_API_URL = "http://api.example/api2.fan";

    public static final String FDX_APP_URL = "http://fusion.qq.com/cgi-bin/qzapps/unified_jump?appid=YOUR_APP_ID&from=mqq&actionFlag=0&params=pname%3Dcom.minetix.jpy%26versioncode%3D3%26actionflag%3D0%26channelid%3D";

    public static final String FDX_APP_IMAGE_URL = "http://cnc.i.gtimg.cn/open/app_icon/00/63/24/01/100632401_100.png";

    public static final int MAIN = 0;

    public static final int FDX9 = 1;

    public static final int COLLECT = 2;

    public static final int SETTING = 3;

    /**
     * Directory tree under external storage: the root, then image/JPY and log/JPY below it; each
     * path ends with a separator so a file name such as LOG_ERROR can be appended directly.
     */
    public static final String FDX_PATH = Environment.getExternalStorageDirectory() + File.separator + "minetix" + File.separator;

    public static final String FDX_IMAGE_PATH = FDX_PATH + "image" + File.separator;

    public static final String JPY_IMAGE_PATH = FDX_IMAGE_PATH + "JPY" + File.separator;

    public static final String FDX_LOG_PATH = FDX_PATH + "log" + File.separator;

    public static final String JPY_LOG_PATH = FDX_LOG_PATH + "JPY" + File.separator;

    public static final String LOG_ERROR = "errorLog.txt";

    public static final int SALE_ALL = 0;
    public static final int SALE_SHOE = 1;
    public static final int SALE_TOILETRY = 312;
    public static final int SALE_HOME = 505;
    public static final int SALE_SHOE_AND_BAG = 999;
    public static final int SALE_WOMEN = 194;
    public static final int SALE_MAN = 193;
    public static final int SALE_BAG = 284;
    public static final int SALE_ACCESSORY = 285;


    public static final String VERSIONS = "1.0";

    /**
     * Lazily created singleton; its constructor sets the static Context and preference handles
     * below, so they stay null until getAppConfig first runs.
     */
    private static AppConfig appConfig;

    private static Context context;

    private static SharedPreferences globals, setting;

    private static String GLOBALS_NAME = "globals";

    private int appWidth, appHeight, SlidingWidth, mainImageHeight, fdx9ImageHeight;

    /**
     * The first caller's Context is kept for the life of the singleton; contexts passed on later
     * calls are ignored until clear() resets it.
     */
    public static AppConfig getAppConfig(Context c) {
        if (appConfig == null) {
            appConfig = new AppConfig(c);
        }
        return appConfig;
    }

    private AppConfig(Context c) {
        context = c;
        globals = getOtherSharderPreferences(context, GLOBALS_NAME);
        setting = getDefaultShardePreferences(context);
    }


    /**
     * Both files are emptied with synchronous commits, then the singleton is dropped so the next
     * getAppConfig reopens the preferences; an instance still held by a caller keeps using the now
     * empty files.
     */
    public void clear() {
        globals.edit().clear().commit();
        setting.edit().clear().commit();
        appConfig = null;
    }

    public static SharedPreferences getOtherSharderPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getDefaultShardePreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }


    /**
     * 设置标记，是否是初次进入程序
     *
     * @param type    类型ID
     * @param isFirst 值
     */
    public void setFirstInApp(int type, boolean isFirst) {
        // The key is the prefix plus the type, so type 2 is stored under "firstInApp2"; remove and
        // put share one editor, and commit writes synchronously.
        SharedPreferences.Editor edit = globals.edit();
        edit.remove("firstInApp" + String.valueOf(type)).putBoolean("firstInApp" + String.valueOf(type), isFirst).commit();
    }

    public void setAppWidth(int width) {
        globals.edit().remove("appWidth").putInt("appWidth", width).commit();
    }

    public void setAppHeight(int height) {
        globals.edit().remove("appHeight").putInt("appHeight", height).commit();
    }

    public void setSlidingWidth(int width) {
        globals.edit().remove("slidingWidth").putInt("slidingWidth", width).commit();
    }

    public void setMainImageHeight(int height) {
        globals.edit().remove("mainImageHeight").putInt("mainImageHeight", height).commit();
    }

    public void setFdx9ImageHeight(int height) {
        globals.edit().remove("fdx9ImageHeight").putInt("fdx9ImageHeight", height).commit();
    }

    /**
     * An unset flag reads as false.
     */
    public boolean getFirstInApp(int type) {
        return globals.getBoolean("firstInApp" + String.valueOf(type), false);
    }

    /**
     * Each size reads as 0 when it was never stored.
     */
    public int getAppWidth() {
        return globals.getInt("appWidth", 0);
    }

    public int getAppHeight() {
        return globals.getInt("appHeight", 0);
    }

    public int getSlidingWidth() {
        return globals.getInt("slidingWidth", 0);
    }

    public int getMainImageHeight() {
        return globals.getInt("mainImageHeight", 0);
    }

    public int getFdx9ImageHeight() {
        return globals.getInt("fdx9ImageHeight", 0);
    }

    public void setFlowImageTime(long lon) {
        globals.edit().remove("flowImageTime").putLong("flowImageTime", lon).commit();
    }

    /**
     * Reads as 0 when no time was stored.
     */
    public long getFlowImageTime() {
        return globals.getLong("flowImageTime", 0);
    }

    public void setFlowImage(String flow) {
        globals.edit().remove("flowImage").putString("flowImage", flow).commit();
    }

    /**
     * Parses the JSON array saved by setFlowImage; each element must carry string fields img, url
     * and title.
     */
    public List<FlowImage> getFlowImage() {
        String flow = globals.getString("flowImage", "");
        List<FlowImage> flowImage = new ArrayList<FlowImage>();
        // No stored value gives null rather than an empty list.
        if (flow.isEmpty()) {
            flowImage = null;
        } else {
            try {
                JSONArray jsonArray = new JSONArray(flow);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    FlowImage image = new FlowImage();
                    image.img = json.getString("img");
                    image.url = json.getString("url");
                    image.title = json.getString("title");
                    flowImage.add(image);
                }
            } catch (JSONException e) {
                // Any parse error, including a missing key in one element, discards the items
                // already read and returns null, so the result is all or nothing.
                flowImage = null;
            }

        }
        return flowImage;
    }
}
