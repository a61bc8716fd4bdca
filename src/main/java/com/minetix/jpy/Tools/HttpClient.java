package com.minetix.jpy.Tools;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * All requests go through one shared AsyncHttpClient, and responses are turned into JSON callbacks
 * on a ResponseListener.
 */
public class HttpClient {

    /**
     * FDXHttp.makeSig also uses these values as indexes into its method-name array.
     */
    protected static final int POST = 0;
    protected static final int GET = 1;

    private static AsyncHttpClient client = new AsyncHttpClient();

    protected static void get(String api, RequestParams params, ResponseListener responseListener) {
        // A null listener sends the request with a default handler, and the response is ignored.
        if (responseListener == null) get(api, params);
        else client.get(api, params, getHandler(api, responseListener));
    }

    protected static void post(String api, RequestParams params, ResponseListener responseListener) {
        if (responseListener == null) post(api, params);
        else client.post(api, params, getHandler(api, responseListener));
    }

    protected static void get(String api, RequestParams params) {
        client.get(api, params, getHandler(api, new ResponseListener()));
    }

    protected static void post(String api, RequestParams params) {
        client.post(api, params, getHandler(api, new ResponseListener()));
    }

    private static ResponseHandler getHandler(String cls, ResponseListener responseListener) {
        return new ResponseHandler(cls, responseListener);
    }

    protected static class ResponseHandler extends AsyncHttpResponseHandler {

        public ResponseHandler(String cls, ResponseListener responseListener) {
            this.listener = responseListener;
            // The handler stamps the request name into the listener. A listener reused for another
            // request carries the latest name.
            this.listener.api = cls;
        }

        @Override
        public void onStart() {
            this.listener.onStart();
        }

        @Override
        public void onFinish() {
            this.listener.onFinish();
        }

        @Override
        public void onSuccess(final int statusCode, final Header[] headers, final byte[] response) {
            // A 204 has no body and goes straight on as an empty JSONObject. Any other body is
            // parsed on a new thread, and the result is posted back so listener callbacks run on
            // the handler's thread.
            if (statusCode != 204) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final Object jsonResponse = parseResponse(response);
                            ResponseHandler.this.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    if (jsonResponse instanceof JSONObject) {
                                        listener.onSuccess((JSONObject) jsonResponse);
                                    } else if (jsonResponse instanceof JSONArray) {
                                        listener.onSuccess((JSONArray) jsonResponse);
                                    } else if (jsonResponse instanceof String) {
                                        // A String result means the trimmed body did not start
                                        // with "{" or "[".
                                        onFailure(statusCode, headers, response, new JSONException("Response cannot be parsed as JSON data"));
                                    } else {
                                        // null: a response with no body at all
                                        onFailure(statusCode, headers, response, new JSONException("Unexpected response type " + (jsonResponse == null ? null : jsonResponse.getClass().getName())));
                                    }
                                }
                            });
                        } catch (final JSONException ex) {
                            ResponseHandler.this.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    onFailure(statusCode, headers, response, ex);
                                }
                            });
                        }
                    }
                }).start();
            } else {
                this.listener.onSuccess(new JSONObject());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            this.listener.onFailure(statusCode, headers, responseBody, error);
        }

        /**
         * Returns null for null data. A body that starts with "{" or "[" after trimming is parsed,
         * so " [1] " gives a JSONArray. Anything else comes back as the raw string.
         */
        protected Object parseResponse(byte[] data) throws JSONException {
            CTools.Log("data", String.valueOf(data));
            Object result = null;
            if (data == null) {
                return null;
            }
            String jsonString = getResponseString(data, getCharset());
            if (jsonString != null) {
                jsonString = jsonString.trim();
                if (jsonString.startsWith("{") || jsonString.startsWith("[")) {
                    result = new JSONTokener(jsonString).nextValue();
                }
            }
            if (result == null) {
                result = jsonString;
            }
            return result;
        }

        public String getResponseString(byte[] stringBytes, String charset) {
            try {
                return (stringBytes == null) ? null : new String(stringBytes, charset);
            } catch (UnsupportedEncodingException e) {
                AppException.compile(e);
            }
            return null;
        }

        private ResponseListener listener;
    }

    /**
     * By default, success goes through onExecuteData and then onEnd, and failure goes through
     * onEnd, so onEnd closes each path.
     */
    public static class ResponseListener {

        protected ResponseListener() {
        }

        /**
         * Fired when the request is started, override to handle in your own code
         */
        public void onStart() {
        }

        ;

        /**
         * Fired in all cases when the request is finished, after both success and failure, override to handle in your own code
         */
        public void onFinish() {
        }

        ;

        /**
         * Fired when a request returns successfully, override to handle in your own code
         *
         * @param response the parsed json object found in the server response (if any)
         */
        public void onSuccess(JSONObject response) {
            onExecuteData(response);
            onEnd();
        };

        /**
         * Fired when an array is returned from server, override to handle in your own code
         *
         * @param response the parsed json array found in the server response (if any)
         */
        public void onSuccess(JSONArray response) {
            try {
                // Only the first element is handled. An empty array, or a first element that is
                // not an object, goes to onFailure, which ends the request itself.
                JSONObject data = response.getJSONObject(0);
                onExecuteData(data);
                onEnd();
            } catch (JSONException e) {
                onFailure(e);
            }
        };

        /**
         * Fired when a request fails and Throwable is included, override to handle in your own code
         *
         * @param statusCode   the status code of the response
         * @param headers      the headers of the HTTP response
         * @param responseBody
         * @param throwable    the underlying cause of the failure
         */
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
            // The Throwable is wrapped so that a single onFailure(Exception) handles every
            // failure.
            onFailure(new Exception(throwable));
        }

        /**
         * 接收到数据
         *
         * @param response
         */
        public void onExecuteData(JSONObject response) {
        }

        /**
         * Fired when a request fails, override to handle in your own code
         *
         * @param e the underlying cause of the failure
         */
        public void onFailure(Exception e) {
            onEnd();
        }

        /**
         * 处理结束
         */
        public void onEnd() {
        }

        ;

        protected String api;
    }
}
