/*
 * Checks the fourth foot-bar page of Main, whose views clear the image cache, open feedback, check
 * for updates and share the app. Each test starts from reset singletons and a stored catalog, then
 * asserts on the latest dialog, toast or started activity that Robolectric's shadows record.
 */
package com.minetix.jpy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.minetix.jpy.Activity.Main;
import com.minetix.jpy.Tools.Images;
import com.minetix.jpy.UI.FootBar;
import com.squareup.picasso.Picasso;
import com.umeng.fb.ConversationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private Main main;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
        // Gives Main's list pages stored catalog rows to show.
        TestSupport.storeCatalog();
        main = TestSupport.launchMain();
        ((FootBar) main.findViewById(R.id.main_footbar)).getChildAt(3).performClick();
    }

    private static String loadingText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.loading_text)).getText().toString();
    }

    @Test
    public void clearResetsTheImageCache() {
        Picasso before = Images.getCache(main);
        // Two calls return the same instance, so the cache is kept between calls and the later
        // assertNotSame can only pass if clearing replaces it.
        assertSame(before, Images.getCache(main));
        main.findViewById(R.id.setting_clear).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("清理中", loadingText(loading));
        // The loading dialog is already gone when performClick returns, with no looper idling, so
        // the clearing runs within the click.
        assertFalse(loading.isShowing());
        assertTrue(shadowOf(loading).hasBeenDismissed());
        assertNotSame(before, Images.getCache(main));
        assertEquals(main.getString(R.string.clear_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackOpensTheFeedbackScreen() {
        main.findViewById(R.id.setting_message).performClick();
        // The next started activity is the feedback SDK's screen, and its class name is compared.
        assertEquals(ConversationActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateCheckShowsLoadingThenTheAnswer() {
        main.findViewById(R.id.setting_update).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("查询中", loadingText(loading));
        // Unlike clearing, the check is still showing after the click and ends only once the main
        // looper runs its queued work.
        assertTrue(loading.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        assertEquals("已经是最新版本了哦~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUpdateCheckOutlivesARotation() {
        main.findViewById(R.id.setting_update).performClick();
        // the rebuilt screen's own start-up check must not reach the old screen
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // ShadowToast counts every toast of the test, so one means the pending answer and the
        // rebuilt screen gave a single toast between them, not one each.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void recommendSharesToEachTargetAndCloses() {
        main.findViewById(R.id.setting_recommend).performClick();
        Dialog recommend = ShadowDialog.getLatestDialog();
        assertTrue(recommend.isShowing());
        int[] targets = {R.id.recommend_share_wx, R.id.recommend_share_circle, R.id.recommend_share_qq, R.id.recommend_share_qzone};
        for (int target : targets) {
            // Resetting per target makes the count below belong to this click alone.
            ShadowToast.reset();
            recommend.findViewById(target).performClick();
            // Each share click shows two toasts, and the latest carries the -101 not-authorized
            // answer.
            assertEquals(2, ShadowToast.shownToastCount());
            assertEquals("分享失败[-101] 没有授权", ShadowToast.getTextOfLatestToast());
        }
        // Once all four share targets have been clicked, the dialog's own button closes it.
        recommend.findViewById(R.id.recommend_button).performClick();
        assertFalse(recommend.isShowing());
    }
}
