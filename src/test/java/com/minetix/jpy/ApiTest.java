/*
 * Robolectric tests that run the app against a local test API server and against plain failures.
 * They check that refresh errors end as the right toast, that stored flow images are replaced only
 * when the server has newer ones, and that feedback text reaches the server whole. They also check
 * that AppException maps each failure to its text. The database tests check which rows count as
 * one local day, the order of a day's low-price list, and that storing the catalog again keeps a
 * like. Each test starts with TestSupport.freshProcess and ends by stopping the API server.
 */
package com.minetix.jpy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.minetix.jpy.Activity.Main;
import com.minetix.jpy.Fragment.MainFragment;
import com.minetix.jpy.Proxy.DBProxy;
import com.minetix.jpy.Tools.AppConfig;
import com.minetix.jpy.Tools.AppException;
import com.minetix.jpy.Tools.CTools;
import com.minetix.jpy.Tools.FDXHttp;
import com.minetix.jpy.UI.ViewFlow.FlowImage;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.client.HttpResponseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
    }

    @After
    public void tearDown() {
        TestSupport.stopApi();
    }

    private static void waitForToast(Main main, final String text) throws Exception {
        // Polls until the latest toast has exactly this text, so an earlier toast with different
        // text does not satisfy it.
        TestSupport.waitFor(main, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRefreshSignedWithAnotherKeyShowsTheApiError() throws Exception {
        // The server is started with a key other than the default, so the refresh must end with
        // the generic API text carrying RET_SIG and must store no sales.
        TestSupport.api("another key");
        Main main = TestSupport.launchMain();
        waitForToast(main, app.getString(R.string.api_default_error, ApiServer.RET_SIG));
        assertTrue(DBProxy.getdbProxy().getAllSale().isEmpty());
    }

    @Test
    public void aRefreshWithNoServerShowsTheNetworkError() throws Exception {
        // No API server is started here, and the failed connection must end as the not-connected
        // text.
        Main main = TestSupport.launchMain();
        waitForToast(main, app.getString(R.string.network_not_connected));
    }

    @Test
    public void flowImagesAreAskedForOnlyWhenNewerOnesExist() throws Exception {
        TestSupport.api(TestSupport.DEFAULT_KEY);
        final Main main = TestSupport.launchMain();
        final AppConfig config = AppConfig.getAppConfig(app);
        // Waits for both the list and a positive stored time; the first refresh must bring all
        // three server images.
        TestSupport.waitFor(main, () -> config.getFlowImage() != null && config.getFlowImageTime() > 0);
        assertEquals(3, config.getFlowImage().size());

        // the stored time makes the next answer "nothing newer" (101), so what is stored stays
        config.setFlowImage("[{\"img\":\"i\",\"url\":\"u\",\"title\":\"t\"}]");
        final TextView state = (TextView) TestSupport.page(main, MainFragment.class).getView().findViewById(R.id.text);
        // The refresh is triggered only once the page shows its idle state text, and the test
        // waits for the finished text before reading the list.
        TestSupport.waitFor(main, () -> state.getText().toString().equals("下拉刷新"));
        TestSupport.page(main, MainFragment.class).onRefresh();
        TestSupport.waitFor(main, () -> state.getText().toString().equals("刷新完毕"));
        List<FlowImage> images = config.getFlowImage();
        // A single image with url u means the hand-written list survived the refresh.
        assertEquals(1, images.size());
        assertEquals("u", images.get(0).url);
    }

    @Test
    public void setMessageReachesTheServer() throws Exception {
        final ApiServer server = TestSupport.api(TestSupport.DEFAULT_KEY);
        Main main = TestSupport.launchMain();
        FDXHttp.FDXResponseListener noResult = new FDXHttp.FDXResponseListener(main) {
            @Override
            protected void result(JSONObject object) {
            }
        };
        // The ampersand and the Chinese text must arrive unchanged, neither cut at the ampersand
        // nor altered by the request encoding.
        FDXHttp.setMessage("很好用 & 推荐", noResult);
        TestSupport.waitFor(main, () -> server.getMessages().contains("很好用 & 推荐"));
        // quotes and backslashes stay part of the text
        FDXHttp.setMessage("他说\"好用\" \\ 推荐", noResult);
        TestSupport.waitFor(main, () -> server.getMessages().contains("他说\"好用\" \\ 推荐"));
    }

    @Test
    public void anAnswerWithNoBodyEndsAsAFailure() throws Exception {
        // 205 Reset Content carries no body at all
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(205, -1);
            exchange.close();
        });
        server.start();
        try {
            Main main = TestSupport.launchMain();
            // A missing body must surface as the parse-failure text, not as a network error.
            waitForToast(main, app.getString(R.string.xml_parser_failed));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void failuresBecomeTheirMessages() {
        // The 500 case shows the status reaching the message through the format argument, and the
        // wrapped JSONException shows network handing over to json. The API cases expect
        // RET_VERSIONS and RET_PARAMS to equal the version-too-low and bad-JSON codes, and
        // RET_METHOD to fall through to the default text.
        Object[][] cases = {
                {AppException.network(new Exception(new ConnectException("refused"))), app.getString(R.string.network_not_connected)},
                {AppException.network(new Exception(new HttpResponseException(500, "Internal Server Error"))), app.getString(R.string.http_status_code_error, 500)},
                {AppException.network(new Exception(new JSONException("Response cannot be parsed as JSON data"))), app.getString(R.string.xml_parser_failed)},
                {AppException.json(new JSONException("no ret")), app.getString(R.string.xml_parser_failed)},
                {AppException.api(AppException.API_DATA_EMPTY), app.getString(R.string.api_data_empty_error)},
                {AppException.api(ApiServer.RET_VERSIONS), app.getString(R.string.api_versions_low_error)},
                {AppException.api(ApiServer.RET_PARAMS), app.getString(R.string.api_data_json_error)},
                {AppException.api(ApiServer.RET_METHOD), app.getString(R.string.api_default_error, ApiServer.RET_METHOD)},
        };
        for (Object[] failure : cases) {
            ((AppException) failure[0]).makeToast(app);
            assertEquals(failure[1], ShadowToast.getTextOfLatestToast());
        }
    }

    /** A sale row as the app stores one, added at the given time. */
    private static Sale sale(long id, int category, long addTime) {
        return new Sale(id, "t" + id, "s", "i", "1", "1", null, 0L, "u", category, false, 0, addTime);
    }

    @Test
    public void aDaysListHoldsThatLocalDaysRowsOnly() {
        long now = CTools.getLongTime();
        long midnight = CTools.getFromatTime(now);
        SaleDao dao = new DaoMaster(new DaoMaster.DevOpenHelper(app, "FDX-JPY-db", null).getWritableDatabase())
                .newSession().getSaleDao();
        // Rows at midnight + 1 ms and at now belong to today, and the row at midnight − 1000 ms
        // belongs to yesterday. The row at exactly the next midnight falls in neither list asked
        // for.
        dao.insert(sale(1, 193, midnight + 1));
        dao.insert(sale(2, 284, now));
        dao.insert(sale(3, 1, midnight - 1000));
        dao.insert(sale(4, 505, midnight + 86400000));

        List<Long> today = new ArrayList<Long>();
        for (Sale sale : DBProxy.getdbProxy().getSaleFromDay(now)) {
            today.add(sale.getSaleId());
        }
        assertEquals(2, today.size());
        assertTrue(today.contains(1L) && today.contains(2L));
        List<Sale> yesterday = DBProxy.getdbProxy().getSaleFromDay(now - 86400000L);
        assertEquals(1, yesterday.size());
        assertEquals(3L, yesterday.get(0).getSaleId());
        // The category filter takes a comma-separated list. Of today's rows only sale 2 has
        // category 284; sale 3 has category 1 but belongs to yesterday.
        List<Sale> shoeAndBag = DBProxy.getdbProxy().getSaleFromDay(now, "1,284");
        assertEquals(1, shoeAndBag.size());
        assertEquals(2L, shoeAndBag.get(0).getSaleId());
    }

    @Test
    public void aDaysLowPriceItemsComeInTheirOrder() throws Exception {
        JSONArray list = new JSONArray();
        // Ids 1, 2 and 3 carry orders 1, 3 and 2, and the expected result 2, 3, 1 is the list
        // sorted by order from highest down.
        int[] orders = {1, 3, 2};
        for (int i = 0; i < orders.length; i++) {
            list.put(new JSONObject().put("id", i + 1).put("title", "t").put("image_url", "i").put("price", "1")
                    .put("discount_price", "1").put("like_num", 0).put("url", "u").put("order", orders[i]).put("post", 0));
        }
        DBProxy.getdbProxy().saveNewLowSale(new JSONObject().put("list", list));
        List<Long> ids = new ArrayList<Long>();
        for (LowSale lowSale : DBProxy.getdbProxy().getLowSaleFromDay(CTools.getLongTime())) {
            ids.add(lowSale.getLowSaleId());
        }
        assertEquals(Arrays.asList(2L, 3L, 1L), ids);
    }

    @Test
    public void aLikedItemSavedAgainKeepsItsLikeAndCount() throws Exception {
        TestSupport.storeCatalog();
        DBProxy db = DBProxy.getdbProxy();
        Sale sale = db.getSaleById(1001);
        // Liking sale 1001 gives it a like id and a count of 121. Storing the catalog again must
        // keep both, and must leave 1002 unliked.
        db.saveLikeSale(sale);
        long likeId = sale.getSaleLikeId();
        assertEquals(121L, (long) db.getSaleById(1001).getSaleLikeNum());

        TestSupport.storeCatalog();
        assertEquals(likeId, (long) db.getSaleById(1001).getSaleLikeId());
        assertEquals(121L, (long) db.getSaleById(1001).getSaleLikeNum());
        assertNull(db.getSaleById(1002).getSaleLikeId());
    }
}
