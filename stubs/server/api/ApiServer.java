/*
 * Replacement for the app's API server (http://api.example/api2.fan?func=METHOD), which can't be
 * had here: a small working server for the tests and the start run. It checks each request's sig
 * the way FDXHttp.makeSig builds it, answers {"ret":0,"msg":"success","result":{...}} or an error
 * ret with another msg, serves the sale lists and the flow images from catalog.json beside this
 * file (on the class path), and keeps the messages that setMessage sends. GET /img/NAME answers a
 * small PNG of one solid colour worked out from NAME, so the catalog's pictures show.
 *
 * Alone: java -cp <test class path> api.ApiServer [port] [key]   (port 8080, key
 * AppConfig.FDX_API_KEY by default).
 */
package api;

import com.minetix.jpy.Tools.AppConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class ApiServer implements HttpHandler {

    /** error rets: params not JSON, client version too old, bad sig, unknown class or method */
    public static final int RET_PARAMS = 97;
    public static final int RET_VERSIONS = 98;
    public static final int RET_SIG = 100;
    public static final int RET_METHOD = 101;
    /** getFlowImage's success when nothing is newer than the asked day */
    public static final int FLOW_UNCHANGED = 101;
    public static final String MIN_VERSIONS = "1.0";

    private final HttpServer server;
    private final String key;
    private final JSONObject catalog;
    private final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    private ApiServer(int port, String key) throws IOException, JSONException {
        this.key = key;
        catalog = new JSONObject(read(ApiServer.class.getResourceAsStream("/catalog.json")));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api2.fan", this);
        server.createContext("/img/", ApiServer::image);
    }

    public static ApiServer start(int port, String key) throws IOException, JSONException {
        ApiServer api = new ApiServer(port, key);
        api.server.start();
        return api;
    }

    public void stop() {
        server.stop(0);
    }

    /** What setMessage sent, oldest first. */
    public List<String> getMessages() {
        return messages;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String key = args.length > 1 ? args[1] : AppConfig.FDX_API_KEY;
        start(port, key);
        System.out.println("API replacement on http://127.0.0.1:" + port + "/api2.fan");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            answer = answer(exchange.getRequestMethod(), parseForm(read(exchange.getRequestBody())));
        } catch (Exception e) {
            answer = error(RET_PARAMS, e.toString());
        }
        send(exchange, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** GET /img/NAME: a 64×64 PNG filled with a colour from NAME's hash, so items differ. */
    private static void image(HttpExchange exchange) throws IOException {
        int[] pixels = new int[64 * 64];
        // spread, so that names that differ in one digit get far apart colours
        Arrays.fill(pixels, exchange.getRequestURI().getPath().hashCode() * 0x9E3779B1);
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private JSONObject answer(String httpMethod, Map<String, String> form) throws Exception {
        String sig = form.remove("sig");
        if (sig == null || !sig.equals(sign(httpMethod, form))) {
            return error(RET_SIG, "sig error");
        }
        JSONObject params;
        try {
            params = new JSONObject(form.get("params"));
        } catch (JSONException | NullPointerException e) {
            return error(RET_PARAMS, "params error");
        }
        if (params.optString("versions").compareTo(MIN_VERSIONS) < 0) {
            return error(RET_VERSIONS, "versions too low");
        }
        if (!"Ml_Mobile_Index".equals(form.get("class"))) {
            return error(RET_METHOD, "no such class");
        }
        JSONObject result = new JSONObject();
        String method = String.valueOf(form.get("method"));
        switch (method) {
            case "getSaleList":
                result.put("list", catalog.getJSONArray("sales"));
                break;
            case "getLowSaleList":
                result.put("list", catalog.getJSONArray("lowSales"));
                break;
            case "getFlowImage":
                flowImages(params.optLong("day"), result);
                break;
            case "setMessage":
                messages.add(params.getString("message"));
                result.put("success", 100);
                break;
            default:
                return error(RET_METHOD, "no such method");
        }
        return new JSONObject().put("ret", 0).put("msg", "success").put("result", result);
    }

    /** The whole list when any image is newer than day (seconds), else FLOW_UNCHANGED. */
    private void flowImages(long day, JSONObject result) throws JSONException {
        JSONArray images = catalog.getJSONArray("flowImages");
        boolean newer = false;
        JSONArray list = new JSONArray();
        for (int i = 0; i < images.length(); i++) {
            JSONObject image = images.getJSONObject(i);
            newer |= image.getLong("time") > day;
            list.put(new JSONObject().put("img", image.getString("img"))
                    .put("url", image.getString("url")).put("title", image.getString("title")));
        }
        if (newer) {
            result.put("success", 100).put("imageList", list);
        } else {
            result.put("success", FLOW_UNCHANGED);
        }
    }

    /** METHOD&enc(api url)&enc(k1=v1&k2=v2...) over the sorted keys, HMAC-SHA1, Base64. */
    private String sign(String httpMethod, Map<String, String> form) throws Exception {
        StringBuilder pairs = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(form).entrySet()) {
            if (pairs.length() > 0) {
                pairs.append('&');
            }
            pairs.append(entry.getKey()).append('=').append(entry.getValue());
        }
        String base = httpMethod + "&" + URLEncoder.encode(AppConfig.FDX_API_URL, "UTF-8") + "&"
                + URLEncoder.encode(pairs.toString(), "UTF-8");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
    }

    private static JSONObject error(int ret, String msg) {
        try {
            return new JSONObject().put("ret", ret).put("msg", msg).put("result", new JSONObject());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        if (body != null && !body.isEmpty()) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return form;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
