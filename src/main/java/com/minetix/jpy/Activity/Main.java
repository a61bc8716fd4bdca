/*
 * Hosts the app's four tab pages in a pager, with a header bar above, a footer bar below and a
 * category menu that slides in from the left. Pager swipes and footer taps both end in
 * settingPage. It retitles the header, logs an analytics event and records the current page. Menu
 * clicks push the chosen category into the adapter's first page. Fragments report back through
 * callBack with numeric message codes. One of these codes forwards a touch point to myHandler,
 * which flies an icon from there toward the footer and removes it from the layout when its
 * animation ends.
 */
package com.minetix.jpy.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.minetix.jpy.Adapter.MainFragmentPagerAdapter;
import com.minetix.jpy.Fragment.BaseFragment;
import com.minetix.jpy.R;
import com.minetix.jpy.Tools.AppConfig;
import com.minetix.jpy.Tools.AppManager;
import com.minetix.jpy.Tools.CTools;
import com.minetix.jpy.Tools.Share;
import com.minetix.jpy.UI.FDXViewPage;
import com.minetix.jpy.UI.FootBar;
import com.minetix.jpy.UI.HeaderBar;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 主页面
 */
public class Main extends SlidingFragmentActivity implements BaseFragment.BaseFragmentCallBack {
    public final static int MODE = SlidingMenu.LEFT;
    /**
     * Page ids, one per footbar tab and pager fragment. Their count sets pageCount, and the ids
     * select footbar icons and header settings.
     */
    private Integer[] pages = { AppConfig.MAIN, AppConfig.FDX9, AppConfig.COLLECT, AppConfig.SETTING };

    // 当前页面
    private int page;
    /**
     * Copied from pages.length in init; the pager listener treats pageCount - 1 as the last page.
     */
    private int pageCount;
    /**
     * Time of the last back press that showed the exit reminder, 0 until the first such press.
     */
    private long exitTime = 0;

    /**
     * Home page id: the back key returns here from other pages, and only here can it exit the
     * activity.
     */
    private int main;

    // 当前列表选中内容
    private int mainCategory;

    /**
     * Provided by SlidingFragmentActivity; its touch mode is switched per pager page, so dragging
     * the content opens it only on the first page.
     */
    private SlidingMenu slidingMenu;
    private HeaderBar headerBar;
    private FootBar footBar;

    /**
     * Pager subclass whose swiping callBack code 995 can switch off through setScrollClose.
     */
    private FDXViewPage viewPager;

    // 适配器
    private MainFragmentPagerAdapter mainFragmentPagerAdapter;

    // 主布局
    private RelativeLayout mainRelativeLayout;

    // 侧滑按钮
    private HashMap<Integer, Button> sliderButtons;

    // 状态栏高度
    private int startHeight;
    // 菜单栏高度
    private int actionBarHeight;
    // 底部高度
    private int footBarHeight;
    // 正在进行中的动画列表
    private LinkedList<ImageView> linkedList = new LinkedList<ImageView>();
    // 动画时间
    private final int ANIM_DURATION = 800;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // 初始化UI
        init();

        // 升级
        UmengUpdateAgent.update(this);
    }

    /**
     * 初始化UI
     */
    private void init() {
        // Also the parent that myHandler adds the flying icons to and removes them from.
        mainRelativeLayout = (RelativeLayout) findViewById(R.id.main);

        // 初始界面
        main = AppConfig.MAIN;
        // 设置为首页
        page = main;
        // 初始侧滑按钮
        mainCategory = AppConfig.SALE_ALL;
        pageCount = pages.length;

        // 设置headerbar
        initHeaderBar();

        // 设置SlidingMenu
        initSlidingMenu();

        // 设置FootBar
        initFootBar();

        // 初始化适配器
        initPager();

        // Applies the start page's header settings and records it as the current page.
        settingPage(page);

        // Subtracted from the touch y when the animated icon is placed.
        startHeight = CTools.getStatusBarHeight(this);
        actionBarHeight = headerBar.getHeight();
    }

    /**
     * 初始化headerBar
     */
    private void initHeaderBar() {
        // 设置headerbar
        headerBar = (HeaderBar) findViewById(R.id.main_headerbar);
        // 设置菜单按钮
        headerBar.setLeftImage(R.drawable.menu);

        // The left header image opens the menu; settingPage shows that image only on the home
        // page.
        headerBar.setLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 展开sliding menu
                slidingMenu.showMenu();
            }
        });
    }

    /**
     * 初始化slidingMenu 设置侧滑菜单的配置，初始化侧滑按钮组
     */
    private void initSlidingMenu() {
        // 侧滑菜单布局
        setBehindContentView(R.layout.slider);
        // 观察侧滑菜单对象
        slidingMenu = getSlidingMenu();
        // 设置向左侧滑
        slidingMenu.setMode(SlidingMenu.LEFT);
        // SlidingMenu滑动时的渐变
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.shadow);

        // SlidingMenu展开时的有效区动幅
        slidingMenu.setBehindOffset(AppConfig.getAppConfig(this).getSlidingWidth());
        // SlidingMenu动画效果
        slidingMenu.setFadeDegree(0.35f);

        // 设置全屏都可以拖动
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

        // Maps category ids to their menu buttons so the selection mark can be moved by id; the
        // listener and setSliderButton methods look buttons up here.
        sliderButtons = new HashMap<Integer, Button>();

        Button button;

        // 添加全部分类
        button = (Button) findViewById(R.id.slider_button_all);
        // Each button gets its own listener instance, but they all run the same logic, which tells
        // the buttons apart by view id.
        button.setOnClickListener(new SliderOnClickListener());
        sliderButtons.put(AppConfig.SALE_ALL, button);

        // 添加男装
        button = (Button) findViewById(R.id.slider_button_man);
        button.setOnClickListener(new SliderOnClickListener());
        sliderButtons.put(AppConfig.SALE_MAN, button);

        // 添加女装
        button = (Button) findViewById(R.id.slider_button_women);
        button.setOnClickListener(new SliderOnClickListener());
        sliderButtons.put(AppConfig.SALE_WOMEN, button);

        // 添加鞋包
        button = (Button) findViewById(R.id.slider_button_shoe_and_bag);
        button.setOnClickListener(new SliderOnClickListener());
        sliderButtons.put(AppConfig.SALE_SHOE_AND_BAG, button);

        // 添加家居
        button = (Button) findViewById(R.id.slider_button_home);
        button.setOnClickListener(new SliderOnClickListener());
        sliderButtons.put(AppConfig.SALE_HOME, button);

        // 添加美妆
        button = (Button) findViewById(R.id.slider_button_toiletry);
        button.setOnClickListener(new SliderOnClickListener());
        sliderButtons.put(AppConfig.SALE_TOILETRY, button);

        // 添加饰品
        button = (Button) findViewById(R.id.slider_button_accessory);
        button.setOnClickListener(new SliderOnClickListener());
        sliderButtons.put(AppConfig.SALE_ACCESSORY, button);

        // 设置侧滑菜单选中状态
        setSliderButtonSelect(mainCategory);
    }

    /**
     * 初始化footBar
     */
    private void initFootBar() {
        footBar = (FootBar) findViewById(R.id.main_footbar);
        footBarHeight = footBar.getHeight();
        // Adds one footer icon per page id in pages order, so footer index and pager position line
        // up; an id with no case here would add no icon and shift the later ones.
        for (int i = 0; i < pages.length; i++) {
            switch (pages[i]) {
            case AppConfig.MAIN:
                footBar.addImageResource(R.drawable.footbar_main);
                break;
            case AppConfig.FDX9:
                footBar.addImageResource(R.drawable.footbar_fdx9);
                break;
            case AppConfig.COLLECT:
                footBar.addImageResource(R.drawable.footbar_collect);
                break;
            case AppConfig.SETTING:
                footBar.addImageResource(R.drawable.footbar_setting);
                break;
            }
        }

        // Footer taps move the pager, and the pager listener then updates the footer and header.
        footBar.setFootBarOnSelectListener(new MainFootBarOnSelectListener());
        footBar.setCurrentItem(page);
    }

    /**
     * 初始化适配器和ViewPager
     */
    private void initPager() {
        // The adapter builds its fragments from the same pages array, so pager positions follow
        // pages order.
        mainFragmentPagerAdapter = new MainFragmentPagerAdapter(getFragmentManager(), pages);

        // 设置初始分类
        mainFragmentPagerAdapter.setMainCategory(mainCategory);

        viewPager = (FDXViewPage) findViewById(R.id.main_viewpager);
        // Every page change runs MainViewPagerChangeListener, which sets the menu touch mode,
        // footer and header.
        viewPager.setOnPageChangeListener(new MainViewPagerChangeListener());
        viewPager.setAdapter(mainFragmentPagerAdapter);
    }

    /**
     * Moves pager and footer together to a page other than the current one; asking for the current
     * page does nothing. Used by the back key and by callBack code 997.
     */
    public void skipPage(int page) {
        if (page != this.page) {
            // 动作: onPageSelected sets the page up.
            viewPager.setCurrentItem(page, false);
            footBar.setCurrentItem(page);
        }
    }

    /**
     * 跳轉ViewPage
     * 
     * @param page
     *            帶跳轉到的頁面
     */
    private void skipViewPager(int page) {
        // 动作: onPageSelected sets the page up.
        viewPager.setCurrentItem(page, false);
    }

    /**
     * 跳轉FootBar
     * 
     * @param page
     *            帶跳轉到的頁面
     */
    private void skipFootBar(int page) {
        // Reached from onPageSelected, so swipes and footer taps both end here, and the footer is
        // set again even when the tap came from it.
        footBar.setCurrentItem(page);

        settingPage(page);
    }

    /**
     * 設置頁面的配置
     * 
     * @param page
     */
    private void settingPage(int page) {
        // Callers pass pager positions, but the cases compare them with the AppConfig page ids, so
        // this relies on each id in pages equalling its own index. A value matching no case leaves
        // the header unchanged but is still stored as the current page.
        switch (page) {
        case AppConfig.MAIN:
            headerBar.showLogo();
            headerBar.showLeftImage(true);
            MobclickAgent.onEvent(this, "main_in");
            break;
        case AppConfig.FDX9:
            headerBar.setTitle("9块9");
            headerBar.showLeftImage(false);
            MobclickAgent.onEvent(this, "fdx9_in");
            break;
        case AppConfig.COLLECT:
            headerBar.setTitle("我喜欢的");
            headerBar.showLeftImage(false);
            MobclickAgent.onEvent(this, "collect_in");
            break;
        case AppConfig.SETTING:
            headerBar.setTitle("个人中心");
            headerBar.showLeftImage(false);
            MobclickAgent.onEvent(this, "setting_in");
            break;
        }
        this.page = page;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled on ACTION_DOWN and consumed in both branches; all other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // If the menu is open on the home page, back closes it.
            if (page == main && !slidingMenu.isMenuShowing()) {
                // On the home page with the menu closed, a press more than 2000 after the stored
                // exitTime shows the again_onclick toast and stores the time; a press inside that
                // window finishes the activity.
                if (CTools.getLongTime() - exitTime > 2000) {
                    CTools.setToast(this, R.string.again_onclick);
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
            } else {
                // 返回首页
                slidingMenu.showContent();
                // Reached from any other page or with the menu showing: the menu is closed and the
                // home page shown; skipPage does nothing when already home.
                skipPage(main);
            }
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Used on the first page: the menu opens from the left and can be dragged out from anywhere on
     * the content.
     */
    private void allowSlidingMenuLeft() {
        slidingMenu.setMode(SlidingMenu.LEFT);
        // 设置全屏都可以拖动
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
    }

    /**
     * Used on the last page: dragging the content no longer opens the menu.
     */
    private void allowSlidingMenuRight() {
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
    }

    private class MainViewPagerChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // With four pages, position 0 allows the menu, while the last position 3 and the
            // middle positions 1 and 2 all set TOUCHMODE_NONE, through different methods.
            int max = pageCount - 1;
            if (position == 0) {
                allowSlidingMenuLeft();
            } else if (position == max) {
                allowSlidingMenuRight();
            } else {
                closeSlidingMenu();
            }
            super.onPageSelected(position);
            skipFootBar(position);
        }
    }

    private class MainFootBarOnSelectListener implements FootBar.FootBarOnSelectListener {

        @Override
        public void onSelect(int position) {
            skipViewPager(position);
        }
    }

    ;

    @Override
    public void callBack(Message message) {
        // Codes sent by fragments: 997 goes home, 998 and 999 refresh the FDX9 and COLLECT pages,
        // 996 starts the collect animation, and 995 locks or unlocks swiping. These numbers are
        // separate from myHandler's codes, where 999 means animate and 998 means remove an icon.
        switch (message.what) {
        case 997:
            skipPage(AppConfig.MAIN);
            break;
        case 998:
            mainFragmentPagerAdapter.update(AppConfig.FDX9, 0);
            break;
        case 999:
            mainFragmentPagerAdapter.update(AppConfig.COLLECT, 0);
            break;
        case 996:
            // Re-sent as myHandler's code 999 with touch x in arg1 and touch y in arg2, so the
            // icon is built later in handleMessage rather than during the fragment's call.
            Message msg = new Message();
            msg.arg1 = message.arg1;
            msg.arg2 = message.arg2;
            msg.what = 999;
            myHandler.sendMessage(msg);
            break;
        case 995:
            // arg1 0 disables both menu sliding and pager scrolling, and 1 re-enables both; any
            // other value leaves them as they are.
            switch (message.arg1) {
            case 0:
                // 锁定滑动
                slidingMenu.setSlidingEnabled(false);
                viewPager.setScrollClose(true);
                break;
            case 1:
                // 解除锁定
                slidingMenu.setSlidingEnabled(true);
                viewPager.setScrollClose(false);
                break;
            default:
                break;
            }
            break;
        }
    }

    /**
     * Moves the selection mark to the clicked category, remembers it in mainCategory and reloads
     * the first pager page with it.
     */
    private class SliderOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // 取消上一个按钮选择
            setSliderButtonNoSelect(mainCategory);

            v.setSelected(true);

            // -1 marks no match; each of the seven buttons given this listener matches one case,
            // so for them the update below runs on every click.
            int key = -1;
            HashMap<String, String> map = new HashMap<String, String>();
            // Attribute sent with the main_category_in event; it is overwritten below with the
            // category's name.
            map.put("item", "");

            switch (v.getId()) {
            case R.id.slider_button_all:
                key = AppConfig.SALE_ALL;
                map.put("item", "all");
                break;
            case R.id.slider_button_man:
                key = AppConfig.SALE_MAN;
                map.put("item", "man");
                break;
            case R.id.slider_button_women:
                key = AppConfig.SALE_WOMEN;
                map.put("item", "women");
                break;
            case R.id.slider_button_shoe_and_bag:
                key = AppConfig.SALE_SHOE_AND_BAG;
                map.put("item", "shoe_and_bag");
                break;
            case R.id.slider_button_home:
                key = AppConfig.SALE_HOME;
                map.put("item", "home");
                break;
            case R.id.slider_button_toiletry:
                key = AppConfig.SALE_TOILETRY;
                map.put("item", "toiletry");
                break;
            case R.id.slider_button_accessory:
                key = AppConfig.SALE_ACCESSORY;
                map.put("item", "accessory");
                break;
            }

            // 允许侧滑菜单滑动
            slidingMenu.setStatic(false);

            // Becomes the button that is deselected on the next click.
            mainCategory = key;
            // 选择pager
            if (key > -1) {
                // Page 0 is the home page; the category travels as the update's second value.
                mainFragmentPagerAdapter.update(0, key);
                MobclickAgent.onEvent(Main.this, "main_category_in", map);
            }
        }
    }

    /**
     * Both lookups require a key registered in initSlidingMenu.
     */
    private void setSliderButtonNoSelect(int key) {
        sliderButtons.get(key).setSelected(false);
    }

    private void setSliderButtonSelect(int key) {
        sliderButtons.get(key).setSelected(true);
    }

    /**
     * 关闭侧滑菜单
     */
    private void closeSlidingMenu() {
        // Changes only the touch mode, so dragging the content no longer opens the menu; it does
        // not hide a menu already showing.
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
    }

    /**
     * 处理collect的animation
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 999 builds and animates one new icon per message, and code 998 removes the
            // oldest icon still in the layout.
            switch (msg.what) {
            case 999:
                int touchX = msg.arg1;
                int touchY = msg.arg2;
                // The bars have their heights only once laid out, which onCreate is too early for.
                actionBarHeight = headerBar.getHeight();
                footBarHeight = footBar.getHeight();

                // 在点击位置添加图标
                ImageView image = new ImageView(Main.this);
                image.setImageResource(R.drawable.love_c);
                // The icon is added before its parameters are read because adding it gives it
                // default layout parameters from the parent, which is a RelativeLayout, hence the
                // cast.
                mainRelativeLayout.addView(image);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();

                assert layoutParams != null;
                // The icon is 100 by 100 pixels.
                layoutParams.height = 100;
                layoutParams.width = layoutParams.height;

                // Example: touch (300, 500), status bar 50 and header 100 give a left margin of
                // 300 - 50 = 250 and a top margin of 500 - 50 - 100 - 50 = 300, centring the icon
                // on the touch once status bar and header are taken off.
                layoutParams.setMargins(touchX - layoutParams.width / 2, touchY - startHeight - actionBarHeight - layoutParams.height / 2, 0, 0);

                image.setLayoutParams(layoutParams);

                // 目标位置
                float toXDelta = (float) (AppManager.getAppManager().getApp().getAppWindowsWidth() * .625) - touchX - .2f * layoutParams.width / 2f;
                // Target x lies at 62.5% of the window width, and target y half a footer height
                // above the bottom. Example: width 720 and touch x 300 give toXDelta 450 - 300 -
                // 10 = 140; height 1280, touch y 500 and footer 100 give toYDelta 1280 - 500 - 50
                // - 100 + 10 = 630. footBarHeight / 2 is integer division.
                float toYDelta = AppManager.getAppManager().getApp().getAppWindowsHeight() - touchY - footBarHeight / 2 - layoutParams.height + .2f * layoutParams.height / 2f;

                // false lets each child keep its own interpolator, so x moves linearly while y and
                // alpha accelerate, and the icon follows a downward curve while shrinking to 0.2
                // about its centre.
                AnimationSet animationSet = new AnimationSet(false);

                ScaleAnimation scaleAnimation = new ScaleAnimation(1.f, 0.2f, 1.f, 0.2f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);

                TranslateAnimation translateAnimationX = new TranslateAnimation(0F, toXDelta, 0.0F, 0.0F);
                translateAnimationX.setInterpolator(new LinearInterpolator());

                TranslateAnimation translateAnimationY = new TranslateAnimation(0F, 0F, 0.0F, toYDelta);
                translateAnimationY.setInterpolator(new AccelerateInterpolator());

                AlphaAnimation alphaAnimation = new AlphaAnimation(1.f, 0.2f);
                alphaAnimation.setInterpolator(new AccelerateInterpolator());

                animationSet.addAnimation(scaleAnimation);
                animationSet.addAnimation(translateAnimationY);
                animationSet.addAnimation(translateAnimationX);
                animationSet.addAnimation(alphaAnimation);
                // The set passes this 800 ms duration to all four children.
                animationSet.setDuration(ANIM_DURATION);

                // The constructor queues the image in linkedList, so one listener must be created
                // per icon.
                CollectAnimation mainAnimationListener = new CollectAnimation(image);
                animationSet.setAnimationListener(mainAnimationListener);

                image.startAnimation(animationSet);

                break;

            case 998:
                // Every icon animates for the same ANIM_DURATION, so icons finish in the order
                // they were queued, which keeps this first-in removal on the icon whose animation
                // just ended.
                mainRelativeLayout.removeView(linkedList.removeFirst());

                break;
            }
        }
    };

    /**
     * Sends code 998 through myHandler, so the view removal runs on the handler's thread, the one
     * that built the activity, even though onAnimationEnd runs this on a new thread.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 998;
            myHandler.sendMessage(msg);
        }
    };

    private class CollectAnimation implements Animation.AnimationListener {
        public CollectAnimation(ImageView imageView) {
            // Each queue entry is matched by one 998 message when its animation ends.
            linkedList.addLast(imageView);
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            new Thread(runnable).start();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics sessions are counted only outside debug mode; onPause makes the same check, so
        // every onResume call has its matching onPause call.
        if (!AppManager.getAppManager().getApp().isDeBug()) {
            // 统计时长
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!AppManager.getAppManager().getApp().isDeBug()) {
            MobclickAgent.onPause(this);
        }
    }

    /**
     * 授权回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Looks up the single sign-on handler registered for this request code; results with no
        // handler get no further handling here.
        UMSsoHandler ssoHandler = Share.getShare(Main.this).getHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
