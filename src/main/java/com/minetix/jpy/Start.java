/*
 * Launch screen with two paths. If AppConfig has already recorded this version code, it shows a
 * channel-specific splash image for three seconds. Otherwise it shows a swipeable guide whose last
 * page is the splash image with a button. Both paths first run init, which stores window-derived
 * sizes in AppConfig for later screens such as Main's menu offset. Guide swipes and footer taps
 * both reach settingPage, which tracks the page and shows the button only on the last one. Each
 * path ends by opening the main screen through ActProxy and finishing this activity.
 */
package com.minetix.jpy;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.minetix.jpy.Proxy.ActProxy;
import com.minetix.jpy.Tools.AppConfig;
import com.minetix.jpy.Tools.AppManager;
import com.minetix.jpy.UI.FootBar;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

public class Start extends Activity {

    /**
     * Splash delay in seconds; startMain multiplies it by 1000 for postDelayed.
     */
    private final long time = 3;
    // 倒計時結束標記
    private final int END = 999;
    // 裝載畫面的ArrayList
    private ArrayList<Integer> pics = null;

    // 指定當前頁面
    private int page;

    private FootBar footBar;
    private ViewPager viewPager;

    private Button button;

    /**
     * Assigned only in startMain, so it stays null on the guide path, which onDestroy checks for.
     */
    private Handler myHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 將引導頁面放入ArrayList中
        pics = new ArrayList<Integer>();
        pics.add(R.drawable.first_start_page_one);
        pics.add(R.drawable.first_start_page_two);
        pics.add(R.drawable.first_start_page_three);

        // 取得將要顯示的啟動畫面資源ID
        int welcome;
        // The analytics channel picks the splash drawable: QQ and 360 each get their own, and any
        // other channel gets the default.
        if (AnalyticsConfig.getChannel(Start.this).equals("QQ")) {
            welcome = R.drawable.start_qq;
        } else if (AnalyticsConfig.getChannel(Start.this).equals("360")) {
            welcome = R.drawable.start_360;
        } else {
            welcome = R.drawable.start;
        }
        // The splash is appended last, so with three guide images it sits at index 3, the page
        // where the button appears.
        pics.add(welcome);
        super.onCreate(savedInstanceState);

        MobclickAgent.updateOnlineConfig(this);
        // 友盟升级
        UmengUpdateAgent.setUpdateAutoPopup(true);
        UmengUpdateAgent.setUpdateListener(null);

        // True once the guide's button has recorded this version code, so later launches skip the
        // guide.
        if (AppConfig.getAppConfig(this).getFirstInApp(AppManager.getAppManager().getApp().getAppVersionCode())) {
            // 非首次启动
            setContentView(R.layout.start);

            ImageView images = (ImageView) findViewById(R.id.start_image);
            images.setBackgroundResource(welcome);

            // 初始信息
            init();

            startMain();
        } else {
            // 初始化页面
            page = 0;
            setContentView(R.layout.first_start);

            // 初始信息
            init();

            // 设置footbar
            initFootBar();

            // 设置ViewPager
            initPager();

            // settingPage uses button, so it must be assigned before any page change reaches
            // settingPage.
            button = (Button) findViewById(R.id.first_start_button);
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 设置首次启动
                    AppConfig.getAppConfig(Start.this).setFirstInApp(AppManager.getAppManager().getApp().getAppVersionCode(), true);
                    // The version code recorded just above sends later launches down the splash
                    // path.
                    ActProxy.startMain(Start.this);
                    finish();
                }
            });
        }
    }

    private void init() {
        // Example: width 720 and a slidingmenu_offset of 60 px give a sliding width of 660; the
        // fdx9 height starts from half the width, 360, minus its dimension. Each result is
        // truncated to int.
        int width = AppManager.getAppManager().getApp().getAppWindowsWidth();
        int height = AppManager.getAppManager().getApp().getAppWindowsHeight();
        AppConfig.getAppConfig(this).setSlidingWidth(width - (int) getResources().getDimension(R.dimen.slidingmenu_offset));
        AppConfig.getAppConfig(this).setMainImageHeight(width - (int) getResources().getDimension(R.dimen.main_image));
        AppConfig.getAppConfig(this).setFdx9ImageHeight((int) (width / 2f - getResources().getDimension(R.dimen.fdx9_image)));
        AppConfig.getAppConfig(this).setAppHeight(height);
        AppConfig.getAppConfig(this).setAppWidth(width);
    }

    private void initFootBar() {
        footBar = (FootBar) findViewById(R.id.first_start_footbar);
        // One identical icon per picture, so the footer has as many positions as the pager.
        for (int i = 0; i < pics.size(); i++) {
            footBar.addImageResource(R.drawable.first_footbar_icon);
        }

        footBar.setFootBarOnSelectListener(new StartFootBarOnSelectListener());
        footBar.setCurrentItem(page);
    }

    private void initPager() {
        ArrayList<View> views = new ArrayList<View>();

        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        for (int i = 0; i < pics.size(); i++) {
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            iv.setLayoutParams(mParams);
            // Set as background, the picture is stretched to the view's full size.
            iv.setBackgroundResource(pics.get(i));
            views.add(iv);
        }
        StartViewPagerAdapter startViewPagerAdapter = new StartViewPagerAdapter(views);
        viewPager = (ViewPager) findViewById(R.id.first_start_viewpage);
        viewPager.setOnPageChangeListener(new StartViewPagerChangeListener());
        viewPager.setAdapter(startViewPagerAdapter);
    }

    private class StartFootBarOnSelectListener implements FootBar.FootBarOnSelectListener {

        @Override
        public void onSelect(int position) {
            // Moves the pager and calls settingPage; the resulting onPageSelected calls it again
            // through skipFootBar.
            skipViewPager(position);
        }

    }

    private class StartViewPagerChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            skipFootBar(position);
        }
    }

    /**
     * Moves pager and footer together; asking for the current page does nothing.
     */
    public void skipPage(int page) {
        if (page != this.page) {
            // 动作
            viewPager.setCurrentItem(page, false);
            footBar.setCurrentItem(page);

            settingPage(page);
        }
    }

    /**
     * 跳轉ViewPage
     *
     * @param page
     *            帶跳轉到的頁面
     */
    private void skipViewPager(int page) {
        // 动作
        viewPager.setCurrentItem(page, false);

        settingPage(page);
    }

    /**
     * 跳轉FootBar
     *
     * @param page
     *            帶跳轉到的頁面
     */
    private void skipFootBar(int page) {
        footBar.setCurrentItem(page);
        settingPage(page);
    }

    /**
     * 設置頁面的配置
     *
     * @param page
     */
    private void settingPage(int page) {
        // The last index is pics.size() - 1, which is 3 with four pictures; the button is visible
        // only there.
        if (page == pics.size() - 1) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
        this.page = page;
    }

    private class StartViewPagerAdapter extends PagerAdapter {

        public StartViewPagerAdapter(List<View> views) {
            this.views = views;
        }

        // 界面列表
        private List<View> views;

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public int getCount() {
            // Without a list the pager shows no pages.
            if (views != null) {
                return views.size();
            }
            return 0;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            // Returns the view itself as the page key, which isViewFromObject compares by
            // identity.
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Nothing is saved, so restoreState has nothing to restore.
            return null;
        }
    }

    private void startMain() {
        // Created on the thread running onCreate, so handleMessage, and with it the switch to the
        // main screen, runs on that thread.
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Dispatches on arg1 rather than what; only END opens the main screen.
                switch (msg.arg1) {
                case END:
                    ActProxy.startMain(Start.this);
                    finish();
                    break;
                }
            }
        };

        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                Message msg = new Message();
                msg.arg1 = END;
                myHandler.sendMessage(msg);
            }
        };
        // runnable runs after time * 1000 = 3000 ms and only sends the END message back through
        // this same handler.
        myHandler.postDelayed(runnable, time * 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left during the splash delay (back): the main screen is not opened afterwards.
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }
    }
}
