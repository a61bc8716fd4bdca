/*
 * Robolectric tests of Main's shell. They cover the footer tabs, pager and header staying in step,
 * back-key handling, the category menu that filters the home list, the edge swipe that opens the
 * menu, and the WeChat callback activity. Each test launches Main after a fresh process with the
 * catalog stored, so the home list holds the catalog's eight sales and needs no API. Back-key
 * tests rely on real elapsed time for the two-second exit window.
 */
package com.minetix.jpy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.minetix.jpy.Activity.Main;
import com.minetix.jpy.Fragment.MainFragment;
import com.minetix.jpy.UI.FootBar;
import com.minetix.jpy.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private Main main;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
        TestSupport.storeCatalog();
        main = TestSupport.launchMain();
    }

    private void pressBack() {
        // Only the key-down event is delivered, and it goes straight to onKeyDown.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private String header() {
        // The header shows either the logo or a title, so the logo case is returned as "logo" to
        // let every page compare as one string.
        if (main.findViewById(R.id.headerbar_logo).getVisibility() == View.VISIBLE) {
            return "logo";
        }
        return ((TextView) main.findViewById(R.id.headerbar_title)).getText().toString();
    }

    @Test
    public void tabsPagerAndHeaderMoveTogetherAndBackReturnsHomeThenExits() throws Exception {
        FootBar tabs = (FootBar) main.findViewById(R.id.main_footbar);
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
        View menuButton = main.findViewById(R.id.headerbar_left);
        // Four tabs match pager pages 0 to 3; the menu button is only shown on page 0.
        assertEquals(4, tabs.getItemCount());
        assertEquals("logo", header());
        assertEquals(View.VISIBLE, menuButton.getVisibility());

        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("9块9", header());
        assertEquals(View.INVISIBLE, menuButton.getVisibility());

        // Moving the pager directly also moves the footer's selection, so the two stay in step in
        // both directions.
        pager.setCurrentItem(2);
        assertEquals(2, tabs.getItemId());
        assertEquals("我喜欢的", header());

        tabs.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals("个人中心", header());

        // Back from any page other than home returns to page 0 instead of exiting.
        pressBack();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, tabs.getItemId());
        assertEquals("logo", header());
        assertFalse(main.isFinishing());

        pressBack();
        // The first back on home only shows a toast; a second press inside the window exits.
        assertEquals(main.getString(R.string.again_onclick), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // past the 2 s window the toast comes again
        Thread.sleep(2100);
        // The reset makes sure the check below sees a new toast and not the earlier one.
        ShadowToast.reset();
        pressBack();
        assertEquals(main.getString(R.string.again_onclick), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // This press comes within 2 s of the last toast, so Main finishes.
        pressBack();
        assertTrue(main.isFinishing());
    }

    private List<Integer> homeCategories() {
        ListView list = (ListView) TestSupport.page(main, MainFragment.class).getView().findViewById(R.id.main_page_pull_to_refresh);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        List<Integer> categories = new ArrayList<Integer>();
        for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
            // Each wrapped item is cast to Sale, so every item in the list must be a sale here.
            categories.add(((Sale) adapter.getWrappedAdapter().getItem(i)).getSaleCategory());
        }
        return categories;
    }

    @Test
    public void categoryMenuRefiltersTheHomeList() throws Exception {
        SlidingMenu menu = main.getSlidingMenu();
        View all = main.findViewById(R.id.slider_button_all);
        View shoeAndBag = main.findViewById(R.id.slider_button_shoe_and_bag);
        assertEquals(8, homeCategories().size());
        assertTrue(all.isSelected());

        main.findViewById(R.id.headerbar_left).performClick();
        assertTrue(menu.isMenuShowing());

        // Category order is not asserted, so the results are sorted before comparing: one sale in
        // category 1 and one in 284.
        shoeAndBag.performClick();
        assertEquals(java.util.Arrays.asList(1, 284), sorted(homeCategories()));
        assertTrue(shoeAndBag.isSelected());
        assertFalse(all.isSelected());
        // Choosing a category also closes the menu.
        assertFalse(menu.isMenuShowing());

        main.findViewById(R.id.slider_button_man).performClick();
        // Both sales are in category 193, so order does not matter and no sort is needed.
        assertEquals(java.util.Arrays.asList(193, 193), homeCategories());
        assertFalse(shoeAndBag.isSelected());

        all.performClick();
        assertEquals(8, homeCategories().size());
    }

    private static List<Integer> sorted(List<Integer> list) {
        // Sorts the given list in place and returns that same list.
        java.util.Collections.sort(list);
        return list;
    }

    @Test
    public void swipeOnHomeOpensTheMenu() {
        SlidingMenu menu = main.getSlidingMenu();
        TestSupport.drag(menu, 10, 250);
        // 50 ms of frames lets the menu finish opening before it is checked.
        TestSupport.frames(main, 50);
        assertTrue(menu.isMenuShowing());
    }

    @Test
    public void weChatCallbackEntryStartsAndReturns() throws Exception {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), WXEntryActivity.class.getName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(intent.getComponent(), PackageManager.GET_META_DATA);
        assertNotNull(info);
        // exported must be true so that the WeChat app, outside this package, can start the
        // activity.
        assertTrue(info.exported);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        // The entry finishes itself during setup.
        assertTrue(entry.isFinishing());
    }
}
