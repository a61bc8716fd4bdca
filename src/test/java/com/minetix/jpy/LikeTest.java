/*
 * Robolectric tests of liking sales and opening their pages. Taps on hearts in the home list, the
 * low-price list and the liked page are checked against the stored like rows, the like counts and
 * the rows each list shows. setUp starts a fresh process, stores the catalog and keeps the
 * DBProxy, so a test can seed likes before launching Main. Rows are looked up again after each tap
 * rather than reused, so assertions read the views the list shows at that moment. The last test
 * follows one item into the Web activity, its progress bar, its share panel and its close button.
 */
package com.minetix.jpy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minetix.jpy.Activity.Main;
import com.minetix.jpy.Activity.Web;
import com.minetix.jpy.Fragment.CollectFragment;
import com.minetix.jpy.Fragment.Fdx9Fragment;
import com.minetix.jpy.Fragment.MainFragment;
import com.minetix.jpy.Proxy.ActProxy;
import com.minetix.jpy.Proxy.DBProxy;
import com.minetix.jpy.UI.FootBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LikeTest {

    /**
     * Fetched after storeCatalog, so the catalog's sales, such as 1001 and 2001–2003, already
     * exist when a test seeds likes.
     */
    private DBProxy db;
    /**
     * Assigned inside each test rather than in setUp, so likes can be stored before launch.
     */
    private Main main;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
        TestSupport.storeCatalog();
        db = DBProxy.getdbProxy();
    }

    private ListView list(Class<? extends android.app.Fragment> page, int id) {
        // Needs main launched and the page's fragment view created, or getView returns null.
        return (ListView) TestSupport.page(main, page).getView().findViewById(id);
    }

    private ListView home() {
        return list(MainFragment.class, R.id.main_page_pull_to_refresh);
    }

    private ListView lowPrice() {
        return list(Fdx9Fragment.class, R.id.main_page_pull_to_refresh);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aHomeLikeIsStoredCountedAndFliesAHeartAndUnlikingUndoesIt() throws Exception {
        main = TestSupport.launchMain();
        // the flying heart: added to Main's layout, removed when its animation ends
        final List<View> added = new ArrayList<View>();
        final List<View> removed = new ArrayList<View>();
        ((RelativeLayout) main.findViewById(R.id.main)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                added.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                removed.add(child);
            }
        });

        // Row 1 is the first sale, 1001, whose catalog like count is 120.
        View heart = TestSupport.row(home(), 1).findViewById(R.id.main_page_item_collect);
        heart.performClick();
        assertTrue(heart.isSelected());
        assertEquals(1, db.getAllLikeSale().size());
        // A like made from the home list is stored with type "sale".
        assertEquals("sale", db.getAllLikeSale().get(0).getLikeSaleType());
        assertEquals(121L, (long) db.getSaleById(1001).getSaleLikeNum());
        // The count is raised both in the stored sale and in the row's text, 120 → 121.
        assertEquals("121", text(TestSupport.row(home(), 1), R.id.main_page_item_likenum));

        // The heart view is removed once its animation ends, so waiting on removed waits for the
        // animation.
        TestSupport.waitFor(main, () -> !removed.isEmpty());
        assertEquals(1, added.size());
        assertEquals(R.drawable.love_c, shadowOf(((ImageView) added.get(0)).getDrawable()).getCreatedFromResId());
        // Exactly one view, an ImageView showing love_c, is added, and the same view is removed,
        // so nothing is left behind in Main's layout.
        assertEquals(added, removed);

        // After the list reloads, the fresh row still shows the heart as selected.
        View again = TestSupport.row(home(), 1).findViewById(R.id.main_page_item_collect);
        assertTrue(again.isSelected());
        again.performClick();
        assertFalse(again.isSelected());
        assertTrue(db.getAllLikeSale().isEmpty());
        assertEquals(120L, (long) db.getSaleById(1001).getSaleLikeNum());
        // Unliking brings the count back to 120 and clears the sale's like id.
        assertNull(db.getSaleById(1001).getSaleLikeId());
    }

    @Test
    public void aLowPriceLikeReloadsTheLikedPage() {
        main = TestSupport.launchMain();
        ((FootBar) main.findViewById(R.id.main_footbar)).getChildAt(1).performClick();
        // Selecting tab 1 places the liked page, at index 2, next to the current page, so its view
        // exists for the lookup; it starts empty.
        ListView liked = list(CollectFragment.class, R.id.collect_page_listview);
        assertEquals(0, liked.getAdapter().getCount());

        // Row 1's right-hand item is 2002, whose like count starts at 40.
        View heart = TestSupport.row(lowPrice(), 1).findViewById(R.id.fdx9_page_item_collect_2);
        heart.performClick();
        assertTrue(heart.isSelected());
        assertEquals(41L, (long) db.getLowSaleById(2002).getLowSaleLikeNum());
        // The liked page reloads right away, with no tab switch.
        assertEquals(1, liked.getAdapter().getCount());
        assertEquals("【包邮】硅胶手机支架", text(TestSupport.row(liked, 0), R.id.collect_page_item_title_1));

        // A second tap unlikes: the liked page empties and the count goes back to 40.
        TestSupport.row(lowPrice(), 1).findViewById(R.id.fdx9_page_item_collect_2).performClick();
        assertEquals(0, liked.getAdapter().getCount());
        assertEquals(40L, (long) db.getLowSaleById(2002).getLowSaleLikeNum());
    }

    @Test
    public void theLikedPageListsNewestFirstRemovesOnAHeartTapAndGoesHomeWhenEmpty() throws Exception {
        // The 5 ms pause gives the two likes distinct save times, so the newest-first order cannot
        // tie.
        db.saveLikeSale(db.getSaleById(1001));
        Thread.sleep(5);
        db.saveLikeSale(db.getLowSaleById(2001));
        main = TestSupport.launchMain();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
        ((FootBar) main.findViewById(R.id.main_footbar)).getChildAt(2).performClick();
        ListView liked = list(CollectFragment.class, R.id.collect_page_listview);
        View row = TestSupport.row(liked, 0);
        // Two likes fill one row of two; the newer low-price item, 2001, takes the left slot.
        assertEquals("【包邮】创意陶瓷马克杯", text(row, R.id.collect_page_item_title_1));
        assertEquals("【包邮】纯棉修身男士T恤", text(row, R.id.collect_page_item_title_2));

        // removing the low-price item reloads the 9块9 page, where it shows unliked
        row.findViewById(R.id.collect_page_item_collect_1).performClick();
        // Row 1's left item is 2001; once unliked, it shows as unselected with its count of 12.
        View lowRow = TestSupport.row(lowPrice(), 1);
        assertFalse(lowRow.findViewById(R.id.fdx9_page_item_collect_1).isSelected());
        assertEquals("12", text(lowRow, R.id.fdx9_page_item_like_num_1));
        // The remaining home like moves into the left slot of the only row.
        assertEquals(1, liked.getAdapter().getCount());
        assertEquals("【包邮】纯棉修身男士T恤", text(TestSupport.row(liked, 0), R.id.collect_page_item_title_1));

        TestSupport.row(liked, 0).findViewById(R.id.collect_page_item_collect_1).performClick();
        assertTrue(db.getAllLikeSale().isEmpty());
        assertEquals(View.VISIBLE, liked.getEmptyView().getVisibility());
        // The empty view's button sends the pager back to page 0.
        liked.getEmptyView().findViewById(R.id.like_empty_button).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void anItemOfAnyListOpensItsPageWhichSharesIt() throws Exception {
        // The seeded like gives the liked page one row to click.
        db.saveLikeSale(db.getLowSaleById(2003));
        main = TestSupport.launchMain();
        ((FootBar) main.findViewById(R.id.main_footbar)).getChildAt(1).performClick();
        ListView liked = list(CollectFragment.class, R.id.collect_page_listview);
        View[] items = {
                TestSupport.row(home(), 1).findViewById(R.id.main_page_item),
                TestSupport.row(lowPrice(), 1).findViewById(R.id.fdx9_page_item_2),
                TestSupport.row(liked, 0).findViewById(R.id.collect_page_item_1)};
        // Each expected URL ends in the clicked item's id: 1001 from home, 2002 from low-price,
        // 2003 from the liked page.
        String[] urls = {"http://api.example/item/1001", "http://api.example/item/2002", "http://api.example/item/2003"};
        // Kept from the last loop pass, so the Web activity below is built from the liked item's
        // intent.
        Intent intent = null;
        for (int i = 0; i < items.length; i++) {
            items[i].performClick();
            intent = shadowOf(main).getNextStartedActivity();
            assertEquals(Web.class.getName(), intent.getComponent().getClassName());
            assertEquals(urls[i], intent.getStringExtra(ActProxy.WEB_URL));
        }

        // Builds the Web activity from that intent, as if it had been started by it.
        Web web = Robolectric.buildActivity(Web.class, intent).setup().get();
        WebView page = (WebView) web.findViewById(R.id.web_view);
        ShadowWebView shadowPage = shadowOf(page);
        assertEquals(urls[2], shadowPage.getLastLoadedUrl());
        View progress = web.findViewById(R.id.pb);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The page finish is fired on the WebViewClient directly; that call is what hides the
        // progress bar.
        shadowPage.getWebViewClient().onPageFinished(page, urls[2]);
        assertEquals(View.GONE, progress.getVisibility());

        web.findViewById(R.id.headerbar_right).performClick();
        ShadowAlertDialog panel = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The share panel is titled with item 2003's title.
        assertEquals("卡通数据线收纳包", panel.getTitle().toString());
        List<String> platforms = Arrays.asList("WEIXIN", "WEIXIN_CIRCLE", "QZONE", "QQ");
        for (int i = 0; i < platforms.size(); i++) {
            assertEquals(platforms.get(i), panel.getItems()[i].toString());
        }
        // Checking the length as well rules out any extra entries after the four platforms.
        assertEquals(platforms.size(), panel.getItems().length);

        web.findViewById(R.id.headerbar_left).performClick();
        assertTrue(web.isFinishing());
    }
}
