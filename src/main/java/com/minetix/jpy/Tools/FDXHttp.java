/*
 * Sends signed calls to the remote API and unwraps its replies. Each public method names a remote
 * class, method and JSON fragment; send merges them with the app version and a timestamp into form
 * fields, makeSig adds an HMAC-SHA1 "sig" over the sorted fields, and the HttpClient base posts
 * them. FDXResponseListener checks the reply envelope of ret, msg and result, shows API, JSON and
 * network errors as toasts, and hands a successful result to the subclass's result() unless it
 * carries an int error key.
 */
package com.minetix.jpy.Tools;

import android.content.Context;
import android.util.Base64;

import com.loopj.android.http.RequestParams;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FDXHttp extends HttpClient {

    /**
     * 发送消息
     *
     * @param title
     * @param responseListener
     */
    public static void setMessage(String title, ResponseListener responseListener) {
        // Each public call passes a JSON member fragment without braces; formatParams adds the
        // braces and the version member.
        String cls = "Ml_Mobile_Index";
        String method = "setMessage";
        // The value is quoted as a JSON string, so a double quote or backslash in it stays text.
        String param = "\"message\":" + JSONObject.quote(title);
        send(cls, method, param, responseListener);
    }

    /**
     * 获取flow图片
     *
     * @param time
     * @param responseListener
     */
    public static void getFlowImage(String time, ResponseListener responseListener) {
        String cls = "Ml_Mobile_Index";
        String method = "getFlowImage";
        // The value is placed between quotes without escaping, unlike setMessage.
        String param = "\"day\":\"" + time + "\"";
        send(cls, method, param, responseListener);
    }

    /**
     * 获取人气单品排行
     *
     * @param time
     * @param responseListener
     */
    public static void getSaleList(String time, ResponseListener responseListener) {
        String cls = "Ml_Mobile_Index";
        String method = "getSaleList";
        String param = "\"day\":\"" + time + "\"";
        send(cls, method, param, responseListener);
    }

    /**
     * 获取历史热销低价排行
     *
     * @param time
     * @param responseListener
     */
    public static void getLowSaleList(String time, ResponseListener responseListener) {
        String cls = "Ml_Mobile_Index";
        String method = "getLowSaleList";
        String param = "\"day\":\"" + time + "\"";
        send(cls, method, param, responseListener);
    }

    /*******************************************************************************
     *###############################################private功能######################################################
     *******************************************************************************/

    /**
     * 发出HTTP请求
     *
     * @param cls              类名
     * @param method           方法名
     * @param param            参数
     * @param responseListener 回调
     * @param getOrPost        POST OR GET
     */
    private static void send(String cls, String method, String param, ResponseListener responseListener, int getOrPost) {
        // Order matters: the map is built first, then makeSig signs it and only afterwards adds
        // "sig", so the signature never covers itself.
        HashMap<String, String> rp = formatParams(cls, method, param);
        String url = getAbsoluteUrl(method);
        try {
            makeSig(rp, getOrPost);
        } catch (Exception e) {
            // A signing failure, such as a getOrPost outside 0 and 1, is reported and no request
            // goes out, so the listener gets no callback at all.
            AppException.run(e);
            return;
        }
        RequestParams rps = sortParams(rp);
        CTools.Log("RequestParams", rps.toString());
        CTools.Log(url, "true");
        CTools.Log(String.valueOf(rps), "true");
        switch (getOrPost) {
            case POST:
                post(url, rps, responseListener);
                break;
            case GET:
                get(url, rps, responseListener);
                break;
        }
    }

    /**
     * 发出HTTP请求（POST）
     *
     * @param cls
     * @param method
     * @param param
     * @param responseListener
     */
    private static void send(String cls, String method, String param, ResponseListener responseListener) {
        send(cls, method, param, responseListener, POST);
    }

    /**
     * 获取URL
     *
     * @param name
     * @return
     */
    private static String getAbsoluteUrl(String name) {
        // For example, getSaleList goes to FDX_API_URL?func=getSaleList; the class name travels
        // only in the form fields.
        return AppConfig.FDX_API_URL + "?func=" + name;
    }

    /**
     * 参数表转换为RequestParams
     *
     * @param params
     * @return
     */
    private static RequestParams sortParams(HashMap<String, String> params) {
        RequestParams requestParams = new RequestParams();

        // Entries are copied in HashMap order without sorting; the order does not affect the
        // signature, which makeSig computes from its own sorted key list.
        List<String> keys = new ArrayList<String>(params.keySet());
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);
            requestParams.put(key, value);
        }
        return requestParams;
    }

    /**
     * 格式化参数
     *
     * @param cls      类名
     * @param method   方法名
     * @param param    JOSN数据
     * @param callType 调用
     * @return
     */
    private static HashMap<String, String> formatParams(String cls, String method, String param, String callType) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("class", cls);
        params.put("method", method);
        // With param "day":"7" the params field becomes {"day":"7","versions":"1.0"}; null gives
        // just the versions member.
        if (param == null) {
            params.put("params", "{\"versions\":\"" + AppConfig.VERSIONS + "\"}");
        } else {
            params.put("params", "{" + param + ",\"versions\":\"" + AppConfig.VERSIONS + "\"}");
        }
        params.put("time", String.valueOf(CTools.getLongTime()));
        // An empty callType leaves calltype out of both the form and the signed string.
        if (callType.length() > 0) {
            params.put("calltype", callType);
        }
        return params;
    }

    /**
     * 格式化参数
     *
     * @param cls    类名
     * @param method 方法名
     * @param param  JOSN数据
     * @return
     */
    private static HashMap<String, String> formatParams(String cls, String method, String param) {
        return formatParams(cls, method, param, "");
    }

    /**
     * 格式化参数，生成摘要
     *
     * @param param
     * @param getPost
     * @throws Exception
     */
    private static void makeSig(HashMap<String, String> param, int getPost) throws Exception {
        String apiurl = AppConfig.FDX_API_URL;
        String apikey = AppConfig.FDX_API_KEY;
        String[] http = {"POST", "GET"};
        // The signed text is the HTTP verb, the encoded base URL and the encoded query, joined by
        // &; http[] matches POST=0 and GET=1, and any other index throws.
        String orgParam = http[getPost] + "&" + URLEncoder.encode(apiurl, "UTF-8") + "&";
        List<String> keys = new ArrayList<String>(param.keySet());
        // Keys are sorted in String order, so calltype, when present, comes before class, then
        // method, params and time.
        Collections.sort(keys);
        String prestr = "";
        // Values are joined raw and the whole string is URL-encoded once at the end, so
        // class=A&method=b becomes class%3DA%26method%3Db.
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = param.get(key);

            if (i == keys.size() - 1) {//拼接时，不包括最后一个&字符
                prestr = prestr + key + "=" + value;
            } else {
                prestr = prestr + key + "=" + value + "&";
            }
        }
        orgParam += URLEncoder.encode(prestr, "UTF-8");
        CTools.Log("makeSig", orgParam);
        byte[] hmac_sha1 = hmac_sha1(orgParam, apikey);
        CTools.Log("hmac_sha1", hmac_sha1.toString());
        // An HMAC-SHA1 digest is 20 bytes, so the Base64 text is 28 characters; the DEFAULT flag
        // ends it with a newline, which the replace removes before the value is sent.
        String base64 = Base64.encodeToString(hmac_sha1, Base64.DEFAULT);
        String sig = base64.replaceAll("\\n", "");
        param.put("sig", sig);
        CTools.Log("sig", sig);
    }

    /**
     * 生成摘要，加密
     *
     * @param value
     * @param key
     * @return
     * @throws Exception
     */
    public static byte[] hmac_sha1(String value, String key) throws Exception {
        // Both the key and the message are encoded with the platform default charset before the
        // digest is computed; the result is the raw 20-byte digest.
        byte[] keyBytes = key.getBytes();
        SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        byte[] rawHmac = mac.doFinal(value.getBytes());
        return rawHmac;
    }

    /**
     * Lower-case hex, two digits per byte: masking with 0xFF turns a negative byte such as -1 into
     * ff, and a single digit such as a for 10 gets a leading 0.
     */
    private static String byte2hex(byte[] b) {
        String hs = "";
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
            stmp = (Integer.toHexString(b[n] & 0XFF));
            if (stmp.length() == 1) {
                hs = hs + "0" + stmp;
            } else {
                hs = hs + stmp;
            }
        }
        return hs;
    }


    /*******************************************************************************
     *################################################类######################################################
     *******************************************************************************/
    public static abstract class FDXResponseListener extends ResponseListener {

        private Context context;

        public FDXResponseListener(Context context) {
            this.context = context;
        }

        /**
         * api holds the full request URL, set when HttpClient builds the handler.
         */
        @Override
        public void onStart() {
            CTools.Log("FDXHttp->" + this.api, "onStart");
            super.onStart();
        }

        @Override
        public void onFinish() {
            CTools.Log("FDXHttp->" + this.api, "onFinish");
            super.onFinish();
        }

        @Override
        public void onEnd() {
            CTools.Log("FDXHttp->" + this.api, "onEnd");
            super.onEnd();
        }

        /**
         * 重写父类方法，获取不同数据类型的值，正式用此方法
         *
         * @param object
         */
        @Override
        public void onSuccess(JSONObject object) {
            CTools.Log("FDXHttp->" + this.api + "->onSuccess->JSONObject", object.toString());
            int length = object.length();
            // A 204 response arrives as an empty object and is reported as API_DATA_EMPTY.
            if (length > 0) {//判断是否存在返回值
                try {
                    // ret is read before msg is checked, so an envelope without an int ret takes
                    // the JSON error path even when msg is success.
                    int ret = object.getInt("ret");
                    String msg = object.getString("msg");
                    if (msg.equals("success")) {
                        JSONObject result = object.getJSONObject("result");
                        // The parent runs onExecuteData on the result, then onEnd, so this branch
                        // needs no onEnd call; a missing result object takes the JSON error path.
                        super.onSuccess(result);
                    } else {
                        // Any msg other than success is shown as the API error for ret, and onEnd
                        // closes the request without result() running.
                        AppException.api(ret).makeToast(context);
                        onEnd();
                    }
                } catch (JSONException e) {
                    AppException.json(e).makeToast(context);
                    onEnd();
                }
            } else {
                AppException.api(AppException.API_DATA_EMPTY).makeToast(context);
                onEnd();
            }
        }

        @Override
        public void onSuccess(JSONArray object) {
            CTools.Log("FDXHttp->" + this.api + "->onSuccess->JsonArray", object.toString());
            int length = object.length();
            // An empty array is reported as API_DATA_EMPTY.
            if (length > 0) {//判断是否存在返回值
                super.onSuccess(object);
            } else {
                AppException.api(AppException.API_DATA_EMPTY).makeToast(context);
                onEnd();
            }
        }

        /**
         * Every failure ends here: the status-code overload below forwards through the parent,
         * which calls this method by dynamic dispatch, so a network toast is shown and then the
         * parent calls onEnd.
         */
        @Override
        public void onFailure(Exception e) {
            CTools.Log("FDXHttp->" + this.api, "onFailure:" + e.toString());
            AppException.network(e).makeToast(context);
            super.onFailure(e);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
            // Only logs the status; the toast comes from onFailure(Exception), which is reached
            // through the parent.
            CTools.Log("FDXHttp->" + this.api, "onFailure:" + String.valueOf(statusCode));
            super.onFailure(statusCode, headers, bytes, throwable);
        }

        /**
         * An "error" key in the result means an API error. Only when getInt throws, because the
         * key is missing or not an int, is the data passed to result and then to super.
         */
        @Override
        public void onExecuteData(JSONObject object) {
            try {
                int data = object.getInt("error");
                // The request still ends: the parent onSuccess calls onEnd after this method
                // returns, whether or not result() ran.
                AppException.api(data).makeToast(context);
            } catch (JSONException e) {
                result(object);
                super.onExecuteData(object);
            }
        }

        /**
         * Subclasses read the payload here; it is the envelope's result object, not the whole
         * response.
         */
        protected abstract void result(JSONObject object);

    }
}
