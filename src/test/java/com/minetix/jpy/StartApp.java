/*
 * Runs the app the way Android's launcher would and prints what it shows rather than asserting.
 * The launcher activity is found through the package manager and built with the launcher intent.
 * Its guide is walked page by page and then left through the enter button, and the activity that
 * button starts is built with its own intent. Each foot-bar page is then opened, waited for and
 * printed. The API replacement runs for the whole walk and is stopped in finally.
 */
package com.minetix.jpy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.minetix.jpy.UI.FootBar;
import com.minetix.jpy.UI.ViewFlow.ViewFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The start (README): launches the app under Robolectric as Android's launcher does, with the API
 * replacement running, goes through the guide into Main and prints what each of the four pages
 * shows. Its name keeps it out of the test run; run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.api(TestSupport.DEFAULT_KEY);
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Only activities of the app's own package that answer MAIN with the LAUNCHER category
            // match.
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
            // The first match is taken, and an empty result throws here before anything is built.
            String name = found.get(0).activityInfo.name;
            System.out.println("launcher activity: " + name + ", application: "
                    + RuntimeEnvironment.getApplication().getClass().getName());
            // The intent is made explicit for the found class, so the activity receives the
            // launcher intent as its own.
            launcher.setClassName(RuntimeEnvironment.getApplication(), name);
            // asSubclass throws ClassCastException for a class that is not an Activity, and
            // setup() runs the lifecycle up to a visible, resumed activity.
            Activity start = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher).setup().get();

            ViewPager guide = (ViewPager) start.findViewById(R.id.first_start_viewpage);
            // Each guide page is shown in turn, so the loop leaves the guide on its last page
            // before the enter button is clicked.
            for (int page = 0; page < guide.getAdapter().getCount(); page++) {
                guide.setCurrentItem(page);
                System.out.println("guide page " + (page + 1) + ": enter button "
                        + (start.findViewById(R.id.first_start_button).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
            }
            start.findViewById(R.id.first_start_button).performClick();
            // The intent the guide started is read back, and its component names the next
            // activity.
            Intent next = shadowOf(start).getNextStartedActivity();
            final Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            System.out.println("opened " + main.getClass().getName());

            FootBar footBar = (FootBar) main.findViewById(R.id.main_footbar);
            final ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
            // The walk covers as many pages as the foot bar has items and opens each by clicking
            // its child view.
            for (int page = 0; page < footBar.getItemCount(); page++) {
                ((View) footBar.getChildAt(page)).performClick();
                // the list pages fill after their automatic refresh
                TestSupport.waitFor(main, new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        View shown = TestSupport.shownPage(pager);
                        ListView list = shown == null ? null : (ListView) shown.findViewById(R.id.main_page_pull_to_refresh);
                        // A page counts as ready once it fills the pager and either has no list or
                        // its adapter gives more than two rows. waitFor fails after 10 s of
                        // waiting.
                        return shown != null && (list == null || list.getAdapter().getCount() > 2);
                    }
                });
                System.out.println();
                System.out.println("== page " + (page + 1) + " ==");
                // A visible logo stands for the header; otherwise the header bar's shown texts are
                // printed.
                System.out.println("header: " + (main.findViewById(R.id.headerbar_logo).getVisibility() == View.VISIBLE
                        ? "[logo]" : TestSupport.visibleTexts(main.findViewById(R.id.main_headerbar))));
                // The page is non-null here because the wait above only ends once shownPage finds
                // one.
                View carousel = TestSupport.shownPage(pager).findViewById(R.id.lunbo_viewflow);
                if (carousel != null) {
                    System.out.println("  [carousel: " + ((ViewFlow) carousel).getViewsCount() + " images]");
                }
                for (String text : TestSupport.visibleTexts(TestSupport.shownPage(pager))) {
                    System.out.println("  " + text);
                }
            }
        } finally {
            // Stopping in finally frees port 80 even when the walk throws.
            TestSupport.stopApi();
        }
    }
}
