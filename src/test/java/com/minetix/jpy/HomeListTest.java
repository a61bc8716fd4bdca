/*
 * Robolectric tests of three parts of Main's home screen: the catalog list, the two-column
 * low-price list and the image carousel. Every test starts from TestSupport.freshProcess, and
 * tearDown stops the stub API after each one. The list tests start that API so the pages load
 * their data on their own, while the carousel test writes its images into AppConfig before launch.
 * Item counts come from the adapter inside the list's HeaderViewListAdapter, so list header views
 * are not counted. Loads that finish later are awaited with TestSupport.waitFor on a condition, or
 * with TestSupport.frames for a span of time.
 */
package com.minetix.jpy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.minetix.jpy.Activity.Main;
import com.minetix.jpy.Activity.Web;
import com.minetix.jpy.Fragment.Fdx9Fragment;
import com.minetix.jpy.Fragment.MainFragment;
import com.minetix.jpy.Proxy.ActProxy;
import com.minetix.jpy.Tools.AppConfig;
import com.minetix.jpy.UI.FDXViewPage;
import com.minetix.jpy.UI.ViewFlow.CircleFlowIndicator;
import com.minetix.jpy.UI.ViewFlow.ViewFlow;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
public class HomeListTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test so each one begins from the same state; each test then chooses
        // whether to start the API or seed data itself.
        TestSupport.freshProcess();
    }

    @After
    public void tearDown() {
        // Runs after every test, including the carousel test that never starts the API.
        TestSupport.stopApi();
    }

    private static ListView homeList(Main main) {
        // getView is only non-null once the fragment has built its view, so call this after
        // launchMain.
        return (ListView) TestSupport.page(main, MainFragment.class).getView().findViewById(R.id.main_page_pull_to_refresh);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeRefreshesByItselfShowsTheCatalogAndRefreshesOnPull() throws Exception {
        // The API must be up before Main launches, because the home page's first refresh happens
        // on its own and not on a pull.
        TestSupport.api(TestSupport.DEFAULT_KEY);
        final Main main = TestSupport.launchMain();
        final ListView list = homeList(main);
        // the carousel's row, then the catalog's 8 sales
        TestSupport.waitFor(main, () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 9);
        // The list's one header view takes row 0 and the carousel takes row 1, so row 2 holds the
        // first sale and row 4 the third.
        View first = TestSupport.row(list, 2);
        assertEquals("【包邮】纯棉修身男士T恤", text(first, R.id.main_page_item_title));
        assertEquals("￥29.90", text(first, R.id.main_page_item_discount_price));
        assertEquals("￥89.00", text(first, R.id.main_page_item_price));
        assertEquals("120", text(first, R.id.main_page_item_likenum));
        ImageView icon = (ImageView) first.findViewById(R.id.main_page_item_icon);
        // The small icon is a resource drawable, so it is checked by the resource id it was
        // created from rather than by its pixels.
        assertEquals(R.drawable.man_s, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // the picture replaces the placeholder once the API host answers its image_url
        final ImageView picture = (ImageView) first.findViewById(R.id.main_page_item_image);
        TestSupport.waitFor(main, () -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.empty);
        // A height of 64 shows that the downloaded bitmap was decoded and shown, not merely that
        // the placeholder was swapped out.
        assertEquals(64, ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight());
        assertEquals("帆布休闲鞋", text(TestSupport.row(list, 4), R.id.main_page_item_title));

        // a pull past the header's height, then the release, refreshes
        final TextView state = (TextView) list.findViewById(R.id.text);
        // Waiting for the idle label means the automatic first refresh has ended before the drag
        // starts.
        TestSupport.waitFor(main, () -> state.getText().toString().equals("下拉刷新"));
        // A 290 px pull from y 10 to y 300 is left open (false), so the label reaches the release
        // state but no refresh starts yet.
        TestSupport.drag(list, 100, 10, 100, 300, false);
        assertEquals("松开刷新", state.getText().toString());
        long time = SystemClock.uptimeMillis();
        // The release is sent by hand at the drag's last point, because the drag left the gesture
        // open.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 300, 0));
        TestSupport.waitFor(main, () -> state.getText().toString().equals("正刷新中"));
        TestSupport.waitFor(main, () -> state.getText().toString().equals("刷新完毕"));
    }

    @Test
    public void lowPriceListRefreshesByItselfAndShowsTwoItemsARow() throws Exception {
        TestSupport.api(TestSupport.DEFAULT_KEY);
        final Main main = TestSupport.launchMain();
        // Both pages use the same list id, so the fragment class is what selects the low-price
        // page.
        final ListView list = (ListView) TestSupport.page(main, Fdx9Fragment.class).getView().findViewById(R.id.main_page_pull_to_refresh);
        // 5 items: 3 rows, the last one half empty
        TestSupport.waitFor(main, () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 3);
        // With the header at row 0, row 1 holds the first two items side by side, left then right.
        View row = TestSupport.row(list, 1);
        assertEquals("【包邮】创意陶瓷马克杯", text(row, R.id.fdx9_page_item_title_1));
        assertEquals("【包邮】硅胶手机支架", text(row, R.id.fdx9_page_item_title_2));
        assertEquals("￥9.90", text(row, R.id.fdx9_page_item_discount_price_2));
        View last = TestSupport.row(list, 3);
        assertEquals("便携折叠衣架", text(last, R.id.fdx9_page_item_title_1));
        assertEquals(View.VISIBLE, last.findViewById(R.id.fdx9_page_item_1).getVisibility());
        // Five items fill rows 1 and 2, plus the left slot of row 3; the empty right slot is
        // INVISIBLE, so it still keeps its layout space.
        assertEquals(View.INVISIBLE, last.findViewById(R.id.fdx9_page_item_2).getVisibility());
    }

    @Test
    public void carouselCountsAdvancesOpensItsPageAndLocksSwipingWhileDragged() throws Exception {
        JSONObject catalog = TestSupport.storeCatalog();
        JSONArray images = catalog.getJSONArray("flowImages");
        // Seeding flowImages into AppConfig before launch builds the carousel without any API
        // call.
        AppConfig.getAppConfig(RuntimeEnvironment.getApplication()).setFlowImage(images.toString());
        Main main = TestSupport.launchMain();
        ViewFlow flow = (ViewFlow) main.findViewById(R.id.lunbo_viewflow);
        CircleFlowIndicator indicator = (CircleFlowIndicator) main.findViewById(R.id.lunbo_viewflowindic);
        assertEquals(3, flow.getViewsCount());

        // Three images draw three circles and the marker draws a fourth: 4 − 1 = 3.
        assertEquals(3, circles(indicator).getCirclePaintHistoryCount() - 1);
        // Circle 3 is the current-position marker; its x is recorded before the carousel moves.
        float firstX = circles(indicator).getDrawnCircle(3).centerX;

        // it advances by itself, and the indicator follows
        View first = flow.getSelectedView();
        // Two spans of frames, 4600 ms and then 600 ms, let the carousel advance on its own and
        // settle before the selected view is read.
        TestSupport.frames(main, 4600);
        TestSupport.frames(main, 600);
        View second = flow.getSelectedView();
        assertNotSame(first, second);
        ShadowLegacyCanvas drawn = circles(indicator);
        // After one advance the marker sits on circle 1 within half a pixel, and to the right of
        // where it began.
        assertEquals(drawn.getDrawnCircle(1).centerX, drawn.getDrawnCircle(3).centerX, 0.5f);
        assertTrue(drawn.getDrawnCircle(3).centerX > firstX);

        // a tap opens that image's page
        second.performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Web.class.getName(), web.getComponent().getClassName());
        // The tapped view is image 1, the second image, so the Web intent carries that entry's
        // url.
        assertEquals(images.getJSONObject(1).getString("url"), web.getStringExtra(ActProxy.WEB_URL));

        // a drag locks the menu's and the pager's swiping until it ends
        SlidingMenu menu = main.getSlidingMenu();
        FDXViewPage pager = (FDXViewPage) main.findViewById(R.id.main_viewpager);
        // A drag from x 250 to x 100 is left open, so the swipe lock is still held while the next
        // checks run.
        TestSupport.drag(flow, 250, 20, 100, 20, false);
        assertFalse(swipes(pager));
        // A menu drag made during the carousel drag must leave the menu closed.
        TestSupport.drag(menu, 10, 250);
        assertFalse(menu.isMenuShowing());
        long time = SystemClock.uptimeMillis();
        // Only this ACTION_UP ends the carousel's drag; after it the pager intercepts again and
        // the menu opens.
        flow.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 20, 0));
        assertTrue(swipes(pager));
        TestSupport.drag(menu, 10, 250);
        // 50 ms of frames lets the menu finish opening before isMenuShowing is read.
        TestSupport.frames(main, 50);
        assertTrue(menu.isMenuShowing());
    }

    /** The circles the indicator draws now: one per image, then the current one. */
    private static ShadowLegacyCanvas circles(View indicator) {
        // Bitmap.createBitmap rejects a zero width or height, so the indicator must already be
        // laid out. A new canvas records only this one draw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888));
        indicator.draw(canvas);
        // The shadow canvas records each drawn circle, so centers can be read back by draw order.
        return (ShadowLegacyCanvas) Shadow.extract(canvas);
    }

    /** Whether the pager takes a sideways drag from its pages. */
    private static boolean swipes(FDXViewPage pager) {
        long time = SystemClock.uptimeMillis();
        // Both events share one down time; the move goes 100 px left in 10 ms at the same y, and
        // the move's result is the answer.
        pager.onInterceptTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 250, 200, 0));
        return pager.onInterceptTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 150, 200, 0));
    }
}
