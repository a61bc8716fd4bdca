/*
 * Supplies the main screen's ViewPager with one fragment per configured page, all created once in
 * the constructor in the order of the page ids. Pages that scroll away are detached, so their
 * views are destroyed while the fragment instances and their fields survive; coming back
 * re-attaches the same instance. instantiateItem and destroyItem only queue work on one shared
 * transaction, which finishUpdate commits and runs before the pager looks for the views.
 */
package com.minetix.jpy.Adapter;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.minetix.jpy.Fragment.BaseFragment;
import com.minetix.jpy.Fragment.CollectFragment;
import com.minetix.jpy.Fragment.Fdx9Fragment;
import com.minetix.jpy.Fragment.MainFragment;
import com.minetix.jpy.Fragment.SettingFragment;
import com.minetix.jpy.Tools.AppConfig;

/**
 * 主页面ViewPager的适配器：每个页面ID对应一个Fragment，Fragment一直保留，离开时只解除视图
 */
public class MainFragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    /**
     * Indexed by pager position, not by page id.
     */
    private final BaseFragment[] fragments;
    private FragmentTransaction transaction = null;
    private int mainCategory;

    public MainFragmentPagerAdapter(FragmentManager fm, Integer[] pages) {
        fragmentManager = fm;
        fragments = new BaseFragment[pages.length];
        for (int i = 0; i < pages.length; i++) {
            switch (pages[i]) {
                case AppConfig.MAIN:
                    fragments[i] = new MainFragment();
                    break;
                case AppConfig.FDX9:
                    fragments[i] = new Fdx9Fragment();
                    break;
                case AppConfig.COLLECT:
                    fragments[i] = new CollectFragment();
                    break;
                case AppConfig.SETTING:
                    fragments[i] = new SettingFragment();
                    break;
            }
        }
    }

    /**
     * 刷新指定页面
     *
     * @param page 页面位置
     * @param key  刷新内容，首页为分类
     */
    public void update(int page, int key) {
        // page is a position in the pages array given to the constructor, not a page id. With
        // pages {SETTING, MAIN}, the home page is refreshed with update(1, key).
        fragments[page].upData(key);
    }

    /**
     * 首页打开时的分类（MainFragment只通过upData换分类，Main传入的0即它的默认“全部”）
     */
    public void setMainCategory(int category) {
        mainCategory = category;
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The pager calls instantiateItem and destroyItem several times within one update, so they
        // share one lazily opened transaction until finishUpdate.
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        BaseFragment fragment = fragments[position];
        // A fragment that was added before has only been detached, so attach rebuilds its view in
        // place. add is used only the first time, into the pager's own container id.
        if (fragment.isAdded()) {
            transaction.attach(fragment);
        } else {
            transaction.add(container.getId(), fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.detach((BaseFragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // commitAllowingStateLoss does not throw when the update runs after the activity saved
            // its state. executePendingTransactions builds the fragment views now, so
            // isViewFromObject can match them in the same pass.
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by the fragment's root view, which is null while the fragment is
        // detached.
        return ((BaseFragment) object).getView() == view;
    }
}
