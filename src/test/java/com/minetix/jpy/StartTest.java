/*
 * Checks the Start activity on the first and on a repeat launch. On a first launch a four-page
 * guide is shown with foot-bar dots that follow the pager both ways. The enter button appears only
 * on the last page, and pressing it records the first launch for version code 3 and opens Main.
 * Once that record exists, Start instead shows a welcome image chosen by the manifest's channel
 * and opens Main after three seconds.
 */
package com.minetix.jpy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.minetix.jpy.Activity.Main;
import com.minetix.jpy.Tools.AppConfig;
import com.minetix.jpy.Tools.AppManager;
import com.minetix.jpy.UI.FootBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        // Drops the app's singletons so that stored settings from an earlier test, such as the
        // first-launch record, cannot leak in.
        TestSupport.freshProcess();
    }

    @Test
    public void firstLaunchShowsTheGuideThenOpensMain() {
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        ViewPager guide = (ViewPager) start.findViewById(R.id.first_start_viewpage);
        FootBar dots = (FootBar) start.findViewById(R.id.first_start_footbar);
        View enter = start.findViewById(R.id.first_start_button);

        assertEquals(4, guide.getAdapter().getCount());
        assertEquals(4, dots.getItemCount());
        assertEquals(View.GONE, enter.getVisibility());

        guide.setCurrentItem(2);
        // Moving the pager also moves the dots, and the selected dot's id equals the page index.
        assertEquals(2, dots.getItemId());
        assertEquals(View.GONE, enter.getVisibility());

        // Clicking a dot moves the pager the other way, and reaching the last page, index 3, shows
        // the enter button.
        dots.getChildAt(3).performClick();
        assertEquals(3, guide.getCurrentItem());
        assertEquals(View.VISIBLE, enter.getVisibility());
        // 50 ms of frames lay out the pager, so that shownPage finds the last page and its
        // background can be read.
        TestSupport.frames(start, 50);
        assertEquals(R.drawable.start, shadowOf(TestSupport.shownPage(guide).getBackground()).getCreatedFromResId());

        dots.getChildAt(0).performClick();
        assertEquals(0, guide.getCurrentItem());
        assertEquals(View.GONE, enter.getVisibility());

        guide.setCurrentItem(3);
        enter.performClick();
        int versionCode = AppManager.getAppManager().getApp().getAppVersionCode();
        assertEquals(3, versionCode);
        // Entering records the flag for the app's version code, 3, which the repeat-launch test
        // sets directly.
        assertTrue(AppConfig.getAppConfig(start).getFirstInApp(versionCode));
        assertEquals(Main.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void repeatLaunchShowsTheChannelsWelcomeThenMainAfterThreeSeconds() throws Exception {
        // With the first launch of version 3 already recorded, Start skips the guide.
        AppConfig.getAppConfig(RuntimeEnvironment.getApplication()).setFirstInApp(3, true);
        // Each pair holds a channel name and the name of the drawable expected for it; the channel
        // "jpy" expects the plain "start" image.
        String[][] channels = {{"QQ", "start_qq"}, {"360", "start_360"}, {"jpy", "start"}};
        for (String[] channel : channels) {
            // The channel is written into the package's UMENG_CHANNEL meta-data, where
            // AnalyticsConfig.getChannel reads it.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .getInternalMutablePackageInfo("com.minetix.jpy").applicationInfo.metaData.putString("UMENG_CHANNEL", channel[0]);
            Start start = Robolectric.buildActivity(Start.class).setup().get();
            ImageView welcome = (ImageView) start.findViewById(R.id.start_image);
            // The drawable's resource id is looked up by its field name.
            int expected = R.drawable.class.getField(channel[1]).getInt(null);
            assertEquals(channel[0], expected, shadowOf(welcome.getBackground()).getCreatedFromResId());

            // At 2900 ms of looper time nothing has started yet. The further 200 ms below bring
            // the total to 3100 ms, past the three-second delay, so Main starts only then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
            assertNull(shadowOf(start).getNextStartedActivity());
            assertFalse(start.isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(start).getNextStartedActivity();
            assertEquals(Main.class.getName(), next.getComponent().getClassName());
            assertTrue(start.isFinishing());
        }
    }
}
