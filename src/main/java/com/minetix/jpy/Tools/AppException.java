/*
 * Turns failures from networking, JSON parsing, the server's own return codes and app code into
 * one checked exception that knows which text to show the user. The factory methods pick a type
 * byte, add a number for HTTP statuses and API codes, and keep the original exception as the
 * cause. makeToast resolves the type and code to a string resource and shows it. network walks the
 * cause chain to choose the type.
 */
package com.minetix.jpy.Tools;

import android.content.Context;

import com.minetix.jpy.R;

import org.apache.http.client.HttpResponseException;
import org.json.JSONException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 应用程序异常：按类型和代码给出提示信息
 */
public class AppException extends Exception {

    public final static byte TYPE_NETWORK = 0x01;
    public final static byte TYPE_SOCKET = 0x02;
    public final static byte TYPE_HTTP_CODE = 0x03;
    public final static byte TYPE_HTTP_ERROR = 0x04;
    public final static byte TYPE_XML = 0x05;
    public final static byte TYPE_IO = 0x06;
    public final static byte TYPE_RUN = 0x07;
    public final static byte TYPE_COMPILE = 0x08;
    public final static byte TYPE_API = 0x09;

    /** 接口代码：参数不是正确的JSON */
    public final static int API_DATA_JSON = 97;
    /** 接口代码：客户端版本过低 */
    public final static int API_VERSIONS_LOW = 98;
    /** 接口代码：没有数据 */
    public final static int API_DATA_EMPTY = 99;

    private byte type;
    /**
     * Holds the HTTP status for TYPE_HTTP_CODE or the server's code for TYPE_API; every other
     * factory passes 0.
     */
    private int code;

    private AppException(byte type, int code, Exception excp) {
        super(excp);
        this.type = type;
        this.code = code;
        // api passes no cause, so server codes are never logged. Logging goes through CTools.Log
        // and so needs the application already registered in AppManager.
        if (excp != null) {
            CTools.Log("AppException", excp.toString());
        }
    }

    /**
     * 提示友好的错误信息
     */
    public void makeToast(Context context) {
        CTools.setToast(context, getMessage(context));
    }

    private String getMessage(Context context) {
        switch (type) {
            case TYPE_HTTP_CODE:
                return context.getString(R.string.http_status_code_error, code);
            case TYPE_HTTP_ERROR:
                return context.getString(R.string.http_exception_error);
            case TYPE_SOCKET:
                return context.getString(R.string.socket_exception_error);
            case TYPE_NETWORK:
                return context.getString(R.string.network_not_connected);
            case TYPE_XML:
                return context.getString(R.string.xml_parser_failed);
            case TYPE_IO:
                return context.getString(R.string.io_exception_error);
            case TYPE_RUN:
                return context.getString(R.string.app_run_code_error);
            case TYPE_COMPILE:
                return context.getString(R.string.compile_exception_error);
            case TYPE_API:
                // Codes without their own text use a format string that takes the code, the same
                // way HTTP statuses do.
                switch (code) {
                    case API_DATA_EMPTY:
                        return context.getString(R.string.api_data_empty_error);
                    case API_VERSIONS_LOW:
                        return context.getString(R.string.api_versions_low_error);
                    case API_DATA_JSON:
                        return context.getString(R.string.api_data_json_error);
                    default:
                        return context.getString(R.string.api_default_error, code);
                }
            default:
                return context.getString(R.string.http_default_error);
        }
    }

    public static AppException api(int code) {
        return new AppException(TYPE_API, code, null);
    }

    public static AppException json(Exception e) {
        return new AppException(TYPE_XML, 0, e);
    }

    /**
     * 网络异常：按原因链区分连接失败、HTTP状态码、读取超时和数据解析错误
     */
    public static AppException network(Exception e) {
        // The walk starts at e itself, and the first link that matches any test wins. For example,
        // new Exception(new ConnectException()) skips the outer plain Exception and ends as
        // TYPE_NETWORK.
        for (Throwable cause = e; cause != null; cause = cause.getCause()) {
            // The order matters. ConnectException is a SocketException, and the unknown-host,
            // HTTP-response, socket and timeout exceptions are all IOExceptions. Moving the
            // IOException test up would report all of them as TYPE_IO.
            if (cause instanceof UnknownHostException || cause instanceof ConnectException) {
                return new AppException(TYPE_NETWORK, 0, e);
            } else if (cause instanceof HttpResponseException) {
                return new AppException(TYPE_HTTP_CODE, ((HttpResponseException) cause).getStatusCode(), e);
            } else if (cause instanceof SocketException || cause instanceof SocketTimeoutException) {
                return new AppException(TYPE_SOCKET, 0, e);
            } else if (cause instanceof JSONException) {
                return json(e);
            } else if (cause instanceof IOException) {
                return new AppException(TYPE_IO, 0, e);
            }
        }
        // A chain with no recognised link, including an exception with no cause at all, ends as a
        // general HTTP error.
        return new AppException(TYPE_HTTP_ERROR, 0, e);
    }

    public static AppException run(Exception e) {
        return new AppException(TYPE_RUN, 0, e);
    }

    public static AppException compile(Exception e) {
        return new AppException(TYPE_COMPILE, 0, e);
    }
}
